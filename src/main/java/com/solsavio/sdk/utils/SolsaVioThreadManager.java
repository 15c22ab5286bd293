/*
 * One shared fixed pool sized to the CPU count, with at least two threads: 8 cores give 8 threads,
 * 1 core gives 2.
 */
package com.solsavio.sdk.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * SDK后台线程池
 */
public class SolsaVioThreadManager {
    public static final Executor THREAD_POOL_EXECUTOR = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
}

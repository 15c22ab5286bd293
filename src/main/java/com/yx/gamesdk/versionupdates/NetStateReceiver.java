/*
 * Connectivity broadcast receiver feeding a static observer list. registerNetworkStateReceiver
 * registers a new instance on the application context. Each broadcast compares the active
 * network's state with the last notified one and notifies observers only on a change; the first
 * broadcast always notifies. Observers and the last state are static, so all receiver instances
 * share them.
 */
package com.yx.gamesdk.versionupdates;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态广播（在代码中注册）：网络连上或断开时通知观察者
 */
public class NetStateReceiver extends BroadcastReceiver {

    private static final List<NetChangeObserver> mObservers = new ArrayList<>();
    /** 上次通知时是否有网，只在变化时通知 */
    private static Boolean mConnected;

    public interface NetChangeObserver {
        void onNetConnected(int networkType);

        void onNetDisConnect();
    }

    public static void registerNetworkStateReceiver(Context context) {
        // Each call registers another receiver; the shared mConnected makes a second instance
        // return early for the same broadcast.
        context.getApplicationContext().registerReceiver(new NetStateReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void registerObserver(NetChangeObserver observer) {
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public static void unregisterObserver(NetChangeObserver observer) {
        mObservers.remove(observer);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // connected is true only when info is non-null, so info.getType below never runs on null.
        boolean connected = info != null && info.isConnected();
        if (mConnected != null && mConnected == connected) {
            return;
        }
        mConnected = connected;
        // Iterating a copy lets an observer unregister itself inside its callback without a
        // ConcurrentModificationException.
        for (NetChangeObserver observer : new ArrayList<>(mObservers)) {
            if (connected) {
                observer.onNetConnected(info.getType());
            } else {
                observer.onNetDisConnect();
            }
        }
    }
}

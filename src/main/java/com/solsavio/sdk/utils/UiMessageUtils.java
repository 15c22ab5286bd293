/*
 * Acts as a process-wide message bus. send posts an empty message to a main-looper handler, and
 * handleMessage wraps its id in a UiMessage and calls each listener registered at that moment.
 * Adding, removing and copying the listener list all lock on the list itself.
 */
package com.solsavio.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面消息：send 的消息在主线程交给每个监听者
 */
public class UiMessageUtils implements Handler.Callback {
    private static final UiMessageUtils INSTANCE = new UiMessageUtils();
    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    /**
     * Accessed only inside synchronized blocks on itself.
     */
    private final List<UiMessageCallback> listeners = new ArrayList<>();

    private UiMessageUtils() {
    }

    public static UiMessageUtils getInstance() {
        return INSTANCE;
    }

    /**
     * A listener added twice is called once.
     */
    public void addListener(@NonNull UiMessageCallback listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(@NonNull UiMessageCallback listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void send(int id) {
        // May be called from any thread; delivery always happens on the main thread.
        handler.sendEmptyMessage(id);
    }

    @Override
    public boolean handleMessage(Message msg) {
        UiMessage message = new UiMessage(msg.what);
        List<UiMessageCallback> copy;
        synchronized (listeners) {
            // The snapshot lets a listener add or remove itself during dispatch without a
            // ConcurrentModificationException, and listeners run without the lock held.
            copy = new ArrayList<>(listeners);
        }
        for (UiMessageCallback listener : copy) {
            listener.handleMessage(message);
        }
        // Returning true marks the message as handled.
        return true;
    }

    public static final class UiMessage {
        private final int id;

        private UiMessage(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public interface UiMessageCallback {
        void handleMessage(@NonNull UiMessage message);
    }
}

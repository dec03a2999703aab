/*
 * A singleton whose init marks it ready, wakes any thread waiting on the instance monitor, and
 * passes the current oaid to the callback on the caller's thread.
 */
package com.tallerel.sdk.internal.manager;

import android.content.Context;

/**
 * Device OAID. No device provider is linked in, so it is ready at once with none; SdkCore then
 * takes the OAID from SdkConfig.
 */
public class OaidManager {

    private static final OaidManager instance = new OaidManager();
    private boolean ready;
    private String oaid;

    public interface Callback {
        void onOaid(String oaid);
    }

    public static OaidManager getInstance() {
        return instance;
    }

    public synchronized void init(Context context, Callback callback) {
        // ready is set before notifyAll, so a woken waiter that rechecks isReady sees true.
        ready = true;
        notifyAll();
        if (callback != null) {
            callback.onOaid(oaid);
        }
    }

    public synchronized boolean isReady() {
        return ready;
    }

    public synchronized String getOaid() {
        return oaid;
    }
}

package com.tallerel.framework.debug;

import android.util.Log;

public class LogUtil {

    public static boolean enabled = true;

    public static void d(String msg) {
        d("tallerel", msg);
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}

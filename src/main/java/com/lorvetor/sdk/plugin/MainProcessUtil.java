package com.lorvetor.sdk.plugin;

import android.app.Application;
import android.content.Context;

public class MainProcessUtil {

    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}

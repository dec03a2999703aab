package com.tallerel.framework;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.tallerel.framework.debug.LogUtil;

public class FwManager {

    /** Debug logs are kept for debuggable builds only. */
    public static void init(Context context) {
        LogUtil.enabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}

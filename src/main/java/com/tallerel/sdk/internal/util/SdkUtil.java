/*
 * Reads package data through SdkCore's context: the channel id meta-data, and whether another
 * package is installed at a minimum version.
 */
package com.tallerel.sdk.internal.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tallerel.sdk.common.core.SdkCore;

public class SdkUtil {

    /** The channel id from the manifest's tallerel_channel_id, "10000" when absent. */
    public static String getChannelId() {
        Context context = SdkCore.getContext();
        try {
            Object channelId = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get("tallerel_channel_id");
            // A numeric meta-data value comes back as an Integer and String.valueOf turns it into
            // text; a missing metaData bundle throws and also ends at the default.
            return channelId == null ? "10000" : String.valueOf(channelId);
        } catch (Exception e) {
            return "10000";
        }
    }

    public static boolean isPluginInstalled(String packageName, int minVersionCode) {
        try {
            // Example: installed version 120 with minVersionCode 100 gives true, and a package
            // that is not installed gives false.
            return SdkCore.getContext().getPackageManager().getPackageInfo(packageName, 0)
                    .getLongVersionCode() >= minVersionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

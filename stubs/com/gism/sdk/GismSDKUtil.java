// Stand-in for UC's Gism SDK (an ad service, not rebuilt).
package com.gism.sdk;

public class GismSDKUtil {
    public static boolean isInit() {
        return GismSDK.config != null;
    }
}

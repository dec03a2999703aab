// Stand-in for the TapTap sign-in SDK (a sign-in service, not rebuilt).
package com.taptap.sdk;

public class AccessToken {
    public String access_token;
    public String mac_key;
}

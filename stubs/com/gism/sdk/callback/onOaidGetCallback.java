// Stand-in for UC's Gism SDK (an ad service, not rebuilt).
package com.gism.sdk.callback;

public interface onOaidGetCallback {
    void onOaidGet(String oaid);
}

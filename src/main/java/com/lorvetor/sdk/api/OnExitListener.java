package com.lorvetor.sdk.api;

public interface OnExitListener {
    void onSdkExit();
}

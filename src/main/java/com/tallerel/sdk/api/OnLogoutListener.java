package com.tallerel.sdk.api;

public interface OnLogoutListener {
    void onLogoutSuccess();
}

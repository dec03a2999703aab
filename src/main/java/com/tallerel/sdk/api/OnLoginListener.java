package com.tallerel.sdk.api;

public interface OnLoginListener {
    void onLoginSuccess(String userid, String token, int isNewUser);

    void onLoginFailed(String errorMsg);
}

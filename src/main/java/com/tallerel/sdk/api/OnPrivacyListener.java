package com.tallerel.sdk.api;

public interface OnPrivacyListener {
    void onPrivacyClick(boolean isAgree);
}

package com.tallerel.sdk.api;

public interface OnPayListener {
    void onPaySuccess(String orderId);

    void onPayFailed(String errorMsg);

    void onPayCancel();
}

/*
 * Base for pay presenters: it holds the view, the host activity and the order each subclass needs,
 * and leaves startPay to the subclass. onActivityResult does nothing here, so a subclass that
 * opens another screen overrides it, and the host must forward its results for that to work.
 */
package com.tallerel.sdk.common.pay.presenter;

import android.app.Activity;
import android.content.Intent;

import com.tallerel.sdk.data.remote.model.PayOrderInfo;

public abstract class BasePayPresenter<V extends BasePayPresenter.PayView> {

    protected V mView;
    protected Activity activity;
    protected PayOrderInfo payInfo;

    /**
     * Callbacks a pay screen implements; AliPayPresenter calls only the success, cancel and
     * failure ones.
     */
    public interface PayView {
        void showLoading();

        void hideLoading();

        void onPaySuccess();

        void onPayFailed(String msg);

        void onPayCancel();

        void onPayPageClosed();
    }

    public BasePayPresenter(V view, Activity activity, PayOrderInfo payInfo) {
        this.mView = view;
        this.activity = activity;
        this.payInfo = payInfo;
    }

    public abstract void startPay();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

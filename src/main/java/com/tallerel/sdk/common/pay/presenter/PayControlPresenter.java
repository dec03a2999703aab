/*
 * checkPayControl sends pay/control the same fields as order creation and hands PayControlView
 * either the created order, on code 0, or a risk error with the server's code and message.
 */
package com.tallerel.sdk.common.pay.presenter;

import com.tallerel.sdk.data.remote.model.PayOrderInfo;

import org.json.JSONObject;

/** The game server's pay control: a risk code, or the created order. */
public class PayControlPresenter {

    private final PayControlView view;

    public interface PayControlView {
        void onPayRiskError(int code, String msg);

        void onPayInfoLoaded(PayOrderInfo orderInfo);
    }

    public PayControlPresenter(PayControlView view) {
        this.view = view;
    }

    public void checkPayControl() {
        JSONObject resp = OrderPresenter.request("pay/control");
        // A passed check also records the order id in PayManager through loaded, just as
        // createOrder does.
        if (resp.optInt("code", -1) == 0) {
            view.onPayInfoLoaded(OrderPresenter.loaded(resp));
        } else {
            view.onPayRiskError(resp.optInt("code", -1), resp.optString("msg", "支付失败"));
        }
    }
}

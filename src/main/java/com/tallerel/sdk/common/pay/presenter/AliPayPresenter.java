/*
 * startPay calls PayTask.payV2 with the order's payData on a new thread, then returns to the UI
 * thread with runOnUiThread to map resultStatus to exactly one PayView callback.
 */
package com.tallerel.sdk.common.pay.presenter;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.tallerel.sdk.data.remote.model.PayOrderInfo;

import java.util.Map;

/** Pays with Alipay off the UI thread; the result comes back on it. */
public class AliPayPresenter extends BasePayPresenter<BasePayPresenter.PayView> {

    public AliPayPresenter(PayView view, Activity activity, PayOrderInfo orderInfo) {
        super(view, activity, orderInfo);
    }

    @Override
    public void startPay() {
        new Thread(() -> {
            final Map<String, String> result = new PayTask(activity).payV2(payInfo.getPayData(), true);
            activity.runOnUiThread(() -> {
                String status = result.get("resultStatus");
                // Only 9000 counts as success and only 6001 as cancel; any other status, including
                // a missing one, goes to onPayFailed with the memo appended.
                if ("9000".equals(status)) {
                    mView.onPaySuccess();
                } else if ("6001".equals(status)) {
                    mView.onPayCancel();
                } else {
                    mView.onPayFailed("支付失败:" + result.get("memo"));
                }
            });
        }).start();
    }
}

/*
 * Runs a payment through IpaynowPlugin and translates its response into the pay view's callbacks.
 * The plugin is initialised with the activity when the presenter is built. startPay registers this
 * object as the result receiver and hands over the order's pay data. onIpaynowTransResult later
 * reports success, cancel or a failure message.
 */
package com.tallerel.sdk.common.pay.presenter;

import android.app.Activity;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.tallerel.sdk.data.remote.model.PayOrderInfo;

public class IpaynowPayPresenter extends BasePayPresenter<BasePayPresenter.PayView> implements
        ReceivePayResult {
    public IpaynowPayPresenter(PayView mView, Activity activity, PayOrderInfo orderInfo) {
        super(mView, activity, orderInfo);

        IpaynowPlugin.getInstance().init(activity);
    }

    @Override
    public void startPay() {
        String payData = payInfo.getPayData();
        IpaynowPlugin.getInstance().setCallResultReceiver(this).pay(payData);
    }

    @Override
    public void onIpaynowTransResult(ResponseParams params) {
        // A null response is treated as not paid and reported as a failure.
        if(params == null){
            mView.onPayFailed("未支付");
            return;
        }
        String respCode = params.respCode;
        String errorCode = params.errorCode;
        String respMsg = params.respMsg;
        if ("00".equals(respCode)) {
            mView.onPaySuccess();
        } else if ("02".equals(respCode)) {
            mView.onPayCancel();
        } else {
            // Code 01 builds a message with state, error code and reason, and 03 builds an unknown
            // state with the reason. Any other code gives a generic failure text, and every one
            // goes to onPayFailed.
            StringBuilder sb = new StringBuilder();
            if ("01".equals(respCode)) {
                sb.append("交易状态:失败").append("\n");
                sb.append("错误码:").append(errorCode).append("原因:" + respMsg);
            } else if ("03".equals(respCode)) {
                sb.append("交易状态:未知").append("\n");
                sb.append("原因:" + respMsg);
            }else{
                sb.append("支付失败");
            }

            String msg = sb.toString();
            mView.onPayFailed(msg);
        }
    }
}

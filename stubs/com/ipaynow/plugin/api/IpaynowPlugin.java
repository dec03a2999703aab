// Stand-in for the ipaynow payment plug-in (a billing service, not rebuilt).
// Nothing is paid here: every pay answers respCode "02" (not paid) on the main thread, unless a
// test's own call to answerNext sets the next answer.
package com.ipaynow.plugin.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

public class IpaynowPlugin {
    private static final IpaynowPlugin instance = new IpaynowPlugin();
    private static String nextRespCode;
    private ReceivePayResult receiver;

    public static IpaynowPlugin getInstance() {
        return instance;
    }

    public static void answerNext(String respCode) {
        nextRespCode = respCode;
    }

    public IpaynowPlugin init(Context context) {
        return this;
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    public void pay(String payData) {
        final ResponseParams params = new ResponseParams();
        params.respCode = nextRespCode == null ? "02" : nextRespCode;
        params.errorCode = "00".equals(params.respCode) ? null : "PE" + params.respCode;
        params.respMsg = "00".equals(params.respCode) ? "交易成功" : "未支付";
        nextRespCode = null;
        final ReceivePayResult target = receiver;
        new Handler(Looper.getMainLooper()).post(() -> target.onIpaynowTransResult(params));
    }
}

/*
 * A transparent, full-screen activity that drives one payment and hands the outcome back through
 * setResult. onCreate builds a blocking progress dialog and two presenters. It then either creates
 * the order at once, for pay type 99999, or first runs the pay-control check. When order info
 * arrives, onPayInfoLoaded picks a payment presenter by pay type and starts it. Every outcome
 * converges on finishWithResult, which reports stats and returns result, message, order id and pay
 * type; payment details live in the static PayManager state.
 */
package com.tallerel.sdk.common.pay.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tallerel.framework.base.BaseActivity;
import com.tallerel.sdk.common.core.ServiceManager;
import com.tallerel.sdk.common.core.SdkCore;
import com.tallerel.sdk.common.entity.ServiceInfo;
import com.tallerel.sdk.common.pay.presenter.AliPayPresenter;
import com.tallerel.sdk.common.pay.presenter.BasePayPresenter;
import com.tallerel.sdk.common.pay.presenter.IpaynowPayPresenter;
import com.tallerel.sdk.common.pay.presenter.OrderPresenter;
import com.tallerel.sdk.common.pay.presenter.PayControlPresenter;
import com.tallerel.sdk.common.pay.presenter.WeiXinPluginPresenter;
import com.tallerel.sdk.data.remote.model.PayOrderInfo;
import com.tallerel.sdk.internal.pay.state.PayManager;
import com.tallerel.sdk.internal.stat.StatReporter;
import com.tallerel.sdk.internal.util.OrderCacheUtil;
import com.tallerel.sdk.ui.activity.OnlineControlIdentityActivity;
import com.tallerel.sdk.widget.dialog.ConfirmDialog;

public class PayOrderActivity extends BaseActivity implements PayControlPresenter.PayControlView,
        BasePayPresenter.PayView, OrderPresenter.OrderListener{

    /**
     * Reset to false in onDestroy.
     */
    public static boolean active = false;

    //result: 1 成功，2 失败，3 取消，4 关闭
    protected void finishWithResult(int result, String tips){
        // Only results 1 and 2 are reported as pay outcomes, while cancel (3) and close (4) skip
        // the stat. The activity always finishes with RESULT_OK, so callers must read pay_result
        // from the intent rather than the result code.
        int realMoney = PayManager.getPayInfo().getRealMoney();
        if(result == 1) {
            StatReporter.reportPayResult(PayManager.getPayType(), true, realMoney);
        }else if( result == 2){
            StatReporter.reportPayResult(PayManager.getPayType(), false, realMoney);
        }

        // A null message, as sent on close, becomes unknown msg, so pay_msg is never null.
        tips = tips == null ? "unknown msg" : tips;
        Intent intent = new Intent();
        intent.putExtra("pay_result", result);
        intent.putExtra("pay_msg", tips);
        intent.putExtra("pay_outorderid", PayManager.getOutOrderId());
        intent.putExtra("pay_type", PayManager.getPayType());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Assigned only in onPayInfoLoaded and null until then, which is why onActivityResult checks
     * it before forwarding.
     */
    private BasePayPresenter payPresenter;

    private OrderPresenter orderPresenter;
    private PayControlPresenter controlPresenter;
    private ProgressDialog progressDialog;
    /**
     * Customer-service contact details taken from ServiceManager at creation. Both stay null when
     * there is no service info, and they are passed unchanged to contactService.
     */
    private String contactId, contactExtra;

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(payPresenter != null){
            payPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and flags are set before super.onCreate, because requestWindowFeature
        // must come before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Touching outside does not finish the activity; the version check guards an API that
            // exists only from Honeycomb on.
            setFinishOnTouchOutside(false);
        }

        ServiceInfo serviceInfo = ServiceManager.getInstance().getServiceInfo();
        if(serviceInfo != null){
            contactId = serviceInfo.getContactId();
            contactExtra = serviceInfo.getContactExtra();
        }

        initProgressDialog();
        controlPresenter = new PayControlPresenter(this);
        orderPresenter = new OrderPresenter(this, this);
        // The activity is passed both as view and as order listener, so order results come back to
        // this same object.
        orderPresenter.setOrderListener(this);
        // Pay type 99999 skips the pay-control check, stores isPayReport as -1 and creates the
        // order immediately; any other type checks pay control first.
        if(PayManager.getPayType() == 99999){
            SdkCore.setPayReport(-1);
            orderPresenter.createOrder();
        }else{
            controlPresenter.checkPayControl();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        active = false;

        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPayCancel() {
        finishWithResult(3, "支付取消");
    }

    @Override
    public void onPayFailed(String msg) {
        finishWithResult(2, msg);
    }

    @Override
    public void onPayPageClosed() {
        finishWithResult(4, null);
    }

    @Override
    public void onPaySuccess() {
        finishWithResult(1, "支付成功");
    }

    @Override
    public void showLoading() {
        if(progressDialog != null && !progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPayError(int code, String msg) {
        // Presenter errors share the risk-error handling, so codes 200017 to 200019 get the same
        // special screens here.
        onPayRiskError(code, msg);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onPayInfoLoaded(PayOrderInfo orderInfo) {
        // The server amount replaces the local one before the success stat, so this stat and the
        // later pay-result stat both use it.
        PayManager.getPayInfo().setRealMoney(orderInfo.getRealMoney());
        StatReporter.reportOrderResult(true, PayManager.getPayInfo().getRealMoney());

        int payType = orderInfo.getPayType();
        // The server's pay type overrides the starting one, and finishWithResult returns this
        // value as pay_type.
        PayManager.setPayType(payType);

        // Type 2 goes to AliPayPresenter, 12 or 13 to IpaynowPayPresenter, and 16 or 20 to
        // WeiXinPluginPresenter. Any other type leaves payPresenter null and finishes as failed.
        if(payType == 2){
            payPresenter = new AliPayPresenter(this, this, orderInfo);
        }
        else if(payType == 13 || payType == 12){
            payPresenter = new IpaynowPayPresenter(this, this, orderInfo);
        }
        else if(payType == 20 || payType == 16){
            payPresenter = new WeiXinPluginPresenter(this, this, orderInfo);
        }

        if(payPresenter != null){
            payPresenter.startPay();
        } else {
            finishWithResult(2, "支付失败(unknow paytype)");
        }
    }

    @Override
    public void onPayRiskError(int code, String msg) {
        // Code 200018 opens the identity screen with key_fcm_type 2, and 200019 opens it with 1;
        // both then close this activity with result 4. Code 200017 keeps the activity open behind
        // a dialog whose two buttons both close it. Any other code fails, and the failed-order
        // stat uses the original money rather than the real money.
        if(code == 200018 || code == 200019){
            Intent intent = new Intent(this, OnlineControlIdentityActivity.class);
            intent.putExtra("key_fcm_type", code == 200018 ? 2 :1);
            intent.putExtra("key_fcm_tip", msg);
            startActivity(intent);
            finishWithResult(4, null);
        }
        else if(code == 200017){
            ConfirmDialog payRiskDialog = new ConfirmDialog(this, msg);
            payRiskDialog.setCancelClickListener("关闭", cancelListener);
            payRiskDialog.setConfirmClickListener("联系客服", contactListener);
            payRiskDialog.show();
        }
        else{
            finishWithResult(2, msg);
            StatReporter.reportOrderResult(false, PayManager.getPayInfo().getMoney());
        }
    }

    /**
     * Time of the previous back press while the loading dialog is showing.
     */
    private long lastBackTime = 0;
    private void initProgressDialog(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍候...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
                    // Two back presses within 1000 ms cancel the payment. A first press at t=0
                    // only records the time, and a second at t=800 finishes with result 2, while
                    // one at t=1500 restarts the window. The back key is always consumed, so it
                    // never dismisses the dialog.
                    if(System.currentTimeMillis() - lastBackTime > 1000){
                        lastBackTime = System.currentTimeMillis();
                    } else {
                        finishWithResult(2, "支付已取消（如果已调出支付界面，" +
                                "请不要支付以免出现掉单的情况~）");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private final View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishWithResult(4, null);
        }
    };

    /**
     * Opens customer service with the stored contact details, then closes with result 4.
     */
    private final View.OnClickListener contactListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OrderCacheUtil.contactService(contactId, contactExtra);
            finishWithResult(4, null);
        }
    };
}

/*
 * createOrder posts the current PayManager pay info, with the user's id and token, to pay/order
 * and turns the reply into one OrderListener callback. request and loaded are shared with
 * PayControlPresenter, so both paths send the same fields and both record the new order id in
 * PayManager.
 */
package com.tallerel.sdk.common.pay.presenter;

import android.app.Activity;

import com.tallerel.sdk.api.PayInfo;
import com.tallerel.sdk.api.TalleRelSDK;
import com.tallerel.sdk.data.remote.model.PayOrderInfo;
import com.tallerel.sdk.internal.pay.state.PayManager;
import com.tallerel.server.GameServer;

import org.json.JSONException;
import org.json.JSONObject;

/** Creates the order for PayManager's pay info at the game server. */
public class OrderPresenter {

    private OrderListener orderListener;

    public interface OrderListener {
        void onPayInfoLoaded(PayOrderInfo orderInfo);

        void onPayError(int code, String msg);
    }

    public OrderPresenter(BasePayPresenter.PayView view, Activity activity) {
    }

    public void setOrderListener(OrderListener listener) {
        orderListener = listener;
    }

    /**
     * setOrderListener must come first, or the callback dereferences null. Example: a reply with
     * code 0 and a data object yields onPayInfoLoaded, and any other code yields onPayError with
     * the server's msg or the default text.
     */
    public void createOrder() {
        JSONObject resp = request("pay/order");
        if (resp.optInt("code", -1) == 0) {
            orderListener.onPayInfoLoaded(loaded(resp));
        } else {
            orderListener.onPayError(resp.optInt("code", -1), resp.optString("msg", "支付失败"));
        }
    }

    /** Sends the pay info and the signed-in user to the game server. */
    static JSONObject request(String path) {
        // PayManager.setPayInfo must have run before this, since every order field is read from
        // that object.
        PayInfo info = PayManager.getPayInfo();
        try {
            return new JSONObject(GameServer.request(path, "userid", TalleRelSDK.getUserId(),
                    "token", TalleRelSDK.getToken(), "money", info.getMoney(), "buyNum", info.getBuyNum(),
                    "cpOrderId", info.getOrderId(), "roleId", info.getRoleId(), "serverId", info.getServerId(),
                    "ext", info.getExt()));
        } catch (JSONException e) {
            // A reply that cannot be parsed becomes an empty object, so callers read code -1 and
            // the default message instead of getting an exception.
            return new JSONObject();
        }
    }

    static PayOrderInfo loaded(JSONObject resp) {
        PayOrderInfo order = new PayOrderInfo(resp.optJSONObject("data"));
        // Side effect: the server's order id becomes PayManager's out-order id, overwriting any
        // earlier one.
        PayManager.setOutOrderId(order.getOrderId());
        return order;
    }
}

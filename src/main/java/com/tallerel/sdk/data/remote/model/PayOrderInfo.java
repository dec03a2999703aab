/*
 * Reads one order from the data object of a server reply into final fields.
 */
package com.tallerel.sdk.data.remote.model;

import org.json.JSONObject;

/** An order as the game server created it; realMoney in fen. */
public class PayOrderInfo {
    private final String orderId, payData;
    private final int realMoney, payType;

    /**
     * Missing keys give empty strings and 0, so a reply without payType reads as type 0; data
     * itself must not be null.
     */
    public PayOrderInfo(JSONObject data) {
        orderId = data.optString("orderId");
        realMoney = data.optInt("realMoney");
        payType = data.optInt("payType");
        payData = data.optString("payData");
    }

    public String getOrderId() { return orderId; }
    public int getRealMoney() { return realMoney; }
    public int getPayType() { return payType; }
    public String getPayData() { return payData; }
}

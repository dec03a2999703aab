/*
 * Static slots shared by the pay flow: the game's PayInfo that OrderPresenter.request reads, the
 * pay type, and the order id that OrderPresenter.loaded writes. Each setter overwrites, so they
 * hold one payment at a time.
 */
package com.tallerel.sdk.internal.pay.state;

import com.tallerel.sdk.api.PayInfo;

/** The payment under way. */
public class PayManager {

    private static PayInfo payInfo;
    private static int payType;
    private static String outOrderId;

    public static PayInfo getPayInfo() { return payInfo; }
    public static void setPayInfo(PayInfo info) { payInfo = info; }
    public static int getPayType() { return payType; }
    public static void setPayType(int type) { payType = type; }
    public static String getOutOrderId() { return outOrderId; }
    public static void setOutOrderId(String orderId) { outOrderId = orderId; }
}

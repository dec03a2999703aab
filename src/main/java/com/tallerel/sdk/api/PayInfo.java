package com.tallerel.sdk.api;

/** money and realMoney are in fen. */
public class PayInfo extends RoleInfo {
    private int money, buyNum, realMoney;
    private String orderId, ext;

    public int getMoney() { return money; }
    public void setMoney(int money) { this.money = money; }
    public int getBuyNum() { return buyNum; }
    public void setBuyNum(int buyNum) { this.buyNum = buyNum; }
    public int getRealMoney() { return realMoney; }
    public void setRealMoney(int realMoney) { this.realMoney = realMoney; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getExt() { return ext; }
    public void setExt(String ext) { this.ext = ext; }
}

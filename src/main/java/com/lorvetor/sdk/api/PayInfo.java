package com.lorvetor.sdk.api;

/** price is in yuan; one item is bought. */
public class PayInfo extends RoleInfo {
    private int price;
    private String orderId, ext;

    public int getPrice() { return price; }
    public void setPrice(int price) { this.price = price; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getExt() { return ext; }
    public void setExt(String ext) { this.ext = ext; }
    public int getBuyNum() { return 1; }
}

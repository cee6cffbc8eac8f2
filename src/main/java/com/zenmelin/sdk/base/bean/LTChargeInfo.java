/*
 * Holds the order id, which GameExample writes as out_trade_no in the Alipay order.
 */
package com.zenmelin.sdk.base.bean;

public class LTChargeInfo {

    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}

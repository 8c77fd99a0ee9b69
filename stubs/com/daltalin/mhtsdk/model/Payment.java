/*
 * Plain stand-in for the MHT channel SDK: one order to pay.
 */
package com.daltalin.mhtsdk.model;

public class Payment {
    private final String notifyUrl;
    private final String zoneName;
    private final String goodsName;
    private final String goodsDesc;
    private final String currencyCode;
    private final int orderAmount;
    private final String orderNo;
    private final String source;
    private final int currency;

    public Payment(String notifyUrl, String zoneName, String goodsName, String goodsDesc, String currencyCode,
                   int orderAmount, String orderNo, String source, int currency) {
        this.notifyUrl = notifyUrl;
        this.zoneName = zoneName;
        this.goodsName = goodsName;
        this.goodsDesc = goodsDesc;
        this.currencyCode = currencyCode;
        this.orderAmount = orderAmount;
        this.orderNo = orderNo;
        this.source = source;
        this.currency = currency;
    }
}

/*
 * Plain stand-in for the PSDK host framework: a pay result with its order number.
 */
package com.daltalin.packsdk.bean;

public class OrderBean extends BaseBean {
    private final String orderNo;

    public OrderBean(int code, String msg, String orderNo) {
        super(code, msg);
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }
}

/*
 * Response model for a payment result: data returns the detailOrderId and orderSn of the resulting
 * order, both as strings.
 */
package com.brimevia.bean;

/**
 * 缴费结果
 */
public class PaymentBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String detailOrderId;
        private String orderSn;

        public String getDetailOrderId() {
            return detailOrderId;
        }

        public String getOrderSn() {
            return orderSn;
        }
    }
}

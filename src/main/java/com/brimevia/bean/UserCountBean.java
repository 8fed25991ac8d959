/*
 * Response whose data holds userCount, signupCount, refundCount and pushMoney as Strings; nothing
 * in the class assigns them, so each stays null unless filled by reflection.
 */
package com.brimevia.bean;

/**
 * 统计数（日/周/月）
 */
public class UserCountBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String userCount;
        private String signupCount;
        private String refundCount;
        private String pushMoney;

        public String getUserCount() {
            return userCount;
        }

        public String getSignupCount() {
            return signupCount;
        }

        public String getRefundCount() {
            return refundCount;
        }

        public String getPushMoney() {
            return pushMoney;
        }
    }
}

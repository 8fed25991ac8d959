/*
 * Response model for the home page's live figures. Under data there are four top-level counts plus
 * a nested userList group with its own counts and a pushMoney amount. Every figure is kept as a
 * String, so a caller that needs arithmetic must parse it.
 */
package com.brimevia.bean;

/**
 * 首页实时数据
 */
public class HomeIndexBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String newUserCount;
        private String payedCount;
        private String payFinalCount;
        private String refundCount;
        private UserListBean userList;

        public String getNewUserCount() {
            return newUserCount;
        }

        public String getPayedCount() {
            return payedCount;
        }

        public String getPayFinalCount() {
            return payFinalCount;
        }

        public String getRefundCount() {
            return refundCount;
        }

        public UserListBean getUserList() {
            return userList;
        }

        public static class UserListBean {
            private String userCount;
            private String signupCount;
            /**
             * Separate from the outer refundCount, because the two are read from different levels
             * of the reply.
             */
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
}

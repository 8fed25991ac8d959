/*
 * Response model for one page of the payment list: hasMore, the entries, and a condition block.
 * Each entry holds a member's contact fields, learnSchedule, payMoney, pushMoney, payTime and a
 * remark. The condition block lists userStatus, payStatus and payMethod strings plus area code and
 * name pairs. Amounts and times are all strings, so any sum or sort needs parsing first.
 */
package com.brimevia.bean;

import java.util.List;

/**
 * 缴费列表
 */
public class PayListBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Kept as a String rather than a boolean.
         */
        private String hasMore;
        private List<ListBean> list;
        private ConditionBean condition;

        public String getHasMore() {
            return hasMore;
        }

        public List<ListBean> getList() {
            return list;
        }

        public ConditionBean getCondition() {
            return condition;
        }

        public static class ListBean {
            private String uid;
            private String headImg;
            private String name;
            private String phone;
            private String learnSchedule;
            /**
             * The amount is the server's text; no number type is applied here.
             */
            private String payMoney;
            private String pushMoney;
            private String payTime;
            private String remark;

            public String getUid() {
                return uid;
            }

            public String getHeadImg() {
                return headImg;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getLearnSchedule() {
                return learnSchedule;
            }

            public String getPayMoney() {
                return payMoney;
            }

            public String getPushMoney() {
                return pushMoney;
            }

            public String getPayTime() {
                return payTime;
            }

            public String getRemark() {
                return remark;
            }
        }

        public static class ConditionBean {
            /**
             * Each list holds plain strings; only areas carry a separate code and display name.
             */
            private List<String> userStatus;
            private List<String> payStatus;
            private List<String> payMethod;
            private List<AreaListBean> areaList;

            public List<String> getUserStatus() {
                return userStatus;
            }

            public List<String> getPayStatus() {
                return payStatus;
            }

            public List<String> getPayMethod() {
                return payMethod;
            }

            public List<AreaListBean> getAreaList() {
                return areaList;
            }

            /**
             * Its own nested class, so it cannot be passed where NewUserListBean's or
             * PendingPayListBean's AreaListBean is expected, even though the fields match.
             */
            public static class AreaListBean {
                private String areaCode;
                private String areaName;

                public String getAreaCode() {
                    return areaCode;
                }

                public String getAreaName() {
                    return areaName;
                }
            }
        }
    }
}

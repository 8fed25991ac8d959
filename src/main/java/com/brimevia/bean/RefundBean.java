/*
 * Describes a paged refund list response: data carries a hasMore marker, the rows in list and a
 * condition block of option lists. Each ListBean row pairs identity fields (uid, headImg, name,
 * phone) with refundStatus, refundMoney, deductPushMoney, refundTime and remark, all as Strings.
 * Only getters exist, so every field stays null unless filled by reflection, and callers must
 * null-check data, list and condition before use.
 */
package com.brimevia.bean;

import java.util.List;

/**
 * 退款列表
 */
public class RefundBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Kept as a String rather than a boolean, so paging code must compare its text to decide
         * whether to request another page.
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
            private String refundStatus;
            /**
             * Both amounts are Strings, so any sum or difference needs parsing first, and a
             * malformed value fails only at that point.
             */
            private String refundMoney;
            private String deductPushMoney;
            private String refundTime;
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

            public String getRefundStatus() {
                return refundStatus;
            }

            public String getRefundMoney() {
                return refundMoney;
            }

            public String getDeductPushMoney() {
                return deductPushMoney;
            }

            public String getRefundTime() {
                return refundTime;
            }

            public String getRemark() {
                return remark;
            }
        }

        public static class ConditionBean {
            /**
             * A List of Strings here, unlike the single String refundStatus on each ListBean row,
             * so the two are not interchangeable.
             */
            private List<String> refundStatus;
            private List<String> from;
            private List<AreaListBean> areaList;

            public List<String> getRefundStatus() {
                return refundStatus;
            }

            public List<String> getFrom() {
                return from;
            }

            public List<AreaListBean> getAreaList() {
                return areaList;
            }

            /**
             * A separate type from the AreaListBean classes nested in other beans, despite the
             * same two fields, so instances cannot be passed between them.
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

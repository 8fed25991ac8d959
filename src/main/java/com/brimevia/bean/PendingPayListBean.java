/*
 * Response model for one page of the pending balance list: hasMore, the entries, and a condition
 * block. The entries match PayListBean's in shape, except that finalPayMoney and nextPayTime
 * replace payMoney and payTime. The condition block lists learnSchedule and from strings plus area
 * pairs, instead of status and method lists. Every value is a string, so money and times need
 * parsing by the caller.
 */
package com.brimevia.bean;

import java.util.List;

/**
 * 尾款（待缴费）列表
 */
public class PendingPayListBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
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
             * Named differently from PayListBean's payMoney, so the two entry types cannot share
             * one binding without mapping.
             */
            private String finalPayMoney;
            private String pushMoney;
            private String nextPayTime;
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

            public String getFinalPayMoney() {
                return finalPayMoney;
            }

            public String getPushMoney() {
                return pushMoney;
            }

            public String getNextPayTime() {
                return nextPayTime;
            }

            public String getRemark() {
                return remark;
            }
        }

        public static class ConditionBean {
            /**
             * Each entry carries a single learnSchedule string, while this field under the same
             * name is a list of strings.
             */
            private List<String> learnSchedule;
            private List<String> from;
            private List<AreaListBean> areaList;

            public List<String> getLearnSchedule() {
                return learnSchedule;
            }

            public List<String> getFrom() {
                return from;
            }

            public List<AreaListBean> getAreaList() {
                return areaList;
            }

            /**
             * Field for field the same as the other list beans' area pairs, but a type of its own.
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

/*
 * Describes a paged member list response: data carries a hasMore marker, the rows in list and a
 * condition block of option lists. Each ListBean row holds uid, headImg, name, phone,
 * learnSchedule, userStatus, nextContactTime, from and remark as Strings. The shape mirrors
 * RefundBean, but every nested class is its own type, so rows and conditions cannot be shared
 * between the two. Fields are only read through getters and stay null unless filled by reflection.
 */
package com.brimevia.bean;

import java.util.List;

/**
 * 分配会员列表（用户Tab）
 */
public class UserTabListBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A String, not a boolean, so paging code compares its text to decide whether more rows
         * exist.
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
            /**
             * Single Strings per row, while ConditionBean holds learnSchedule and userStatus as
             * Lists of Strings.
             */
            private String learnSchedule;
            private String userStatus;
            private String nextContactTime;
            private String from;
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

            public String getUserStatus() {
                return userStatus;
            }

            public String getNextContactTime() {
                return nextContactTime;
            }

            public String getFrom() {
                return from;
            }

            public String getRemark() {
                return remark;
            }
        }

        public static class ConditionBean {
            private List<String> userStatus;
            private List<String> learnSchedule;
            private List<AreaListBean> areaList;

            public List<String> getUserStatus() {
                return userStatus;
            }

            public List<String> getLearnSchedule() {
                return learnSchedule;
            }

            public List<AreaListBean> getAreaList() {
                return areaList;
            }

            /**
             * Same two fields as the area types in the other beans but a separate class, so values
             * do not convert between them.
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

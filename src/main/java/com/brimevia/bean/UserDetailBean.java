/*
 * Describes one detailed member record under data: scalar Strings for identity, status, contact
 * times and licenseType, one PaymentBean, and lists of ClassListBean, CouponListBean,
 * PayMethodBean, AreaListBean and plain Strings. All fields are read through getters only, so they
 * remain null unless filled by reflection, and every list and the payment object must be
 * null-checked before use. Money and times are Strings throughout, so arithmetic or date handling
 * needs parsing first.
 */
package com.brimevia.bean;

import java.util.List;

/**
 * 会员详情
 */
public class UserDetailBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String uid;
        private String headImg;
        private String name;
        private String phone;
        /**
         * idCard and phone are personal identifiers; they pass through this bean as plain Strings
         * with no masking applied here.
         */
        private String idCard;
        private String sex;
        private String areaName;
        private String remark;
        private String userStatus;
        private String from;
        private String course;
        private String nextContactTime;
        private String firstContactTime;
        private String lastContactTime;
        private String unbindTime;
        private String pactNum;
        /**
         * A single String, while licenseTypeArr below is a List of Strings; nothing here ties the
         * chosen value to an entry in that list.
         */
        private String licenseType;
        /**
         * The only non-list nested object; it is null when the response omits it, and its getters
         * then cannot be reached.
         */
        private PaymentBean payment;
        private List<ClassListBean> classList;
        private List<String> licenseTypeArr;
        private List<CouponListBean> couponList;
        private List<PayMethodBean> payMethod;
        private List<AreaListBean> areaList;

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

        public String getIdCard() {
            return idCard;
        }

        public String getSex() {
            return sex;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getRemark() {
            return remark;
        }

        public String getUserStatus() {
            return userStatus;
        }

        public String getFrom() {
            return from;
        }

        public String getCourse() {
            return course;
        }

        public String getNextContactTime() {
            return nextContactTime;
        }

        public String getFirstContactTime() {
            return firstContactTime;
        }

        public String getLastContactTime() {
            return lastContactTime;
        }

        public String getUnbindTime() {
            return unbindTime;
        }

        public String getPactNum() {
            return pactNum;
        }

        public String getLicenseType() {
            return licenseType;
        }

        public PaymentBean getPayment() {
            return payment;
        }

        public List<ClassListBean> getClassList() {
            return classList;
        }

        public List<String> getLicenseTypeArr() {
            return licenseTypeArr;
        }

        public List<CouponListBean> getCouponList() {
            return couponList;
        }

        public List<PayMethodBean> getPayMethod() {
            return payMethod;
        }

        public List<AreaListBean> getAreaList() {
            return areaList;
        }

        /**
         * totalMoney, payedMoney and pushMoney are Strings, so a remaining balance such as "3000"
         * minus "1200" giving 1800 must be computed by the caller after parsing both.
         */
        public static class PaymentBean {
            private String classId;
            private String className;
            private String totalMoney;
            private String payedMoney;
            private String pushMoney;
            private String payNum;
            private String signupTime;
            /**
             * learnSchedule is a single String here; its allowed values are not defined in this
             * class.
             */
            private String learnSchedule;
            private String nextPayTime;

            public String getClassId() {
                return classId;
            }

            public String getClassName() {
                return className;
            }

            public String getTotalMoney() {
                return totalMoney;
            }

            public String getPayedMoney() {
                return payedMoney;
            }

            public String getPushMoney() {
                return pushMoney;
            }

            public String getPayNum() {
                return payNum;
            }

            public String getSignupTime() {
                return signupTime;
            }

            public String getLearnSchedule() {
                return learnSchedule;
            }

            public String getNextPayTime() {
                return nextPayTime;
            }
        }

        /**
         * classId also appears on PaymentBean and CouponListBean; nothing in these classes
         * enforces that the values match.
         */
        public static class ClassListBean {
            private String classId;
            private String className;
            private String money;

            public String getClassId() {
                return classId;
            }

            public String getClassName() {
                return className;
            }

            public String getMoney() {
                return money;
            }
        }

        /**
         * couponMoney is a String and carries its own classId, so callers pairing coupons with
         * classes must compare classId text themselves.
         */
        public static class CouponListBean {
            private String couponId;
            private String classId;
            private String couponMoney;

            public String getCouponId() {
                return couponId;
            }

            public String getClassId() {
                return classId;
            }

            public String getCouponMoney() {
                return couponMoney;
            }
        }

        /**
         * Wraps a single methodName, so the payMethod list is in effect a list of names.
         */
        public static class PayMethodBean {
            private String methodName;

            public String getMethodName() {
                return methodName;
            }
        }

        /**
         * Distinct from the AreaListBean types in RefundBean and UserTabListBean despite identical
         * fields, so lists of one cannot be assigned to the other.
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

/*
 * Response model for the login reply, and also for the session renewal in HomeActivity. data
 * carries the session id (sid) and a salerInfo block of profile fields, all strings. There are no
 * setters, so values are only read after the reply is mapped.
 */
package com.brimevia.bean;

/**
 * 登录
 */
public class LoginBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * HomeActivity stores this value through LocalStorage.setSID after a successful renewal.
         */
        private String sid;
        private SalerInfoBean salerInfo;

        public String getSid() {
            return sid;
        }

        public SalerInfoBean getSalerInfo() {
            return salerInfo;
        }

        public static class SalerInfoBean {
            private String uid;
            private String name;
            private String idCard;
            private String sex;
            private String cityCode;
            private String areaCode;
            private String areaName;
            private String province;

            public String getUid() {
                return uid;
            }

            public String getName() {
                return name;
            }

            public String getIdCard() {
                return idCard;
            }

            public String getSex() {
                return sex;
            }

            public String getCityCode() {
                return cityCode;
            }

            public String getAreaCode() {
                return areaCode;
            }

            public String getAreaName() {
                return areaName;
            }

            public String getProvince() {
                return province;
            }
        }
    }
}

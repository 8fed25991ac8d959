/*
 * Response whose data holds name, phone, idCard and area as Strings; with only getters present,
 * each field stays null unless filled by reflection.
 */
package com.brimevia.bean;

/**
 * 个人资料
 */
public class UserInfoBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String phone;
        private String idCard;
        private String area;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getArea() {
            return area;
        }
    }
}

/*
 * Response model for the home banner list: BaseResponse's code and message plus a list of entries,
 * each with an id, a name, an image address and a redirect address, all stored as strings.
 */
package com.brimevia.bean;

import java.util.List;

/**
 * 首页banner列表
 */
public class Banner extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String bannerId;
        private String name;
        private String imgUrl;
        private String redirectUrl;

        public String getBannerId() {
            return bannerId;
        }

        public String getName() {
            return name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }
    }
}

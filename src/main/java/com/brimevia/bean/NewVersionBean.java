package com.brimevia.bean;

/**
 * 新版本检测
 */
public class NewVersionBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Both flags are strings, not booleans; compare their text.
         */
        private String isHave;
        private String isForce;
        private String version;
        private String appUrl;
        private String content;

        public String getIsHave() {
            return isHave;
        }

        public String getIsForce() {
            return isForce;
        }

        public String getVersion() {
            return version;
        }

        public String getAppUrl() {
            return appUrl;
        }

        public String getContent() {
            return content;
        }
    }
}

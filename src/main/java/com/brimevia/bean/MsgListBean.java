/*
 * Response model for one page of messages: a hasMore flag and a list of entries, each with an id,
 * title, content, time and read flag. isRead is the only field with a setter, so it is the one
 * value that code can change on an entry that is already loaded.
 */
package com.brimevia.bean;

import java.util.List;

/**
 * 消息列表
 */
public class MsgListBean extends BaseResponse {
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

        public String getHasMore() {
            return hasMore;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String messageId;
            private String title;
            private String content;
            private String time;
            private String isRead;

            public String getMessageId() {
                return messageId;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getTime() {
                return time;
            }

            public String getIsRead() {
                return isRead;
            }

            public void setIsRead(String isRead) {
                this.isRead = isRead;
            }
        }
    }
}

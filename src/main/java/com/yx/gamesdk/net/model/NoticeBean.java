/*
 * Notice list response: data holds one DataBean per notice, with id, title, link, date text and
 * read state.
 */
package com.yx.gamesdk.net.model;

import java.util.List;

/**
 * 公告列表；read 0 未读、1 已读
 */
public class NoticeBean extends BaseData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String notice_id;
        private String title;
        private String URL;
        private String tdate;
        /**
         * An int, unlike the string fields; 0 is also its value when never set, which reads as
         * unread.
         */
        private int read;

        public String getNotice_id() {
            return notice_id;
        }

        public String getTitle() {
            return title;
        }

        public String getURL() {
            return URL;
        }

        public String getTdate() {
            return tdate;
        }

        public int getRead() {
            return read;
        }
    }
}

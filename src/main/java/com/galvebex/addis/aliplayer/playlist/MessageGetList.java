/*
 * Mirrors the nesting of the list answer. data holds one entry per conversation, each with its
 * time and its last message, and the text sits three levels down in content.
 */
package com.galvebex.addis.aliplayer.playlist;

import java.util.List;

/**
 * The private-message list, newest last. mtime is in epoch seconds.
 */
public class MessageGetList {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Kept as text, so a caller needs to parse it before comparing times.
         */
        private String mtime;
        private LastMessageBean last_message;

        public String getMtime() {
            return mtime;
        }

        public LastMessageBean getLast_message() {
            return last_message;
        }

        public static class LastMessageBean {
            private String content;

            public String getContent() {
                return content;
            }
        }
    }
}

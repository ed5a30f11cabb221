package com.galvebex.addis.aliplayer.listener;

public class MyVideoViewListener {

    /**
     * Implemented by the host app: screen-mode changes, progress records and questions.
     */
    public interface OnFullScreenListener {
        void onFullScreenListener(boolean isFullScreen);

        void addRecode(String tid, long time, int total, int type, boolean complete);

        void showQuestion(int tid, String subject);
    }
}

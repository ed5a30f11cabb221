/*
 * Passes the player view's first-frame callback on to MoreListener. The view fires it only when
 * start follows a fresh prepare.
 */
package com.galvebex.addis.aliplayer.listener;

import com.galvebex.addis.aliplayer.widget.AliyunVodPlayerView;

public class MyFrameInfoListener implements AliyunVodPlayerView.OnFirstFrameStartListener {
    private MoreListener listener;

    public MyFrameInfoListener(MoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFirstFrameStart() {
        listener.onFirstFrameStart();
    }
}

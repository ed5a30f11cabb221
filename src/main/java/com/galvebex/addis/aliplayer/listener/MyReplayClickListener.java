/*
 * Maps the view's onReplay to MoreListener's onReplayClick. The view calls it before it prepares
 * the current source again.
 */
package com.galvebex.addis.aliplayer.listener;

import com.galvebex.addis.aliplayer.widget.AliyunVodPlayerView;

public class MyReplayClickListener implements AliyunVodPlayerView.OnRePlayListener {
    private MoreListener listener;

    public MyReplayClickListener(MoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReplay() {
        listener.onReplayClick();
    }
}

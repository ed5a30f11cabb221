/*
 * Passes on to MoreListener the callback fired when the user starts dragging the player view's
 * seek bar.
 */
package com.galvebex.addis.aliplayer.listener;

import com.galvebex.addis.aliplayer.widget.AliyunVodPlayerView;

public class MySeekStartListener implements AliyunVodPlayerView.OnSeekStartListener {
    private MoreListener listener;

    public MySeekStartListener(MoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSeekStart() {
        listener.onSeekStart();
    }
}

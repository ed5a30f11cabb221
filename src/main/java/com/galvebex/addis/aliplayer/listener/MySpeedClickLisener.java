/*
 * Passes the player view's speed-button click on to MoreListener's onSpeedClick, with nothing
 * added.
 */
package com.galvebex.addis.aliplayer.listener;

import com.galvebex.addis.aliplayer.widget.AliyunVodPlayerView;

public class MySpeedClickLisener implements AliyunVodPlayerView.OnSpeedClickListener {
    private MoreListener listener;

    public MySpeedClickLisener(MoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSpeedClick() {
        listener.onSpeedClick();
    }
}

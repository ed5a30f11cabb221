/*
 * Passes the player view's prepared callback on to the MoreListener given at construction.
 */
package com.galvebex.addis.aliplayer.listener;

import com.galvebex.addis.aliplayer.widget.AliyunVodPlayerView;

public class MyPrepareListener implements AliyunVodPlayerView.OnPreparedListener {
    private MoreListener listener;

    public MyPrepareListener(MoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPrepared() {
        listener.onPrepared();
    }
}

/*
 * Adapts the player view's network callbacks to MoreListener. The view's connectivity receiver
 * produces both reconnect and disconnect events, and this class forwards both unchanged.
 */
package com.galvebex.addis.aliplayer.listener;

import com.galvebex.addis.aliplayer.widget.AliyunVodPlayerView;

public class MyNetConnectedListener implements AliyunVodPlayerView.NetConnectedListener {
    private MoreListener listener;

    public MyNetConnectedListener(MoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReNetConnected(boolean isReconnect) {
        listener.onReNetConnected(isReconnect);
    }

    @Override
    public void onNetUnConnected() {
        listener.onNetUnConnected();
    }
}

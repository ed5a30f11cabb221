/*
 * Passes the player view's end-of-playback callback on to the MoreListener given at construction.
 */
package com.galvebex.addis.aliplayer.listener;

import com.galvebex.addis.aliplayer.widget.AliyunVodPlayerView;

public class MyCompletionListener implements AliyunVodPlayerView.OnCompletionListener {
    private MoreListener listener;

    public MyCompletionListener(MoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCompletion() {
        listener.onCompletion();
    }
}

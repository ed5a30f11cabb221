/*
 * Passes the player view's expiry error on to MoreListener. The view raises it for an http source
 * that fails while no STS credentials are set.
 */
package com.galvebex.addis.aliplayer.listener;

import com.galvebex.addis.aliplayer.widget.AliyunVodPlayerView;

public class MyOnTimeExpiredErrorListener implements AliyunVodPlayerView.OnTimeExpiredErrorListener {
    private MoreListener listener;

    public MyOnTimeExpiredErrorListener(MoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTimeExpiredError() {
        listener.onTimeExpiredError();
    }
}

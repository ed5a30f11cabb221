/*
 * Passes the player view's address-expired callback on to MoreListener. The view fills in the
 * current credentials' vid and an empty quality string.
 */
package com.galvebex.addis.aliplayer.listener;

import com.galvebex.addis.aliplayer.widget.AliyunVodPlayerView;

public class MyOnUrlTimeExpiredListener implements AliyunVodPlayerView.OnUrlTimeExpiredListener {
    private MoreListener listener;

    public MyOnUrlTimeExpiredListener(MoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onUrlTimeExpired(String vid, String quality) {
        listener.onUrlTimeExpired(vid, quality);
    }
}

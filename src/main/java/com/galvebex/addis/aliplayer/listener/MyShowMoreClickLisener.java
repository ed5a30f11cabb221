/*
 * Passes the player view's more-button click on to MoreListener's showMore, with nothing added.
 */
package com.galvebex.addis.aliplayer.listener;

import com.galvebex.addis.aliplayer.widget.AliyunVodPlayerView;

public class MyShowMoreClickLisener implements AliyunVodPlayerView.OnShowMoreClickListener {
    private MoreListener listener;

    public MyShowMoreClickLisener(MoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void showMore() {
        listener.showMore();
    }
}

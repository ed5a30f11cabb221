/*
 * Passes player view clicks on to MoreListener's onClick, with the current screen mode and view
 * type. The view sends this only from its download button.
 */
package com.galvebex.addis.aliplayer.listener;

import com.galvebex.addis.aliplayer.widget.AliyunScreenMode;
import com.galvebex.addis.aliplayer.widget.AliyunVodPlayerView;

public class MyPlayViewClickListener implements AliyunVodPlayerView.OnPlayerViewClickListener {
    private MoreListener listener;

    public MyPlayViewClickListener(MoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(AliyunScreenMode mode, AliyunVodPlayerView.PlayViewType viewType) {
        listener.onClick(mode, viewType);
    }
}

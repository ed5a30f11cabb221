/*
 * Adapts the play button callback to MoreListener's onPlayStateSwitch. The state passed is the one
 * from before the view toggles between playing and paused.
 */
package com.galvebex.addis.aliplayer.listener;

import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.galvebex.addis.aliplayer.widget.AliyunVodPlayerView;

public class MyPlayStateBtnClickListener implements AliyunVodPlayerView.OnPlayStateBtnClickListener {
    private MoreListener listener;

    public MyPlayStateBtnClickListener(MoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPlayBtnClick(IAliyunVodPlayer.PlayerState playerState) {
        listener.onPlayStateSwitch(playerState);
    }
}

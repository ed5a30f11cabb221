/*
 * Collects, in one interface, every callback that the My* wrappers forward from
 * AliyunVodPlayerView, plus onStsRetrySuccess from RetryExpiredSts. Each wrapper implements one of
 * the view's listener interfaces and forwards to the matching method here.
 * MyOrientationChangeListener calls three of these methods for one event: orientationChange,
 * hideShowMoreDialog and hideDownloadDialog.
 */
package com.galvebex.addis.aliplayer.listener;

import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.galvebex.addis.aliplayer.widget.AliyunScreenMode;
import com.galvebex.addis.aliplayer.widget.AliyunVodPlayerView;

/**
 * Everything the player view reports, through the My* wrappers, to the one that shows it.
 */
public interface MoreListener {
    void onPrepared();

    void onFirstFrameStart();

    /**
     * The view's network receiver always passes true here when a connection is present.
     */
    void onReNetConnected(boolean isReconnect);

    void onNetUnConnected();

    void onCompletion();

    void onStopped();

    void hideShowMoreDialog(boolean hasShownMoreView, AliyunScreenMode currentScreenMode);

    void hideDownloadDialog(boolean hasShown, AliyunScreenMode currentScreenMode);

    void onChangeQualitySuccess(String finalQuality);

    void onChangeQualityFail(int code, String msg);

    /**
     * from is true when the view was in Full mode before the change. For example, going from Small
     * to Full gives false.
     */
    void orientationChange(boolean from, AliyunScreenMode currentMode);

    /**
     * The view passes the vid of its current credentials and an empty quality.
     */
    void onUrlTimeExpired(String vid, String quality);

    void onTimeExpiredError();

    void onStsRetrySuccess(String vid, String accessKeyId, String accessKeySecret, String securityToken);

    void showMore();

    void onSpeedClick();

    void onReplayClick();

    void onSeekStart();

    void onSeekComplete();

    void onPlayStateSwitch(IAliyunVodPlayer.PlayerState playerState);

    void onClick(AliyunScreenMode mode, AliyunVodPlayerView.PlayViewType viewType);
}

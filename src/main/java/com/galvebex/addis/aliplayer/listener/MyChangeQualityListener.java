/*
 * Adapts the player view's quality-change callbacks to MoreListener. Both success and failure go,
 * with their arguments unchanged, to the listener given at construction.
 */
package com.galvebex.addis.aliplayer.listener;

import com.galvebex.addis.aliplayer.widget.AliyunVodPlayerView;

public class MyChangeQualityListener implements AliyunVodPlayerView.OnChangeQualityListener {
    private MoreListener listener;

    public MyChangeQualityListener(MoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChangeQualitySuccess(String finalQuality) {
        listener.onChangeQualitySuccess(finalQuality);
    }

    @Override
    public void onChangeQualityFail(int code, String msg) {
        listener.onChangeQualityFail(code, msg);
    }
}

package com.galvebex.addis.aliplayer.listener;

import com.galvebex.addis.aliplayer.widget.AliyunScreenMode;
import com.galvebex.addis.aliplayer.widget.AliyunVodPlayerView;

/** Forwards screen-mode changes to the MoreListener and has it close the more and download dialogs. */
public class MyOrientationChangeListener implements AliyunVodPlayerView.OnOrientationChangeListener {
    private MoreListener listener;

    public MyOrientationChangeListener(MoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void orientationChange(boolean from, AliyunScreenMode currentMode) {
        listener.orientationChange(from, currentMode);
        listener.hideShowMoreDialog(from, currentMode);
        listener.hideDownloadDialog(from, currentMode);
    }
}

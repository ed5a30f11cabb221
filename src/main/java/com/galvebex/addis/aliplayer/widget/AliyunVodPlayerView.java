package com.galvebex.addis.aliplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Plays a local or remote source through MediaPlayer, with its own controls.
 */
public class AliyunVodPlayerView extends FrameLayout {

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public enum PlayViewType {
        Download
    }

    public enum Theme {
        Blue
    }
}

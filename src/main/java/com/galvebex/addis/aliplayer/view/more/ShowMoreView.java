/*
 * Builds the more panel on top of SpeedView. The parent inflates the layout and checks the
 * starting speed, and then this constructor wires the three buttons and sets both seek bars from
 * the given value. Clicks and seek events are routed by view id to at most one listener of each
 * kind, held in a field until a setter replaces it. An event whose listener is unset is dropped.
 * The light and voice bars share one set of callbacks here and are told apart by id.
 */
package com.galvebex.addis.aliplayer.view.more;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import com.galvebex.addis.aliplayer.R;

/**
 * The speed choice plus download, screen-cast and barrage buttons and brightness and volume
 * bars (0 to 100), all starting from the given value.
 */
public class ShowMoreView extends SpeedView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Each listener stays null until its setter runs, and while it is null the matching click or
     * seek event does nothing.
     */
    private OnDownloadButtonClickListener onDownloadButtonClickListener;
    private OnScreenCastButtonClickListener onScreenCastButtonClickListener;
    private OnBarrageButtonClickListener onBarrageButtonClickListener;
    private OnLightSeekChangeListener onLightSeekChangeListener;
    private OnVoiceSeekChangeListener onVoiceSeekChangeListener;

    /**
     * The super call inflates alivc_view_more, so every findViewById below depends on it. It also
     * checks the radio button for value's speed before that group gets its change listener.
     */
    public ShowMoreView(Context context, AliyunShowMoreValue value) {
        super(context, R.layout.alivc_view_more, value.getSpeed());
        findViewById(R.id.btn_download).setOnClickListener(this);
        findViewById(R.id.btn_screen_cast).setOnClickListener(this);
        findViewById(R.id.btn_barrage).setOnClickListener(this);
        SeekBar light = findViewById(R.id.seek_light);
        SeekBar voice = findViewById(R.id.seek_voice);
        // Progress is set before the change listeners are attached, so the starting values are not
        // reported as changes. For example, a volume of 60 moves the voice bar to 60 without
        // calling any listener.
        light.setProgress(value.getScreenBrightness());
        voice.setProgress(value.getVolume());
        light.setOnSeekBarChangeListener(this);
        voice.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click from a view other than the three buttons, or from one whose listener is unset,
        // does nothing.
        int id = v.getId();
        if (id == R.id.btn_download && onDownloadButtonClickListener != null) {
            onDownloadButtonClickListener.onDownloadClick();
        } else if (id == R.id.btn_screen_cast && onScreenCastButtonClickListener != null) {
            onScreenCastButtonClickListener.onScreenCastClick();
        } else if (id == R.id.btn_barrage && onBarrageButtonClickListener != null) {
            onBarrageButtonClickListener.onBarrageClick();
        }
    }

    /**
     * Any bar whose id is not seek_light is treated as the voice bar. Only the light and voice
     * bars register this class as their listener, so both cases are covered.
     */
    private SeekChangeListener listenerOf(SeekBar seekBar) {
        return seekBar.getId() == R.id.seek_light ? onLightSeekChangeListener : onVoiceSeekChangeListener;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        SeekChangeListener listener = listenerOf(seekBar);
        if (listener != null) listener.onStart(seekBar);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is passed on unchanged, so the listener can tell a drag from a setProgress call
        // in code.
        SeekChangeListener listener = listenerOf(seekBar);
        if (listener != null) listener.onProgress(seekBar, progress, fromUser);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        SeekChangeListener listener = listenerOf(seekBar);
        if (listener != null) listener.onStop(seekBar);
    }

    /**
     * Each setter replaces the previous listener. Passing null switches that event off again.
     */
    public void setOnDownloadButtonClickListener(OnDownloadButtonClickListener listener) {
        onDownloadButtonClickListener = listener;
    }

    public void setOnScreenCastButtonClickListener(OnScreenCastButtonClickListener listener) {
        onScreenCastButtonClickListener = listener;
    }

    public void setOnBarrageButtonClickListener(OnBarrageButtonClickListener listener) {
        onBarrageButtonClickListener = listener;
    }

    public void setOnLightSeekChangeListener(OnLightSeekChangeListener listener) {
        onLightSeekChangeListener = listener;
    }

    public void setOnVoiceSeekChangeListener(OnVoiceSeekChangeListener listener) {
        onVoiceSeekChangeListener = listener;
    }

    public interface OnDownloadButtonClickListener {
        void onDownloadClick();
    }

    public interface OnScreenCastButtonClickListener {
        void onScreenCastClick();
    }

    public interface OnBarrageButtonClickListener {
        void onBarrageClick();
    }

    /**
     * The three calls follow the SeekBar's own order: start of tracking, each progress change,
     * then end of tracking.
     */
    public interface SeekChangeListener {
        void onStart(SeekBar seekBar);

        void onProgress(SeekBar seekBar, int progress, boolean fromUser);

        void onStop(SeekBar seekBar);
    }

    /**
     * This adds nothing to SeekChangeListener. The separate type keeps the light and voice setters
     * apart, and one object may implement both.
     */
    public interface OnLightSeekChangeListener extends SeekChangeListener {
    }

    public interface OnVoiceSeekChangeListener extends SeekChangeListener {
    }
}

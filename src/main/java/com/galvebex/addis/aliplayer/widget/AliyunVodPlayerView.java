/*
 * Wraps one android MediaPlayer in a view with a cover image, a seek bar and control buttons, and
 * tracks its own PlayerState. A source set through setLocalSource or setVidSts goes through
 * prepare, which resets the player and loads asynchronously. The prepared callback sets the seek
 * bar's range and starts playback when autoPlay is on. Player events, button clicks and
 * connectivity broadcasts each go to the one listener stored by the matching setter. Speed,
 * volume, brightness and screen mode are kept in fields, so their getters answer without asking
 * the player.
 */
package com.galvebex.addis.aliplayer.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.IAliyunVodPlayer.PlayerState;
import com.galvebex.addis.aliplayer.R;
import com.galvebex.addis.aliplayer.view.more.SpeedValue;

import java.io.IOException;
import java.util.Collections;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Plays a local or remote source through MediaPlayer, with its own controls. */
public class AliyunVodPlayerView extends FrameLayout implements SurfaceHolder.Callback {
    /**
     * One player serves every source. prepare resets it before each new one, and after onDestroy
     * releases it, it cannot be used again.
     */
    private final MediaPlayer mp = new MediaPlayer();
    private final ImageView cover;
    private final SeekBar seek;
    /**
     * Kept here and updated at each transition. It decides isPlaying, whether the play button
     * pauses or starts, and whether the position getters may query the player.
     */
    private PlayerState state = PlayerState.Idle;
    private AliyunScreenMode screenMode = AliyunScreenMode.Small;
    /**
     * Applied on every start, so a change made while paused takes effect on the next start.
     */
    private SpeedValue speed = SpeedValue.One;
    /**
     * Volume and brightness hold the last value set, from 0 to 100, and start at 100. They are not
     * read back from the system.
     */
    private int volume = 100;
    private int brightness = 100;
    /**
     * Set by setLocalSource. Whether it starts with http decides if a Referer header is sent and
     * if errors are reported.
     */
    private String source;
    /**
     * Read in prepare, so it must be set before the source for the header to carry it.
     */
    private String referer;
    private boolean autoPlay;
    /**
     * Within this class, the only use is choosing which expiry listener an http error reaches.
     */
    private AliyunVidSts vidSts;

    private OnPreparedListener prepared;
    private NetConnectedListener net;
    private OnCompletionListener completion;
    private OnFirstFrameStartListener firstFrame;
    private OnChangeQualityListener changeQuality;
    private OnStoppedListener stopped;
    private OnPlayerViewClickListener viewClick;
    private OnOrientationChangeListener orientation;
    private OnUrlTimeExpiredListener urlExpired;
    private OnTimeExpiredErrorListener timeExpired;
    private OnShowMoreClickListener showMore;
    private OnPlayStateBtnClickListener playState;
    private OnSeekCompleteListener seekComplete;
    private OnSeekStartListener seekStart;
    private OnSpeedClickListener speedClick;
    private OnRePlayListener rePlay;

    /**
     * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow, so it reports
     * only while the view is in a window.
     */
    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getActiveNetworkInfo returns null when there is no network, and that case reports
            // unconnected. A connected network always reports isReconnect as true.
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (info != null && info.isConnected()) net.onReNetConnected(true);
            else net.onNetUnConnected();
        }
    };

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    /**
     * The layout is inflated first, because every findViewById below and the surface callback
     * depend on the views it creates.
     */
    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.alivc_player_view, this, true);
        cover = findViewById(R.id.alivc_cover);
        seek = findViewById(R.id.alivc_seek);
        ((SurfaceView) findViewById(R.id.alivc_surface)).getHolder().addCallback(this);
        // The state is set to Prepared before the callbacks run, so the autoplay start sees
        // Prepared and fires the first-frame listener. Because the seek bar's max is the duration
        // in ms, its progress is also in ms.
        mp.setOnPreparedListener(m -> {
            state = PlayerState.Prepared;
            seek.setMax(m.getDuration());
            prepared.onPrepared();
            if (autoPlay) start();
        });
        mp.setOnCompletionListener(m -> {
            state = PlayerState.Completion;
            completion.onCompletion();
        });
        // Audio renders no frame, so its cover stays while it plays.
        mp.setOnInfoListener((m, what, extra) -> {
            // Returning false leaves every info event, this one included, to MediaPlayer's default
            // handling.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) cover.setVisibility(GONE);
            return false;
        });
        mp.setOnSeekCompleteListener(m -> seekComplete.onSeekComplete());
        // The state becomes Error for every source. A local source reports nothing. For an address
        // starting with http, which includes https, credentials lead to urlExpired with their vid
        // and an empty quality, and their absence leads to timeExpired. Returning true marks the
        // error as handled, so MediaPlayer does not go on to call the completion listener.
        mp.setOnErrorListener((m, what, extra) -> {
            state = PlayerState.Error;
            if (source.startsWith("http")) {
                if (vidSts != null) urlExpired.onUrlTimeExpired(vidSts.getVid(), "");
                else timeExpired.onTimeExpiredError();
            }
            return true;
        });
        findViewById(R.id.alivc_play).setOnClickListener(v -> {
            // The listener is told the state from before the toggle. From Started the button
            // pauses; from any other state, including Completion and Paused, it calls start.
            playState.onPlayBtnClick(state);
            if (state == PlayerState.Started) pause();
            else start();
        });
        // onProgressChanged is empty, so dragging only moves the thumb. The seek happens once,
        // when the finger lifts.
        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekStart.onSeekStart();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is already in ms, because the prepared callback set max to the
                // duration.
                setCurrentPosition(seekBar.getProgress());
            }
        });
        findViewById(R.id.alivc_more).setOnClickListener(v -> showMore.showMore());
        findViewById(R.id.alivc_speed).setOnClickListener(v -> speedClick.onSpeedClick());
        // After telling the listener, the view reloads the current source from scratch. Playback
        // resumes by itself only when autoPlay is on.
        findViewById(R.id.alivc_replay).setOnClickListener(v -> {
            rePlay.onReplay();
            prepare();
        });
        // Switches to whichever mode is not current.
        findViewById(R.id.alivc_screen).setOnClickListener(v -> changeScreenMode(
                screenMode == AliyunScreenMode.Full ? AliyunScreenMode.Small : AliyunScreenMode.Full));
        findViewById(R.id.alivc_download).setOnClickListener(v -> viewClick.onClick(screenMode, PlayViewType.Download));
        findViewById(R.id.alivc_back).setOnClickListener(v -> {
            // Back acts only in Full mode, where it returns to Small. In Small mode it does
            // nothing.
            if (screenMode == AliyunScreenMode.Full) changeScreenMode(AliyunScreenMode.Small);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getContext().registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDetachedFromWindow() {
        // The receiver is unregistered before super, matching the registration made in
        // onAttachedToWindow.
        getContext().unregisterReceiver(netReceiver);
        super.onDetachedFromWindow();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The player draws only while a surface exists. surfaceDestroyed detaches it again, so
        // playback can continue without a display.
        mp.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mp.setDisplay(null);
    }

    public void setLocalSource(AliyunLocalSource localSource) {
        // The new path or address replaces the previous source, and loading starts at once.
        source = localSource.getSource();
        prepare();
    }

    /** Loads the current source; one that cannot be set leaves the Error state. */
    private void prepare() {
        // The state is set to Idle first, so position and duration read 0 until the prepared
        // callback. reset is needed because MediaPlayer accepts setDataSource only in its idle
        // state. An http source gets a single-entry header map holding the Referer, and any other
        // source passes null headers.
        state = PlayerState.Idle;
        try {
            mp.reset();
            mp.setDataSource(getContext(), Uri.parse(source),
                    source.startsWith("http") ? Collections.singletonMap("Referer", referer) : null);
            mp.prepareAsync();
        } catch (Exception e) {
            // The exception is logged with the source as its message, and the view stays in Error
            // with no listener called.
            Log.e("AliyunVodPlayerView", source, e);
            state = PlayerState.Error;
        }
    }

    /**
     * The credentials are stored and the current source is loaded again. The source itself is
     * unchanged.
     */
    public void setVidSts(AliyunVidSts vidSts) {
        this.vidSts = vidSts;
        prepare();
    }

    public void start() {
        // Speed is reapplied after each start. For example, after changeSpeed(OneHalf) the player
        // runs at 1.5f.
        mp.start();
        mp.setPlaybackParams(new PlaybackParams().setSpeed(speed.getValue()));
        // Fires only when coming straight from Prepared, so it happens once per load. Resuming
        // from Paused or calling start again while Started does not fire it.
        if (state == PlayerState.Prepared) firstFrame.onFirstFrameStart();
        state = PlayerState.Started;
    }

    public void pause() {
        // Only a playing source is paused. In any other state the call does nothing.
        if (state != PlayerState.Started) return;
        mp.pause();
        state = PlayerState.Paused;
    }

    /**
     * The state becomes Stopped, and the stopped listener is told after the player stops.
     */
    public void onStop() {
        mp.stop();
        state = PlayerState.Stopped;
        stopped.onStopped();
    }

    public void onDestroy() {
        mp.release();
        // Setting Idle after release keeps getCurrentPosition and getDuration from querying the
        // released player.
        state = PlayerState.Idle;
    }

    public boolean isPlaying() {
        return state == PlayerState.Started;
    }

    public PlayerState getPlayerState() {
        return state;
    }

    /** In ms, 0 before the source is prepared; so is getDuration. */
    public int getCurrentPosition() {
        // Idle and Error read 0. Every other state, Stopped and Completion included, asks the
        // player.
        return state == PlayerState.Idle || state == PlayerState.Error ? 0 : mp.getCurrentPosition();
    }

    public int getDuration() {
        return state == PlayerState.Idle || state == PlayerState.Error ? 0 : mp.getDuration();
    }

    public void setCurrentPosition(int ms) {
        // Not checked against the duration. The seek-complete listener is told when MediaPlayer
        // finishes the seek.
        mp.seekTo(ms);
    }

    public void changeSpeed(SpeedValue speed) {
        this.speed = speed;
        // Restarting while playing applies the new speed now; otherwise the next start applies it.
        // This restart does not fire first-frame, because the state is not Prepared.
        if (isPlaying()) start();
    }

    public SpeedValue getCurrentSpeed() {
        return speed;
    }

    /** 0 to 100. */
    public void setCurrentVolume(int volume) {
        this.volume = volume;
        // The 0 to 100 value becomes a gain on both channels. For example, 50 becomes 0.5f left
        // and right.
        mp.setVolume(volume / 100f, volume / 100f);
    }

    public int getCurrentVolume() {
        return volume;
    }

    /** 0 to 100, applied to the activity's window. */
    public void setCurrentScreenBrigtness(int brightness) {
        this.brightness = brightness;
        // The value is stored even when the context is not an Activity, but then the window is not
        // changed. For example, 40 sets screenBrightness to 0.4f.
        if (getContext() instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) getContext()).getWindow().getAttributes();
            lp.screenBrightness = brightness / 100f;
            ((Activity) getContext()).getWindow().setAttributes(lp);
        }
    }

    public int getCurrentScreenBrigtness() {
        return brightness;
    }

    /** Shows the cover until a video frame renders; a web address is fetched off the main thread. */
    public void setCoverUri(String uri) {
        // The cover is shown again for every new image. A path that does not start with http is
        // loaded directly on the calling thread.
        cover.setVisibility(VISIBLE);
        if (!uri.startsWith("http")) {
            cover.setImageURI(Uri.parse(uri));
            return;
        }
        // A new client is built for each call. On failure the error is logged and the previous
        // image stays.
        new OkHttpClient().newCall(new Request.Builder().url(uri).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("AliyunVodPlayerView", uri, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The bitmap is decoded on OkHttp's thread, and post moves only the setImageBitmap
                // call to the UI thread.
                Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                post(() -> cover.setImageBitmap(bitmap));
            }
        });
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void changeScreenMode(AliyunScreenMode mode) {
        // The old mode is read before it is overwritten, so the listener learns whether it left
        // Full. For example, Small to Full passes false.
        boolean fromFull = screenMode == AliyunScreenMode.Full;
        screenMode = mode;
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(mode == AliyunScreenMode.Full
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // This is the only listener the view checks for null before calling.
        if (orientation != null) orientation.orientationChange(fromFull, mode);
    }

    public void showBackButton(boolean show) {
        findViewById(R.id.alivc_back).setVisibility(show ? VISIBLE : GONE);
    }

    public void setTheme(Theme theme) {
        seek.setProgressTintList(getResources().getColorStateList(R.color.alivc_blue));
    }

    /** MediaPlayer has no playing cache. */
    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
    }

    public void setAutoPlay(boolean autoPlay) {
        // Read when the prepared callback fires, so set it before the source to have the load
        // start playing.
        this.autoPlay = autoPlay;
    }

    /** MediaPlayer logs on its own. */
    public void enableNativeLog() {
    }

    /**
     * Each setter holds a single listener, and a new call replaces the previous one.
     */
    public void setOnPreparedListener(OnPreparedListener l) {
        prepared = l;
    }

    public void setNetConnectedListener(NetConnectedListener l) {
        net = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        completion = l;
    }

    public void setOnFirstFrameStartListener(OnFirstFrameStartListener l) {
        firstFrame = l;
    }

    public void setOnChangeQualityListener(OnChangeQualityListener l) {
        changeQuality = l;
    }

    public void setOnStoppedListener(OnStoppedListener l) {
        stopped = l;
    }

    public void setmOnPlayerViewClickListener(OnPlayerViewClickListener l) {
        viewClick = l;
    }

    public void setOrientationChangeListener(OnOrientationChangeListener l) {
        orientation = l;
    }

    public void setOnUrlTimeExpiredListener(OnUrlTimeExpiredListener l) {
        urlExpired = l;
    }

    public void setOnTimeExpiredErrorListener(OnTimeExpiredErrorListener l) {
        timeExpired = l;
    }

    public void setOnShowMoreClickListener(OnShowMoreClickListener l) {
        showMore = l;
    }

    public void setOnPlayStateBtnClickListener(OnPlayStateBtnClickListener l) {
        playState = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        seekComplete = l;
    }

    public void setOnSeekStartListener(OnSeekStartListener l) {
        seekStart = l;
    }

    public void setOnSpeedClickListener(OnSpeedClickListener l) {
        speedClick = l;
    }

    public void setOnRePlayListener(OnRePlayListener l) {
        rePlay = l;
    }

    /**
     * The download button sends Download together with the current screen mode.
     */
    public enum PlayViewType {
        Download
    }

    public enum Theme {
        Blue
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface NetConnectedListener {
        void onReNetConnected(boolean isReconnect);

        void onNetUnConnected();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnFirstFrameStartListener {
        void onFirstFrameStart();
    }

    public interface OnChangeQualityListener {
        void onChangeQualitySuccess(String finalQuality);

        void onChangeQualityFail(int code, String msg);
    }

    public interface OnStoppedListener {
        void onStopped();
    }

    public interface OnPlayerViewClickListener {
        void onClick(AliyunScreenMode mode, PlayViewType viewType);
    }

    public interface OnOrientationChangeListener {
        void orientationChange(boolean from, AliyunScreenMode currentMode);
    }

    public interface OnUrlTimeExpiredListener {
        void onUrlTimeExpired(String vid, String quality);
    }

    public interface OnTimeExpiredErrorListener {
        void onTimeExpiredError();
    }

    public interface OnShowMoreClickListener {
        void showMore();
    }

    public interface OnPlayStateBtnClickListener {
        void onPlayBtnClick(PlayerState playerState);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    public interface OnSeekStartListener {
        void onSeekStart();
    }

    public interface OnSpeedClickListener {
        void onSpeedClick();
    }

    public interface OnRePlayListener {
        void onReplay();
    }
}

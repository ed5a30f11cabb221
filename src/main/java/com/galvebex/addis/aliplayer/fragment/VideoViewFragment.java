/*
 * Hosts one course item and switches between three displays by the item's type: a player for video
 * and audio, an HTML text view, and a PDF viewer that can download and cache the document. setData
 * hides everything through stop, then start shows the one view the new item needs. While media
 * plays, a Handler tick re-posted each second and gated by isPlay through setPlay enforces the
 * trial limit, cycles a marquee overlay, polls a message endpoint for spot checks, reports
 * progress and pauses at embedded question times. Player callbacks feed back into setPlay,
 * completion schedules a next-item event, and expired playback credentials are refreshed into the
 * shared PlayParameter fields.
 */
package com.galvebex.addis.aliplayer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.galvebex.addis.aliplayer.DBVideoBean;
import com.galvebex.addis.aliplayer.PlayParameter;
import com.galvebex.addis.aliplayer.R;
import com.galvebex.addis.aliplayer.SInfoBean;
import com.galvebex.addis.aliplayer.event.PlayDocEvent;
import com.galvebex.addis.aliplayer.event.VideoPlayCompleteEvent;
import com.galvebex.addis.aliplayer.listener.MoreListener;
import com.galvebex.addis.aliplayer.listener.MyChangeQualityListener;
import com.galvebex.addis.aliplayer.listener.MyCompletionListener;
import com.galvebex.addis.aliplayer.listener.MyFrameInfoListener;
import com.galvebex.addis.aliplayer.listener.MyNetConnectedListener;
import com.galvebex.addis.aliplayer.listener.MyOnTimeExpiredErrorListener;
import com.galvebex.addis.aliplayer.listener.MyOnUrlTimeExpiredListener;
import com.galvebex.addis.aliplayer.listener.MyOrientationChangeListener;
import com.galvebex.addis.aliplayer.listener.MyPlayStateBtnClickListener;
import com.galvebex.addis.aliplayer.listener.MyPlayViewClickListener;
import com.galvebex.addis.aliplayer.listener.MyPrepareListener;
import com.galvebex.addis.aliplayer.listener.MyReplayClickListener;
import com.galvebex.addis.aliplayer.listener.MySeekCompleteListener;
import com.galvebex.addis.aliplayer.listener.MySeekStartListener;
import com.galvebex.addis.aliplayer.listener.MyShowMoreClickLisener;
import com.galvebex.addis.aliplayer.listener.MySpeedClickLisener;
import com.galvebex.addis.aliplayer.listener.MyStoppedListener;
import com.galvebex.addis.aliplayer.listener.MyVideoViewListener;
import com.galvebex.addis.aliplayer.listener.RetryExpiredSts;
import com.galvebex.addis.aliplayer.playlist.MessageGetList;
import com.galvebex.addis.aliplayer.utils.FixedToastUtils;
import com.galvebex.addis.aliplayer.utils.VidStsUtil;
import com.galvebex.addis.aliplayer.view.choice.AlivcShowMoreDialog;
import com.galvebex.addis.aliplayer.view.choice.AlivcShowSpeedDialog;
import com.galvebex.addis.aliplayer.view.more.AliyunShowMoreValue;
import com.galvebex.addis.aliplayer.view.more.AliyunShowSpeedValue;
import com.galvebex.addis.aliplayer.view.more.ShowMoreView;
import com.galvebex.addis.aliplayer.view.more.SpeedValue;
import com.galvebex.addis.aliplayer.view.more.SpeedView;
import com.galvebex.addis.aliplayer.view.tipsview.ErrorInfo;
import com.galvebex.addis.aliplayer.widget.AliyunScreenMode;
import com.galvebex.addis.aliplayer.widget.AliyunVodPlayerView;
import com.galvebex.addis.aliplayer.widget.SpotCheckPopup;
import com.jess.arms.bean.Marquee;
import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@SuppressLint("ValidFragment")
public class VideoViewFragment extends MBaseFragment implements MoreListener, OnPageChangeListener {
    /**
     * True while the marquee view is on screen; showTx flips it at each switch.
     */
    private boolean isShowTx;
    /**
     * Marquee TextView, built once on its first showing and re-added at each later showing.
     */
    TextView view;
    private AliyunVodPlayerView videoView;
    private PDFView pdfView;
    private TextView txt;
    /**
     * Trial length in seconds for unpaid items, compared against the tick's position.
     */
    private int playTime;
    private DBVideoBean dvb;
    /**
     * Start position in seconds, applied when the player reports prepared; onReplayClick sets it
     * to 1.
     */
    private long seekToPosition;
    /**
     * Spot-check gate: reset to false by setData, set true when a popup is raised, and cleared
     * five seconds after playback resumes from it.
     */
    private Boolean isPopCheck;
    /**
     * Last network state reported by the player; onNext reads it to skip auto-advance while
     * disconnected.
     */
    private ErrorInfo currentError = ErrorInfo.Normal;
    /**
     * Counted before filtering, so it holds every question the item carries, including ones
     * already passed.
     */
    private int totalPopNum;
    /**
     * <p>
     * 是否是植入问题更新数据的
     */
    private boolean isAnwserQuestion = false;
    /**
     * Filters the item's question list against saved progress, once per item unless the flag is
     * reset.
     */
    void dearInfoTime() {
        ArrayList<SInfoBean> sInfos = new ArrayList<>();
        sInfos.addAll(dvb.getS_info());
        totalPopNum = sInfos.size();
        int learn_record = dvb.getLearn_record();
        // Drops each question whose time lies strictly before the saved progress; stepping i back
        // after a removal keeps the shifted next entry from being skipped. Example: learn_record
        // 120 with times 30, 120 and 200 leaves 120 and 200, since 120 > 120 is false.
        for (int i = 0; i < sInfos.size(); i++) {
            int time = sInfos.get(i).getTime();
            /*
             * 当看过的进度超过弹题时间的时候弹题不在弹出
             * */
            if (learn_record > time) {
                sInfos.remove(i);
                i--;
            }
        }
        // The filtered copy replaces the item's list, and the flag set next keeps later setData
        // calls from filtering again.
        dvb.setS_info(sInfos);
        isAnwserQuestion = true;
    }

    @Override
    public void onDestroyView() {
        // The stop branch of setPlay checks for this null, so the setPlay(false) in onDestroy
        // still runs after this.
        handler=null;
        super.onDestroyView();
    }


    /**
     * Resetting to false makes the next setData filter the question list again.
     */
    public void setIsAnwserQuestion(boolean isAnwserQuestion) {
        this.isAnwserQuestion = isAnwserQuestion;
    }

    private FrameLayout tx;
    private int txTime;
    Marquee marquee;
    private TextView quan;
    private TextView page;
    /**
     * Playback position in whole seconds as of the last tick.
     */
    private long time;
    private TextView tv_buy;
    /**
     * Counts playing ticks.
     */
    private int play_time = 0;
    private FrameLayout video_fl;
    private String token;
    private String token_secret;
    private boolean isVideoFirst = false;
    boolean isPause = false;
    /**
     * One tick per second of playing: reads the position, then runs the trial limit, marquee,
     * five-second poll and question checks in that order.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.e("时间", "进入Handler");
            // Milliseconds divided down to whole seconds; every time rule below uses this value,
            // and showToBuy reads it later.
            time = videoView.getCurrentPosition() / 1000;
            // A zero duration, as before the player knows it, keeps the previous total instead of
            // overwriting it.
            if (videoView.getDuration() != 0) totalTime = videoView.getDuration() / 1000;
            // The gate applies only when the item is not free and neither the fragment's flag nor
            // the item says it was bought. Example: playTime 60 stops playback on the first tick
            // that reads 60 seconds or more, and returning here skips the re-post so the tick
            // ends.
            if (dvb != null && !dvb.is_free() && !isBuy && !dvb.isBuy()) {//付费判断
                if (time >= playTime) {//试看时间到后自动弹出付费
                    setPlay(false);
                    tv_buy.setVisibility(View.VISIBLE);
                    videoView.onStop();
                    return;
                }
            }
            // txTime counts ticks since the marquee last switched and feeds showTx.
            play_time++;
            txTime++;
            showTx();
            // Keyed to the position second, not the tick count, so it fires on positions 0, 5, 10
            // and so on; the check flag blocks polling while a spot-check popup is open and for
            // five seconds after it closes.
            if ((time % 5) == 0 && !isPopCheck) {//5秒去询问给数据库 以及检查抽查
                getPrivateMessageList();
                try {
                    if (onFullScreenListener != null) {
                        onFullScreenListener.addRecode(dvb.getTid() + "", time, totalTime, dvb.getType(), false);
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // Only the head entry is checked each tick, and at most one passed entry is dropped
            // per tick.
            List<SInfoBean> s_info = dvb.getS_info();
            Log.e("时间", s_info.toString());
            if (s_info.size() > 0) {
                int questionTime = s_info.get(0).getTime();
                String subject = s_info.get(0).getSubject();
                try {
                    // The match must be on the exact second. If a seek jumps past a question, that
                    // entry is dropped by the stale-entry removal below instead of being asked.
                    if (time == questionTime) {//如果当前时间和弹题一直那么弹题
                        Log.e("时间", "进入弹题了");
                        videoView.pause();
                        setPlay(false);
                        dvb.getS_info().remove(0);
                        onFullScreenListener.showQuestion(dvb.getTid(), subject);
                        // Returning without re-posting leaves the tick stopped until playback is
                        // resumed through setPlay(true).
                        return;
                    }
                    if (time > questionTime) dvb.getS_info().remove(0);//当前时间超过弹题时间的时候 那么删除弹题
                } catch (NumberFormatException e) {
                    Log.e("时间", "错误");
                    e.printStackTrace();
                    try {
                        ToastUtils.showShort("服务器返回弹题时间格式错误");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        Log.e("报错", e1.getMessage());
                    }
                }
            }
            // onDestroyView nulls the handler and setPlay(false) clears isPlay; either ends the
            // chain.
            if (handler!=null && isPlay)handler.sendEmptyMessageDelayed(0,1000);
        }
    };
    /**
     * Duration in whole seconds from the last non-zero player reading; sent as the total in
     * progress reports.
     */
    private int totalTime;
    /**
     * Receives progress records, question requests and full-screen changes; it must be set before
     * content starts, since start, completion and the question step call it directly.
     */
    private MyVideoViewListener.OnFullScreenListener onFullScreenListener;
    /**
     * Keeps the given context for toasts and for building the marquee TextView.
     */
    public VideoViewFragment(Context mContext) {
        this.mContext = mContext;
    }

    public VideoViewFragment() {
    }

    private AlivcShowMoreDialog showMoreDialog;
    private AlivcShowSpeedDialog showSpeedDialog;
    private AliyunScreenMode currentScreenMode = AliyunScreenMode.Small;
    /**
     * True while the one-second tick chain should keep running; assigned only inside setPlay.
     */
    private boolean isPlay = false;
    /**
     * Purchase flag set from outside; it or the item's own flag lifts the media trial limit and
     * the gate on text and PDF.
     */
    private boolean isBuy = false;
    private ScrollView sv;
    private boolean isFullScreen = false;

    public void setMarquee(Marquee marquee) {
        this.marquee = marquee;
    }

    /**
     * Alternates the marquee between hidden for getTimes() ticks and shown for getShow() ticks,
     * with txTime counting ticks since the last switch. Example: times 60 and show 30 makes it
     * appear at tick 60 and disappear 30 ticks later. A zero show value returns early, and a zero
     * times value shows it again at once, so neither modulo divides by zero.
     */
    private void showTx() {
        if (marquee == null || marquee.getShow() == 0 || marquee.getIs_open() != 1) return;
        if (isShowTx) {
            if (txTime % marquee.getShow() == 0) {
                txTime = 0;
                // Removing it also detaches the reused TextView from its parent, which addView
                // requires before it can be added again.
                tx.removeAllViews();
                isShowTx = !isShowTx;
            }
        } else {//比如一分钟 弹一次 显示30秒
            if (marquee.getTimes() == 0 || txTime % marquee.getTimes() == 0) {
                txTime = 0;
                isShowTx = !isShowTx;
                // A view created here has not been laid out yet, so its width and height read
                // below are 0 on the first showing.
                if (view == null) {
                    view = new TextView(mContext);
                    view.setText(marquee.getContent());
                    view.setTextColor(mContext.getResources().getColor(R.color.alivc_red));
                    view.setTextSize(14);
                }
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                int tH = tx.getHeight();
                int tW = tx.getWidth();
                int vH = view.getHeight();
                int vW = view.getWidth();
                // Free space after the view and fixed padding. Example: a 1080x600 overlay with a
                // 300x40 view gives vH 460 and vW 740, so the top margin falls in 50..509 and the
                // right margin in 0..739.
                vH = tH - vH - 100;
                vW = tW - vW - 40;
                Random random = new Random();
                lp.setMargins(
                        0,
                        vH > 0 ? (random.nextInt(vH) + 50) : 0,
                        vW > 0 ? (random.nextInt(vW)) : 0, 0);
                // Right gravity makes the random right margin push the text leftward from the
                // right edge.
                lp.gravity = Gravity.RIGHT;
                tx.addView(view, lp);
            }
        }
    }

    /**
     * current_position is the start point in seconds, kept until onPrepared seeks there.
     */
    public static VideoViewFragment getInstance(Context context, int current_position) {
        VideoViewFragment f = new VideoViewFragment(context);
        f.setTime(current_position);
        return f;
    }

    public void setTime(long time) {
        this.seekToPosition = time;
    }

    /**
     * Only the switch from stopped to playing posts the first tick, so repeated start calls never
     * run two chains at once.
     */
    public void setPlay(boolean play) {
        if (play && !isPlay) {//避免重复
            isPlay = play;
            handler.sendEmptyMessage(0);
        }else{
            isPlay = play;
            // Ending play ends the chain too, so the next start runs a single one.
            if (!play && handler != null) handler.removeMessages(0);
        }
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void setIsBuy(boolean buy) {
        isBuy = buy;
    }

    /**
     * Hides the buy button when the item is free or the last tick's position is still under the
     * trial length; otherwise shows it.
     */
    public void showToBuy(boolean isFree) {
        if (isFree || time < playTime) tv_buy.setVisibility(View.GONE);
        else tv_buy.setVisibility(View.VISIBLE);
    }

    /**
     * Binds views and wires the full-screen toggle; it must run before setData, start or stop,
     * which use these views.
     */
    @Override
    public void initView() {
        // Pairs with the unregister in onDestroy and enables the playDoc subscriber.
        EventBus.getDefault().register(this);
        videoView = (AliyunVodPlayerView) findViewById(R.id.video_view);
        pdfView = (PDFView) findId(R.id.pdfView);
        txt = (TextView) findId(R.id.txt);
        tx = (FrameLayout) findId(R.id.tx);
        quan = (TextView) findId(R.id.quan);
        page = (TextView) findId(R.id.page);
        tv_buy = (TextView) findId(R.id.tv_buy);
        video_fl = (FrameLayout) findId(R.id.video_fl);
        sv = (ScrollView) findId(R.id.sv);
        quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changes orientation and tells the listener first, then flips the flag so the
                // label matches the new mode.
                if (isFullScreen == false) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    onFullScreenListener.onFullScreenListener(true);
                } else {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    onFullScreenListener.onFullScreenListener(false);
                }
                setIsFullScreen(!isFullScreen);

            }
        });

    }

    public void setIsFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        if (isFullScreen) quan.setText("小屏");
        else quan.setText("全屏");

    }

    /**
     * Replaces the current item and reports it with position 0, type 4 and the finished flag; the
     * displayed content is not changed here.
     */
    @Subscriber(tag = "playDoc")
    public void onEvent(PlayDocEvent body) {
        dvb = body.bean;
        Log.e("数据来源","onEvent");
        onFullScreenListener.addRecode(dvb.getTid() + "", 0, 0, 4, true);
    }

    public void setData(DBVideoBean bean, String token, String token_secret) {
        // Resets the spot-check gate for the new item; question filtering runs only while
        // isAnwserQuestion is still false.
        this.isPopCheck = false;
        this.dvb = bean;
        if (!isAnwserQuestion && bean != null)dearInfoTime();
        // Credentials change only when both are given; otherwise the previous pair stays, and
        // polling stays off if none was ever set.
        if (token != null && token_secret != null) {
            this.token = token;
            this.token_secret = token_secret;
        }
        Log.e("数据来源","setData");
        // Logs the call chain that delivered this item.
        StackTraceElement [] stackTrace = new Throwable().getStackTrace();
        for (int i = 0; i < stackTrace.length; i++) {
            StackTraceElement stackTraceElement = stackTrace[i];
            Log.e("数据来源",i+"\t"+stackTraceElement.getClassName()+"\t"+stackTraceElement.getMethodName()+"\t"+stackTraceElement.getLineNumber());
        }
        // stop() hides every content view and halts playback and the tick, so only the view start()
        // chooses ends up visible.
        stop();
        if (bean != null) start();
        else Toast.makeText(mContext, "没有资源！", Toast.LENGTH_SHORT).show();
    }

    /**
     * Chooses the display by item type; the media types share one branch through fall-through, and
     * unknown types show nothing.
     */
    private void start() {
        int type = dvb.getType();
        switch (type) {
            // Types 0, 1, 2 and 5 all go to the player; their trial limit is enforced by the tick,
            // not here.
            case 0:
            case 1:
                //播放视频
            case 2:
                //音频
            case 5:
                videoView.setVisibility(View.VISIBLE);
                // Audio gets the item cover shown in place of a picture.
                if (type ==2){
                    videoView.setCoverUri(dvb.getCover());
                }
                // A downloaded copy is played from path plus extension; otherwise the remote URI
                // goes through the same local-source call.
                if (dvb.isExist()) {//播放本地
                    changePlayLocalSource(dvb.getPath() + dvb.getExtensions(), dvb.getName());
                } else {//播放直接
                    changePlayLocalSource(dvb.getUri(), dvb.getName());
                }
                break;
            // Text and PDF are gated up front: unpaid items only show the buy button and return
            // without reporting.
            case 3:
                //播放文本
                if (!isBuy && !dvb.is_free()) {//如果没有付费
                    tv_buy.setVisibility(View.VISIBLE);
                    return;
                }
                txt.setVisibility(View.VISIBLE);
                sv.setVisibility(View.VISIBLE);
                // The item's uri field carries HTML markup, rendered directly rather than fetched.
                setTxt(dvb.getUri());
                // Text counts as finished as soon as it is shown, so the record goes out with
                // position 0 and the finished flag.
                onFullScreenListener.addRecode(dvb.getTid() + "", 0, 0, type, true);
                break;
            case 4:
                //播放PDF
                if (!isBuy && !dvb.is_free()) {//如果没有付费
                    tv_buy.setVisibility(View.VISIBLE);
                    return;
                }
                pdfView.setVisibility(View.VISIBLE);
                quan.setVisibility(View.VISIBLE);
                page.setVisibility(View.VISIBLE);
                // Frees the previous document before another is loaded into the same view.
                pdfView.recycle();
                if (dvb.isExist()) {//本地文件存在想打开本地
                    showPdf(new File(dvb.getPath() + dvb.getExtensions()));
                } else {
                    // The download below writes under this same name, so a later open finds the
                    // cached file and skips the network.
                    String childFile = dvb.getName() + dvb.getTid() + ".docx";
                    if (new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/CloudCourses/file", childFile).exists()) {
                        showPdf(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/CloudCourses/file", childFile));
                    } else {
                        // A plain file sitting at the CloudCourses path is removed before the
                        // download; an existing directory there is left untouched.
                        deleteCloudCoursesFile();
                        // Tagged with the fragment so onDestroy can cancel it; the callback shows
                        // a loading note in the text view and opens the file when done.
                        OkGo.<File>get(dvb.getUri()).tag(this).execute(new DownloadFileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath() + "/CloudCourses/file", dvb.getName() + dvb.getTid() + ".docx"));
                    }
                }
                onFullScreenListener.addRecode(dvb.getTid() + "", 0, 0, type, true);
                break;
        }
    }

    private void deleteCloudCoursesFile() {
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/CloudCourses");
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
        }
    }

    /**
     * Opens at page 1 and routes page changes to onPageChanged, which updates the counter label.
     */
    private void showPdf(File file) {
        pdfView.fromFile(file)
                .defaultPage(1)
                .onPageChange(this)
                .load();
    }

    private void setTxt(String uri) {
        txt.setText(Html.fromHtml(uri));
    }

    private void stop() {
        tv_buy.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        sv.setVisibility(View.GONE);
        quan.setVisibility(View.GONE);
        // The player is stopped only if playing, while setPlay(false) ends the tick either way.
        if (videoView.isPlaying()) videoView.onStop();
        setPlay(false);
        pdfView.setVisibility(View.GONE);
        page.setVisibility(View.GONE);
        txt.setVisibility(View.GONE);
    }

    public void setOnFullScreenListener(MyVideoViewListener.OnFullScreenListener onFullScreenListener) {
        this.onFullScreenListener = onFullScreenListener;
    }

    @Override
    public void initListener() {
        // Referer header sent with media requests, and the screen kept on while this view shows.
        videoView.setReferer("http://video.example");//设置referer
        videoView.setKeepScreenOn(true);//屏幕常亮
        String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test_save_cache";          // 本地缓存的文件的保存路径;
        videoView.setPlayingCache(

                false, fileName, 60 * 60, 300

        );

        videoView.setTheme(AliyunVodPlayerView.Theme.Blue);//设置皮肤主题
        videoView.setAutoPlay(true);//自动播放
        videoView.setOnPreparedListener(new MyPrepareListener(this));
        videoView.setNetConnectedListener(new MyNetConnectedListener(this));
        videoView.setOnCompletionListener(new MyCompletionListener(this));
        videoView.setOnFirstFrameStartListener(new MyFrameInfoListener(this));
        videoView.setOnChangeQualityListener(new MyChangeQualityListener(this));
        videoView.setOnStoppedListener(new MyStoppedListener(this));
        videoView.setmOnPlayerViewClickListener(new MyPlayViewClickListener(this));
        videoView.setOrientationChangeListener(new MyOrientationChangeListener(this));
        videoView.setOnUrlTimeExpiredListener(new MyOnUrlTimeExpiredListener(this));
        videoView.setOnTimeExpiredErrorListener(new MyOnTimeExpiredErrorListener(this));
        videoView.setOnShowMoreClickListener(new MyShowMoreClickLisener(this));
        videoView.setOnPlayStateBtnClickListener(new MyPlayStateBtnClickListener(this));
        videoView.setOnSeekCompleteListener(new MySeekCompleteListener(this));
        videoView.setOnSeekStartListener(new MySeekStartListener(this));
        videoView.setOnSpeedClickListener(new MySpeedClickLisener(this));
        videoView.setOnRePlayListener(new MyReplayClickListener(this));
        videoView.enableNativeLog();
    }


    /**
     * Stops playback when the fragment leaves the foreground; the tick flag is not touched here.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (videoView != null && videoView.isPlaying()) {
            videoView.onStop();
        }
    }

    /**
     * Arms the tick before starting the player; setPlay ignores the call if ticks are already
     * running.
     */
    public void videoStart() {
        setPlay(true);
        videoView.start();
    }

    /**
     * Tears down in order: stop the tick, release the player, clear its source with empty strings,
     * drop the listener, cancel the document download and leave the event bus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        setPlay(false);
        videoView.onDestroy();
        changePlayLocalSource("", "");
        if (onFullScreenListener != null) onFullScreenListener = null;
        videoView.setOrientationChangeListener(null);
        play_time = 0;
        // Ends a document download still running for this fragment.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_view;
    }


    @Override
    public void onPrepared() {
        // Seconds to milliseconds. Example: a saved position of 90 seeks to 90000 ms, then the
        // tick starts.
        videoView.setCurrentPosition((int) (seekToPosition * 1000));
        setPlay(true);
    }

    private void getPrivateMessageList() {
        // Polling is off until setData has supplied both credentials.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(token_secret)) return;
        if (NetworkUtils.isConnected()) {
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .build();
            MediaType mediaType = MediaType.parse("text/plain");
            RequestBody body = RequestBody.create(mediaType, "");
            // Empty text/plain POST; the credentials travel only in the header, joined as
            // token:secret.
            Request request = new Request.Builder()
                    .url(PlayParameter.PLAY_PARAM_SERVER_URL + "/service/message.getList")
                    .method("POST", body)
                    .addHeader("OAUTH-TOKEN", token + ":" + token_secret)
                    .build();
            // Callbacks run off the main thread, so any UI work below is posted back through the
            // activity.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("获取私信列表", "onFailure: " + e.getMessage());
                    // Null once the fragment is detached; nothing is shown then.
                    Activity activity = getActivity();
                    if (activity != null) activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort("获取私信列表失败");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String string = response.body().string();
                    Log.e("抽查", "获取私信列表:" + string);
                    // An empty body parses to null, and an error body has no data list.
                    MessageGetList messageGetList = new Gson().fromJson(string, MessageGetList.class);
                    List<MessageGetList.DataBean> data = messageGetList == null ? null : messageGetList.getData();
                    if (data != null && data.size() > 0) {
                        // Only the last message in the list is considered.
                        String mtime = data.get(data.size() - 1).getMtime();
                        long mtimeLong = 0;
                        try {
                            // A missing or malformed time leaves 0, which makes the age below far
                            // above five seconds, so no popup.
                            mtimeLong = Long.parseLong(mtime);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // Server time is in seconds and is scaled to milliseconds to compare with
                        // the clock. Example: mtime 1000 becomes 1000000; a clock of 1003000 gives
                        // an age of 3000 ms, under 5000, so the check pops.
                        mtimeLong = mtimeLong * 1000;
                        long currentTimeMillis = System.currentTimeMillis();
                        String content = data.get(data.size() - 1).getLast_message().getContent();
                        // The five-second window equals the five-second polling step in the tick.
                        if ((currentTimeMillis - mtimeLong) < 5000) {
                            // Set before the popup so polling in the tick stops while the check is
                            // open.
                            isPopCheck = true;
                            // The popup and the player are main-thread work; a detached fragment shows none.
                            Activity activity = getActivity();
                            if (activity != null) activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SpotCheckPopup popup = new SpotCheckPopup(activity, content);
                                    new XPopup.Builder(activity)
                                            .dismissOnTouchOutside(false) //点击外部是否关闭弹窗
                                            .dismissOnBackPressed(false) //按返回键是否关闭弹窗
                                            .asCustom(popup)
                                            .show();
                                    // Playback and the tick stop while the popup is open; it
                                    // cannot be closed by touching outside or by Back.
                                    videoView.pause();
                                    setPlay(false);
                                    popup.setListener(new SpotCheckPopup.ResumePlayingListener() {
                                        @Override
                                        public void resumePlaying() {
                                            // Resumes playback and the tick, then reopens polling
                                            // only after five seconds, by which time the message
                                            // that raised this popup is past the five-second
                                            // window.
                                            videoStart();
                                            new Thread() {
                                                @Override
                                                public void run() {
                                                    super.run();
                                                    try {
                                                        Thread.sleep(5000);
                                                        isPopCheck = false;
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }.start();
                                        }
                                    });
                                }
                            });
                        }
                    }
                }
            });
        } else {
            // Each poll attempt without a network shows this toast.
            ToastUtils.showShort("网络不可用，请检查网络");
        }

    }

    // ============================================== 视频播放状态监听 ================================================
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFirstFrameStart() {

    }

    /**
     * Clears the disconnect state so completion may advance again.
     */
    @Override
    public void onReNetConnected(boolean isReconnect) {
        currentError = ErrorInfo.Normal;
    }

    @Override
    public void onNetUnConnected() {
        currentError = ErrorInfo.UnConnectInternet;
    }

    /**
     * Schedules the next-item event, stops the tick, and reports the full duration as the position
     * with the finished flag.
     */
    @Override
    public void onCompletion() {//播放完成
        onNext();
        setPlay(false);
        onFullScreenListener.addRecode(dvb.getTid() + "", totalTime, totalTime, dvb.getType(), true);
    }

    /**
     * Skips auto-advance while disconnected; otherwise posts VideoPlayCompleteEvent after three
     * seconds, which onReplayClick can still cancel.
     */
    public void onNext() {
        if (currentError == ErrorInfo.UnConnectInternet) {
            return;
        }
        com.galvebex.addis.aliplayer.utils.ToastUtils.show(mContext, "三秒后播放下一个视频");
        completeHandler.postDelayed(completeRun, 3000);

    }

    /**
     * Separate from the tick handler, so setPlay(false) removing tick messages leaves the pending
     * next-item post in place.
     */
    Handler completeHandler = new Handler();
    Runnable completeRun = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new VideoPlayCompleteEvent());
        }
    };

    @Override
    public void onStopped() {

    }

    /**
     * Dismisses, and records the mode, only in small-screen mode.
     */
    @Override
    public void hideShowMoreDialog(boolean hasShownMoreView, AliyunScreenMode currentScreenMode) {
        if (showMoreDialog != null && currentScreenMode == AliyunScreenMode.Small) {
            showMoreDialog.dismiss();
            this.currentScreenMode = currentScreenMode;
        }
    }

    @Override
    public void hideDownloadDialog(boolean hasShown, AliyunScreenMode currentScreenMode) {
    }

    @Override
    public void onChangeQualitySuccess(String finalQuality) {
    }

    @Override
    public void onChangeQualityFail(int code, String msg) {
    }

    /**
     * Forwards full and small modes to the listener; any other mode is ignored.
     */
    @Override
    public void orientationChange(boolean from, AliyunScreenMode currentMode) {
        if (onFullScreenListener != null) {
            if (currentMode == AliyunScreenMode.Full) {
                onFullScreenListener.onFullScreenListener(true);
            } else if (currentMode == AliyunScreenMode.Small) {
                onFullScreenListener.onFullScreenListener(false);
            }
        }
    }

    /**
     * Does nothing without a listener; otherwise leaves full screen on both the listener and the
     * player.
     */
    public void onBackClick() {
        if (onFullScreenListener != null) {
            onFullScreenListener.onFullScreenListener(false);
            videoView.changeScreenMode(AliyunScreenMode.Small);
        }
    }

    /**
     * Fetches fresh credentials for the vid in this call, stores them in the shared PlayParameter
     * fields and hands them to the player.
     */
    @Override
    public void onUrlTimeExpired(String vid, String quality) {
        AliyunVidSts vidSts = VidStsUtil.getVidSts(vid);
        PlayParameter.PLAY_PARAM_VID = vidSts.getVid();
        PlayParameter.PLAY_PARAM_AK_SECRE = vidSts.getAkSceret();
        PlayParameter.PLAY_PARAM_AK_ID = vidSts.getAcId();
        PlayParameter.PLAY_PARAM_SCU_TOKEN = vidSts.getSecurityToken();
        if (videoView != null) {
            videoView.setVidSts(vidSts);
        }
    }


    /**
     * Asks for credentials for the stored vid through a callback object built around this
     * fragment.
     */
    @Override
    public void onTimeExpiredError() {
        VidStsUtil.getVidSts(PlayParameter.PLAY_PARAM_VID, new RetryExpiredSts(this));
    }

    /**
     * Stores the new credentials in the shared fields first, then builds the player's credential
     * object from those fields.
     */
    @Override
    public void onStsRetrySuccess(String vid, String accessKeyId, String accessKeySecret, String securityToken) {
        PlayParameter.PLAY_PARAM_VID = vid;
        PlayParameter.PLAY_PARAM_AK_ID = accessKeyId;
        PlayParameter.PLAY_PARAM_AK_SECRE = accessKeySecret;
        PlayParameter.PLAY_PARAM_SCU_TOKEN = securityToken;
        AliyunVidSts aliyunVidSts = new AliyunVidSts();
        aliyunVidSts.setVid(PlayParameter.PLAY_PARAM_VID);
        aliyunVidSts.setAcId(PlayParameter.PLAY_PARAM_AK_ID);
        aliyunVidSts.setAkSceret(PlayParameter.PLAY_PARAM_AK_SECRE);
        aliyunVidSts.setSecurityToken(PlayParameter.PLAY_PARAM_SCU_TOKEN);
        videoView.setVidSts(aliyunVidSts);
    }

    public void showBackButton(boolean enable) {
        videoView.showBackButton(enable);
    }


    /**
     * The dialog starts from the player's current speed, volume and brightness, and each control
     * writes straight back to the player.
     */
    @Override
    public void showMore() {
        showMoreDialog = new AlivcShowMoreDialog(getContext());
        AliyunShowMoreValue showMoreValue = new AliyunShowMoreValue();
        showMoreValue.setSpeed(videoView.getCurrentSpeed());
        showMoreValue.setVolume(videoView.getCurrentVolume());
        showMoreValue.setScreenBrightness(videoView.getCurrentScreenBrigtness());
        // dialog sdk提供默认的view
        ShowMoreView showMoreView = new ShowMoreView(getContext(), showMoreValue);
        // 基本值的传入
        // 事件的处理
        showMoreDialog.setContentView(showMoreView);
        showMoreDialog.show();
        // 点击下载的事件处理
        showMoreView.setOnDownloadButtonClickListener(new ShowMoreView.OnDownloadButtonClickListener() {
            @Override
            public void onDownloadClick() {
                showMoreDialog.dismiss();
                showAddDownloadView(AliyunScreenMode.Full);

            }
        });
        // 点击投屏的事件处理
        showMoreView.setOnScreenCastButtonClickListener(new ShowMoreView.OnScreenCastButtonClickListener() {
            @Override
            public void onScreenCastClick() {
                FixedToastUtils.show(getContext(), "功能开发中, 敬请期待...");

            }
        });
        // 点击弹幕的事件处理
        showMoreView.setOnBarrageButtonClickListener(new ShowMoreView.OnBarrageButtonClickListener() {
            @Override
            public void onBarrageClick() {
                FixedToastUtils.show(getContext(), "功能开发中, 敬请期待...");
            }
        });
        // 点击音速的事件处理
        showMoreView.setOnSpeedCheckedChangedListener(new ShowMoreView.OnSpeedCheckedChangedListener() {
            // Radio ids map to the four speeds; any other id leaves the speed as it was.
            @Override
            public void onSpeedChanged(RadioGroup group, int checkedId) {
                // 点击时切换的逻辑处理
                if (checkedId == R.id.rb_speed_normal) {
                    videoView.changeSpeed(SpeedValue.One);
                } else if (checkedId == R.id.rb_speed_onequartern) {
                    videoView.changeSpeed(SpeedValue.OneQuartern);
                } else if (checkedId == R.id.rb_speed_onehalf) {
                    videoView.changeSpeed(SpeedValue.OneHalf);
                } else if (checkedId == R.id.rb_speed_twice) {
                    videoView.changeSpeed(SpeedValue.Twice);
                }
            }
        });
        // 设置亮度的事件处理
        showMoreView.setOnLightSeekChangeListener(new ShowMoreView.OnLightSeekChangeListener() {
            @Override
            public void onStart(SeekBar seekBar) {
            }

            // Progress is passed straight through as the brightness value.
            @Override
            public void onProgress(SeekBar seekBar, int progress, boolean fromUser) {
                // 值改变时逻辑处理
                videoView.setCurrentScreenBrigtness(progress);
            }

            @Override
            public void onStop(SeekBar seekBar) {

            }
        });
        // 设置音量的事件处理
        showMoreView.setOnVoiceSeekChangeListener(new ShowMoreView.OnVoiceSeekChangeListener() {
            @Override
            public void onStart(SeekBar seekBar) {

            }

            @Override
            public void onProgress(SeekBar seekBar, int progress, boolean fromUser) {
                videoView.setCurrentVolume(progress);
            }

            @Override
            public void onStop(SeekBar seekBar) {
            }
        });

    }

    /**
     * Same speed mapping as the more dialog, but this dialog closes after any selection.
     */
    @Override
    public void onSpeedClick() {
        showSpeedDialog = new AlivcShowSpeedDialog(getContext());
        AliyunShowSpeedValue speedValue = new AliyunShowSpeedValue();
        speedValue.setSpeed(videoView.getCurrentSpeed());
        SpeedView speedView = new SpeedView(getContext(), speedValue);
        showSpeedDialog.setContentView(speedView);
        showSpeedDialog.show();
        speedView.setOnSpeedCheckedChangedListener(new SpeedView.OnSpeedCheckedChangedListener() {
            @Override
            public void onSpeedChanged(RadioGroup group, int checkedId) {
                // 点击时切换的逻辑处理
                if (checkedId == R.id.rb_speed_normal) {
                    videoView.changeSpeed(SpeedValue.One);
                } else if (checkedId == R.id.rb_speed_onequartern) {
                    videoView.changeSpeed(SpeedValue.OneQuartern);
                } else if (checkedId == R.id.rb_speed_onehalf) {
                    videoView.changeSpeed(SpeedValue.OneHalf);
                } else if (checkedId == R.id.rb_speed_twice) {
                    videoView.changeSpeed(SpeedValue.Twice);
                }
                showSpeedDialog.dismiss();
            }
        });
    }


    /**
     * Cancels a pending next-item post and sets the start point to 1 second for when the player
     * prepares again.
     */
    @Override
    public void onReplayClick() {
        seekToPosition = 1;
        completeHandler.removeCallbacks(completeRun);
    }

    @Override
    public void onSeekStart() {

    }

    @Override
    public void onSeekComplete() {

    }

    /**
     * Started and Error end the tick, Paused and Replay start it; setPlay's guard keeps a repeated
     * start from adding a second chain.
     */
    @Override
    public void onPlayStateSwitch(IAliyunVodPlayer.PlayerState playerState) {
        if (playerState == IAliyunVodPlayer.PlayerState.Started || playerState == IAliyunVodPlayer.PlayerState.Error) {
            setPlay(false);
        } else if (playerState == IAliyunVodPlayer.PlayerState.Paused || playerState == IAliyunVodPlayer.PlayerState.Replay) {
            setPlay(true);
            Log.e("开始播放视频2", "开始播放视频2");
        }
    }

    @Override
    public void onClick(AliyunScreenMode mode, AliyunVodPlayerView.PlayViewType viewType) {
        if (viewType == AliyunVodPlayerView.PlayViewType.Download) {
            IAliyunVodPlayer.PlayerState playerState = videoView.getPlayerState();
            videoView.isPlaying();
        }
    }

    /**
     * Serves both local files and remote URIs, using the path string as the source as is;
     * onDestroy passes empty strings to clear it.
     */
    private void changePlayLocalSource(String path, String title) {
        AliyunLocalSource.AliyunLocalSourceBuilder asb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        asb.setSource(path);
        asb.setTitle(title);
        AliyunLocalSource localSource = asb.build();
        videoView.setLocalSource(localSource);
    }

    private void showAddDownloadView(AliyunScreenMode mode) {
    }

    /**
     * Shows the current page over the total, as in 3/12.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {
        this.page.setText(page + "/" + pageCount);
    }

    @Override
    protected String getFragmentName() {
        return "VideoViewFragment";
    }

    /**
     * Downloads a document to the given folder and name, shows a loading note in the text view
     * meanwhile, and opens the result in the PDF viewer.
     */
    private class DownloadFileCallBack extends FileCallback {

        public DownloadFileCallBack(String destFileDir, String destFileName) {
            super(destFileDir, destFileName);
        }

        @Override
        public void onStart(com.lzy.okgo.request.base.Request<File, ? extends com.lzy.okgo.request.base.Request> request) {

            // The text view doubles as the loading indicator, since stop had hidden it before the
            // PDF branch ran.
            txt.setVisibility(View.VISIBLE);
            sv.setVisibility(View.VISIBLE);
            txt.setText("\n\n\n文档加载中\n请稍后...");
        }

        @Override
        public void onError(com.lzy.okgo.model.Response<File> response) {
            super.onError(response);
            txt.setText("加载失败！");
        }

        /**
         * Hides the loading note; a missing result file is reported as a storage-permission
         * problem.
         */
        @Override
        public void onSuccess(com.lzy.okgo.model.Response<File> response) {
            txt.setVisibility(View.GONE);
            File file = response.body();
            if (file != null && file.exists()) {
                showPdf(file);
            } else {
                Toast.makeText(mContext, "文件下载失败,请给我文件存储权限", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

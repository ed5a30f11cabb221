/*
 * Robolectric tests of VideoViewFragment inside HostActivity, whose received list the tests read
 * as call strings. setUp starts a CourseServer over a temporary folder and points the static
 * PlayParameter URLs at it before any host is built. Each test then builds a host with a saved
 * second and feeds items parsed from server-style JSON through setData. It advances the main
 * looper's virtual clock with idle while ShadowMediaPlayer plays the media registered by media.
 * Network work runs in real time, so waitFor polls for its results rather than relying on the
 * virtual clock.
 */
package com.galvebex.addis.aliplayer.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvebex.addis.aliplayer.DBVideoBean;
import com.galvebex.addis.aliplayer.PlayParameter;
import com.galvebex.addis.aliplayer.R;
import com.galvebex.addis.aliplayer.event.PlayDocEvent;
import com.galvebex.addis.aliplayer.view.more.SpeedValue;
import com.galvebex.addis.aliplayer.widget.AliyunVodPlayerView;
import com.google.gson.Gson;
import com.jess.arms.bean.Marquee;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.simple.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import courseserver.CourseServer;
import example.HostActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoViewFragmentTest {
    private CourseServer server;
    private File folder;
    /**
     * Set by host, so a test that calls host twice works with the newest activity, fragment and
     * player.
     */
    private HostActivity host;
    private VideoViewFragment fragment;
    private AliyunVodPlayerView player;

    @Before
    public void setUp() throws IOException {
        folder = Files.createTempDirectory("course").toFile();
        // The server checks the credential pair given here and serves files from folder, so files
        // written there can be fetched under /files/.
        server = new CourseServer("token:secret", folder);
        server.start();
        PlayParameter.PLAY_PARAM_SERVER_URL = server.url();
        // These are static fields, so they must be set before host builds the fragment; setUp sets
        // both URLs again for every test.
        PlayParameter.PLAY_PARAM_STS_URL = server.url() + "/service/sts.get";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void host(int seconds) {
        // SECONDS is the saved second that playback starts from: host(30) leads to a first record
        // at second 30.
        host = Robolectric.buildActivity(HostActivity.class, new Intent().putExtra(HostActivity.SECONDS, seconds))
                .setup().get();
        fragment = host.fragment;
        player = host.findViewById(R.id.video_view);
    }

    /** An item as the server sends it; ' stands for ". */
    private static DBVideoBean item(String json) {
        return new Gson().fromJson(json.replace('\'', '"'), DBVideoBean.class);
    }

    /** A media source the player can prepare, of the given length; the error, if any, comes at 500 ms. */
    private static String media(String source, int ms, boolean error) {
        // Length in ms and a preparation delay of 0; the error, when asked for, fires 500 ms into
        // playback.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(ms, 0);
        if (error) info.scheduleErrorAtOffset(500, 1, -1004);
        // Registered under the source string, so the player gets this info only when it prepares
        // that exact string.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), info);
        return source;
    }

    private static void idle(long ms) {
        // Advances the virtual clock by ms, running main-thread tasks as they fall due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs due main-thread work until the condition holds, for a few real seconds at most. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about five real seconds; idle runs only work that is already
        // due and does not move the clock.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private int count(String call) {
        return (int) host.received.stream().filter(call::equals).count();
    }

    private File pdf(File dir, String name, int pages) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        // A minimal file with the Pages marker and one Page marker per page; the tests expect the
        // shown page count to equal pages.
        Files.write(file.toPath(), ("%PDF-1.4 /Type /Pages" + " /Type /Page".repeat(pages)).getBytes());
        return file;
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return host.findViewById(id).getVisibility();
    }

    @Test
    public void playsRemoteOrLocalItemFromTheSavedSecond() {
        String uri = media(server.url() + "/files/a.mp3", 60_000, false);
        host(30);
        // A type 2 item fetched from the server, with a cover image.
        fragment.setData(item("{'tid':1,'type':2,'uri':'" + uri + "','cover':'" + server.url()
                + "/files/c.png','is_free':true,'s_info':[]}"), null, null);
        assertEquals(View.VISIBLE, visibility(R.id.alivc_cover));
        idle(6_000);
        assertTrue(player.isPlaying());
        // After six seconds of playback the cover is still shown for this audio item.
        assertEquals(View.VISIBLE, visibility(R.id.alivc_cover));
        // Records read as tid, second, length in seconds, type and finished: playback starts at
        // the saved second 30, and the next record comes five seconds later at 35.
        assertEquals(1, count("addRecode(1, 30, 60, 2, false)"));
        assertEquals(1, count("addRecode(1, 35, 60, 2, false)"));

        ShadowMediaPlayer.MediaInfo video = new ShadowMediaPlayer.MediaInfo(50_000, 0);
        video.scheduleInfoAtOffset(100, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/b.mp4"), video);
        // A local item: exist together with path plus extensions gives /sdcard/b.mp4, the source
        // registered above, so uri none is not used.
        fragment.setData(item("{'tid':2,'type':0,'exist':true,'path':'/sdcard/b','extensions':'.mp4',"
                + "'uri':'none','is_free':true,'s_info':[]}"), null, null);
        idle(200);
        assertEquals(50_000, player.getDuration());
        assertTrue(player.isPlaying());
        // The rendering-start info at 100 ms hides the cover within the 200 ms idled.
        assertEquals(View.GONE, visibility(R.id.alivc_cover));
    }

    @Test
    public void unpaidItemStopsAtTheTrialLimitAndAFreeOnePlaysOn() {
        String uri = media(server.url() + "/files/a.mp4", 60_000, false);
        host(0);
        // A trial limit for items that are neither free nor bought.
        fragment.setPlayTime(3);
        fragment.setData(item("{'tid':1,'type':0,'uri':'" + uri + "','s_info':[]}"), null, null);
        idle(10_000);
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, visibility(R.id.tv_buy));
        assertEquals(1, count("addRecode(1, 0, 60, 0, false)"));
        // Playback stopped before second 5, so only the second-0 record exists and the buy button
        // appears.
        assertEquals(0, count("addRecode(1, 5, 60, 0, false)"));
        fragment.showToBuy(true);
        assertEquals(View.GONE, visibility(R.id.tv_buy));

        // With buy set to true the item plays on past the limit for the whole ten seconds.
        fragment.setData(item("{'tid':2,'type':0,'uri':'" + uri + "','buy':true,'s_info':[]}"), null, null);
        idle(10_000);
        assertTrue(player.isPlaying());
        assertEquals(1, count("addRecode(2, 10, 60, 0, false)"));
        fragment.showToBuy(false);
        assertEquals(View.VISIBLE, visibility(R.id.tv_buy));
    }

    @Test
    public void recordsEveryFifthSecondAndTheCompletion() {
        String uri = media(server.url() + "/files/a.mp4", 12_000, false);
        host(0);
        fragment.setData(item("{'tid':7,'type':1,'uri':'" + uri + "','is_free':true,'s_info':[]}"), null, null);
        idle(14_000);
        // The exact list is records at 0, 5 and 10, then one at the 12-second end with finished
        // true, and nothing else.
        assertEquals(java.util.Arrays.asList("addRecode(7, 0, 12, 1, false)", "addRecode(7, 5, 12, 1, false)",
                "addRecode(7, 10, 12, 1, false)", "addRecode(7, 12, 12, 1, true)"), host.received);
    }

    @Test
    public void asksEachQuestionOnceAtItsSecond() {
        String uri = media(server.url() + "/files/a.mp4", 60_000, false);
        host(0);
        // Questions at seconds 2, 4 and 8, with learn_record 3.
        fragment.setData(item("{'tid':3,'type':0,'uri':'" + uri + "','is_free':true,'learn_record':3,"
                + "'s_info':[{'time':'2','subject':'old'},{'time':'4','subject':'q1'},{'time':'8','subject':'q2'}]}"),
                null, null);
        idle(10_000);
        // q1 at second 4 is asked once and pauses playback, while the question at 2, before
        // learn_record, is not asked.
        assertEquals(1, count("showQuestion(3, q1)"));
        assertEquals(0, count("showQuestion(3, old)"));
        assertFalse(player.isPlaying());
        player.setCurrentPosition(20_000);
        fragment.videoStart();
        idle(10_000);
        // After a seek to 20 s, past q2's second, and a restart, q2 is skipped and q1 is not asked
        // again.
        assertEquals(0, count("showQuestion(3, q2)"));
        assertEquals(1, count("showQuestion(3, q1)"));
    }

    @Test
    public void spotCheckPausesPlaybackUntilTheStudentAnswers() throws Exception {
        String uri = media(server.url() + "/files/a.mp4", 60_000, false);
        host(0);
        String json = "{'tid':4,'type':0,'uri':'" + uri + "','is_free':true,'s_info':[]}";
        fragment.setData(item(json), null, null);
        idle(6_000);
        // Without a token and secret no message list is requested.
        assertEquals(0, server.getListRequestCount());

        host(0);
        // Queues a message that the next authorised poll returns.
        server.addMessage("请回答：第二题");
        fragment.setData(item(json), "token", "secret");
        // Only the poll at second 0: the answer comes in real time, so the poll at 5 must not go first.
        idle(1_000);
        waitFor(() -> host.findViewById(R.id.btn_spot_check_resume) != null && !player.isPlaying());
        assertEquals("请回答：第二题", text(R.id.tv_spot_check_content));
        int polls = server.getListRequestCount();
        idle(10_000);
        // While the popup waits for an answer, ten more virtual seconds bring no further polls.
        assertEquals(polls, server.getListRequestCount());
        host.findViewById(R.id.btn_spot_check_resume).performClick();
        // Resuming plays again, and the popup leaves the view tree.
        idle(0);
        assertTrue(player.isPlaying());
        assertNull(host.findViewById(R.id.btn_spot_check_resume));

        // Neither a refused poll's empty answer nor a failure after the viewer is gone may crash its thread.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // A wrong secret is still polled; the wait below makes sure the refused request really
        // went out.
        fragment.setData(item(json), "token", "wrong");
        idle(0);
        waitFor(() -> server.getListRequestCount() > polls);

        // With the server URL at port 1 the poll fails, and the failure toast must appear.
        PlayParameter.PLAY_PARAM_SERVER_URL = "http://127.0.0.1:1";
        fragment.setData(item(json), null, null);
        idle(5_000);
        waitFor(() -> ShadowToast.showedCustomToast("获取私信列表失败", android.R.id.message));

        // A loopback socket that accepts the poll's connection but never answers, keeping the
        // request open.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            PlayParameter.PLAY_PARAM_SERVER_URL = "http://127.0.0.1:" + silent.getLocalPort();
            fragment.setData(item(json), null, null);
            idle(0);
            Socket poll = silent.accept();
            // The fragment is removed at once, before the connection closes, so the poll fails
            // with no viewer left.
            host.getFragmentManager().beginTransaction().remove(fragment).commitNow();
            poll.close();
        }
        // Gives the failure a real second to reach the handler before the handler is reset.
        Thread.sleep(1_000);
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals(List.of(), crashes);
    }

    @Test
    public void marqueeComesAfterTimesTicksAndLeavesAfterShowTicks() {
        String uri = media(server.url() + "/files/a.mp4", 60_000, false);
        host(0);
        fragment.setMarquee(new Gson().fromJson("{\"content\":\"课程版权所有\",\"times\":3,\"show\":2,\"is_open\":1}",
                Marquee.class));
        fragment.setData(item("{'tid':5,'type':0,'uri':'" + uri + "','is_free':true,'s_info':[]}"), null, null);
        // With times 3 and show 2 there is nothing at 1.1 s, the text at 2.1 s, and it is gone
        // again by 4.1 s.
        idle(1_100);
        android.widget.FrameLayout tx = host.findViewById(R.id.tx);
        assertEquals(0, tx.getChildCount());
        idle(1_000);
        assertEquals("课程版权所有", ((TextView) tx.getChildAt(0)).getText().toString());
        idle(2_000);
        assertEquals(0, tx.getChildCount());
    }

    @Test
    public void textItemShowsItsHtmlOnlyWhenPaid() {
        String uri = media(server.url() + "/files/a.mp4", 60_000, false);
        host(0);
        // A null item shows a toast.
        fragment.setData(null, null, null);
        assertEquals("没有资源！", ShadowToast.getTextOfLatestToast());
        // A video plays first, so the check below shows that its records stop once the text item
        // replaces it.
        fragment.setData(item("{'tid':5,'type':0,'uri':'" + uri + "','is_free':true,'s_info':[]}"), null, null);
        idle(10_000);
        fragment.setData(item("{'tid':6,'type':3,'uri':'<p>第一章 <b>导论</b></p>','is_free':true,'s_info':[]}"),
                null, null);
        // The HTML is rendered, so the tags do not appear in the text.
        assertEquals("第一章 导论", text(R.id.txt).trim());
        assertEquals(View.VISIBLE, visibility(R.id.sv));
        int records = host.received.size();
        idle(5_000);
        assertEquals(records, host.received.size());
        // A free text item is recorded once, immediately, as finished.
        assertEquals(1, count("addRecode(6, 0, 0, 3, true)"));

        // An unpaid text item shows the buy button and hides the text.
        fragment.setData(item("{'tid':6,'type':3,'uri':'<p>x</p>','s_info':[]}"), null, null);
        assertEquals(View.VISIBLE, visibility(R.id.tv_buy));
        assertEquals(View.GONE, visibility(R.id.sv));
    }

    @Test
    public void documentOpensFromTheFileTheCacheOrTheServer() throws Exception {
        host(0);
        File local = pdf(folder, "local.pdf", 2);
        // The path is given without .pdf because extensions supplies it.
        fragment.setData(item("{'tid':8,'type':4,'exist':true,'path':'" + local.getPath().replace(".pdf", "")
                + "','extensions':'.pdf','is_free':true,'s_info':[]}"), null, null);
        assertEquals("1/2", text(R.id.page));

        File cache = new File(Environment.getExternalStorageDirectory(), "CloudCourses/file");
        pdf(cache, "讲义9.docx", 4);
        // With uri none, the cached file named from name plus tid plus .docx under
        // CloudCourses/file is opened.
        fragment.setData(item("{'tid':9,'type':4,'name':'讲义','uri':'none','is_free':true,'s_info':[]}"), null, null);
        assertEquals("1/4", text(R.id.page));

        pdf(folder, "doc.pdf", 3);
        String doc = "{'tid':10,'type':4,'name':'讲义','uri':'" + server.url() + "/files/doc.pdf','is_free':true,'s_info':[]}";
        fragment.setData(item(doc), null, null);
        // The loading text shows while the download runs.
        assertEquals("\n\n\n文档加载中\n请稍后...", text(R.id.txt));
        waitFor(() -> text(R.id.page).equals("1/3"));
        // A downloaded document is saved to the cache under the same naming and recorded as
        // finished.
        assertTrue(new File(cache, "讲义10.docx").exists());
        assertEquals(1, count("addRecode(10, 0, 0, 4, true)"));

        fragment.setData(item("{'tid':11,'type':4,'name':'讲义','uri':'" + server.url() + "/files/none.pdf',"
                + "'is_free':true,'s_info':[]}"), null, null);
        // A missing server file ends in the failure text.
        waitFor(() -> text(R.id.txt).equals("加载失败！"));

        // An unpaid document shows the buy button and hides the PDF view.
        fragment.setData(item("{'tid':12,'type':4,'uri':'none','s_info':[]}"), null, null);
        assertEquals(View.VISIBLE, visibility(R.id.tv_buy));
        assertEquals(View.GONE, visibility(R.id.pdfView));
    }

    @Test
    public void fullScreenButtonsFollowTheHost() {
        host(0);
        // The button toggles between landscape and portrait, and its label follows.
        host.findViewById(R.id.quan).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.getRequestedOrientation());
        assertEquals("小屏", text(R.id.quan));
        host.findViewById(R.id.quan).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.getRequestedOrientation());
        assertEquals("全屏", text(R.id.quan));

        host.findViewById(R.id.alivc_more).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        host.findViewById(R.id.alivc_screen).performClick();
        // The screen button leaves the more dialog open, and onBackClick dismisses it.
        assertTrue(more.isShowing());
        fragment.onBackClick();
        assertFalse(more.isShowing());
        // The full sequence of full-screen calls, in order, and nothing else.
        assertEquals(java.util.Arrays.asList("onFullScreenListener(true)", "onFullScreenListener(false)",
                "onFullScreenListener(true)", "onFullScreenListener(false)", "onFullScreenListener(false)"),
                host.received);
    }

    @Test
    public void moreAndSpeedDialogsChangeThePlayer() {
        String uri = media(server.url() + "/files/a.mp4", 60_000, false);
        host(0);
        fragment.setData(item("{'tid':1,'type':0,'uri':'" + uri + "','is_free':true,'s_info':[]}"), null, null);
        idle(0);
        player.changeSpeed(SpeedValue.OneHalf);
        host.findViewById(R.id.alivc_more).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        // The more dialog opens with the player's current speed checked.
        assertTrue(((RadioButton) more.findViewById(R.id.rb_speed_onehalf)).isChecked());
        ((RadioButton) more.findViewById(R.id.rb_speed_twice)).setChecked(true);
        assertEquals(SpeedValue.Twice, player.getCurrentSpeed());
        ((SeekBar) more.findViewById(R.id.seek_voice)).setProgress(30);
        assertEquals(30, player.getCurrentVolume());
        ((SeekBar) more.findViewById(R.id.seek_light)).setProgress(40);
        // Brightness seek 40 gives window brightness 40 / 100 = 0.4.
        assertEquals(0.4f, host.getWindow().getAttributes().screenBrightness, 0.001f);

        host.findViewById(R.id.alivc_speed).performClick();
        Dialog speed = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) speed.findViewById(R.id.rb_speed_twice)).isChecked());
        ((RadioButton) speed.findViewById(R.id.rb_speed_normal)).setChecked(true);
        assertEquals(SpeedValue.One, player.getCurrentSpeed());
        // Choosing a speed in the speed dialog applies it and closes the dialog.
        assertFalse(speed.isShowing());
    }

    @Test
    public void nextItemFollowsThreeSecondsAfterCompletionUnlessReplayedOrOffline() {
        String uri = media(server.url() + "/files/a.mp4", 4_000, false);
        host(0);
        fragment.setData(item("{'tid':1,'type':0,'uri':'" + uri + "','is_free':true,'s_info':[]}"), null, null);
        idle(5_000);
        host.findViewById(R.id.alivc_replay).performClick();
        idle(0);
        // Replay after completion restarts playback, and the test expects the position at 1,000
        // ms.
        assertEquals(1_000, player.getCurrentPosition());
        idle(2_000);
        assertEquals(0, count("VideoPlayCompleteEvent"));
        idle(5_000);
        // There is no completion event within two seconds of the replay and exactly one within the
        // next five.
        assertEquals(1, count("VideoPlayCompleteEvent"));

        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Drops the active network and broadcasts the change, after which a finished replay sends
        // no further completion event.
        host.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.findViewById(R.id.alivc_replay).performClick();
        idle(10_000);
        assertEquals(1, count("VideoPlayCompleteEvent"));
    }

    @Test
    public void playDocEventReplacesTheItem() {
        host(0);
        PlayDocEvent event = new PlayDocEvent();
        event.bean = item("{'tid':13,'type':4,'s_info':[]}");
        EventBus.getDefault().post(event, "playDoc");
        // Posting a PlayDocEvent with tag playDoc on the default bus loads its bean as the current
        // item, which records a finished type 4 record immediately.
        assertEquals(1, count("addRecode(13, 0, 0, 4, true)"));
    }

    @Test
    public void expiredCredentialsAreFetchedAgainAndHandedToThePlayer() throws Exception {
        // The media fails at 500 ms, after which the fragment fetches credentials from the STS
        // URL.
        String uri = media(server.url() + "/files/a.mp4", 60_000, true);
        host(0);
        PlayParameter.PLAY_PARAM_VID = "v1";
        // Emptied so the wait below can see when a fetch fills it.
        PlayParameter.PLAY_PARAM_AK_ID = "";
        fragment.setData(item("{'tid':1,'type':0,'uri':'" + uri + "','is_free':true,'s_info':[]}"), null, null);
        idle(1_000);
        waitFor(() -> !PlayParameter.PLAY_PARAM_AK_ID.isEmpty());
        String first = PlayParameter.PLAY_PARAM_AK_ID;
        idle(1_000);
        assertEquals("v1", PlayParameter.PLAY_PARAM_VID);
        // Another second brings a fresh fetch: the key id changes while the video id stays the
        // same.
        assertFalse(first.equals(PlayParameter.PLAY_PARAM_AK_ID));
    }
}

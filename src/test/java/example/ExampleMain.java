/*
 * Runs a Robolectric test that starts a local CourseServer over a temporary folder holding a small
 * PDF, points the static PlayParameter addresses at it, then drives HostActivity's fragment
 * through a video item and a document item. Order matters: the server runs and the addresses are
 * set before the activity is built, and the video's media info is registered before the fragment
 * is handed the video. Time is moved two ways. Looper time is advanced for the video, and real
 * time is slept while waiting for the document page. The output is printed rather than asserted,
 * and the server is stopped last.
 */
package example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.galvebex.addis.aliplayer.DBVideoBean;
import com.galvebex.addis.aliplayer.PlayParameter;
import com.galvebex.addis.aliplayer.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import courseserver.CourseServer;

/**
 * Starts the host activity on a sample video and a sample document from the course-server stand-in,
 * and prints what the host receives: mvn -B test -Dtest=ExampleMain
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleMain {
    @Test
    public void run() throws Exception {
        File folder = Files.createTempDirectory("course").toFile();
        // PDFView counts page objects in these bytes: the three "/Type /Page" match, and "/Type
        // /Pages" does not, so the document has 3 pages.
        Files.write(new File(folder, "lesson1.pdf").toPath(),
                "%PDF-1.4 /Type /Pages /Type /Page /Type /Page /Type /Page".getBytes());
        CourseServer server = new CourseServer("token:secret", folder);
        server.start();
        PlayParameter.PLAY_PARAM_SERVER_URL = server.url();
        PlayParameter.PLAY_PARAM_STS_URL = server.url() + "/service/sts.get";
        // The sample video: the player's MediaPlayer plays 12 s of it.
        String video = server.url() + "/files/lesson1.mp4";
        // The info is keyed by this exact URL string. MediaInfo(12_000, 0) gives a 12,000 ms
        // duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(12_000, 0));

        // setup() runs onCreate through onResume, so the fragment is already attached here.
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        host.fragment.setData(bean("{'tid':1,'type':0,'name':'第一课','uri':'" + video + "','is_free':true,"
                + "'s_info':[{'time':'7','subject':'本课的重点是什么？'}]}"), "token", "secret");
        // Advances the main looper's clock by 10 s, which passes second 7 of s_info.
        idle(10_000);
        // The student has answered the question: playback goes on.
        host.fragment.videoStart();
        idle(10_000);

        host.fragment.setData(bean("{'tid':2,'type':4,'name':'第一课讲义','uri':'" + server.url()
                + "/files/lesson1.pdf','is_free':true,'s_info':[]}"), null, null);
        TextView page = host.findViewById(R.id.page);
        // Sleeping lets other threads finish and post back to the main looper. The loop gives up
        // after 250 rounds of 20 ms, about 5 s.
        for (int i = 0; i < 250 && page.length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        System.out.println("document page shown: " + page.getText());
        host.onBackPressed();
        System.out.println("exit dialog showing: " + ShadowDialog.getLatestDialog().isShowing());
        server.stop();
    }

    /**
     * Every single quote becomes a double quote, so no value in these samples can hold an
     * apostrophe.
     */
    private static DBVideoBean bean(String json) {
        return new Gson().fromJson(json.replace('\'', '"'), DBVideoBean.class);
    }

    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}

/*
 * Hosts the course-item viewer for the test: a 200 px blackboard sits above a box that takes the
 * remaining height, and the fragment is attached to that box. The activity registers itself as the
 * fragment's listener and as an EventBus subscriber. Every library callback is appended to
 * received and printed. Back shows an exit dialog, and only its exit action finishes the activity.
 * onDestroy undoes the registration and destroys the board.
 */
package example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baijiayun.groupclassui.container.BlackBoardContainer;
import com.baijiayun.groupclassui.dialog.ExitDialog;
import com.baijiayun.livecore.context.LiveRoom;
import com.galvebex.addis.aliplayer.event.VideoPlayCompleteEvent;
import com.galvebex.addis.aliplayer.fragment.VideoViewFragment;
import com.galvebex.addis.aliplayer.listener.MyVideoViewListener;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * A host app's part: a blackboard above the course-item viewer, the exit dialog on back, and a log
 * of every call the library makes to the host.
 */
public class HostActivity extends Activity implements MyVideoViewListener.OnFullScreenListener {
    /** The saved second to play from. */
    public static final String SECONDS = "seconds";
    /**
     * The text of each callback, in arrival order.
     */
    public final List<String> received = new ArrayList<>();
    /**
     * Public so the test can call setData and videoStart directly.
     */
    public VideoViewFragment fragment;
    private BlackBoardContainer board;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        board = new BlackBoardContainer(this);
        // A width of -1 is MATCH_PARENT; the height is a fixed 200 px.
        root.addView(board, new LinearLayout.LayoutParams(-1, 200));
        FrameLayout box = new FrameLayout(this);
        // The fragment transaction finds its container by id, so the box needs one.
        box.setId(View.generateViewId());
        // A height of 0 with weight 1 gives the box all the height the board leaves.
        root.addView(box, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);

        // The live room comes from the live-class SDK; this one has no whiteboard background address.
        LiveRoom liveRoom = () -> null;
        // The router hands out the same room on every call.
        board.setRouter(() -> liveRoom);
        // Without the SECONDS extra, playback starts from second 0.
        fragment = VideoViewFragment.getInstance(this, getIntent().getIntExtra(SECONDS, 0));
        fragment.setOnFullScreenListener(this);
        // commitNow attaches the fragment before onCreate returns, so setData works as soon as
        // setup() finishes.
        getFragmentManager().beginTransaction().add(box.getId(), fragment).commitNow();
        // Must be matched by the unregister in onDestroy, or EventBus keeps delivering to a
        // destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onBackPressed() {
        // A new dialog is built on every back press; the default finish is replaced by the
        // dialog's exit action.
        ExitDialog dialog = new ExitDialog(this);
        dialog.setOnExitListener(new ExitDialog.OnExitListener() {
            @Override
            public void onExit() {
                finish();
            }

            @Override
            public void onExitExp() {
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        board.onDestroy();
        super.onDestroy();
    }

    /**
     * Called by EventBus for each posted VideoPlayCompleteEvent while the activity is registered.
     */
    @Subscriber
    public void onPlayComplete(VideoPlayCompleteEvent event) {
        log("VideoPlayCompleteEvent");
    }

    @Override
    public void onFullScreenListener(boolean isFullScreen) {
        log("onFullScreenListener(" + isFullScreen + ")");
    }

    @Override
    public void addRecode(String tid, long time, int total, int type, boolean complete) {
        // Logs the five arguments in their declared order.
        log("addRecode(" + tid + ", " + time + ", " + total + ", " + type + ", " + complete + ")");
    }

    @Override
    public void showQuestion(int tid, String subject) {
        log("showQuestion(" + tid + ", " + subject + ")");
    }

    private void log(String call) {
        received.add(call);
        System.out.println("host received: " + call);
    }
}

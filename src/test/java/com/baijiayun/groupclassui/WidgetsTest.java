/*
 * Robolectric tests of custom group-class widgets. Drawing is laid out at a fixed size and read
 * back from the recording ShadowCanvas. Dragging is driven by dispatched touch events, with the
 * test itself as the drag listener. The blackboard background is loaded from a bundled resource or
 * from a local HTTP server and sampled once it arrives.
 */
package com.baijiayun.groupclassui;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.*;
import android.graphics.drawable.*;
import android.view.*;
import android.widget.*;

import com.baijiayun.groupclassui.container.BlackBoardContainer;
import com.baijiayun.groupclassui.layer.BlackboardLayer;
import com.baijiayun.groupclassui.widget.*;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest implements DragLinearLayout.OnUpdateLayoutParamsListener {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Last bounds reported by onUpdateLayoutParams; the child's click listener sets it back to
     * null.
     */
    private int[] bounds;

    public void onActionDown() {
    }

    public void onUpdateLayoutParams(int l, int t, int r, int b) {
        bounds = new int[]{l, t, r, b};
    }

    /** What the view draws, recorded by Robolectric's canvas. */
    private static ShadowCanvas draw(View v, int w, int h) {
        // Without layout the view has zero size, so this fixes it to w by h before drawing.
        v.layout(0, 0, w, h);
        Canvas canvas = new Canvas();
        v.draw(canvas);
        return shadowOf(canvas);
    }

    @Test
    public void countdownCircleView() {
        CountdownCircleView v = new CountdownCircleView(activity);
        v.setRatio(0.25f);
        ShadowCanvas.ArcPaintHistoryEvent arc = draw(v, 120, 100).getDrawnArc(0);
        // For 120x100 the arc's oval is a 92-pixel square centred at (60, 50): it sits 4 pixels in
        // from top and bottom, and (120 − 92) / 2 = 14 in from each side.
        assertEquals(new RectF(14, 4, 106, 96), arc.oval);
        assertEquals(-90f, arc.startAngle, 0f);
        // Ratio 0.25 sweeps 0.25 × 360 = 90 degrees, starting from −90, the top of the circle.
        assertEquals(90f, arc.sweepAngle, 0f);
        assertEquals(activity.getColor(R.color.live_blue), arc.paint.getColor());
    }

    private static void touch(View v, int action, int x, int y) {
        // Down time and event time are both 0, with no meta state.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void dragLinearLayout() {
        DragLinearLayout drag = new DragLinearLayout(activity);
        Button child = new Button(activity);
        drag.addView(child, 100, 100);
        // -2 is WRAP_CONTENT; FrameLayout params carry the margins that the drag moves, which are
        // checked at the end.
        activity.setContentView(drag, new FrameLayout.LayoutParams(-2, -2));
        drag.setOnUpdateLayoutParamsListener(this);
        child.setOnClickListener(v -> bounds = null);
        // Runs the pending layout so the touches hit a laid-out view.
        ShadowLooper.idleMainLooper();
        touch(drag, ACTION_DOWN, 10, 10);
        touch(drag, ACTION_MOVE, 40, 40);
        touch(drag, ACTION_UP, 40, 40);
        ShadowLooper.idleMainLooper();
        // A 30-pixel move reports no bounds.
        assertNull(bounds);
        touch(drag, ACTION_DOWN, 50, 50);
        touch(drag, ACTION_MOVE, 5000, 5000);
        touch(drag, ACTION_UP, 5000, 5000);
        ShadowLooper.idleMainLooper();
        android.util.DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int w = dm.widthPixels, h = dm.heightPixels;
        // A move far past the screen pins the 100x100 child to the bottom-right corner: left =
        // width − 100 and top = height − 100.
        assertArrayEquals(new int[]{w - 100, h - 100, w, h}, bounds);
        assertEquals(w - 100, ((FrameLayout.LayoutParams) drag.getLayoutParams()).leftMargin);
    }

    /** The label's colour after drawing; asserts it is "30%" centred at x and the marker points at x. */
    private static int label(ProgressBarWithNumber bar, int x) {
        ShadowCanvas canvas = draw(bar, 500, 100);
        ShadowCanvas.TextHistoryEvent text = canvas.getDrawnTextEvent(0);
        assertEquals("30%", text.text);
        // The recorded x is the text's left edge, so adding half its measured width gives the
        // centre.
        assertEquals(x, text.x + text.paint.measureText("30%") / 2, 0.01f);
        // The marker is the last path drawn, and its first point sits at the same x as the label.
        Path marker = canvas.getDrawnPath(canvas.getPathPaintHistoryCount() - 1);
        assertEquals(x, shadowOf(marker).getPoints().get(0).getX(), 0.01f);
        return text.paint.getColor();
    }

    private static ColorFilter progressFilter(ProgressBarWithNumber bar) {
        return ((LayerDrawable) bar.getProgressDrawable()).findDrawableByLayerId(android.R.id.progress).getColorFilter();
    }

    @Test
    public void progressBarWithNumber() {
        ProgressBarWithNumber bar = new ProgressBarWithNumber(activity, null, android.R.attr.progressBarStyleHorizontal);
        // An empty colour is accepted and leaves no filter on the progress layer.
        bar.setProgressBarColor("");
        bar.setProgress(30);
        // The label centre expected on a 500-wide bar is 20 + 460 × 30 / 100 = 20 + 138 = 158.
        int x = 20 + 460 * 30 / 100;
        int blue = activity.getColor(R.color.interactive_class_blue);
        assertEquals(blue, label(bar, x));
        bar.setDescColor("#FF0000");
        // An unparsable description colour is ignored, so the red set on the line before stays,
        // and an empty one restores the default blue.
        bar.setDescColor("bad");
        assertEquals(Color.RED, label(bar, x));
        bar.setDescColor("");
        assertEquals(blue, label(bar, x));
        bar.setProgressBarColor("#00FF00");
        // A valid bar colour tints the progress layer with a SRC_IN filter, an empty one removes
        // the filter, and an unparsable one throws.
        assertEquals(new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_IN), progressFilter(bar));
        bar.setProgressBarColor("");
        assertNull(progressFilter(bar));
        assertThrows(IllegalArgumentException.class, () -> bar.setProgressBarColor("bad"));
    }

    private BlackboardLayer show(String url) {
        BlackBoardContainer container = new BlackBoardContainer(activity);
        activity.setContentView(container);
        // The router hands back a supplier of the URL; null gives the bundled background.
        container.setRouter(() -> () -> url);
        return (BlackboardLayer) container.getChildAt(0);
    }

    /** Waits for the tiled drawable; returns a pixel. */
    private static int tiled(Supplier<Drawable> loaded) throws Exception {
        // Up to 300 rounds of a 10 ms real sleep plus a main-looper idle, about three seconds of
        // real time.
        for (int i = 0; i < 300 && loaded.get() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        BitmapDrawable d = (BitmapDrawable) loaded.get();
        // The background must repeat as a tile horizontally.
        assertEquals(Shader.TileMode.REPEAT, d.getTileModeX());
        return d.getBitmap().getPixel(7, 7);
    }

    @Test
    public void blackBoardContainer() throws Exception {
        BlackboardLayer bundled = show(null);
        assertEquals(0xFF2E3B35, tiled(() -> bundled.getBlackImageWindow().getWhiteboardView().getBackground()));
        byte[] png = activity.getResources().openRawResource(R.drawable.ic_warning).readAllBytes();
        // Port 0 on loopback picks a free port, and every request gets the bytes of the bundled
        // ic_warning drawable.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        BlackboardLayer web = show("http://127.0.0.1:" + server.getAddress().getPort() + "/bg.png");
        assertEquals(0xFFFFA000, tiled(() -> web.getBgImageView().getDrawable()));
        server.stop(0);
    }
}

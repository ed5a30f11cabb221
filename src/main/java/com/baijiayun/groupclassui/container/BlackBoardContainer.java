/*
 * Hosts a BlackboardLayer that fills the container and, once a router is supplied, gives it a
 * tiled background loaded through Glide. setRouter must be called before the background can load,
 * because the deferred setup reads the live room from the router. With no background URL, the
 * bundled blackboard_bg bitmap tiles the whiteboard view itself. Otherwise the bitmap from the URL
 * tiles the layer's separate background image view. In both cases the affected view is sized to
 * full width and the container's measured height, and onDestroy passes teardown on to the layer.
 */
package com.baijiayun.groupclassui.container;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baijiayun.glide.Glide;
import com.baijiayun.glide.request.target.SimpleTarget;
import com.baijiayun.glide.request.transition.Transition;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.layer.BlackboardLayer;
import com.baijiayun.livecore.ppt.whiteboard.WhiteboardView;

public class BlackBoardContainer extends FrameLayout {

    private BlackboardLayer blackboardLayer;
    private IRouter iRouter;
    /**
     * Glide target for the current background load; each call of initWhiteboardBackground replaces
     * it.
     */
    private SimpleTarget<Bitmap> simpleTarget;

    public BlackBoardContainer(@NonNull Context context) {
        this(context, null);
    }

    public BlackBoardContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlackBoardContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BlackBoardContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor reaches this, so the layer exists before setRouter or onDestroy can run.
     */
    public void init() {
        blackboardLayer = new BlackboardLayer(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(blackboardLayer, layoutParams);
    }

    public void setRouter(IRouter router) {
        this.iRouter = router;
        // Posting defers the setup until after this call returns; the setup reads
        // getMeasuredHeight, which is 0 until the container has been measured.
        post(this::initWhiteboardBackground);
    }

    private void initWhiteboardBackground() {
        String url = iRouter.getLiveRoom().getWhiteboardBackgroundUrl();
        // An empty or null URL selects the bundled tile, which is drawn directly on the whiteboard
        // view.
        if (TextUtils.isEmpty(url)) {
            WhiteboardView whiteboardView = blackboardLayer.getBlackImageWindow().getWhiteboardView();
            simpleTarget = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), resource);
                    // REPEAT on both axes tiles the bitmap across the whole view instead of
                    // stretching one copy.
                    bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    whiteboardView.setBackground(bitmapDrawable);

                    // The height is the container's measured height at the moment the bitmap
                    // arrives, not a match-parent value.
                    whiteboardView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            getMeasuredHeight()));
                }
            };
            Glide.with(getContext())
                    .asBitmap()
                    .load(R.drawable.blackboard_bg)
                    .into(simpleTarget);
        } else {
            // In this branch the whiteboard gets no bitmap, so it is resized right away rather
            // than in the load callback.
            blackboardLayer.getBlackImageWindow().getWhiteboardView().setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getMeasuredHeight()));

            simpleTarget = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), resource);
                    bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    // The remote tile goes to the layer's background image view and leaves the
                    // whiteboard view's own background untouched.
                    blackboardLayer.getBgImageView().setImageDrawable(bitmapDrawable);

                    blackboardLayer.getBgImageView().setLayoutParams(new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            getMeasuredHeight()));
                }
            };
            Glide.with(getContext())
                    .asBitmap()
                    .load(url)
                    .into(simpleTarget);
        }
    }

    public void onDestroy() {
        if (blackboardLayer != null) {
            blackboardLayer.onDestroy();
        }
    }
}

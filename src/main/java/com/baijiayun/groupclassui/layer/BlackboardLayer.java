package com.baijiayun.groupclassui.layer;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baijiayun.groupclassui.window.BlackImageWindow;

/**
 * Stacks the black image window over a background image view, both filling the layer.
 */
public class BlackboardLayer extends FrameLayout {
    private final ImageView bgImageView;
    private final BlackImageWindow blackImageWindow;

    public BlackboardLayer(Context context) {
        super(context);
        bgImageView = new ImageView(context);
        // FIT_XY gives a tiled drawable the whole view to repeat over.
        bgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(bgImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        blackImageWindow = new BlackImageWindow(context);
        addView(blackImageWindow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BlackImageWindow getBlackImageWindow() {
        return blackImageWindow;
    }

    public ImageView getBgImageView() {
        return bgImageView;
    }

    /**
     * Drops the background image and the child views.
     */
    public void onDestroy() {
        bgImageView.setImageDrawable(null);
        removeAllViews();
    }
}

// Stand-in for the XPopup library's CenterPopupView: a layout shown centred over the activity's content.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Subclasses name their layout and bind it in onCreate. The context must be an Activity. Nothing
 * is inflated before show(), so the popup may be built on any thread.
 */
public abstract class CenterPopupView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());

    public CenterPopupView(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    /** After the layout is inflated, on the main thread. */
    protected void onCreate() {
    }

    /** From any thread: on the main thread inflates, calls onCreate and covers the content. */
    public void show() {
        main.post(() -> {
            View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            ((LayoutParams) content.getLayoutParams()).gravity = Gravity.CENTER;
            addView(content);
            onCreate();
            setBackgroundColor(0x80000000);
            ((Activity) getContext()).<ViewGroup>findViewById(android.R.id.content).addView(this,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            setFocusableInTouchMode(true);
            requestFocus();
        });
    }

    /** From any thread: removed on the main thread. */
    public void dismiss() {
        main.post(() -> {
            if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        });
    }
}

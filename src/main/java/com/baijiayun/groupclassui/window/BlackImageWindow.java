/*
 * Creates one whiteboard view in its constructor and hands out that same instance through its
 * getter for the window's whole life.
 */
package com.baijiayun.groupclassui.window;

import android.content.Context;
import android.widget.LinearLayout;

import com.baijiayun.livecore.ppt.whiteboard.WhiteboardView;

/**
 * The blackboard's writing surface: a vertical LinearLayout holding the whiteboard view.
 */
public class BlackImageWindow extends LinearLayout {
    private final WhiteboardView whiteboardView;

    public BlackImageWindow(Context context) {
        super(context);
        setOrientation(VERTICAL);
        whiteboardView = new WhiteboardView(context);
        // With MATCH_PARENT in both directions, the whiteboard is the only child and takes up the
        // whole window.
        addView(whiteboardView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WhiteboardView getWhiteboardView() {
        return whiteboardView;
    }
}

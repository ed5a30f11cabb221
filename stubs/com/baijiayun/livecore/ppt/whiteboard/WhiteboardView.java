// Stand-in for the live-class SDK's WhiteboardView: a plain view.
package com.baijiayun.livecore.ppt.whiteboard;

import android.content.Context;
import android.view.View;

public class WhiteboardView extends View {
    public WhiteboardView(Context context) {
        super(context);
    }
}

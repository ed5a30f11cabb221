// Stand-in for the live-class SDK's live room: only the whiteboard background address.
package com.baijiayun.livecore.context;

public interface LiveRoom {
    String getWhiteboardBackgroundUrl();
}

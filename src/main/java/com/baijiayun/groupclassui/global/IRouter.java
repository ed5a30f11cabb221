package com.baijiayun.groupclassui.global;

import com.baijiayun.livecore.context.LiveRoom;

/**
 * Handed in by the host app: gives the views access to the live room.
 */
public interface IRouter {
    LiveRoom getLiveRoom();
}

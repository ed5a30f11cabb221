package com.galvebex.addis.aliplayer.event;

import com.galvebex.addis.aliplayer.DBVideoBean;

/**
 * Asks the viewer to show another item, posted with the tag "playDoc".
 */
public class PlayDocEvent {
    public DBVideoBean bean;
}

package com.galvebex.addis.aliplayer.event;

/**
 * Posted a few seconds after an item has played to its end, so the host can play the next one.
 */
public class VideoPlayCompleteEvent {
}

package com.galvebex.addis.aliplayer;

/**
 * A question asked at a playback second. The server sends the second as text.
 */
public class SInfoBean {
    private String time;
    private String subject;

    /**
     * @throws NumberFormatException when the server sent no whole number
     */
    public int getTime() {
        return Integer.parseInt(time);
    }

    public String getSubject() {
        return subject;
    }

    @Override
    public String toString() {
        return time + ":" + subject;
    }
}

package com.jess.arms.bean;

/**
 * A moving text over the video: hidden for times ticks, then shown for show ticks, while is_open is 1.
 */
public class Marquee {
    private String content;
    private int times;
    private int show;
    private int is_open;

    public String getContent() {
        return content;
    }

    public int getTimes() {
        return times;
    }

    public int getShow() {
        return show;
    }

    public int getIs_open() {
        return is_open;
    }
}

/*
 * Holds one course item's fields for reading; s_info is the only field with a setter, so the
 * question list can be replaced after the item exists. Nothing here checks type against the listed
 * codes.
 */
package com.galvebex.addis.aliplayer;

import java.util.List;

/**
 * One course item as the server sends it. type: 0, 1 video, 2 audio, 3 text, 4 document, 5 video.
 */
public class DBVideoBean {
    private int tid;
    private int type;
    private String name;
    private String uri;
    private String cover;
    private String path;
    private String extensions;
    private boolean exist;
    private boolean buy;
    private boolean is_free;
    private int learn_record;
    /**
     * Questions tied to playback seconds. Each SInfoBean parses its time only when getTime is
     * called, so a bad time string throws then and not when the list is set.
     */
    private List<SInfoBean> s_info;

    public int getTid() {
        return tid;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getUri() {
        return uri;
    }

    public String getCover() {
        return cover;
    }

    public String getPath() {
        return path;
    }

    public String getExtensions() {
        return extensions;
    }

    public boolean isExist() {
        return exist;
    }

    public boolean isBuy() {
        return buy;
    }

    public boolean is_free() {
        return is_free;
    }

    public int getLearn_record() {
        return learn_record;
    }

    public List<SInfoBean> getS_info() {
        return s_info;
    }

    /**
     * Replaces the list reference as given; it may be null.
     */
    public void setS_info(List<SInfoBean> s_info) {
        this.s_info = s_info;
    }
}

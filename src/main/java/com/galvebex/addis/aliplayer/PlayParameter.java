package com.galvebex.addis.aliplayer;

/**
 * The current STS credentials and the course server's addresses. A run points the addresses at its
 * own server.
 */
public class PlayParameter {
    public static String PLAY_PARAM_VID = "";
    public static String PLAY_PARAM_AK_ID = "";
    public static String PLAY_PARAM_AK_SECRE = "";
    public static String PLAY_PARAM_SCU_TOKEN = "";
    /** Base of the course service, e.g. SERVER_URL + "/service/message.getList". */
    public static String PLAY_PARAM_SERVER_URL = "https://video.example";
    /** Answers fresh STS credentials for ?videoId=. */
    public static String PLAY_PARAM_STS_URL = "https://video.example/service/sts.get";
}

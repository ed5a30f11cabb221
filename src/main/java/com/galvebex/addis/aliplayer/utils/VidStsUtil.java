/*
 * Turns a video id into Aliyun STS credentials by making a GET request to the configured STS
 * address and mapping the JSON answer onto AliyunVidSts. The one-argument method blocks and
 * returns null when the request fails. The two-argument method runs that same call on a new thread
 * and reports on the main thread, with onFail where the blocking call returned null. One static
 * OkHttpClient serves every request.
 */
package com.galvebex.addis.aliplayer.utils;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.vodplayer.media.AliyunVidSts;
import com.galvebex.addis.aliplayer.PlayParameter;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches fresh STS credentials for a video from PlayParameter.PLAY_PARAM_STS_URL.
 */
public class VidStsUtil {
    /**
     * Shared by all calls, so each request reuses the same client instead of building a new one.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** The STS address's answer. */
    private static class StsAnswer {
        /**
         * Gson fills these fields by name, so the JSON keys must be vid, akId, akSecret and token.
         * A key that is absent leaves its field null.
         */
        String vid;
        String akId;
        String akSecret;
        String token;
    }

    /**
     * Blocks for the answer; null when the request fails.
     */
    public static AliyunVidSts getVidSts(String vid) {
        // The id is added as plain text. For example, vid v1 sends a request to the STS address
        // followed by ?videoId=v1.
        Request request = new Request.Builder()
                .url(PlayParameter.PLAY_PARAM_STS_URL + "?videoId=" + vid)
                .build();
        // try-with-resources closes the response on every path. A non-2xx status returns null
        // before the body is read.
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) return null;
            // Only IOException is caught below, so a body that Gson cannot parse throws out of
            // this method instead of returning null.
            StsAnswer answer = new Gson().fromJson(response.body().string(), StsAnswer.class);
            AliyunVidSts vidSts = new AliyunVidSts();
            vidSts.setVid(answer.vid);
            // The setter names follow the AliyunVidSts API as spelt there.
            vidSts.setAcId(answer.akId);
            vidSts.setAkSceret(answer.akSecret);
            vidSts.setSecurityToken(answer.token);
            return vidSts;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Fetches off the main thread and answers on the main thread.
     */
    public static void getVidSts(String vid, OnStsResultListener listener) {
        // The Handler is bound to the main looper, so the posted block runs on the UI thread
        // whichever thread called this method.
        Handler main = new Handler(Looper.getMainLooper());
        // Each call starts its own thread, and that thread makes the blocking request.
        new Thread(() -> {
            AliyunVidSts vidSts = getVidSts(vid);
            // The result is handed across in the closure. A null result chooses onFail, and
            // anything else passes the four credential fields to onSuccess.
            main.post(() -> {
                if (vidSts == null) {
                    listener.onFail();
                } else {
                    listener.onSuccess(vidSts.getVid(), vidSts.getAcId(), vidSts.getAkSceret(),
                            vidSts.getSecurityToken());
                }
            });
        }).start();
    }

    public interface OnStsResultListener {
        void onSuccess(String vid, String akId, String akSecret, String token);

        void onFail();
    }
}

// Stand-in for the image loader's Glide: decodes a drawable resource or downloads a URL (okhttp)
// as a Bitmap on a background thread and hands it to the target on the main thread.
package com.baijiayun.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.baijiayun.glide.request.target.SimpleTarget;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Glide {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Context context;
    private int resId;
    private String url;

    private Glide(Context context) {
        this.context = context;
    }

    public static Glide with(Context context) {
        return new Glide(context);
    }

    public Glide asBitmap() {
        return this;
    }

    public Glide load(int resId) {
        this.resId = resId;
        return this;
    }

    public Glide load(String url) {
        this.url = url;
        return this;
    }

    /**
     * A failed load reaches the target not at all.
     */
    public void into(SimpleTarget<Bitmap> target) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap bitmap = decode();
            if (bitmap != null) {
                main.post(() -> target.onResourceReady(bitmap, null));
            }
        }).start();
    }

    private Bitmap decode() {
        if (url == null) {
            return BitmapFactory.decodeResource(context.getResources(), resId);
        }
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            return BitmapFactory.decodeStream(response.body().byteStream());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}

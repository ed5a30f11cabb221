package com.galvebex.addis.aliplayer.utils;

import android.content.Context;

/**
 * The same short Toast as ToastUtils.
 */
public class FixedToastUtils {
    public static void show(Context context, String msg) {
        ToastUtils.show(context, msg);
    }
}

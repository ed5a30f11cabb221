package com.baijiayun.groupclassui.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts dp and sp to whole pixels with the display metrics, rounding to the nearest pixel.
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }
}

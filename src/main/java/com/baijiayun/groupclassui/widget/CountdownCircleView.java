/*
 * Draws a countdown ring: an arc in a 4 px stroke that starts at the top and sweeps clockwise over
 * the share of a full circle held in ratio. Callers set ratio, and each draw sizes the ring from
 * the view's height and centres it in the view.
 */
package com.baijiayun.groupclassui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.baijiayun.groupclassui.R;

public class CountdownCircleView extends View {
    private RectF oval;
    private Paint mPaint;
    /**
     * This is the share of the circle to draw: 1 draws a full ring and 0.25 a 90 degree quarter.
     * Nothing here clamps it to 0..1.
     */
    private float ratio = 1f;

    public CountdownCircleView(Context context) {
        super(context);
        init();
    }

    public CountdownCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountdownCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        // 设置画笔风格为空心
        mPaint.setStyle(Paint.Style.STROKE);
        // 防锯齿
        mPaint.setAntiAlias(true);
        // 画笔的宽(粗细，单位像素)
        mPaint.setStrokeWidth(4);
        // 画笔颜色
        mPaint.setColor(getResources().getColor(R.color.live_blue));
        oval = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();
        // The radius is half the height less the stroke width, so the stroke stays inside the
        // view. A 100 px tall view gives a radius of 50 - 4 = 46.
        int ovalR = h / 2 - ((int)mPaint.getStrokeWidth());
        oval.set(w / 2 - ovalR, h / 2 - ovalR, w / 2 + ovalR, h / 2 + ovalR);
        // A start of -90 puts the arc at twelve o'clock, because 0 degrees points right, and a
        // positive sweep runs clockwise.
        canvas.drawArc(oval, -90, 360f * ratio, false, mPaint);
    }

    /**
     * This only stores the value, and it shows on the next draw.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public float getRatio() {
        return ratio;
    }
}

/*
 * Extends ProgressBar to draw the progress value followed by % above the bar, with a small filled
 * triangle pointing down at the same spot. init sets both paints to a default blue and sets the
 * padding: 20 dp at the sides, 18 dp on top to make room for the label, and none at the bottom.
 * onDraw places the label and the triangle at the progress fraction of the width between the side
 * paddings. setDescColor recolours the label and triangle, and setProgressBarColor tints the bar
 * layers, each taking a colour string whose empty value restores the defaults.
 */
package com.baijiayun.groupclassui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.util.DisplayUtils;

public class ProgressBarWithNumber extends ProgressBar {
    private static final int TEXT_SIZE_IN_SP = 14;
    private static final int DEFAULT_PADDING_IN_DP = 20;
    private static final int DEFAULT_PADDING_TOP_IN_DP = 18;
    private static final int DEFAULT_TRIANGLE_HALF_WIDTH = 3;
    private static final int DEFAULT_TRIANGLE_HEIGHT = 3;

    protected Paint mTextPaint;
    protected Paint trianglePaint;
    private int padding;
    private Path trianglePath;
    private int triangleH;
    private int triangleHalfW;

    public ProgressBarWithNumber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBarWithNumber(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ProgressBarWithNumber(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mTextPaint = new Paint();
        mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.interactive_class_blue));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(DisplayUtils.sp2px(getContext(), TEXT_SIZE_IN_SP));

        padding = DisplayUtils.dip2px(getContext(), DEFAULT_PADDING_IN_DP);
        setPadding(padding, DisplayUtils.dip2px(getContext(), DEFAULT_PADDING_TOP_IN_DP), padding, 0);


        trianglePaint = new Paint();
        trianglePaint.setColor(ContextCompat.getColor(getContext(), R.color.interactive_class_blue));
        trianglePaint.setAntiAlias(true);
        trianglePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        triangleH = DisplayUtils.dip2px(getContext(), DEFAULT_TRIANGLE_HEIGHT);
        triangleHalfW = DisplayUtils.dip2px(getContext(), DEFAULT_TRIANGLE_HALF_WIDTH);

        trianglePath = new Path();


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This is the fraction of max: 30 of 100 gives 0.3. If max is 0 the float division gives
        // NaN or infinity.
        float progress = getProgress() * 1.0f / getMax();
        String text = getProgress() + "%";
        float textWidth = mTextPaint.measureText(text);
        // Ascent is negative, so this moves the baseline down by the ascent's size less the
        // descent, plus 2 px, which puts the label in the top padding.
        float baseline = -(mTextPaint.descent() + mTextPaint.ascent()) + 2;
        // The x runs across the width inside the side padding. In a 340 px view with 20 px
        // padding, 0.3 gives 300 * 0.3 = 90, drawn at 20 + 90 = 110.
        float currentX = ((getWidth() - padding * 2) * progress);
        // Shifting left by half the text width centres the label over the position.
        canvas.drawText(text, padding + currentX - textWidth * 0.5f, baseline, mTextPaint);
        // The tip sits triangleH above the bottom edge and the base another triangleH higher, 2 *
        // triangleHalfW wide, so the triangle points down.
        float startY = getHeight() - triangleH;
        // The same Path is reused on every frame, so it must be reset or each draw would add
        // another triangle.
        trianglePath.reset();
        trianglePath.moveTo(padding + currentX, startY);
        trianglePath.lineTo(padding + currentX - triangleHalfW, startY - triangleH);
        trianglePath.lineTo(padding + currentX + triangleHalfW, startY - triangleH);
        trianglePath.lineTo(currentX + padding, startY);
        trianglePath.close();
        canvas.drawPath(trianglePath, trianglePaint);
    }


    public void setDescColor(String descColor){
        if(TextUtils.isEmpty(descColor)){
            mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.interactive_class_blue));
            trianglePaint.setColor(ContextCompat.getColor(getContext(), R.color.interactive_class_blue));
        }else{
            // Color.parseColor throws on a string it can't read. The exception is only logged, and
            // if the first parse fails neither paint changes.
            try {
                mTextPaint.setColor(Color.parseColor(descColor));
                trianglePaint.setColor(Color.parseColor(descColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        invalidate();
    }

    public void setProgressBarColor(String barColor){
        if(TextUtils.isEmpty(barColor)){
            // An empty string swaps in the default progress drawable from resources.
            setProgressDrawable(getResources().getDrawable(R.drawable.interactive_progress_bar));
        }else{
            // This casts the current progress drawable to LayerDrawable and looks up its progress
            // and secondaryProgress layers. SRC_IN repaints each layer's shape in the given
            // colour. A bad colour string here is not caught, so the exception reaches the caller.
            LayerDrawable drawable = (LayerDrawable) getProgressDrawable();
            Drawable progress = drawable.findDrawableByLayerId(android.R.id.progress);
            Drawable secondaryProgress = drawable.findDrawableByLayerId(android.R.id.secondaryProgress);
            progress.setColorFilter(Color.parseColor(barColor), PorterDuff.Mode.SRC_IN);
            secondaryProgress.setColorFilter(Color.parseColor(barColor), PorterDuff.Mode.SRC_IN);
        }
    }
}

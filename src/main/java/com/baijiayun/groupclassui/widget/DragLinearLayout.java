/*
 * Lets a LinearLayout placed in a FrameLayout be dragged by touch, moving it inside
 * onInterceptTouchEvent and then fixing the spot as FrameLayout margins. ACTION_DOWN records raw
 * screen points, reports onActionDown once per gesture and, on the first down only, turns the
 * current position into margins. ACTION_MOVE moves the view within bounds from setDragParame, or
 * the screen size. ACTION_UP reports the last edges to the listener and, after a real drag, saves
 * them as margins and takes the gesture. dispatchTouchEvent clears the per-gesture flag when a
 * gesture ends without an up.
 */
package com.baijiayun.groupclassui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class DragLinearLayout extends LinearLayout {
    private OnUpdateLayoutParamsListener onUpdateLayoutParamsListener;

    //上次触摸的x坐标
    private int lastX;
    //上次触摸的y坐标
    private int lastY;
    //左侧距父控件距离
    private int left;
    //右侧距父控件距离
    private int right;
    //顶部距父控件距离
    private int top;
    //底部距父控件距离
    private int bottom;

    //拖动的宽度
    private int fWidth;
    //拖动高度
    private int fHeight;

    //测量宽度
    private int width;
    private int height;

    //拖动判定阈值
    private final int DRAG_DISTANCE_PX = 50;
    private int downX;
    private int downY;

    private boolean isDragEnable = true;
    /**
     * It stays true until the first intercepted down, which rewrites the layout params once so
     * that margins match where the view already sits.
     */
    private boolean error = true;
    /**
     * Ensures onActionDown fires once per gesture, until ACTION_UP clears it, or the gesture ends
     * without one (see dispatchTouchEvent).
     */
    private boolean isDown = false;

    /**
     * The screen size in pixels is the drag bound for any bound that setDragParame has left at
     * zero.
     */
    private int screenWidth;
    private int screenHeight;

    public DragLinearLayout(Context context) {
        this(context, null);
    }

    public DragLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //屏幕的宽度【不包括底部虚拟导航的高度】
        DisplayMetrics cm = this.getResources().getDisplayMetrics();
        screenWidth = cm.widthPixels;
        screenHeight = cm.heightPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured width becomes the width of the FrameLayout params built on down and up;
        // those params use WRAP_CONTENT for height.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public  void setDragEnable(boolean isDragEnable) {
        this.isDragEnable = isDragEnable;
    }

    /**
     * An ancestor's cancel, or a down that nothing here takes, ends the gesture without an
     * ACTION_UP reaching onInterceptTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = super.dispatchTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_CANCEL || (event.getAction() == MotionEvent.ACTION_DOWN && !handled)) {
            isDown = false;
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With dragging off, touches take the plain LinearLayout path and the listener is never
        // called.
        if (!isDragEnable) {
            return super.onInterceptTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                //获取到距离屏幕左边、顶部的距离，单位为 pix
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();

                // The down point is kept apart from lastX and lastY, which advance during the
                // drag, so ACTION_UP can compare them.
                downX = lastX;
                downY = lastY;

                if (!isDown) {
                    isDown = true;

                    if (null != onUpdateLayoutParamsListener) {
                        onUpdateLayoutParamsListener.onActionDown();
                    }
                }

                if (error) {
                    error = false;
                    //解决拖动本身错误
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = this.getLeft();
                    params.topMargin = this.getTop();
                    params.rightMargin = 0;
                    params.bottomMargin = 0;
                    setLayoutParams(params);
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                //在当前的位置的基础上移动控件
                int offsetX = (int) event.getRawX() - lastX;
                int offsetY = (int) event.getRawY() - lastY;

                // A zero bound falls back to the screen size, and the value then stays for later
                // gestures.
                if (fWidth == 0) {
                    fWidth = screenWidth;
                }
                if (fHeight == 0) {
                    fHeight = screenHeight;
                }
                // The offset is taken from the last applied position, so small moves build up
                // until one axis reaches 50 px, and then the view jumps by the whole offset. For
                // example, raw x going from 100 to 130 is skipped, and a later 160 moves the view
                // 60 px.
                if (Math.abs(offsetX) < DRAG_DISTANCE_PX && Math.abs(offsetY) < DRAG_DISTANCE_PX) {
                    break;
                }

                left = this.getLeft() + offsetX;
                top = this.getTop() + offsetY;
                right = this.getRight() + offsetX;
                bottom = this.getBottom() + offsetY;

                //设置不能出界
                if (left < 0) {
                    // Left and top are clamped first and right and bottom after. A view wider than
                    // fWidth therefore ends with right at fWidth and a negative left.
                    left = 0;
                    right = left + this.getWidth();
                }
                if (right > fWidth) {
                    right = fWidth;
                    left = right - this.getWidth();
                }
                if (top < 0) {
                    top = 0;
                    bottom = top + this.getHeight();
                }
                //如果滑动的y坐标大于父控件的高度，距底部为0
                if (bottom > fHeight) {
                    bottom = fHeight;
                    top = bottom - this.getHeight();
                }

                // layout() moves the view at once, but a later layout pass places it from its
                // params again, which is why ACTION_UP writes margins.
                this.layout(left, top, right, bottom);

                //重设值
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
            }
            break;
            case MotionEvent.ACTION_UP: {
                isDown = false;
                if (null != onUpdateLayoutParamsListener) {
                    // The edges come from the last applied move, so a gesture with no such move
                    // reports the values left from before, which are zeros at first.
                    onUpdateLayoutParamsListener.onUpdateLayoutParams(left, top, right, bottom);
                }

                // Because lastX and lastY change only on applied moves, this is a tap check. If
                // nothing moved, the up is left for the children.
                if (Math.abs(lastX - downX) < DRAG_DISTANCE_PX && Math.abs(lastY - downY) < DRAG_DISTANCE_PX) {
                    break;
                }

                //解决拖动错误
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = left;
                params.topMargin = top;
                params.rightMargin = 0;
                params.bottomMargin = 0;
                setLayoutParams(params);
                // Returning true on a dragged up takes the gesture from the children, so the drag
                // does not end as a click on a child.
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * This sets the drag bounds in pixels, and a zero keeps the screen-size fallback for that
     * axis.
     */
    public void setDragParame(int fWidth, int fHeight) {
        this.fWidth = fWidth;
        this.fHeight = fHeight;
    }

    public void setOnUpdateLayoutParamsListener(OnUpdateLayoutParamsListener onUpdateLayoutParamsListener) {
        this.onUpdateLayoutParamsListener = onUpdateLayoutParamsListener;
    }

    /**
     * onActionDown comes once per gesture, and onUpdateLayoutParams comes on every up while
     * dragging is enabled, whether it ended a drag or a tap.
     */
    public interface OnUpdateLayoutParamsListener {
        void onActionDown();

        void onUpdateLayoutParams(int left, int top, int right, int bottom);
    }
}

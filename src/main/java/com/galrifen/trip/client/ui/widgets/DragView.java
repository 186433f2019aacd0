/*
 * Image view the user can drag inside its parent. A move of more than 10 pixels from the
 * touch-down point repositions the view with layout(), clamped to the parent's bounds. onMeasure
 * caches the view size and a screen-based bound. onTouchEvent records the grab point on down,
 * moves and clamps on each large move, and ends a drag without a click.
 */
package com.galrifen.trip.client.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.galrifen.trip.client.presenter.util.ScreenUtil;

@SuppressLint("AppCompatCustomView")
public class DragView extends android.widget.ImageView {

    private int viewWidth;
    private int viewHeight;

    private int maxX;
    private int maxY;
    private boolean dragging = false;

    private float touchDownX;
    private float touchDownY;
    private Context context;

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = this.getMeasuredWidth();
        viewHeight = this.getMeasuredHeight();

        // Initial bounds come from the screen size; dragging replaces them with the parent's size,
        // since layout() below takes coordinates relative to the parent.
        maxX = ScreenUtil.getScreenWidth(context);
        maxY = ScreenUtil.getScreenHeight(context) - getStatusBarHeight();// 减去顶部状态栏高度
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status bar height dimension by name; the result is in pixels.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        result = getResources().getDimensionPixelSize(resourceId);
        return result;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The super call runs the normal press and click handling; a release that ends a drag is
        // passed on as a cancel so no click follows. Its result is ignored.
        if (dragging && event.getAction() == MotionEvent.ACTION_UP) {
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        } else {
            super.onTouchEvent(event);
        }
        boolean enable = this.isEnabled();
        if (enable) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    dragging = false;
                    // Touch points are in the view's own coordinates. Each move below shifts the
                    // view by the finger's offset from this grab point, so the point under the
                    // finger stays fixed.
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.e("kid", "ACTION_MOVE");
                    float diffX = event.getX() - touchDownX;
                    float diffY = event.getY() - touchDownY;
                    // The 10 pixel slop keeps small jitters from moving the view or marking it as
                    // dragging, so a plain tap still clicks.
                    if (Math.abs(diffX) > 10 || Math.abs(diffY) > 10) {
                        Log.e("kid", "Drag");
                        dragging = true;
                        View parent = (View) getParent();
                        maxX = parent.getWidth();
                        maxY = parent.getHeight();
                        // Example: left 100, grab x 20, finger now at x 35 gives diffX 15 and a
                        // new left of 115.
                        int left = (int) (getLeft() + diffX);
                        int right = left + viewWidth;
                        int top = (int) (getTop() + diffY);
                        int bottom = top + viewHeight;
                        // 越过边界处理
                        if (left < 0) {
                            left = 0;
                            right = left + viewWidth;
                        } else if (right > maxX) {
                            right = maxX;
                            left = right - viewWidth;
                        }

                        if (top < 0) {
                            top = 0;
                            bottom = top + viewHeight;
                        } else if (bottom > maxY) {
                            bottom = maxY;
                            top = bottom - viewHeight;
                        }
                        // layout() sets the position directly without touching the layout params.
                        layout(left, top, right, bottom);

                    }
                    break;
                case MotionEvent.ACTION_UP:
                    setPressed(false);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    setPressed(false);
                    break;
            }
            // Consuming every event while enabled keeps the following move and up events coming to
            // this view.
            return true;
        } else {
            return false;
        }
    }
}

/*
 * Draws five stars as filled paths, lit from the left by the rounded mark, and sizes itself to 30
 * dp stars with 10 dp gaps plus padding. Touch down, move and up each map the finger's x to a star
 * index and pass it through setStarMark. setStarMark clamps to 0 to 5, then redraws and notifies
 * only when the value changes. Touch never gives less than 1, and a disabled bar does not consume
 * touches.
 */
package com.galrifen.trip.client.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars for rating 1 to 5. Touching or dragging over the row sets the mark to the
 * star under the finger (at least one); every change goes to OnStarChangeListener. setStarMark
 * sets the mark from code and reports it the same way.
 */
public class StarBar extends View {

    private static final int STAR_COUNT = 5;
    private static final int COLOR_ON = 0xFFFFB400;
    private static final int COLOR_OFF = 0xFFDDDDDD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private final float starSize;
    private final float starSpacing;
    private float starMark;
    private OnStarChangeListener onStarChangeListener;

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        starSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        starSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        paint.setStyle(Paint.Style.FILL);
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        this.onStarChangeListener = listener;
    }

    public void setStarMark(float mark) {
        // Examples: 7 becomes 5 and -1 becomes 0. The same value again returns early, so a drag
        // within one star reports once.
        float clamped = Math.max(0, Math.min(STAR_COUNT, mark));
        if (clamped == starMark) {
            return;
        }
        starMark = clamped;
        invalidate();
        if (onStarChangeListener != null) {
            onStarChangeListener.onStarChange(starMark);
        }
    }

    public float getStarMark() {
        return starMark;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Natural width is five stars plus four gaps, 190 dp, plus horizontal padding; resolveSize
        // lets an exact or smaller parent size win.
        int width = (int) (STAR_COUNT * starSize + (STAR_COUNT - 1) * starSpacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float x = event.getX() - getPaddingLeft();
                // Each star and the gap after it form one stride. Example at density 1: the stride
                // is 40 px, so x = 85 gives 2 + 1 = star 3. x = 35, in the first gap, gives star
                // 1, and a negative x such as -5 truncates to 0 and also gives star 1.
                int star = (int) (x / (starSize + starSpacing)) + 1;
                setStarMark(Math.max(1, Math.min(STAR_COUNT, star)));
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only the lift counts as a click, so click handlers see one click per
                    // gesture.
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = getPaddingTop();
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (starSize + starSpacing);
            // Math.round lights whole stars: a mark of 2.5 lights three and 2.4 lights two.
            paint.setColor(i < Math.round(starMark) ? COLOR_ON : COLOR_OFF);
            buildStar(left, top);
            canvas.drawPath(starPath, paint);
        }
    }

    /**
     * A five-pointed star inside the square (left, top, starSize).
     */
    private void buildStar(float left, float top) {
        float cx = left + starSize / 2f;
        float cy = top + starSize / 2f;
        float outer = starSize / 2f;
        float inner = outer * 0.4f;
        // One shared Path is reset and rebuilt for each star, so drawing allocates nothing.
        starPath.reset();
        for (int i = 0; i < 10; i++) {
            // Ten points 36 degrees apart, starting straight up because screen y grows downward.
            // Even points lie on the outer radius and odd ones on the inner radius at 40 percent,
            // giving five tips.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? outer : inner;
            float px = cx + (float) (radius * Math.cos(angle));
            float py = cy + (float) (radius * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(px, py);
            } else {
                starPath.lineTo(px, py);
            }
        }
        starPath.close();
    }

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }
}

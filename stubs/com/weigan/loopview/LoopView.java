/*
 * Draws a vertical wheel of text rows from a scroll offset in pixels, where row i is centred at i
 * times the row height. Dragging moves that offset, and a fast release hands it to an OverScroller
 * fling. computeScroll then snaps to the nearest row through settle and onSettled, which set the
 * selected index and tell the listener. When looping, indexAt wraps any row number into the item
 * list and the offset is never clamped; otherwise clamp keeps it between the first and last row,
 * and rows past the ends are left blank.
 */
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the LoopView wheel (com.weigan.loopview), which no registry serves here: a
 * vertical wheel of text rows, dragged or flung and settling on one row, which is the selected
 * item. It loops round its ends until {@link #setNotLoop()} is called.
 */
public class LoopView extends View {

    private static final int VISIBLE_ROWS = 7;

    private final List<String> items = new ArrayList<>();
    private boolean loop = true;
    private int selected;
    /** Scroll position in pixels: row i is centred when it equals i * rowHeight. */
    private float position;
    private OnItemSelectedListener listener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float rowHeight;
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;
    private VelocityTracker velocityTracker;
    private float lastY;
    private float downY;
    private boolean dragging;
    private boolean settling;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#D0D0D0"));
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        rowHeight = textSize * 2.4f;
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFling = configuration.getScaledMinimumFlingVelocity();
        maxFling = configuration.getScaledMaximumFlingVelocity();
    }

    /** Stops the wheel from looping round: it ends at the first and the last row. */
    public void setNotLoop() {
        loop = false;
        position = selected * rowHeight;
        invalidate();
    }

    public void setItems(List<String> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        scroller.forceFinished(true);
        settling = false;
        if (selected >= items.size()) {
            selected = 0;
        }
        position = selected * rowHeight;
        requestLayout();
        invalidate();
    }

    /** Centres row {@code index} without telling the listener. */
    public void setCurrentPosition(int index) {
        if (index < 0 || index >= items.size()) {
            return;
        }
        scroller.forceFinished(true);
        settling = false;
        selected = index;
        position = index * rowHeight;
        invalidate();
    }

    /** The index of the centred row. */
    public int getSelectedItem() {
        return selected;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (rowHeight * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom();
        int width = getSuggestedMinimumWidth();
        for (String item : items) {
            width = Math.max(width, (int) textPaint.measureText(item) + getPaddingLeft() + getPaddingRight());
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        canvas.drawLine(0, centerY - rowHeight / 2, getWidth(), centerY - rowHeight / 2, linePaint);
        canvas.drawLine(0, centerY + rowHeight / 2, getWidth(), centerY + rowHeight / 2, linePaint);
        if (items.isEmpty()) {
            return;
        }
        int nearest = Math.round(position / rowHeight);
        float shift = position - nearest * rowHeight;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = -(metrics.ascent + metrics.descent) / 2;
        int half = VISIBLE_ROWS / 2 + 1;
        for (int offset = -half; offset <= half; offset++) {
            int index = indexAt(nearest + offset);
            if (index < 0) {
                continue;
            }
            float y = centerY + offset * rowHeight - shift;
            boolean center = Math.abs(y - centerY) < rowHeight / 2;
            textPaint.setColor(center ? Color.parseColor("#313131") : Color.parseColor("#AFAFAF"));
            canvas.drawText(items.get(index), centerX, y + baseline, textPaint);
        }
    }

    /** The item index shown at a (possibly out-of-range) row, or -1 when nothing is shown there. */
    private int indexAt(int row) {
        int size = items.size();
        if (size == 0) {
            return -1;
        }
        if (loop) {
            // The double modulo keeps negative rows in range: with 5 items, row -1 gives ((-1 % 5)
            // + 5) % 5 = 4.
            return ((row % size) + size) % size;
        }
        return row >= 0 && row < size ? row : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty() || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                settling = false;
                lastY = downY = event.getY();
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    position = clamp(position + (lastY - y));
                    invalidate();
                }
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFling);
                    float velocity = velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFling) {
                        fling(-velocity);
                    } else {
                        settle();
                    }
                } else {
                    tapAt(event.getY());
                }
                dragging = false;
                recycleTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                recycleTracker();
                settle();
                return true;
            default:
                return true;
        }
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /** A tap on a row above or below the centre turns the wheel to that row. */
    private void tapAt(float y) {
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int rows = Math.round((y - centerY) / rowHeight);
        float target = clamp(Math.round(position / rowHeight + rows) * rowHeight);
        scroller.startScroll(0, (int) position, 0, (int) (target - position), 250);
        settling = true;
        postInvalidateOnAnimation();
    }

    private void fling(float velocity) {
        int min = loop ? Integer.MIN_VALUE / 2 : 0;
        int max = loop ? Integer.MAX_VALUE / 2 : (int) ((items.size() - 1) * rowHeight);
        scroller.fling(0, (int) position, 0, (int) velocity, 0, 0, min, max);
        settling = false;
        postInvalidateOnAnimation();
    }

    /** Turns the wheel to the nearest row; the listener is told once it is there. */
    private void settle() {
        float target = clamp(Math.round(position / rowHeight) * rowHeight);
        if (Math.abs(target - position) < 1f) {
            position = target;
            onSettled();
            return;
        }
        scroller.startScroll(0, (int) position, 0, (int) (target - position), 200);
        settling = true;
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) {
            return;
        }
        position = clamp(scroller.getCurrY());
        invalidate();
        if (!scroller.isFinished()) {
            postInvalidateOnAnimation();
        } else if (settling) {
            settling = false;
            position = clamp(Math.round(position / rowHeight) * rowHeight);
            onSettled();
        } else {
            settle();
        }
    }

    private void onSettled() {
        int index = indexAt(Math.round(position / rowHeight));
        if (index < 0) {
            return;
        }
        // Pulling a looped offset back to index times rowHeight keeps it from growing without
        // bound after many turns.
        if (loop) {
            position = index * rowHeight;
        }
        selected = index;
        invalidate();
        if (listener != null) {
            listener.onItemSelected(index);
        }
    }

    private float clamp(float value) {
        if (loop || items.isEmpty()) {
            return value;
        }
        return Math.max(0, Math.min(value, (items.size() - 1) * rowHeight));
    }
}

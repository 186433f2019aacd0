/*
 * A countdown ring: a filled disc with an arc whose length is curSeconds divided by maxSeconds,
 * drawn counterclockwise from the top. Colors, stroke width, inset and total seconds come from
 * CountTimeView attributes. onLayout fits a centered square inside the view's bounds, and onDraw
 * draws into it. Callers update the remaining time with setCurTimeSeconds, which triggers a
 * redraw.
 */
package com.galrifen.trip.client.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.presenter.util.DensityUtils;

public class CountTimeRingView extends View
{
    private int width;
    private int height;
    private int radius;
    private int centerX;
    private int centerY;

    private Paint paint;
    private RectF ringRect;
    private final Paint auxPaint;
    private int ringBackgroundColor;
    private int ringColor;
    private int strokeWidth;
    private int ringInset;
    private int progressColor;
    private int maxSeconds = 30;
    /**
     * Initialized from the default of 30, before the attribute is read, so the initial ring is
     * full only when the total stays 30.
     */
    private float curSeconds = maxSeconds;
    private int startCount = 0;

    public CountTimeRingView(Context context)
    {
        this(context, null);
    }

    public CountTimeRingView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CountTimeRingView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CountTimeView);

        ringBackgroundColor = a.getColor(R.styleable.CountTimeView_ctv_background_color, Color.WHITE);
        ringColor = a.getColor(R.styleable.CountTimeView_ctv_ring_color,
                context.getResources().getColor(R.color.colorAccent));
        // A 2 px stroke and a 1dp inset apply when the layout omits these attributes.
        strokeWidth = a.getDimensionPixelSize(R.styleable.CountTimeView_ctv_ring_width, 2);
        ringInset = a.getDimensionPixelSize(R.styleable.CountTimeView_ctv_padding, DensityUtils.dpToPx(context, 1));

        progressColor = a.getColor(R.styleable.CountTimeView_ctv_text_color,
                context.getResources().getColor(R.color.colorAccent));
        maxSeconds = a.getInteger(R.styleable.CountTimeView_ctv_total_seconds, this.maxSeconds);

        a.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        setWillNotDraw(false);
        ringRect = new RectF();
        auxPaint = new Paint();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        width = right - left;
        height = bottom - top;
        // Half the difference between the sides is trimmed from each end of the longer side so the
        // rect is a centered square, then ringInset is taken off every side. For example, 100×60
        // with inset 2 gives a gap of 20 and the rect (22, 2, 78, 58), while the disc uses half
        // the shorter side, 30, around (50, 30).
        int gapWH = Math.abs(width - height) / 2;
        if (width > height)
        {
            ringRect.set(gapWH + ringInset, ringInset,
                    width - gapWH - ringInset, height - ringInset);
        }
        else
        {
            ringRect.set(ringInset, gapWH + ringInset,
                    width - ringInset, height - gapWH - ringInset);
        }
        radius = (width >= height ? height : width) / 2;
        centerX = width / 2;
        centerY = height / 2;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ringBackgroundColor);
        canvas.drawCircle(centerX, centerY, radius, paint);
        paint.setColor(ringColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        // The fraction of time left sets the arc length. Starting at -90 degrees (12 o'clock) with
        // a negative sweep, 15 of 30 seconds draws half a ring counterclockwise.
        float sweep = curSeconds / maxSeconds;
        canvas.drawArc(ringRect, -90, -sweep * 360, false, paint);

    }

    /**
     * postInvalidate lets these setters be called from any thread.
     */
    public void setMaxTimeSeconds(int seconds)
    {
        maxSeconds = seconds;
        postInvalidate();
    }

    public int getStartCount()
    {
        return startCount;
    }

    public void setRingColor(int color)
    {
        ringColor = color;
        postInvalidate();
    }

    public void setCurTimeSeconds(float curTimeSeconds)
    {
        curSeconds = curTimeSeconds;
        postInvalidate();
    }

    public interface CountDownListener
    {
    }

    private CountDownListener countDownListener;

    public void setCountDownListener(CountDownListener listener)
    {
        countDownListener = listener;
    }
}

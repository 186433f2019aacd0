/*
 * Draws a circular countdown badge: a filled background disc, a ring arc whose sweep is the
 * remaining fraction of a total time, and the remaining time as centred text in seconds or
 * rounded-up minutes. Styling is read once from layout attributes. onLayout derives a centred
 * square box, a radius and a centre from the view size. onDraw reads those values, plus
 * curTimeSeconds, maxTimeSeconds and unitType, on each frame. The time, total and ring-colour
 * setters request a redraw through postInvalidate, so they may be called off the UI thread.
 */
package com.galrifen.trip.client.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.presenter.util.DensityUtils;

public class CountTimeView extends View {

    private int maxTimeSeconds = 30;

    private float curTimeSeconds = maxTimeSeconds;

    private int backgroundColor;

    private Paint ringPaint;

    private int ringColor;

    private int ringStrokeWidth;

    private int textSize;

    private int startCount = 0;

    private int ringPadding;

    private RectF ringRect;

    private int textColor;

    private int layoutWidth;

    private int layoutHeight;

    private int radius;

    private int centerX;

    private int centerY;

    private final Paint textPaint;

    private CountDownTimer countDownTimer;

    private CountDownListener countDownListener;

    private boolean running;

    // 1: seconds, 2: minutes
    private int unitType = 1;

    public CountTimeView(Context context) {
        this(context, null);
    }

    public CountTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each attribute falls back to a default when absent: white background, the accent colour for
     * ring and text, a 2 px stroke, 15 sp text, 1 dp padding and a 30 second total.
     */
    public CountTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CountTimeView);
        backgroundColor = a.getColor(R.styleable.CountTimeView_ctv_background_color, Color.WHITE);
        ringColor = a.getColor(R.styleable.CountTimeView_ctv_ring_color, context.getResources().getColor(R.color.colorAccent));
        ringStrokeWidth = a.getDimensionPixelSize(R.styleable.CountTimeView_ctv_ring_width, 2);
        textSize = a.getDimensionPixelSize(R.styleable.CountTimeView_ctv_ring_text_size,
                DensityUtils.spToPx(context, 15.0F));
        ringPadding = a.getDimensionPixelSize(R.styleable.CountTimeView_ctv_padding,
                DensityUtils.dpToPx(context, 1.0F));
        textColor = a.getColor(R.styleable.CountTimeView_ctv_text_color, context.getResources().getColor(R.color.colorAccent));
        maxTimeSeconds = a.getInteger(R.styleable.CountTimeView_ctv_total_seconds, maxTimeSeconds);
        // The TypedArray is released once every value has been copied into fields.
        a.recycle();
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setAntiAlias(true);
        // Makes sure onDraw is called for this view.
        this.setWillNotDraw(false);
        ringRect = new RectF();
        textPaint = new Paint();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutWidth = right - left;
        layoutHeight = bottom - top;
        // Half the gap between width and height centres a square box along the longer side; for
        // 200 by 100 with a ring padding of 1 this is 50, so the box is (51, 1, 149, 99).
        int padding = Math.abs(layoutWidth - layoutHeight) / 2;
        if (layoutWidth > layoutHeight) {
            ringRect.set(padding + this.ringPadding, this.ringPadding,
                    layoutWidth - padding - this.ringPadding,
                    layoutHeight - this.ringPadding);
        } else {
            ringRect.set(this.ringPadding, padding + this.ringPadding,
                    layoutWidth - this.ringPadding,
                    layoutHeight - padding - this.ringPadding);
        }
        // The filled disc uses half the shorter side around the view centre, so it is slightly
        // larger than the ring box, which is inset by ringPadding.
        radius = Math.min(layoutWidth, layoutHeight) / 2;
        centerX = layoutWidth / 2;
        centerY = layoutHeight / 2;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ringPaint.setStyle(Paint.Style.FILL);
        ringPaint.setColor(backgroundColor);
        // 绘制背景颜色
        canvas.drawCircle(centerX, centerY, radius, ringPaint);
        //绘制圆
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringStrokeWidth);
        // The arc starts at 12 o'clock (-90 degrees) and sweeps counterclockwise by the remaining
        // fraction; 15 of 30 seconds gives 0.5 and a sweep of -180.
        float waveAngle = curTimeSeconds / maxTimeSeconds;
        canvas.drawArc(ringRect, -90, -waveAngle * 360, false, ringPaint);
        //绘制文字
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        String countText = "";
        if (this.unitType == 1) {
            // Rounded up, so 12.3 seconds shows as 13s and the label only reaches 0s at exactly
            // zero.
            countText = (int) Math.ceil(curTimeSeconds) + "s";
        } else if (this.unitType == 2) {
            // Minutes are also rounded up: 90 seconds is 1.5 and shows as 2min.
            countText = (int) Math.ceil((curTimeSeconds / 60)) + "min";
        }
        textPaint.setTextSize(this.textSize);
        textPaint.setColor(textColor);
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Centres the text's top-to-bottom extent in the box: with box top 1, bottom 99 and font
        // top -16, bottom 4, the baseline is (100 - 4 + 16) / 2 = 56.
        int baseline = (int) ((ringRect.bottom + ringRect.top - fontMetrics.bottom - fontMetrics.top) / 2);
        canvas.drawText(countText, ringRect.centerX(), baseline, textPaint);
    }

    public void setMaxTimeSeconds(int maxTimeSeconds) {
        this.maxTimeSeconds = maxTimeSeconds;
        postInvalidate();
    }

    /**
     * Does not trigger a redraw; the new unit appears on the next draw.
     */
    public void setUnitType(int type) {
        this.unitType = type;
    }

    public int getStartCount() {
        return startCount;
    }

    /**
     * Does nothing unless running is set; when it is, the start count goes back to 0 and the timer
     * is cancelled.
     */
    public void cancelCount(){
        if(running){
            startCount = 0;
            running = false;
            countDownTimer.cancel();
        }
    }

    public void setRingColor(int ringColor) {
        this.ringColor = ringColor;
        postInvalidate();
    }

    public void setCurTimeSeconds(float currentSecond) {
        this.curTimeSeconds = currentSecond;
        postInvalidate();
    }

    public void setCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    public interface CountDownListener {
    }

}

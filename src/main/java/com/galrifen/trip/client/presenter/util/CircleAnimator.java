/*
 * Runs as a TimerTask that, on each tick, grows a map Circle's radius linearly from its starting
 * value. The radius restarts from that base once more than two durations have passed.
 */
package com.galrifen.trip.client.presenter.util;

import android.os.SystemClock;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.amap.api.maps.model.Circle;

import java.util.TimerTask;

public class CircleAnimator extends TimerTask
{
    private Circle circle;
    private double baseRadius;

    private long duration = 1000;
    private final Interpolator interpolator = new LinearInterpolator();
    private long startTime;

    public CircleAnimator(Circle circle, long duration)
    {
        this.circle = circle;
        // The radius at construction is the fixed base, so each pass is measured from it rather
        // than from the current radius.
        baseRadius = circle.getRadius();
        if (duration > 0)
            this.duration = duration;
    }

    @Override
    public void run()
    {
        try
        {
            if (startTime == 0)
                startTime = SystemClock.uptimeMillis();
            // With the default 1000 ms duration, 1500 ms after the first tick elapsed is 1.5 and
            // the radius is base × 1.75.
            float elapsed = (float) (SystemClock.uptimeMillis() - startTime) / duration;
            float t = interpolator.getInterpolation(elapsed);
            circle.setRadius(baseRadius * (1 + t * 0.5));
            // Growth peaks just past twice the base, then the clock restarts and the next tick
            // begins near the base again.
            if (elapsed > 2)
                startTime = SystemClock.uptimeMillis();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }
}

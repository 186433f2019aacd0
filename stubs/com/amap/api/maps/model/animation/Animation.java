/*
 * Stand-in for the AMap map SDK's marker Animation (no map renderer here): the base of the marker
 * animations, keeping their duration.
 */
package com.amap.api.maps.model.animation;

public abstract class Animation {
    private long duration;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}

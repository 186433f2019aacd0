/*
 * Stand-in for the AMap location SDK's AMapLocationListener (no location service here): receives
 * the fixes the stand-in AMapLocationClient reports.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}

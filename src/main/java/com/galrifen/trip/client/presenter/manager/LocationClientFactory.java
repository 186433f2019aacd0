/*
 * Builds and starts AMap location clients. createClient attaches the listener, applies a one-shot
 * option with caching enabled from createOption, and starts locating before it returns, so the
 * caller gets a client that is already running. AMapLocationCallBack lets an implementer take
 * fixes through onSuccessReceiveData, thanks to a default onLocationChanged.
 */
package com.galrifen.trip.client.presenter.manager;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationClientFactory {

    /**
     * A location listener that is told each fix through onSuccessReceiveData.
     */
    public interface AMapLocationCallBack extends AMapLocationListener {

        void onSuccessReceiveData(AMapLocation location);

        @Override
        default void onLocationChanged(AMapLocation location) {
            onSuccessReceiveData(location);
        }
    }

    public static AMapLocationClient createClient(Context context, AMapLocationListener listener) {
        // Passing the application context rather than the caller's context keeps the client from
        // being tied to the caller's lifetime.
        AMapLocationClient client = new AMapLocationClient(context.getApplicationContext());
        client.setLocationListener(listener);

        // 设置定位参数
        client.setLocationOption(createOption(true, true, -1));
        // 启动定位
        client.startLocation();
        return client;
    }

    /**
     * Each argument maps straight onto one option setter, and the option is returned unused, so
     * callers may adjust it further.
     */
    public static AMapLocationClientOption createOption(boolean oneShot, boolean localCache, int interval) {
        AMapLocationClientOption option = new AMapLocationClientOption();
        // set one shot
        option.setOnceLocation(oneShot);
        // 设置是否使用缓存
        option.setLocationCacheEnable(localCache);

        // 设置更新间隔
        option.setInterval(interval);
        return option;
    }
}

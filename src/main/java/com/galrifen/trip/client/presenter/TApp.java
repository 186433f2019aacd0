package com.galrifen.trip.client.presenter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.widget.Toast;

import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.ChoosePayWayListBean;
import com.galrifen.trip.client.model.bean.CityBean;
import com.galrifen.trip.client.model.bean.DefaultConfigBean;
import com.galrifen.trip.client.model.bean.OrderBean;
import com.galrifen.trip.client.model.bean.PreOrderInfoBean;
import com.galrifen.trip.client.model.bean.SeeProcBean;
import com.galrifen.trip.client.presenter.manager.ImageLoader;
import com.galrifen.trip.client.presenter.manager.RequestHeaders;
import com.galrifen.trip.client.presenter.manager.UserInfoManager;
import com.galrifen.trip.client.presenter.manager.socket.SocketManager;
import com.galrifen.trip.client.presenter.util.DeviceUtil;
import com.galrifen.trip.client.presenter.util.FileCache;
import com.galrifen.trip.client.ui.go.helper.GoMessageSender;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: the open screens, the session state shared by the screens, and the start-up of
 * the libraries the app uses.
 */
public class TApp extends Application {

    private static TApp instance;
    private static Context context;

    /**
     * Set once the transaction password is verified or set; forgotten with the stored user on
     * log-out (UserInfoManager.clearUserInfo).
     */
    public static boolean debugMode;

    /**
     * The current language tag: "zh-cmn-hans", "zh-cmn-hant" or "en".
     */
    public String language;
    /**
     * The product type chosen on the home tabs.
     */
    public DefaultConfigBean.ProductTypeInfo productTypeInfo;
    /**
     * Minutes to the nearest car.
     */
    public int nearestCarMinutes;
    public boolean guideEnabled;

    private final List<Activity> activities = new ArrayList<>();
    private CityBean startCity;
    private CityBean endCity;
    private PreOrderInfoBean preOrderInfo = new PreOrderInfoBean();
    private SeeProcBean seeProcBean;
    private ChoosePayWayListBean.DetailBean choosePayWayDetail;

    public static TApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        Logger.addLogAdapter(new AndroidLogAdapter());
        ImageLoader.init(this);
        SocketManager.getInstance().init(this);
        EaseUI.getInstance().init(this, new EMOptions());
        UMConfigure.init(this, null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
        MapsInitializer.initialize(this);
        // The version check reads the app version from the request headers.
        RequestHeaders.getInstance().setVersion(String.valueOf(getVersionCode()));
        // No push service here: the device id stands for the push token the home screen binds.
        FileCache.getInstance(this).put("s_device_token", DeviceUtil.getDeviceId(this));
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivities() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    /**
     * Finishes every open screen of the given class (fully-qualified name).
     */
    public void finishActivitiesByName(String className) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().getName().equals(className)) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    /**
     * Fully-qualified class name of the screen opened last, or null when none is open.
     */
    public String getTopActivityName() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).getClass().getName();
    }

    public CityBean getStartCity() {
        return startCity;
    }

    public void setStartCity(CityBean startCity) {
        this.startCity = startCity;
    }

    public CityBean getEndCity() {
        return endCity;
    }

    public void setEndCity(CityBean endCity) {
        this.endCity = endCity;
    }

    public PreOrderInfoBean getPreOrderInfo() {
        return preOrderInfo;
    }

    public void setPreOrderInfo(PreOrderInfoBean preOrderInfo) {
        this.preOrderInfo = preOrderInfo;
    }

    /**
     * Rebuilds the pre-order from a restored order: its service type, product type, booking date,
     * groups and the start and end points ("lng,lat") with their addresses.
     */
    public void fillPreOrderFromOrder(OrderBean order) {
        if (order == null) {
            return;
        }
        PreOrderInfoBean info = new PreOrderInfoBean();
        info.setServiceType(order.getServicetype());
        info.setProductTypeId(order.getProductTypeId());
        info.setBookingDate(order.getBookingDate());
        info.setGroups(order.getBookingGroupIds());
        info.setStartPosition(toTip(order.getBookingStartPoint(), order.getBookingStartAddr()));
        info.setEndPosition(toTip(order.getBookingEndPoint(), order.getBookingEndAddr()));
        preOrderInfo = info;
    }

    private static Tip toTip(String lngLat, String name) {
        String[] parts = lngLat == null ? new String[0] : lngLat.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            Tip tip = new Tip();
            tip.setPostion(new LatLonPoint(Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[0].trim())));
            tip.setName(name);
            tip.setAddress(name);
            return tip;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public SeeProcBean getSeeProcBean() {
        return seeProcBean;
    }

    public void setSeeProcBean(SeeProcBean seeProcBean) {
        this.seeProcBean = seeProcBean;
    }

    public ChoosePayWayListBean.DetailBean getChoosePayWayDetail() {
        return choosePayWayDetail;
    }

    public void setChoosePayWayDetail(ChoosePayWayListBean.DetailBean choosePayWayDetail) {
        this.choosePayWayDetail = choosePayWayDetail;
    }

    public int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Forced logout from anywhere (also from the socket thread): the session is dropped and the
     * screens are told (bus code 25) on the main thread.
     */
    public void forceLogout() {
        new Handler(Looper.getMainLooper()).post(() -> {
            Toast.makeText(this, R.string.login_lose_efficacy, Toast.LENGTH_SHORT).show();
            GoMessageSender.notifyForcedLogout();
            MobclickAgent.onProfileSignOff();
            UserInfoManager.getInstance(this).clearUserInfo();
            EMClient.getInstance().logout(true);
        });
    }
}

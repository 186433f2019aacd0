/*
 * Presenter for the splash screen, which prepares the session before leaving for the guide or main
 * screen. startLaunch sets the city-id header and checks location permission, then starts
 * location, the version check, the login check and a 3 s timer. The model replies through the
 * AppConfigCallback methods, which store config, refresh the token or set the update flags. The
 * timer navigates only when neither update flag is set, and navigateToGuideOrMain unregisters from
 * AppBus, balancing the register in attachView. attachView and setActivity must run before
 * startLaunch.
 */
package com.galrifen.trip.client.presenter.impl;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.orhanobut.logger.Logger;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.CheckUpdateBean;
import com.galrifen.trip.client.model.bean.CityBean;
import com.galrifen.trip.client.model.bean.DefaultConfigBean;
import com.galrifen.trip.client.model.bean.UserInfoWrapperBean;
import com.galrifen.trip.client.model.callback.AppConfigCallback;
import com.galrifen.trip.client.model.request.AppConfigModel;
import com.galrifen.trip.client.presenter.TApp;
import com.galrifen.trip.client.presenter.view.SplashView;
import com.galrifen.trip.client.presenter.manager.AppBus;
import com.galrifen.trip.client.presenter.manager.LocationClientFactory;
import com.galrifen.trip.client.presenter.manager.RequestHeaders;
import com.galrifen.trip.client.presenter.manager.UserInfoManager;
import com.galrifen.trip.client.presenter.manager.socket.DefaultConfigManager;
import com.galrifen.trip.client.presenter.util.DateUtils;
import com.galrifen.trip.client.presenter.util.FileCache;
import com.galrifen.trip.client.presenter.util.PermissionUtils;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.go.helper.GoMessageSender;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;

public class SplashPresenter extends BasePresenter<SplashView> implements AppConfigCallback {
    public static final String TAG = "ak";
    private SplashView view;
    private AppConfigModel model;
    /**
     * Set only by onUpdateChecked and never cleared here; while either flag is true,
     * navigateIfNoUpdate does nothing.
     */
    public boolean forceUpdate;
    public boolean updateAvailable;
    private long maxProgress;

    public void attachView(SplashView view) {
        model = new AppConfigModel();
        model.setView(this);
        this.view = view;
        AppBus.getInstance().register(this);
    }

    @Override
    public void setActivity(Navigator activity) {
        this.hostView = activity;
    }

    @Override
    public void onErrorCode(int code) {
        // Code 1 forces a logout and code 2 falls back to the cached city id; other codes are
        // ignored.
        switch (code) {
            case 1:
                forceLogout();
                break;
            case 2:
                saveCurrentCityId();
                break;
        }

    }

    public void startLaunch() {
        // Runs before the permission check, so a city-id header is set even when launch stops
        // there.
        saveCurrentCityId();
        // If the permission helper returns false, location, the version check, the login check and
        // the timer are all skipped.
        if (!PermissionUtils.requestCoarseLocationPermissionCompat((Activity) hostView.getContext(), 1013))
            return;
        requestLocation();
        model.checkVersion(TApp.getInstance().getVersionCode());
        checkLoginValidity();
        scheduleEnterMain();
    }

    public void requestLocation() {
        LocationClientFactory.createClient(hostView.getContext(), location -> onLocationReceived(location));
    }

    private void onLocationReceived(AMapLocation location) {
        // Any location error is ignored, so no default config is requested and the header from
        // saveCurrentCityId stays.
        if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            double lat = location.getLatitude();
            double lng = location.getLongitude();
            model.loadDefaultConfig(new LatLng(lat, lng));
        }
    }

    public void scheduleEnterMain() {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the UI thread.
        new Handler().postDelayed(() -> navigateIfNoUpdate(), 3000);
    }

    private void navigateIfNoUpdate() {
        if (forceUpdate || updateAvailable) return;
        navigateToGuideOrMain();
    }

    public void scheduleGuide() {
        // After 2000 ms a forced update only closes the splash, while anything else, including an
        // optional update, continues to the guide or main screen.
        new Handler().postDelayed(() -> showUpdateOrContinue(), 2000);
    }

    private void showUpdateOrContinue() {
        if (forceUpdate) {
            view.closeWithAnimation();
            return;
        }
        navigateToGuideOrMain();
    }

    public void checkVersion() {
        model.checkVersion(TApp.getInstance().getVersionCode());
    }

    public void checkLoginValidity() {
        if (UserInfoManager.getInstance(hostView.getContext()).isLoggedIn()) {
            long lastLoginTime = UserInfoManager.getInstance(hostView.getContext()).getUserInfo().getUpdateTime();
            // The saved token goes on the requests below, which run before home syncs the headers.
            RequestHeaders.getInstance().setToken(UserInfoManager.getInstance(hostView.getContext()).getUserInfo().getToken());
            // The checks run in order and the first match picks the request: an update time of 0
            // relogs, isWithinDays with 5 verifies the token, isWithinRange with 7 and 1 relogs,
            // and anything else forces a logout.
            if (lastLoginTime == 0) { // 从来没有重新登陆过的用户
                model.relogin();
                return;
            }
            boolean verifyWithinFiveDays = DateUtils.isWithinDays(lastLoginTime, System.currentTimeMillis(), 5);
            boolean reloginWithinSevenDays = DateUtils.isWithinRange(lastLoginTime, System.currentTimeMillis(), 7, 1);
            if (verifyWithinFiveDays) {
                model.verifyToken();
                return;
            }
            if (reloginWithinSevenDays) {
                model.relogin();
                return;
            }
            forceLogout();
        }
    }

    private void forceLogout() {
        // The toast uses the application context; the steps after it sign off the analytics
        // profile, clear stored user info and log out of EMClient.
        Toast.makeText(TApp.getInstance(), R.string.login_lose_efficacy, Toast.LENGTH_SHORT).show();
        GoMessageSender.notifyForcedLogout();
        MobclickAgent.onProfileSignOff();
        UserInfoManager.getInstance(hostView.getContext()).clearUserInfo();
        EMClient.getInstance().logout(true);
    }

    @Override
    public void onUpdateChecked(BaseBean<CheckUpdateBean> result) {
        if (result == null || result.getData() == null) return;
        // needUpdateVersion 1 raises the optional dialog and 2 the forced one; any other value, or
        // a null reply or null data, leaves both flags as they were.
        if (result.getData().getNeedUpdateVersion() == 1) {
            updateAvailable = true;
            view.showUpdateDialog(result.getData().getUpdateContent(), result.getData().getApkUrl());
            return;
        }
        if (result.getData().getNeedUpdateVersion() == 2) {
            forceUpdate = true;
            view.showForceUpdateDialog(result.getData().getUpdateContent(), result.getData().getApkUrl());
        }
    }

    @Override
    public void onUserInfoWrapper(BaseBean<UserInfoWrapperBean> result) {
        Logger.d((Object) ("重新登陆" + new Gson().toJson(result)));
        // Only a code-0 reply is used: the new user info is saved and its token replaces the one
        // set in checkLoginValidity.
        if (result == null || result.getCode() != 0) return;
        UserInfoManager.getInstance(hostView.getContext()).saveUserInfo(result.getData());
        RequestHeaders.getInstance().setToken(result.getData().getToken());
    }

    @Override
    public void onDefaultConfig(BaseBean<DefaultConfigBean> result) {
        // A null reply, a non-zero code and missing data all fall back to the cached config
        // through saveCurrentCityId.
        if (result == null) {
            saveCurrentCityId();
            return;
        }
        if (result.getCode() != 0) {
            saveCurrentCityId();
            return;
        }
        if (result.getData() == null) {
            saveCurrentCityId();
            return;
        }

        DefaultConfigBean bean = result.getData();
        // On success the config is cached, so a later saveCurrentCityId, for example from error
        // code 2, reads this city.
        DefaultConfigManager.getInstance(hostView.getContext()).setConfig(bean);
        TApp.getInstance().setStartCity(bean.getCityInfo());
        RequestHeaders.getInstance().setCityId("" + bean.getCityInfo().getId());
    }

    public void saveCurrentCityId() {
        DefaultConfigBean defaultConfig = DefaultConfigManager.getInstance(hostView.getContext()).getConfig();
        // With no cached config or no city in it, the header falls back to the id "1"; otherwise
        // the city's int id goes as text, so 12 becomes "12".
        if (defaultConfig == null || defaultConfig.getCityInfo() == null) {
            RequestHeaders.getInstance().setCityId("1");
            return;
        }
        CityBean cityBean = defaultConfig.getCityInfo();
        if (cityBean != null) {
            int id = cityBean.getId();
            RequestHeaders.getInstance().setCityId(String.valueOf(id));
        } else {
            RequestHeaders.getInstance().setCityId("1");
        }
    }

    @Override
    public void onConfigString(BaseBean<String> result) {
        // Any non-zero code forces a logout; code 0 does nothing.
        if (result.getCode() != 0) {
            forceLogout();
        }
    }

    public void navigateToGuideOrMain() {
        String status = FileCache.getInstance(hostView.getContext()).get("guide");
        // The cached guide flag must equal "1", ignoring case, to skip the guide; a missing value
        // opens the guide.
        if ("1".equalsIgnoreCase(status)) {
            hostView.openGo();
        } else {
            hostView.openGuide();
        }
        view.closeWithAnimation();
        // From here on this presenter gets no AppBus messages, so progress updates stop reaching
        // the view.
        AppBus.getInstance().unregister(this);
    }

    @Subscribe
    public void handleMessage(Message message) {
        Bundle bundle = message.getData();
        if (message.what == 22) {
            // The maximum is taken once, from the first message while maxProgress is 0. With max
            // 1000, a current of 1000 triggers dismissProgress.
            if (maxProgress == 0) {
                maxProgress = bundle.getLong("max");
                view.setProgressMax(maxProgress);
            }
            view.setProgress(bundle.getLong("current"));
            // If the first message carries max 0, maxProgress stays 0 and is read again on the
            // next message, and any current of 0 or more dismisses the progress at once.
            if (bundle.getLong("current") >= maxProgress) {
                view.dismissProgress();
            }
        }
    }
}

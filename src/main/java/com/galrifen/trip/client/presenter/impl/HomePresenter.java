/*
 * Presenter behind the home map screen. It sends requests through CarServiceModel and
 * AppConfigModel and gets the results back through the HomeCallback methods, which update GoView
 * and the Navigator host. reload() is the main path: apply the language, check the network, check
 * the location permission, then start the user session. A location fix leads to
 * requestDefaultConfig, whose result fills the start city and sets the city header. State is
 * shared through the TApp singleton (start city, end city, chosen pay way), the RequestHeaders
 * singleton (city id, language, token) and the cached DefaultConfigManager config. bindView and
 * setContext must both run first, because almost every method uses view, homeModel or hostView.
 */
package com.galrifen.trip.client.presenter.impl;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.galrifen.commonlib.util.NetworkUtils;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.CheckAroundCarsBean;
import com.galrifen.trip.client.model.bean.ChoosePayWayListBean;
import com.galrifen.trip.client.model.bean.CityBean;
import com.galrifen.trip.client.model.bean.DefaultConfigBean;
import com.galrifen.trip.client.model.bean.FlightAirportsBean;
import com.galrifen.trip.client.model.bean.FlightInfoBean;
import com.galrifen.trip.client.model.bean.HomeActivityBean;
import com.galrifen.trip.client.model.bean.MyJourneyListBean;
import com.galrifen.trip.client.model.bean.OrderBean;
import com.galrifen.trip.client.model.bean.PassengerAccountBean;
import com.galrifen.trip.client.model.bean.PayLoadBean;
import com.galrifen.trip.client.model.bean.SeeProcBean;
import com.galrifen.trip.client.model.bean.SocketInfoResponse;
import com.galrifen.trip.client.model.bean.UserInfoWrapperBean;
import com.galrifen.trip.client.model.callback.HomeCallback;
import com.galrifen.trip.client.model.request.AppConfigModel;
import com.galrifen.trip.client.model.request.CarServiceModel;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.TApp;
import com.galrifen.trip.client.presenter.view.GoView;
import com.galrifen.trip.client.presenter.manager.LocationClientFactory;
import com.galrifen.trip.client.presenter.manager.RequestHeaders;
import com.galrifen.trip.client.presenter.manager.UrlSchemeHandler;
import com.galrifen.trip.client.presenter.manager.UserInfoManager;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.galrifen.trip.client.presenter.manager.socket.DefaultConfigManager;
import com.galrifen.trip.client.presenter.manager.socket.SocketManager;
import com.galrifen.trip.client.presenter.util.ChatLoginHelper;
import com.galrifen.trip.client.presenter.util.FileCache;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.activity.ArrivedPayCostActivity;
import com.galrifen.trip.client.ui.go.helper.GoMessageSender;
import com.squareup.okhttp.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Home 界面 P 层
 */
public class HomePresenter extends BasePresenter<GoView> implements HomeCallback {

    /**
     * Passed as the request tag in loadPassengerAccount's HttpManager.get call.
     */
    public static final String TAG = "s";

    /**
     * Set in onCityLocated whenever the response carries city data, even if its code is non-zero;
     * it stays null until the first city lookup returns.
     */
    String adCode;

    private CarServiceModel homeModel;
    private AppConfigModel configModel;

    private GoView view;
    /**
     * Reset to false on error code 2 and at the start of every onCityLocated call.
     */
    private boolean requesting = false;

    /**
     * Builds fresh models on each call and registers this presenter as the CarServiceModel
     * listener, so its results arrive in the HomeCallback methods below. configModel gets no
     * listener; its results come only through the callbacks passed to it.
     */
    public void bindView(GoView locationView) {
        homeModel = new CarServiceModel();
        homeModel.setListener(this);
        this.view = locationView;
        configModel = new AppConfigModel();
    }

    @Override
    public void setContext(Navigator simOneCarActivity) {
        hostView = simOneCarActivity;
    }

    /**
     * Every code hides the loading view. Code 1 puts the network error text on the centre marker,
     * 2 clears requesting and 10 shows the error view (requestDefaultConfig's failure path). Any
     * other code, such as -1, only hides loading.
     */
    @Override
    public void onErrorCode(int error) {
        view.hideLoading();
        if (error == 2) requesting = false;
        if (error == 1)
            view.refreshCenterMarker(hostView.getContext().getString(R.string.net_err));
        if (error == 10) view.setErrorViewVisible(true);
    }

    public void queryFlightInfo(String flightNumber, String flightDate) {
        homeModel.loadFlightInfo(flightNumber, flightDate);
    }

    public void loadFlightAirports(String cityId, String adCode) {
        homeModel.loadFlightAirports(cityId, adCode);
    }

    public void openSearchPage() {
        hostView.openStartPoiSearch();
    }

    public void openEndPoiSearch() {
        hostView.openEndPoiSearch();
    }

    /**
     * 用户是否登录
     */
    public boolean isLoggedIn() {
        return UserInfoManager.getInstance(hostView.getContext()).isLoggedIn();
    }

    /**
     * 获取订单状态
     *
     * @param needHint 是否需要显示加载状态
     */
    public void refreshOrderState(boolean needHint) {
        if (!UserInfoManager.getInstance(hostView.getContext()).isLoggedIn()) {
            return;
        }

        // Any request still pending under the "TAG_UNFINISHED" tag is cancelled before the new
        // unfinished-order load starts.
        HttpManager.cancelTag("TAG_UNFINISHED");

        if (needHint) view.showLoading();

        homeModel.loadUnfinishedOrder();
    }

    /**
     * 上报经纬度
     */
    public void reportLocation(LatLng latlng) {
        // The model takes longitude first; onCityLocated later receives the point in that same
        // (lng, lat) order.
        homeModel.loadCityByLocation(latlng.longitude, latlng.latitude);
    }

    /**
     * 加载订单
     */
    public void loadOrder(String orderId) {
        homeModel.loadOrder(orderId);
    }

    /**
     * 获取开关配置
     */
    public void requestDefaultConfig(double lat, double lng, boolean goHome) {
        LatLng latLng = new LatLng(lat, lng);

        // goHome picks the camera move on success: true (from requestLocation) notifies
        // GoMessageSender to move to the start, and false (from startLocationUpdate) moves to
        // (lat, lng).
        configModel.loadDefaultConfig(latLng, new HttpManager.ResponseCallback<BaseBean<DefaultConfigBean>>() {
            @Override
            public void onError(Request request, Exception e) {
                // On failure the header city id falls back to the cached config or "1", then error
                // code 10 shows the error view.
                syncCityCode();
                onErrorCode(10);
            }

            @Override
            public void onResponse(BaseBean<DefaultConfigBean> t) {
                // This runs before the response is checked, so a null or failed response still
                // leaves a city id in the header. On success, the id of the new config's city
                // overwrites it a few lines below.
                syncCityCode();

                if (t == null) return;

                // A non-zero code or missing data hides the error view and shows the server
                // message on the marker. The "" + concatenation turns a null message into the text
                // "null".
                if (t.getCode() != 0) {
                    view.setErrorViewVisible(false);
                    view.refreshCenterMarker("" + t.getMsg());
                    return;
                }

                if (t.getData() == null) {
                    view.setErrorViewVisible(false);
                    view.refreshCenterMarker("" + t.getMsg());
                    return;
                }

                DefaultConfigBean config = t.getData();

                // 当前城市信息
                TApp.getInstance().setStartCity(config.getCityInfo());
                // Cached here so that later syncCityCode calls, including the one on a failed
                // request, can read this city's id.
                DefaultConfigManager.getInstance(hostView.getContext()).setConfig(config);
                view.setErrorViewVisible(false);

                if (config.getCityInfo() != null) {
                    RequestHeaders.getInstance().setCityId("" + config.getCityInfo().getId());
                }

                view.loadCityConfig();
                if (goHome) {
                    GoMessageSender.notifyMoveCameraToStart();
                } else {
                    view.moveCameraTo(lat, lng);
                }
            }
        });
    }

    /**
     * 把header里的cityId同步为缓存配置中的城市，没有时使用"1"
     */
    private void syncCityCode() {
        DefaultConfigBean configBean = DefaultConfigManager.getInstance(hostView.getContext())
                .getConfig();
        if (configBean != null && configBean.getCityInfo() != null) {
            CityBean cityBean = configBean.getCityInfo();
            if (cityBean != null) {
                int id = cityBean.getId();
                RequestHeaders.getInstance().setCityId(String.valueOf(id));
            } else {
                RequestHeaders.getInstance().setCityId("1");
            }
        } else {
            RequestHeaders.getInstance().setCityId("1");
        }
    }

    public void loadSeeProc() {
        homeModel.loadSeeProc();
    }

    /**
     * 获取缓存中的deviceToken，并请求绑定
     */
    public void uploadDeviceToken() {
        // Reads the token cached under "s_device_token"; a null or empty value means no bind
        // request is made.
        String deviceToken = FileCache.getInstance(hostView.getContext())
                .get("s_device_token");
        if (!TextUtils.isEmpty(deviceToken)) {
            homeModel.bindDevice(deviceToken);
        }
    }

    public void openMessage() {
        hostView.openMessage();
    }

    /**
     * 进入订单详情
     */
    public void openJourneyDetail(PayLoadBean data, int cancelType) {
        // The journey detail page gets only the order id, status and cancel type, copied from the
        // push payload.
        MyJourneyListBean biz = new MyJourneyListBean();
        biz.setOrderId(data.getOrderId());
        biz.setStatus(data.getStatus());
        biz.setCancelType(cancelType);
        hostView.openJourneyDetail(biz);
    }

    /**
     * 检查位置权限
     */
    public void checkLocationPermission() {
        // Only coarse location is checked. When it is denied, the view is told loading finished
        // and no location is requested; when it is granted, the view is reset and requestLocation
        // runs.
        boolean permitted = ContextCompat
                .checkSelfPermission(
                        hostView.getContext(),
                        "android.permission.ACCESS_COARSE_LOCATION"
                ) == PackageManager.PERMISSION_GRANTED;

        if (!permitted) {
            view.onLoadFinished();
        } else {
            view.onDataReset();
            requestLocation();
        }
    }

    /**
     * 链接socket
     */
    private void connectSocket() {

        // Guests get no socket. Logged-in users connect with the socket IP and port stored in
        // their saved user info, which onSocketInfo can update.
        if (!UserInfoManager.getInstance(hostView.getContext()).isLoggedIn()) return;

        UserInfoWrapperBean userInfo = UserInfoManager.getInstance(hostView.getContext())
                .getUserInfo();

        SocketManager.getInstance().connect(userInfo.getSocketIp(), userInfo.getSocketPort());
    }

    /**
     * 应用语言 -> 检查网络 -> 检查位置权限 -> 初始化用户session
     */
    public void reload() {
        // Sent before the network check, so the view gets state -2 even when reload returns early.
        view.onOrderStateChanged(-2);

        applyLanguage();

        // Without a network, the error view shows and neither the permission check nor the session
        // start runs; the language headers were already applied.
        if (!NetworkUtils.isNetworkAvailable(hostView.getContext())) {
            view.setErrorViewVisible(true);
            return;
        }

        // 检查位置权限，获取定位坐标点
        checkLocationPermission();

        // 初始化用户session
        initUserSession();
    }

    public void applyLanguage() {

        // Both Chinese variants map to "zh_cn",
        // and anything else, including null, maps to "en".
        String language = TApp.getInstance().language;

        /**
         * 同步语言到Header中
         */
        RequestHeaders.getInstance().setLanguage(language);

        if ("zh-cmn-hans".equals(language)) {
            view.setMapLanguage("zh_cn");
        } else if ("zh-cmn-hant".equals(language)) {
            view.setMapLanguage("zh_cn");
        } else {
            view.setMapLanguage("en");
        }

        // 同步用户信息到header
        if (UserInfoManager.getInstance(hostView.getContext()).isLoggedIn()) {//用户已登录时
            UserInfoWrapperBean userInfo = UserInfoManager
                .getInstance(hostView.getContext()).getUserInfo();
            if (userInfo != null && userInfo.getToken() != null) {
                RequestHeaders.getInstance().setToken(userInfo.getToken());
            }
        }
    }

    /**
     * 如果用户已登录，链接socket + 登录聊天 + 刷新订单 + 加载支付渠道
     */
    public void initUserSession() {
        // Only logged-in users get the socket, chat, order and payment steps. loadActivities
        // loads home activities and loadSeeProc loads the see-proc data, and both also run for
        // guests.
        if (UserInfoManager.getInstance(hostView.getContext()).isLoggedIn()) { // 用户已登录时

            // 链接socket
            connectSocket();

            // 登录聊天系统
            ChatLoginHelper.loginChat(hostView.getContext());

            // 初始化时刷新订单tab
            refreshOrderState(true);

            // 加载用户支付渠道
            loadPassengerAccount();

        }

        // 加载首页活动
        loadActivities();

        loadSeeProc();
    }

    /**
     * 获取乘客上次使用的支付渠道
     */
    public void loadPassengerAccount() {
        // Fetches the passenger's last used payment channel. A failed request goes to
        // onErrorCode(-1), which only hides loading.
        String url = ApiUrls.apiBaseUrl + "/car-api/account/center/passenger";
        HttpManager.get(
            url,
            new HttpManager.ResponseCallback<BaseBean<PassengerAccountBean>>() {
                @Override
                public void onError(Request request, Exception e) {
                    onErrorCode(-1);
                }

                @Override
                public void onResponse(BaseBean<PassengerAccountBean> t) {
                    // A null response, null data or a non-zero code leaves the current pay way
                    // choice in TApp unchanged.
                    if (
                    t == null
                    || t.getData() == null
                            ) return;

                    if (t.getCode() != 0) return;

                    PassengerAccountBean data = t.getData();

                    // Builds a pay-way detail from the last used channel id, name and sign number,
                    // and stores it globally as the current choice.
                    ChoosePayWayListBean.DetailBean dt = new ChoosePayWayListBean.DetailBean();
                    dt.setChannelId(data.getLastUsedChannel());
                    dt.setPayName(data.getLastUsedChanneName());
                    dt.setSignNo(data.getSignNo());
                    TApp.getInstance().setChoosePayWayDetail(dt);
                }
            }, TAG
        );
    }

    /**
     * 根据经纬获取当前城市配置信息
     */
    private void requestLocation() {
        // With a start city already cached, no location fix or config request is made; only the
        // error view is hidden.
        if (isCityCached()) {
            view.setErrorViewVisible(false);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(hostView.getContext())) {// 网络不可用时
            view.setErrorViewVisible(true);
            return;
        }
        // The callback runs after the location fix arrives, so the network and the city cache are
        // checked again inside it before requestDefaultConfig is called.
        LocationClientFactory.createClient(
                hostView.getContext(), (aMapLocation) -> {
                    if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {

                        double lat = aMapLocation.getLatitude();
                        double lng = aMapLocation.getLongitude();

                        if (!NetworkUtils.isNetworkAvailable(hostView.getContext())) {// 网络不可用时
                            view.setErrorViewVisible(true);
                            return;
                        }

                        if (!isCityCached()) {
                            requestDefaultConfig(lat, lng, true);
                        } else {
                            view.setErrorViewVisible(false);
                        }
                    } else if (aMapLocation.getErrorCode() == AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION) {
                        view.onLoadFinished();
                    } else {
                        view.setErrorViewVisible(true);
                    }
                }
        );
    }

    /**
     * 定位自己的位置
     */
    public void startLocationUpdate() {
        // Unlike requestLocation, this does not check the city cache. Each successful fix moves
        // the camera and requests the config with goHome false, and failed fixes are ignored.
        LocationClientFactory.createClient(
                hostView.getContext(), (aMapLocation) -> {
                    if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                        double lat = aMapLocation.getLatitude();
                        double lng = aMapLocation.getLongitude();

                        if (!NetworkUtils.isNetworkAvailable(hostView.getContext())) {// 网络不可用时
                            view.setErrorViewVisible(true);
                            return;
                        }

                        view.moveCameraTo(lat, lng);

                        requestDefaultConfig(lat, lng, false);
                    }
                }
        );
    }

    private boolean isCityCached() {
        return TApp.getInstance().getStartCity() != null;
    }

    /**
     * 取附近车辆中最短的到达时间，按分钟显示，至少1分钟
     */
    @Override
    public void onAroundCars(BaseBean<ArrayList<CheckAroundCarsBean>> baseBean) {

        if (baseBean == null) return;

        if (baseBean.getCode() != 0) {
            view.clearAroundCars();
            view.refreshCenterMarker(hostView.getContext().getString(R.string.no_car_nearby));
            return;
        }

        ArrayList<CheckAroundCarsBean> cars = baseBean.getData();
        if (cars == null || cars.isEmpty()) {
            view.clearAroundCars();
            view.refreshCenterMarker(hostView.getContext().getString(R.string.no_car_nearby));
            return;
        }

        // Zero means no duration has been seen yet, so a parsed duration of 0 is treated the same
        // way and replaced by the next car's value. For example, durations "0" and "300" end with
        // 300. A car whose duration does not parse is skipped by the empty catch.
        long shortestSeconds = 0L;
        for (CheckAroundCarsBean car : cars) {
            try {
                // 秒
                long seconds = Long.parseLong(car.getDuration());

                if (shortestSeconds != 0) {
                    shortestSeconds = Math.min(shortestSeconds, seconds);
                } else {
                    shortestSeconds = seconds;
                }
            } catch (NumberFormatException e) {
            }
        }

        // The format string gets the minute count as a String argument.
        String minuteText = hostView.getContext().getString(R.string.get_on_not_call);
        // Minutes, rounded and at least 1. For example, 300 s and 130
        // s give min 130, and 130/60 ≈ 2.17 rounds to 2. A 20 s duration, or no parseable duration
        // at all, shows 1.
        int minutes = Math.round(shortestSeconds / 60.0f);
        if (minutes < 1) minutes = 1;

        // The minute count is also kept globally in TApp.
        TApp.getInstance().nearestCarMinutes = minutes;
        view.refreshCenterMarker(String.format(minuteText, minutes + ""));
        view.onAroundCars(baseBean);
    }

    public String getAdCode() {
        return adCode;
    }

    @Override
    public void onCityLocated(BaseBean<CityBean> baseBean, double lng, double lat) {
        requesting = false;

        if (baseBean == null) return;
        int code = baseBean.getCode();

        // adCode is taken from the data before the code is checked, so a failed lookup that still
        // carries city data updates it.
        if (baseBean.getData() != null) adCode = baseBean.getData().getAdcode();

        if (code == 0) {
            // A success with no city data means the point has no service: the marker says so and
            // the end-point entry is made unclickable.
            if (baseBean.getData() == null) {
                view.refreshCenterMarker(hostView.getContext().getString(R.string.no_service));
                view.setPreEndViewClickable(false);
                return;
            }

            view.setPreEndViewClickable(true);

            CityBean info = baseBean.getData();
            // The requested coordinates are written into the city as strings before it is stored
            // as the end city.
            info.setLat(String.valueOf(lat));
            info.setLng(String.valueOf(lng));

            TApp.getInstance().setEndCity(info);

            // Asks for nearby cars around the same point; the answer comes back to onAroundCars.
            homeModel.loadAroundCars(lat, lng, "10", "2000");
        } else {
            // On a non-zero code, the server message is shown both as a toast and on the centre
            // marker, and the end-point entry is disabled.
            Toast.makeText(hostView.getContext(), "" + baseBean.getMsg(), Toast.LENGTH_SHORT).show();
            view.setPreEndViewClickable(false);
            view.refreshCenterMarker("" + baseBean.getMsg());
        }
    }

    @Override
    public void onOrderStatus(BaseBean<OrderBean> resp) {
        view.hideLoading();

        if (resp != null && resp.getCode() == 0) {
            view.onOrderPolled(resp.getData());
        } else {
            // A null response passes an empty message to the view.
            view.onMessageShown(resp != null ? resp.getMsg() : "");
        }
    }

    @Override
    public void onOrderCancelled(BaseBean<OrderBean> resp) {
        // Logs the whole response as JSON. Only a success reaches the view; a failure just hides
        // loading.
        Logger.d("未完成订单：" + new Gson().toJson(resp));
        view.hideLoading();

        if (resp != null && resp.getCode() == 0) view.onOrderStatusLoaded(resp);
    }

    @Override
    public void onSeeProc(BaseBean<SeeProcBean> baseBean) {
        if (baseBean == null) return;

        // A non-zero code is ignored without any message.
        if (baseBean.getCode() == 0) {
            SeeProcBean activity = baseBean.getData();
            view.updateSeeStats(activity);
        }
    }

    @Override
    public void onActivities(BaseBean<HomeActivityBean> t) {
        if (t == null) return;

        // The response code is not checked here: any non-null data is shown as the banner.
        HomeActivityBean activity = t.getData();
        if (activity == null) return;

        view.showHomeBanner(activity);
    }

    @Override
    public void onSocketInfo(SocketInfoResponse t) {
        // A response without data or without a socket IP is ignored.
        if (t == null || t.getData() == null || t.getData().getSocketIp() == null) {
            return;
        }

        UserInfoWrapperBean userInfo = UserInfoManager
                .getInstance(hostView.getContext())
                .getUserInfo();

        // The saved socket address is replaced only when a user exists and the socket is not
        // connected. The socket is then disconnected, connected to the new address, and the
        // address is saved into the user info so connectSocket uses it next time.
        if (userInfo == null
                || SocketManager.getInstance().isConnected()) return;

        SocketManager.getInstance().disconnect();

        // 更换新的注册ip
        SocketManager.getInstance().connect(t.getData().getSocketIp(), t.getData().getSocketPort());
        userInfo.setSocketIp(t.getData().getSocketIp());
        userInfo.setSocketPort(t.getData().getSocketPort());

        UserInfoManager
                .getInstance(hostView.getContext())
                .saveUserInfo(userInfo);
    }

    @Override
    public void onFlightInfos(BaseBean<ArrayList<FlightInfoBean>> t) {
        // The response, null or failed, is passed to the view unchanged.
        view.showFlightList(t);
    }

    @Override
    public void onFlightAirports(BaseBean<ArrayList<FlightAirportsBean>> t) {
        view.showAirportList(t);
    }

    public void loadActivities() {
        homeModel.loadActivities();
    }

    /**
     * The home banner: the same load as loadActivities.
     */
    public void loadBanner() {
        loadActivities();
    }

    /**
     * After a login the home data is loaded again: the same load as loadActivities.
     */
    public void reloadHomeData() {
        loadActivities();
    }

    /**
     * Opens the banner's link.
     */
    public void openBrowser(String link) {
        hostView.openBrowser(link);
    }

    public void loadSocketHostInfo() {
        homeModel.loadSocketHostInfo();
    }

    public void handleIntent(Intent intent) {
        // Only the "order_remind_pay" action is handled, and only when the intent carries an
        // OrderBean with a non-empty order id. The translucent page opens first, then the
        // pay-on-arrival page.
        if (intent == null) return;
        String type = intent.getAction();
        if (TextUtils.isEmpty(type)) return;

        if (type.equals("order_remind_pay")) {
            // 到达点付款
            OrderBean orderBean = (OrderBean) intent.getSerializableExtra("OrderBean");
            if (orderBean != null && !TextUtils.isEmpty(orderBean.getOrderId())) {

                view.openTranslucentPage();

                // 打开到达地点后付款页面
                hostView.openArrivedPayCost(orderBean);
            }
        }
    }

    public void handleEventData(Bundle bundle) {
        if (bundle == null) return;

        int pushType = bundle.getInt("type");

        if (pushType != 4) return;

        String query = bundle.getString("url");
        if (TextUtils.isEmpty(query)) return;

        // 处理调用方网站的url scheme
        if (!query.startsWith("tripapp://?")) return;

        HashMap<String, String> params = parseDeepLinkParams(query);
        if (params == null) return;

        try {
            // If the "act" parameter is missing, decoding the null value throws, and the empty
            // catch drops the push without dispatching anything.
            String act = URLDecoder.decode(params.get("act"), "UTF-8");
            dispatchDeepLink(act, params);
        } catch (Exception e) {
        }
    }

    /**
     * 解析params
     */
    private HashMap<String, String> parseDeepLinkParams(String query) {
        query = query.substring(
                "tripapp://?".length(), query.length()
        );

        if (query.equals("")) {
            final String message = hostView.getContext().getString(R.string.please_expect);
            Toast.makeText(TApp.getInstance(), message, Toast.LENGTH_SHORT).show();
            return null;
        }

        HashMap<String, String> params = null;

        // A parse failure prints the stack trace and returns null, so handleEventData stops.
        try {
            params = UrlSchemeHandler.parseParams(query);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return params;
    }

    /**
     * 分发指令
     *
     * @param act    指令类型
     * @param params 依附的参数
     */
    private void dispatchDeepLink(String act, HashMap<String, String> params) {
        // Only "order_remind_pay" is acted on. It needs a logged-in user and an order parsed from
        // the params. When the pay-on-arrival activity is already on top, nothing is opened.
        if (TextUtils.isEmpty(act)) return;

        // 如果是 订单支付 的指令
        if ("order_remind_pay".equals(act)) {
            if (!UserInfoManager.getInstance(hostView.getContext()).isLoggedIn()) {
                return;
            }

            OrderBean order = UrlSchemeHandler.parseOrder(params);
            if (order == null) return;

            String pageName = TApp.getInstance().getTopActivityName();
            boolean inPaying = ArrivedPayCostActivity.class.getName().equals(pageName);
            if (inPaying) return;

            view.openOrderPage(order);
        }
    }
}

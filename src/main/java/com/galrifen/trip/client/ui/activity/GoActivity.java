/*
 * Runs the home screen of a car-ordering client: an AMap map, product tabs built from the default
 * config, airport pickup and drop-off controls with flight and airport pickers, a city picker, and
 * the lifecycle of one current order. onCreate sets up the map, reads the config into tabs and
 * wires the view controllers. It then lets HomePresenter handle the launch intent and reload, and
 * the presenter answers through the GoView callbacks. Those callbacks, order polling and many
 * Message cases reaching handleMessage from AppBus feed onOrderStateChanged. It filters
 * transitions, updates currentOrder, tells MapPresenter, then adjusts tabs and route markers.
 * orderState, currentOrder and TApp's productTypeInfo and pre-order info are the state these paths
 * share.
 */
package com.galrifen.trip.client.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.hyphenate.chat.EMClient;
import com.orhanobut.logger.Logger;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.CheckAroundCarsBean;
import com.galrifen.trip.client.model.bean.CityBean;
import com.galrifen.trip.client.model.bean.DefaultConfigBean;
import com.galrifen.trip.client.model.bean.FlightAirportsBean;
import com.galrifen.trip.client.model.bean.FlightInfoBean;
import com.galrifen.trip.client.model.bean.HomeActivityBean;
import com.galrifen.trip.client.model.bean.NewCityResponse;
import com.galrifen.trip.client.model.bean.OrderBean;
import com.galrifen.trip.client.model.bean.PayLoadBean;
import com.galrifen.trip.client.model.bean.PreOrderInfoBean;
import com.galrifen.trip.client.model.bean.SeeProcBean;
import com.galrifen.trip.client.model.bean.UserInfoBean;
import com.galrifen.trip.client.model.request.AppConfigModel;
import com.galrifen.trip.client.model.request.CarServiceModel;
import com.galrifen.trip.client.model.request.OrderModel;
import com.galrifen.trip.client.popup.AirportPopup;
import com.galrifen.trip.client.popup.FlightInfoPopup;
import com.galrifen.trip.client.popup.FlightNumberPopup;
import com.galrifen.trip.client.popup.TimePopup;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.TApp;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.presenter.impl.HomePresenter;
import com.galrifen.trip.client.presenter.manager.AppBus;
import com.galrifen.trip.client.presenter.manager.LocationClientFactory;
import com.galrifen.trip.client.presenter.manager.RequestHeaders;
import com.galrifen.trip.client.presenter.manager.UserInfoManager;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.galrifen.trip.client.presenter.manager.socket.DefaultConfigManager;
import com.galrifen.trip.client.presenter.manager.socket.SocketManager;
import com.galrifen.trip.client.presenter.map.MapPresenter;
import com.galrifen.trip.client.presenter.util.AssetFileCopier;
import com.galrifen.trip.client.presenter.util.GsonUtils;
import com.galrifen.trip.client.presenter.view.GoView;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.custom.PreTimeStartEndView;
import com.galrifen.trip.client.ui.dialog.GoCancelOrderDialog;
import com.galrifen.trip.client.ui.dialog.LoadingDialog;
import com.galrifen.trip.client.ui.dialog.LoginRegisterDialog;
import com.galrifen.trip.client.ui.dialog.NoPermissionDialog;
import com.galrifen.trip.client.ui.dialog.ReceiverOrderDialog;
import com.galrifen.trip.client.ui.go.helper.GoMessageSender;
import com.galrifen.trip.client.ui.go.impl.MapViewController;
import com.galrifen.trip.client.ui.go.impl.TopViewController;
import com.galrifen.trip.client.ui.widgets.CalcForceView;
import com.galrifen.trip.client.ui.widgets.CustomNavigationView;
import com.galrifen.trip.client.ui.widgets.GoTitleBar;
import com.galrifen.trip.client.ui.widgets.LoadErrView;
import com.squareup.otto.Subscribe;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GoActivity extends BaseActivity implements GoView {


    /**
     * Also serves as the HttpManager tag of the city list request and as the fragment tag for the
     * login and receiver dialogs.
     */
    public static final String TAG = GoActivity.class.getSimpleName();

    @BindView(R.id.title_bar)
    GoTitleBar goTitleBar;
    @BindView(R.id.map_view)
    MapView mMapView;
    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.top_manager_view)
    TopViewController mTopManagerView;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.marquee)
    TextView mTvBanner;
    @BindView(R.id.navigation)
    CustomNavigationView customNavigationView;
    @BindView(R.id.load_err)
    LoadErrView mLoaderErrView;
    @BindView(R.id.calc_force)
    CalcForceView calcForceView;
    /**
     * Created in initView with a Navigator around this activity; every data load and page jump on
     * this screen goes through it.
     */
    private HomePresenter mainPresenter;
    /**
     * Set by showHomeBanner and cleared in onDestroy. While it is false, each return to state -2
     * asks the presenter for the banner again.
     */
    private boolean hasBanner;

    /**
     * Tab positions match this list's indexes one to one, because loadCityConfig adds one tab per
     * entry in order; onTabSelected reads it by tab position.
     */
    private List<DefaultConfigBean.ProductTypeInfo> productTypes;
    /**
     * The airport list the popup is showing; onItemSelected indexes into its data, so
     * showAirportList always replaces this together with the popup's contents.
     */
    BaseBean<ArrayList<FlightAirportsBean>> airportsResponse;

    /**
     * The same object as mTopManagerView, assigned in initTopView; it stays null until initViews
     * runs, which selectFastRideNow checks for.
     */
    private TopViewController topController;
    private AMap aMap;
    /**
     * Set to true when updateSeeStats receives stats and reset to false in onDestroy.
     */
    private boolean seeLoaded;
    private GoCancelOrderDialog orderDialog;
    private LoadingDialog tipDialog;
    /**
     * Despite its type this is the dialog behind showLoading and hideLoading; it is also dismissed
     * once the permission request is granted.
     */
    private NoPermissionDialog loadingDialog;
    private LoginRegisterDialog loginDialog;
    /**
     * Set by the first back press; the handler clears it when its delayed message is dispatched,
     * and a second press before that finishes the activity.
     */
    private boolean backPressed;
    private Handler handler;
    private CityBean selectedCity;//用来记录当前选择的城市
    /**
     * Built in initMapController before initPresenters, because MapPresenter binds to it.
     */
    private MapViewController mapController;

    /**
     * 当前订单状态
     */
    private int orderState = -100;
    /**
     * 当前订单详情
     */
    private OrderBean currentOrder = new OrderBean();
    /**
     * Airport pickup and drop-off widgets looked up in bindTimeViews from the PreTimeStartEndView;
     * the pickup block holds the flight row, the drop-off block the booking time and departure
     * airport.
     */
    LinearLayout llAllJieji;
    TextView tvJieji;
    View vJieji;
    TextView tvSongji;
    View vSongji;
    LinearLayout llHangban;
    private LinearLayout llContent;
    private TextView tvFlight;
    private TextView tvTime;
    private TextView tvAddress;
    LinearLayout llQuna;
    LinearLayout llAllSongji;
    private TextView tvBookTime;
    private TextView tvTipSong;
    private TextView tvEndAirport;
    private LinearLayout llQunaSong;
    /**
     * Receives each accepted order state before updateUiForState runs, and may move the state on
     * again from inside that call.
     */
    private MapPresenter mapPresenter;
    private TextView tvTips;
    /**
     * Kept so that a new airport list, after the city is changed inside the popup, refreshes the
     * open popup instead of opening a second one.
     */
    private AirportPopup airportPopup;

    /**
     * Picker entries built by loadCityList from the A to Z buckets, in the same order as its local
     * cities list.
     */
    List<com.zaaach.citypicker.model.City> cityList;

    @Override
    public void initStatusBar() {
        /*手动更改状态栏颜色*/
        com.jaeger.library.StatusBarUtil.setColor(this, android.support.v4.content.ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_go;
    }

    @Override
    public void initView() {
        mainPresenter = new HomePresenter();
        // The presenter reaches other pages through this Navigator and reports back through the
        // GoView methods of this activity.
        mainPresenter.setContext(new Navigator(this));
        mainPresenter.bindView(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MapView lifecycle calls are forwarded from the activity; onCreate must run before getMap
        // returns a usable AMap.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        setCustomMapStyle(aMap);
        // The config is read before initViews runs, so selectFastRideNow sees a null topController here
        // and changes no views on the first load.
        loadCityConfig();
        // Views are wired after loadCityConfig, so the title set here replaces the one the config
        // set.
        initViews();
        // Created after initViews but before any back press can reach handleBackPress, which sends
        // its delayed message through this handler.
        initHandler();
        mainPresenter.handleIntent(getIntent());
        // The login check runs 1000 ms later on a Handler created on the main thread, so the
        // notice comes after the first layout and reload start.
        mainPresenter.reload();

        new Handler().postDelayed(this::checkLoginState, 1000);

        //判断是否打开推送
        showNotificationSettingsDialog();
    }

    /**
     * Copies the style.data asset to a file and points the map at that file's absolute path. On
     * IOException the trace is printed and the map keeps its default style, because
     * setMapCustomEnable is never reached.
     */
    public void setCustomMapStyle(AMap aMap) {
        try {
            String customStyleUri = new AssetFileCopier(this).copyAsset("style.data").getAbsolutePath();
            aMap.setCustomMapStylePath(customStyleUri);
            aMap.setMapCustomEnable(true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查登录状态，未登录时发出通知
     */
    private void checkLoginState() {
        // Only sends a notice through GoMessageSender when logged out; no dialog is opened here.
        boolean isLogin = UserInfoManager.getInstance(this).isLoggedIn();
        if (!isLogin) {
            GoMessageSender.notifyLoginRequired();
        }
    }

    /**
     * 检查通知是否打开，未打开显示提示对话框
     */
    private void showNotificationSettingsDialog() {
        // Nothing happens when notifications are enabled; otherwise a two-button dialog is built
        // and shown.
        boolean notificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (!notificationsEnabled) {
            android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("请在“通知”中打开通知权限")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // 取消
                            dialogInterface.cancel();
                        }
                    })
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            Intent localIntent = new Intent();   //直接跳转到应用通知设置的代码：
                            // Branches run from newest API down: 26 and up use the standard
                            // package extra, 21 to 25 pass app_package and app_uid, exactly 19
                            // opens the app details page, and 15 to 18 plus 20 also open app
                            // details in a new task.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //8.0及以上
                                localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //5.0及以上
                                localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                localIntent.putExtra("app_package", getPackageName());
                                localIntent.putExtra("app_uid", getApplicationInfo().uid);
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {       //4.4
                                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                localIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                localIntent.setData(Uri.parse("package:" + getPackageName()));
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                            }
                            startActivity(localIntent);
                        }
                    })
                    .create();
            dialog.show();//显示对话框
            // AlertDialog creates its buttons only when shown, so the text colours are set after
            // show().
            dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
            dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        }
    }

    //默认选中快线车
    private void selectFastRideNow() {
        // Applies the fast ride defaults: choose "now", service type 1 and the FASTRIDE business
        // model. When the views are not wired yet it changes nothing.
        if (topController != null) {
            topController.getPreTimeStartEndView().selectRightNow();
            topController.getPreTimeStartEndView().getOrderInfo().setServiceType(1);
            mTopManagerView.setBusinessModel(PreTimeStartEndView.BusinessModel.FASTRIDE);
        }
    }

    @Override
    public void loadCityConfig() {
        // When the config is absent, the calling thread sleeps once for 2000 ms and the config is
        // read again; there is no further retry.
        if (DefaultConfigManager.getInstance(this).getConfig() == null) {
            try {
                Thread.sleep(2000);
            } catch (Exception e) {
                Logger.d("等待加载配置信息：" + e.toString());
            }
        }
        // If the config is still null the title is set to null and productTypes becomes null, so
        // no tabs are added below.
        goTitleBar.setTitle(DefaultConfigManager.getInstance(this).getConfig() == null ? null : DefaultConfigManager.getInstance(this).getConfig().getCityInfo().getCityName());
        productTypes = DefaultConfigManager.getInstance(this).getConfig() != null ? DefaultConfigManager.getInstance(this).getConfig().getProductTypeInfo() : null;
        tabLayout.removeAllTabs();

        // The listener is removed before the rebuild, so addTab and tab.select() during the loop
        // do not fire onTabSelected.
        tabLayout.removeOnTabSelectedListener(tabSelectedListener);

        if (productTypes != null) {
            for (int i = 0; i < productTypes.size(); i++) {
                TabLayout.Tab tab = tabLayout.newTab();
                tabLayout.addTab(tab);
                tabLayout.getTabAt(i).setText(productTypes.get(i).getProductName());

                // Re-selects the product type remembered in TApp by matching ids, and swaps TApp's
                // object for the one from this config. Example: remembered id 2 and config ids 1,
                // 2, 3 select tab 1.
                if (TApp.getInstance().productTypeInfo != null && productTypes.get(i).getProductTypeId() == TApp.getInstance().productTypeInfo.getProductTypeId()) {
                    TApp.getInstance().productTypeInfo = productTypes.get(i);
                    tab.select();
                }
            }

            // Reattached only after the loop, so only later user taps reach the listener; with a
            // null productTypes it stays detached.
            tabLayout.addOnTabSelectedListener(tabSelectedListener);
            // With nothing remembered, the first product type becomes the default. This assignment
            // bypasses the tab listener, so selectFastRideNow applies the fast ride settings itself.
            if (TApp.getInstance().productTypeInfo == null) {
                //默认快线车
                TApp.getInstance().productTypeInfo = productTypes.get(0);
                selectFastRideNow();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (orderState == -2 || orderState == 10) {
                handleBackPress();
                return true;
            }

            if (orderState == -1) {
                // The OrderModel class's simple name is the tag its request was sent with.
                HttpManager.cancel(OrderModel.class.getSimpleName());
            }
            onOrderStateChanged(-2);
            // With productTypeInfo cleared, the next loadCityConfig falls back to the first
            // product type.
            TApp.getInstance().productTypeInfo = null;
            mainPresenter.startLocationUpdate();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Order matters here: the map controller and the top view must exist before initPresenters
        // binds MapPresenter to both.
        initDrawer();
        initTitleBar();
        initCalcForce();
        // Uses the literal Beijing name when TApp has no start city yet.
        goTitleBar.setTitle(TApp.getInstance().getStartCity() == null ? "北京市" : TApp.getInstance().getStartCity().getCityName());
        tipDialog = new LoadingDialog(this);
        loadingDialog = new NoPermissionDialog(this);
        initMapController();
        initTopView();
        initPresenters();
        initErrorReload();
    }

    private void initPresenters() {
        mapPresenter = new MapPresenter();
        mapPresenter.bindTopView(mTopManagerView);
        mapPresenter.bindMapView(mapController);
    }

    private void initErrorReload() {
        // The error view's reload button re-runs the location permission check and the device
        // token upload.
        mLoaderErrView.setReloadListener(() -> reloadData());
    }

    private void reloadData() {
        mainPresenter.checkLocationPermission();
        mainPresenter.uploadDeviceToken();
    }

    private void initHandler() {
        // Every message this handler dispatches clears backPressed; handleBackPress sends the only
        // one, 2000 ms after the first press.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                backPressed = false;
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Relies on initViews having assigned topController in onCreate.
        topController.onResume();
        mMapView.onResume();
        refreshUserInfo();
        mainPresenter.checkLocationPermission();

        // The camera-change listener is registered only in state -2, when the user picks the start
        // point by moving the map.
        if (orderState == -2) {
            mapController.registerCameraChangedListener();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.d("onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.d("onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Map, controllers and network requests are released before the EMClient logout and the
        // socket shutdown.
        mMapView.onDestroy();
        mapController.release();
        topController.release();
        Logger.d("onDestroy");

        //取消所有网络请求
        cancelAllRequests();

        try {
            // Any exception from the EMClient logout is swallowed, so the socket shutdown below
            // still runs.
            EMClient.getInstance().logout(true);//退出环信登录
        } catch (Exception e) {
            //环信退出登录异常可不处理~
        }
        SocketManager.getInstance().stopPulse();
        SocketManager.getInstance().disconnect();//断开推送连接
        // Resets global TApp and banner flags so the next instance starts fresh.
        TApp.getInstance().guideEnabled = true;
        hasBanner = false;//重置banner标志
        seeLoaded = false;//重置see信息加载标志
    }

    private void cancelAllRequests() {
        // Each call cancels the requests sent with that tag: car service, nearby cars, division
        // check, unfinished order, order info and app config.
        HttpManager.cancel(CarServiceModel.TAG);
        HttpManager.cancel("TAG_AROUND_CARS");
        HttpManager.cancel("TAG_IN_DIVISION");
        HttpManager.cancel("TAG_UNFINISHED");
        HttpManager.cancel("TAG_GET_ORDER_INFO");
        HttpManager.cancel(AppConfigModel.TAG);
    }

    @Override
    public void setErrorViewVisible(boolean visible) {
        // Outside state -2 the request is ignored and the error view keeps its current visibility.
        if (orderState == -2)
            mLoaderErrView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void moveCameraTo(double lat, double lng) {
        LatLng latLng = new LatLng(lat, lng);
        // The point becomes an AMap LatLng and the controller moves the camera there.
        mapController.setMapCameraPos(latLng, true);
    }

    @Override
    public void setPreEndViewClickable(boolean enabled) {
        topController.setPreEndViewClickable(enabled);
    }

    private void initMapController() {
        mapController = new MapViewController(this, mMapView);
    }

    /**
     * 初始化侧滑菜单
     */
    private void initDrawer() {
        // Locked closed so an edge swipe cannot open the drawer; openDrawer from the title bar
        // still can. While open it is unlocked so it can be swiped shut, then locked again on
        // close.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        });
    }

    /**
     * 初始化上方操作按钮视图
     */
    private void initTopView() {
        // The top view is both the layout's bound view and the controller; later code reads it
        // through topController.
        topController = mTopManagerView;
        bindTimeViews();
    }

    /**
     * 初始化接送机控件
     */
    private void bindTimeViews() {
        //送机
        llAllSongji = (LinearLayout) topController.getPreTimeStartEndView().findView(R.id.ll_all_songji);
        tvBookTime = (TextView) topController.getPreTimeStartEndView().findView(R.id.tv_yuyue_time_song);
        tvTipSong = (TextView) topController.getPreTimeStartEndView().findView(R.id.tv_tishi_song);
        tvEndAirport = (TextView) topController.getPreTimeStartEndView().findView(R.id.tvEndAirport_song);
        llQunaSong = (LinearLayout) topController.getPreTimeStartEndView().findView(R.id.ll_quna_song);
        // The drop-off departure row loads airports only after a booking time is chosen and a
        // start city exists; the answer arrives in showAirportList.
        llQunaSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the text is still the placeholder label, no time has been picked.
                if (tvBookTime.getText().equals("预约时间")) {
                    Toast.makeText(GoActivity.this, "请先选择预约时间", Toast.LENGTH_LONG).show();
                    return;
                }
                // The airport list needs the start city, which the city config sets.
                if (TApp.getInstance().getStartCity() == null) {
                    Toast.makeText(GoActivity.this, "当前城市无机场信息！", Toast.LENGTH_LONG).show();
                    return;
                }
                // City id is turned into a string by concatenation; the presenter's ad code is
                // passed alongside.
                mainPresenter.loadFlightAirports("" + TApp.getInstance().getStartCity().getId(), mainPresenter.getAdCode());
            }
        });

        //接机
        llAllJieji = (LinearLayout) topController.getPreTimeStartEndView().findView(R.id.ll_all_jieji);
        tvJieji = (TextView) topController.getPreTimeStartEndView().findView(R.id.tv_jieji);
        vJieji = topController.getPreTimeStartEndView().findView(R.id.v_jieji);
        tvSongji = (TextView) topController.getPreTimeStartEndView().findView(R.id.tv_songji);
        vSongji = topController.getPreTimeStartEndView().findView(R.id.v_songji);
        llHangban = (LinearLayout) topController.getPreTimeStartEndView().findView(R.id.ll_hangban);
        tvTips = (TextView) topController.getPreTimeStartEndView().findView(R.id.tv_tishi);
        llContent = (LinearLayout) topController.getPreTimeStartEndView().findView(R.id.ll_neirong);

        tvFlight = (TextView) topController.getPreTimeStartEndView().findView(R.id.tv_hangban);
        tvTime = (TextView) topController.getPreTimeStartEndView().findView(R.id.tv_time);
        tvAddress = (TextView) topController.getPreTimeStartEndView().findView(R.id.tv_dizhi);

        llQuna = (LinearLayout) topController.getPreTimeStartEndView().findView(R.id.ll_quna);
        // #333333 marks the selected option and #cccccc the other; the underline of the unselected
        // one is INVISIBLE so it keeps its space.
        tvJieji.setTextColor(Color.parseColor("#333333"));
        vJieji.setVisibility(View.VISIBLE);
        tvSongji.setTextColor(Color.parseColor("#cccccc"));
        vSongji.setVisibility(View.INVISIBLE);
        topController.getPreTimeStartEndView().findView(R.id.ll_hangban).setVisibility(View.VISIBLE);
        topController.getPreTimeStartEndView().findView(R.id.ll_quna).setVisibility(View.GONE);
        // The destination row, shown once a flight is applied, opens the end point search.
        llQuna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainPresenter.openEndPoiSearch();
            }
        });
        topController.getPreTimeStartEndView().findView(R.id.rl_jieji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchToAirportPickup();
            }
        });
        topController.getPreTimeStartEndView().findView(R.id.rl_songji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drop-off uses service type 4 and swaps the pickup block for the drop-off block;
                // flight details in the pickup block are left as they are.
                topController.getPreTimeStartEndView().getOrderInfo().setServiceType(4);
                llAllJieji.setVisibility(View.GONE);
                llAllSongji.setVisibility(View.VISIBLE);
                tvJieji.setTextColor(Color.parseColor("#cccccc"));
                vJieji.setVisibility(View.INVISIBLE);
                tvSongji.setTextColor(Color.parseColor("#333333"));
                vSongji.setVisibility(View.VISIBLE);
            }
        });
        // Starts the pickup chain: flight number popup, then showFlightDatePicker, then
        // queryFlightInfo, whose answer reaches showFlightList.
        llHangban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlightNumberPopup flightNumberPopup = new FlightNumberPopup(GoActivity.this);
                if (flightNumberPopup.isShowing()) {
                    return;
                }
                flightNumberPopup.setOnClickPopListener(new FlightNumberPopup.OnNumberInputListener() {
                    @Override
                    public void onNumberEntered(String flightNumber) {
                        showFlightDatePicker(flightNumber);
                        flightNumberPopup.dismiss();
                    }
                });
                flightNumberPopup.showAtLocation(mDrawerLayout, Gravity.BOTTOM, 0, 0);
                flightNumberPopup.focusNumberInput();
            }
        });
    }

    /**
     * Resets the pickup view to service type 3 with no flight chosen: tip text shown, flight
     * details and destination row hidden until applyFlightArrival fills them.
     */
    private void switchToAirportPickup() {
        // 切换到机场接送
        topController.getPreTimeStartEndView().getOrderInfo().setServiceType(3);
        llAllJieji.setVisibility(View.VISIBLE);
        llAllSongji.setVisibility(View.GONE);
        topController.getPreTimeStartEndView().findView(R.id.ll_hangban).setVisibility(View.VISIBLE);
        topController.getPreTimeStartEndView().findView(R.id.ll_quna).setVisibility(View.GONE);
        tvJieji.setTextColor(Color.parseColor("#333333"));
        vJieji.setVisibility(View.VISIBLE);
        tvSongji.setTextColor(Color.parseColor("#cccccc"));
        vSongji.setVisibility(View.INVISIBLE);

        tvTips.setVisibility(View.VISIBLE);
        llContent.setVisibility(View.GONE);
    }

    /**
     * Maps the selected product type id to a mode: 3 airport pickup, 2 special train chosen for
     * now with service type 1, 1 fast ride. Any other id only updates TApp.
     */
    TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The tab position is the index into productTypes, which loadCityConfig keeps in step
            // with the tabs.
            TApp.getInstance().productTypeInfo = productTypes.get(tab.getPosition());
            if (TApp.getInstance().productTypeInfo.getProductTypeId() == (3)) {
                switchToAirportPickup();
                topController.getPreTimeStartEndView().getOrderInfo().setServiceType(3);
                mTopManagerView.setBusinessModel(PreTimeStartEndView.BusinessModel.AIRPORTPICKUP);

            } else if (TApp.getInstance().productTypeInfo.getProductTypeId() == (2)) {
                topController.getPreTimeStartEndView().selectRightNow();
                topController.getPreTimeStartEndView().getOrderInfo().setServiceType(1);
                mTopManagerView.setBusinessModel(PreTimeStartEndView.BusinessModel.SPECIALTRAIN);

            } else if (TApp.getInstance().productTypeInfo.getProductTypeId() == (1)) {
                selectFastRideNow();
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };


    /**
     * Shows a date popup for the chosen flight number; once a date is entered the number and date
     * are shown and the flight query is sent.
     */
    private void showFlightDatePicker(String flightNumber) {

        TimePopup timePopup = new TimePopup(this);
        if (timePopup.isShowing()) {
            return;
        }
        // TimePopup reports the picked date through the same listener type the number popup uses,
        // as a string.
        timePopup.setOnClickPopListener(new FlightNumberPopup.OnNumberInputListener() {
            @Override
            public void onNumberEntered(String date) {
                tvFlight.setText(flightNumber);
                tvTime.setText(date);

                mainPresenter.queryFlightInfo(flightNumber, date);

                timePopup.dismiss();
            }
        });
        timePopup.showAtLocation(mDrawerLayout, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void showFlightList(BaseBean<ArrayList<FlightInfoBean>> response) {
        if (response != null && response.getData() != null && response.getData().size() > 0) {
            FlightInfoPopup flightInfoPopup = new FlightInfoPopup(this, response.getData());
            if (flightInfoPopup.isShowing()) {
                return;
            }
            flightInfoPopup.setOnClickPopListener(new FlightInfoPopup.OnSelectListener() {
                @Override
                public void onCityClick() {
                }

                @Override
                public void onItemSelected(int position) {

                    // The position indexes the same response data list the popup was built from.
                    applyFlightArrival(response.getData().get(position));
                    flightInfoPopup.dismiss();
                }

            });
            flightInfoPopup.showAtLocation(mDrawerLayout, Gravity.BOTTOM, 0, 0);
        } else {
            Toast.makeText(this, "无航班号信息！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns 1 when nowTime is before oldTime, 2 when equal, 3 when after, and 0 when either
     * string fails to parse. Both are cut to minutes, so an arrival at 18:30 checked at 18:30:40
     * gives 2, and at 18:45 gives 3.
     */
    private int compareDateTime(String oldTime, String nowTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        int i = 0;
        try {
            Date date1 = format.parse(oldTime);
            Date date2 = format.parse(nowTime);
            if (date2.getTime() < date1.getTime()) {
                i = 1;
            } else if (date2.getTime() == date1.getTime()) {
                i = 2;
            } else if (date2.getTime() > date1.getTime()) {
                i = 3;
            }

        } catch (Exception e) {

        }

        return i;
    }

    private void applyFlightArrival(FlightInfoBean flightInfoBean) {
        // Flights without destination coordinates are refused with a toast.
        if (TextUtils.isEmpty(flightInfoBean.getDestCoord())) {
            Toast.makeText(this, "城市未开通！", Toast.LENGTH_LONG).show();
            return;
        }
        String nowTimeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis()));//现在的时间

        // Arrival time is the destination date plus the ET field. Results 2 and 3 mean it is not
        // in the future, so pickup is refused; an unparsable time yields 0 and the flight is
        // accepted.
        if (compareDateTime(flightInfoBean.getDestFlightDate() + " " + flightInfoBean.getEt(), nowTimeStr) == 3 || compareDateTime(flightInfoBean.getDestFlightDate() + " " + flightInfoBean.getEt(), nowTimeStr) == 2) {
            Toast.makeText(this, "航班已经落地，无法接机！", Toast.LENGTH_LONG).show();
        } else {
            flightInfoBean.setFlightArrivedMin("10");
            topController.setFlightInfo(flightInfoBean);
            tvTips.setVisibility(View.GONE);
            llContent.setVisibility(View.VISIBLE);
            // The date shown earlier from the date popup is replaced with the flight's display
            // date and arrival time.
            tvTime.setText(flightInfoBean.getDisplayDestFlightDate() + "  " + flightInfoBean.getEt());
            tvAddress.setText("到达" + flightInfoBean.getDestAirportName());
            topController.getPreTimeStartEndView().findView(R.id.ll_quna).setVisibility(View.VISIBLE);


            Tip tip = new Tip();
            String destCoord = flightInfoBean.getDestCoord();
            // Coordinates come as "lng,lat", so index 1 is latitude and index 0 longitude;
            // "116.4,39.9" gives latitude 39.9 and longitude 116.4.
            tip.setPostion(new LatLonPoint(Double.valueOf(destCoord.split(",")[1]), Double.valueOf(destCoord.split(",")[0])));
            tip.setName(flightInfoBean.getDestAirportName());
            // The arrival airport is where the passenger is picked up.
            topController.getPreTimeStartEndView().setStartPosition(tip);
            // Requests the default config at the airport's position, which can change product
            // types and city for the trip.
            mainPresenter.requestDefaultConfig(Double.valueOf(destCoord.split(",")[1]), Double.valueOf(destCoord.split(",")[0]), false);
        }
    }

    @Override
    public void showAirportList(BaseBean<ArrayList<FlightAirportsBean>> response) {
        airportsResponse = response;
        if (airportsResponse != null && airportsResponse.getData() != null) {
            if (airportPopup != null && airportPopup.isShowing()) {
                airportPopup.setAirports(airportsResponse.getData());
            } else {
                airportPopup = new AirportPopup(this, airportsResponse.getData());
                airportPopup.setOnClickPopListener(new FlightInfoPopup.OnSelectListener() {
                    @Override
                    public void onCityClick() {
                        //点击城市，切换城市重新获取数据
                        loadCityList();
                    }

                    @Override
                    public void onItemSelected(int position) {
                        //点击机场搜索项目后
                        FlightAirportsBean airportsBean = airportsResponse.getData().get(position);
                        Tip tip = new Tip();
                        // Same "lng,lat" order as flight coordinates; the chosen airport becomes
                        // the start location.
                        tip.setPostion(new LatLonPoint(Double.valueOf(airportsBean.getCoord().split(",")[1]), Double.valueOf(airportsBean.getCoord().split(",")[0])));
                        tip.setName(airportsBean.getName());
                        topController.applyStartLocation(tip);
                        airportPopup.dismiss();
                    }

                });
                airportPopup.showAtLocation(mDrawerLayout, Gravity.BOTTOM, 0, 0);
            }

            // An empty list still shows or updates the popup, with a toast on top.
            if (airportsResponse.getData().size() == 0)//加载到的机场数据为0
            {
                Toast.makeText(this, "当前城市无机场信息！", Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(this, "当前城市无机场信息！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // The user centre and messages both need login; checkLoginOrShowDialog returns true when
        // it had to show the dialog, which stops the action.
        goTitleBar.setListener(new GoTitleBar.OnTitleBarClickListener() {
            @Override
            public void onCityClick(TextView textView) {
                loadCityList();
            }

            @Override
            public void onUserCenterClick(ImageView view) {
                if (checkLoginOrShowDialog()) return;

                mDrawerLayout.openDrawer(Gravity.LEFT);
            }

            @Override
            public void onMessageClick(ImageView view) {
                if (checkLoginOrShowDialog()) return;

                mainPresenter.openMessage();
            }
        });
    }

    /**
     * The floating compute-power button's menu: the exchange behind the transaction password (as the
     * compute-power space page routes it), the passenger ranking and the compute-power space.
     */
    private void initCalcForce() {
        calcForceView.setListener(new CalcForceView.CalcForceListener() {
            @Override
            public void onExchange() {
                if (checkLoginOrShowDialog()) return;
                Navigator navigator = new Navigator(GoActivity.this);
                // A password status of 0 sends the user to the verify-code page with "settingPwd".
                // Otherwise debug mode opens the exchange directly, and release builds check the
                // asset password first.
                if (UserInfoManager.getInstance(GoActivity.this).getUserInfo().getPasswordSetStatus() == 0) {
                    navigator.openDealVerifyCode("settingPwd");
                } else if (TApp.debugMode) {
                    navigator.openDeal();
                } else {
                    navigator.openCheckAssetPsw();
                }
            }

            @Override
            public void onPassengerRank() {
                // The pages open only when the login check returns false, that is when logged in.
                if (!checkLoginOrShowDialog()) new Navigator(GoActivity.this).openBrowserCalcRank();
            }

            @Override
            public void onCalcSpace() {
                if (!checkLoginOrShowDialog()) new Navigator(GoActivity.this).openBrowserCalcSpace();
            }
        });
    }

    private void loadCityList() {
        // Fetches all cities, flattens them and opens the picker. The request carries TAG, and
        // onLoadFinished runs on both success and failure.
        onDataReset();
        HttpManager.get(ApiUrls.apiBaseUrl + "/car-api/city/all", new HttpManager.ResponseCallback<BaseBean<NewCityResponse>>() {
            @Override
            public void onSuccess(BaseBean<NewCityResponse> data) {
                onLoadFinished();
                // A null body, a non-zero code or null data ends here without opening the picker.
                if (data == null || data.getCode() != 0 || data.getData() == null)
                    return;

                // Buckets are appended A to Z, skipping null ones; a picker position other than 0
                // is later mapped back into this list.
                List<CityBean> cities = new ArrayList<>();

                if (data.getData().getA() != null)
                    cities.addAll(data.getData().getA());
                if (data.getData().getB() != null)
                    cities.addAll(data.getData().getB());
                if (data.getData().getC() != null)
                    cities.addAll(data.getData().getC());
                if (data.getData().getD() != null)
                    cities.addAll(data.getData().getD());
                if (data.getData().getE() != null)
                    cities.addAll(data.getData().getE());
                if (data.getData().getF() != null)
                    cities.addAll(data.getData().getF());
                if (data.getData().getG() != null)
                    cities.addAll(data.getData().getG());
                if (data.getData().getH() != null)
                    cities.addAll(data.getData().getH());
                if (data.getData().getI() != null)
                    cities.addAll(data.getData().getI());
                if (data.getData().getJ() != null)
                    cities.addAll(data.getData().getJ());
                if (data.getData().getK() != null)
                    cities.addAll(data.getData().getK());
                if (data.getData().getL() != null)
                    cities.addAll(data.getData().getL());
                if (data.getData().getM() != null)
                    cities.addAll(data.getData().getM());
                if (data.getData().getN() != null)
                    cities.addAll(data.getData().getN());
                if (data.getData().getO() != null)
                    cities.addAll(data.getData().getO());
                if (data.getData().getP() != null)
                    cities.addAll(data.getData().getP());
                if (data.getData().getQ() != null)
                    cities.addAll(data.getData().getQ());
                if (data.getData().getR() != null)
                    cities.addAll(data.getData().getR());
                if (data.getData().getS() != null)
                    cities.addAll(data.getData().getS());
                if (data.getData().getT() != null)
                    cities.addAll(data.getData().getT());
                if (data.getData().getU() != null)
                    cities.addAll(data.getData().getU());
                if (data.getData().getV() != null)
                    cities.addAll(data.getData().getV());
                if (data.getData().getW() != null)
                    cities.addAll(data.getData().getW());
                if (data.getData().getX() != null)
                    cities.addAll(data.getData().getX());
                if (data.getData().getY() != null)
                    cities.addAll(data.getData().getY());
                if (data.getData().getZ() != null)
                    cities.addAll(data.getData().getZ());
                // Each CityBean becomes a picker City carrying ad code, name, id and first letter,
                // in the same order as cities.
                cityList = com.annimon.stream.Stream.of(cities).map(city -> {
                    com.zaaach.citypicker.model.City cityItem = new com.zaaach.citypicker.model.City();
                    cityItem.setAdcode(city.getAdcode());//adcode
                    cityItem.setName(city.getCityName());//城市名
                    cityItem.setId(city.getId());
                    cityItem.setPinyin(city.getFirstLetter());//城市首字母
                    return cityItem;
                }).collect(com.annimon.stream.Collectors.toList());

                com.zaaach.citypicker.CityPicker.from(GoActivity.this)
                        .enableAnimation(true)
                        .setAllCities(cityList)
                        .setOnPickListener(new com.zaaach.citypicker.adapter.OnPickListener() {
                            @Override
                            public void onPick(int position, com.zaaach.citypicker.model.City cityItem) {
                                //正在选择机场时，按所选城市刷新机场列表
                                if (airportPopup != null && airportPopup.isShowing()) {
                                    airportPopup.setCityName(cityItem.getName());
                                    mainPresenter.loadFlightAirports(cityItem.getId() + "", cityItem.getAdcode());
                                    return;
                                }

                                // Position 0 is built from the picked item's own coordinates,
                                // while any other position reads cities at position - 1. Both
                                // paths post message 43 with the city under "data", which case 43
                                // of handleMessage reads; position 0 only once it is located.
                                if (position > 0) {
                                    CityBean cityBean = cities.get(position - 1);
                                    Message msg = Message.obtain();
                                    msg.what = 43;
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("data", cityBean);
                                    msg.setData(bundle);
                                    AppBus.getInstance().post(msg);

                                    // Moves the map to the city centre; the second argument is
                                    // passed as true.
                                    GoMessageSender.notifyMapCenterChanged(new LatLng(cities.get(position - 1).getCenterLat(), cities.get(position - 1).getCenterLng()),true);
                                } else {
                                    // The picker still shows this placeholder name when locating
                                    // has not finished, so there are no coordinates to use.
                                    if (cityItem.getName().equals("正在定位…")) {
                                        Toast.makeText(getApplicationContext(), "定位失败", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    CityBean cityBean = new CityBean();
                                    cityBean.setCityName(cityItem.getName());
                                    cityBean.setCenterLat(cityItem.getLat());
                                    cityBean.setCenterLng(cityItem.getLng());

                                    Message msg = Message.obtain();
                                    msg.what = 43;
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("data", cityBean);
                                    msg.setData(bundle);
                                    AppBus.getInstance().post(msg);

                                    GoMessageSender.notifyMapCenterChanged(new LatLng(cityItem.getLat(), cityItem.getLng()),true);
                                }
                            }

                            @Override
                            public void onLocate() {
                                // Starts a one-off location request, whose result goes to
                                // handleLocation.
                                LocationClientFactory.createClient(GoActivity.this, this::handleLocation);
                            }

                            private void handleLocation(AMapLocation location) {
                                // Only a successful fix updates the picker's located entry; on
                                // failure the entry keeps its placeholder.
                                if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                                    com.zaaach.citypicker.CityPicker.from(GoActivity.this)
                                            .locateComplete(new com.zaaach.citypicker.model.City(0, location.getCityCode(), location.getCity(),
                                                    "当前定位城市", location.getProvince(), location.getAdCode(), location.getLatitude(), location.getLongitude()),
                                                    132);
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Failure only ends loading; no toast or picker is shown.
                onLoadFinished();
            }
        }, TAG);
    }

    /**
     * 订单状态发生变化
     *
     * @param newState 新状态
     */
    @Override
    public void onOrderStateChanged(int newState) {
        // Steps run in a fixed order: the banner and tab visibility are refreshed, the order is
        // reset for -2 and -1, then two guards may stop the change. After the guards the order is
        // updated, MapPresenter is told and the UI follows.
        Logger.d("newState" + newState);

        updateBannerVisibility(newState);

        if (newState == -2) {

            tabLayout.setVisibility(View.VISIBLE);
        }

        // The order resets before the equality check, so asking for -2 again while already in -2
        // still starts a new OrderBean.
        if (newState == -2 || newState == -1) {
            currentOrder = new OrderBean();
        }

        if (orderState == newState) return;

        // Blocks moves back among order states 10 and up. From 30 a 25 is dropped, while from -2 a
        // 10 passes because 10 is not below -2.
        if (newState >= 10 && newState < orderState) return;

        // currentOrder can be null after a restore or a restoring intent, so a blank order is made
        // before the status is written.
        if (currentOrder == null) {
            currentOrder = new OrderBean();
        }

        currentOrder.setStatus(newState);
        orderState = newState;
        mapPresenter.onOrderStatusChanged(newState, TApp.getInstance().getPreOrderInfo(), currentOrder);
        // A listener may already have moved the state on (the map sends 40/42 back to -2).
        if (orderState != newState) return;
        updateUiForState(newState, TApp.getInstance().getPreOrderInfo(), currentOrder);
    }

    /**
     * 根据状态更新banner
     *
     * @param newState 新状态
     */
    private void updateBannerVisibility(int newState) {
        // The banner shows only in state -2, and only once loaded; otherwise it is hidden and a
        // load is requested.
        if (newState == -2) {
            if (hasBanner)
                mTvBanner.setVisibility(View.VISIBLE);
            else {
                mTvBanner.setVisibility(View.GONE);
                mainPresenter.loadBanner();
            }
        } else {
            mTvBanner.setVisibility(View.GONE);
        }
    }

    /**
     * 根据状态改变插件显示和marker图片
     *
     * @param newState 状态
     */
    private void updateUiForState(int newState, PreOrderInfoBean preOrderInfo, OrderBean currentOrder) {
        // Tabs are hidden while an order runs and shown for -2, 42, 45 to 55 and 60. Every listed
        // order state from 10 to 55 redraws the route markers, and unlisted states change nothing.
        switch (newState) {
            case -2:
                tabLayout.setVisibility(View.VISIBLE);
                break;
            case -1:
                tabLayout.setVisibility(View.GONE);
                break;
            case 10:
                // In state 10 the booking start ("lng,lat") is reported as the current location;
                // fewer than two parts skips the report.
                String bookingStartPoint = currentOrder.getBookingStartPoint();
                if (!TextUtils.isEmpty(bookingStartPoint)) {
                    String[] split = bookingStartPoint.split(",");
                    if (split.length >= 2) {
                        LatLng latLng = new LatLng(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
                        mainPresenter.reportLocation(latLng);
                    }
                }

                tabLayout.setVisibility(View.GONE);
                drawRouteMarkers(currentOrder);
                break;
            case 15:
            case 20:
            case 25:
                tabLayout.setVisibility(View.GONE);
                drawRouteMarkers(currentOrder);
                break;
            case 30:
            case 35:
            case 40: {
                tabLayout.setVisibility(View.GONE);
                drawRouteMarkers(currentOrder);
            }
            break;
            case 42:
                tabLayout.setVisibility(View.VISIBLE);
                drawRouteMarkers(currentOrder);
                break;
            case 45:
            case 50:
            case 55:
                tabLayout.setVisibility(View.VISIBLE);
                drawRouteMarkers(currentOrder);
                break;
            case 60:
                tabLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void setMapLanguage(String code) {
        aMap.setMapLanguage(code);
    }

    /**
     * Puts the map's anchor point at 2/5 of the map height and shifts the centre marker up to
     * match. For height 1000 the point is y 400 and dHeight is -99, because the float product is
     * just under 100.
     */
    private void updateCenterMarker() {
        int width = mMapView.getMeasuredWidth();
        int height = mMapView.getMeasuredHeight();
        mapController.setPointToCenter(width / 2, (int) (height * 2.0F / 5.0F));

        int topBarHeight = goTitleBar.getMeasuredHeight() / 2;
        // 中心标记相对地图中心上移约十分之一的高度
        int dHeight = -(int) (height * (0.5F - 2.0F / 5.0F));
        topController.setCenterMarkerInMapCenter(width / 2, topBarHeight + dHeight);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change, so the anchor and marker follow the map's measured size.
        super.onWindowFocusChanged(hasFocus);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mMapView.setPadding(0, 0, 0, 0);
        }

        updateCenterMarker();
    }

    /**
     * Clears every overlay, including nearby car markers, then places start and end markers from
     * the "lng,lat" booking points. Both points must be present and parse, or this throws.
     */
    private void drawRouteMarkers(OrderBean currentOrder) {
        if (aMap != null) {
            aMap.clear();
        }

        double startLat;
        double startLng;
        double endLat;
        double endLng;
        String[] startPoint = currentOrder.getBookingStartPoint().split(",");
        startLat = Double.parseDouble(startPoint[1]);
        startLng = Double.parseDouble(startPoint[0]);

        String[] endPoint = currentOrder.getBookingEndPoint().split(",");
        endLat = Double.parseDouble(endPoint[1]);
        endLng = Double.parseDouble(endPoint[0]);

        MarkerOptions a1 = new MarkerOptions();
        a1.position(new LatLng(startLat, startLng));
        a1.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap
                .shi)));
        aMap.addMarker(a1);

        MarkerOptions a2 = new MarkerOptions();
        a2.position(new LatLng(endLat, endLng));
        a2.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap
                .zhong)));
        aMap.addMarker(a2);

        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.gps_point));
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        // Transparent stroke and fill hide the accuracy circle, leaving only the location icon,
        // refreshed every 2000 ms.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.interval(2000);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);

        final double finalStartLat = startLat;
        final double finalStartLng = startLng;
        final double finalEndLat = endLat;
        final double finalEndLng = endLng;
        // The camera fit runs 1500 ms later on a Handler of the calling thread, with the
        // coordinates copied into final locals for the lambda.
        new Handler().postDelayed(() -> fitRouteBounds(finalStartLat, finalStartLng, finalEndLat, finalEndLng), 1500);

    }

    private void fitRouteBounds(double startLat, double startLng, double endLat, double endLng) {
        List<LatLng> latLngs = new ArrayList<>();
        latLngs.add(new LatLng(startLat, startLng));//起点
        latLngs.add(new LatLng(endLat, endLng));//终点
        zoomToPoints(latLngs);
    }

    /**
     * @param latLngList 需要展示的数据集合
     */
    public void zoomToPoints(List<LatLng> latLngList) {
        if (latLngList == null || latLngList.size() <= 0) {
            return;
        }

        if (aMap == null) {
            return;
        }

        LatLngBounds latLngBounds = buildBounds(latLngList);
        aMap.moveCamera(CameraUpdateFactory
                .newLatLngBounds(latLngBounds, 200));
    }

    /**
     * Grows the bounds to include every point; a single point gives a zero-size box.
     */
    private LatLngBounds buildBounds(List<LatLng> latLngList) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (int i = 0; i < latLngList.size(); i++) {
            LatLng latLng = latLngList.get(i);
            builder.include(latLng);
        }
        return builder.build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results go to the top view and, if it has been created, to the login dialog.
        topController.onActivityResult(requestCode, resultCode, data);
        if (loginDialog != null) {
            loginDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns true when the user is not logged in, after making sure the single
     * LoginRegisterDialog is showing; isAdded stops a second show.
     */
    private boolean checkLoginOrShowDialog() {
        if (!mainPresenter.isLoggedIn()) {
            if (loginDialog == null) loginDialog = new LoginRegisterDialog();
            if (!loginDialog.isAdded()) loginDialog.show(getFragmentManager(), TAG);
            return true;
        } else {
            return false;
        }
    }


    /**
     * 处理物理返回按钮键
     */
    public void handleBackPress() {
        // A second press within 2000 ms finishes the activity; otherwise a toast asks for another
        // press.
        if (!backPressed) {
            backPressed = true;
            Toast.makeText(getApplicationContext(), R.string.again_press_exit, Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }


    private void refreshUserInfo() {
        // Logged-in users get their info in the drawer header; logged-out users get any open
        // drawer closed.
        if (UserInfoManager.getInstance(this).isLoggedIn()) {
            UserInfoBean userInfoBean = UserInfoManager.getInstance(this).getUserInfo().getUserInfo();
            customNavigationView.setUserInfo(userInfoBean);
        } else {
            mDrawerLayout.closeDrawers();
        }
    }

    @Override
    public void onAroundCars(BaseBean<ArrayList<CheckAroundCarsBean>> data) {
        // Nearby cars are drawn only in states -2 and 10; each entry's lat and lng becomes a car
        // marker.
        if (orderState == -2 || orderState == 10) {
            List<LatLng> latLngList = new ArrayList<>();
            for (int i = 0; i < data.getData().size(); i++) {
                latLngList.add(new LatLng(data.getData().get(i).getLat(), data.getData().get(i).getLng()));
            }
            mapController.addCars(latLngList);
        }
    }

    @Override
    public void clearAroundCars() {
        mapController.clearCarMarkers();
    }

    @Override
    public void openTranslucentPage() {
        // Finishes any AppTranslucentActivity instance by class name, unless this activity is
        // already finishing.
        if (isFinishing()) return;
        TApp.getInstance().finishActivitiesByName(AppTranslucentActivity.class.getName());
    }

    @Override
    public void refreshCenterMarker(String text) {
        topController.refreshCenterMarker(text);
    }

    @Override
    public void onOrderStatusLoaded(BaseBean<OrderBean> response) {
        // A non-zero code shows the server message. Only orders with an id change anything.
        // Statuses 40 and 42 open the order page, and only from -2 or -1. Status 10 and statuses
        // 20 to 39 adopt the order and move to its state. Other statuses are ignored.
        onLoadFinished();
        if (response.getCode() != 0) {
            Toast.makeText(this, "" + response.getMsg(), Toast.LENGTH_SHORT).show();
        } else {
            OrderBean orderBean = response.getData();
            if (orderBean == null || TextUtils.isEmpty(orderBean.getOrderId())) return;

            int status = orderBean.getStatus();
            if (status == 42 || status == 40) {
                if (orderState == -2 || orderState == -1)
                    openOrderPage(response.getData());
                return;
            }

            if (status == 10) {
                // Copies the order back into TApp's pre-order info before the state change, so
                // MapPresenter and the UI read matching data.
                TApp.getInstance().fillPreOrderFromOrder(response.getData());

                currentOrder = orderBean;
                onOrderStateChanged(10);
            } else if (status >= 20 && status < 40) {

                TApp.getInstance().fillPreOrderFromOrder(response.getData());

                currentOrder = orderBean;

                String[] startPoint = currentOrder.getBookingStartPoint().split(",");
                Tip startTip = new Tip(); //在这里通过 Tip类进行参数设置
                startTip.setName(currentOrder.getBookingStartAddr());
                startTip.setPostion(new LatLonPoint(Double.parseDouble(startPoint[1]), Double.parseDouble(startPoint[0])));

                String[] endPoint = currentOrder.getBookingEndPoint().split(",");
                Tip endTip = new Tip(); //在这里通过 Tip类进行参数设置
                endTip.setName(currentOrder.getBookingEndAddr());
                endTip.setPostion(new LatLonPoint(Double.parseDouble(endPoint[1]), Double.parseDouble(endPoint[0])));

                onOrderStateChanged(status);
            }
        }
    }

    @Override
    public void onOrderPolled(OrderBean response) {
        onLoadFinished();
        if (response == null) return;

        Logger.d("轮询订单中" + response.getOrderId());
        String orderId = response.getOrderId();
        if (TextUtils.isEmpty(orderId) || !orderId.equals(currentOrder.getOrderId())) return;

        int status = response.getStatus();
        int serviceType = response.getServicetype();
        if (orderState < 10) return;

        // A booked order (service type 2) at 15 while waiting at 10 returns to -2 with a toast.
        if (serviceType == 2
                && orderState == 10
                && status == 15) {
            Toast.makeText(this, R.string.pre_order_picked, Toast.LENGTH_SHORT).show();
            onOrderStateChanged(-2);
            return;
        }

        // Example: held at 20, a poll with status 40 calls onOrderStateChanged(42), which passes
        // because 42 is above 20.
        if (status == 42 || status == 40) {
            currentOrder = response;
            TApp.getInstance().fillPreOrderFromOrder(response);
            onOrderStateChanged(42);

        } else if (status == 45) {

            currentOrder = response;
            TApp.getInstance().fillPreOrderFromOrder(response);
            onOrderStateChanged(45);
        } else if (status == 10) {

            currentOrder = response;
            TApp.getInstance().fillPreOrderFromOrder(response);
            onOrderStateChanged(status);
        } else if (status >= 20 && status <= 35) {

            currentOrder = response;
            TApp.getInstance().fillPreOrderFromOrder(response);

            String startPointStr = response.getBookingStartPoint();
            String[] startPoint = startPointStr.split(",");
            double startLatLng = Double.parseDouble(startPoint[1]);
            double startLngLng = Double.parseDouble(startPoint[0]);

            String endPointStr = response.getBookingStartPoint();
            String[] endPoint = endPointStr.split(",");
            double endLatLng = Double.parseDouble(endPoint[1]);
            double endLngLng = Double.parseDouble(endPoint[0]);

            onOrderStateChanged(response.getStatus());
        }
    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    public void updateSeeStats(SeeProcBean bean) {
        if (bean == null) return;

        TApp.getInstance().setSeeProcBean(bean);
        seeLoaded = true;
        if (UserInfoManager.getInstance(this).isLoggedIn()) {
            DecimalFormat df = new DecimalFormat("0.00");
            df.setRoundingMode(RoundingMode.HALF_UP);
            double totalSee = bean.getTotalSee();
            goTitleBar.setSeeText(df.format(totalSee));
            calcForceView.setCalcForce(df.format(totalSee));

            String percentChange = bean.getPercentChange();
            if (!TextUtils.isEmpty(percentChange)) {
                StringBuilder sb = new StringBuilder();
                // A "+" is added unless the text already holds a minus: "3.456" gives "+3.46%",
                // "-1.2" gives "-1.20%".
                if (!percentChange.contains("-")) {
                    sb.append("+");
                }
                sb.append(df.format(Double.parseDouble(percentChange)) + "%");
                goTitleBar.setSeeChange(sb.toString());
            }

            UserInfoBean userInfoBean = UserInfoManager.getInstance(this).getUserInfo().getUserInfo();
            // Today's value is written to the stored user info and pushed to the drawer header.
            userInfoBean.setSee(bean.getTodayProc() + "");
            UserInfoManager.getInstance(this).updateUserInfo(userInfoBean);
            customNavigationView.setNavDriverInfo(userInfoBean);
        } else {
            goTitleBar.setSeeText(bean.getSeeConfig());
            String percentChange = bean.getPercentChange();
            if (TextUtils.isEmpty(percentChange)) return;

            DecimalFormat df = new DecimalFormat("0.00");
            StringBuilder sb = new StringBuilder();
            if (!percentChange.contains("-")) {
                sb.append("+");
            }
            sb.append(df.format(Double.parseDouble(percentChange)) + "%");
            goTitleBar.setSeeChange(sb.toString());
        }
    }

    @Override
    public void showHomeBanner(HomeActivityBean data) {
        // The banner text is kept even outside state -2, so updateBannerVisibility can show it
        // later without reloading.
        hasBanner = true;
        mTvBanner.setText(data.getName());
        if (orderState == -2) {
            mTvBanner.setVisibility(View.VISIBLE);
        } else {
            mTvBanner.setVisibility(View.GONE);
        }

        mTvBanner.setOnClickListener(v -> openBannerLink(data, v));
    }

    private void openBannerLink(HomeActivityBean data, View v) {
        // An empty link makes the tap do nothing.
        if (TextUtils.isEmpty(data.getLink())) return;
        mainPresenter.openBrowser(data.getLink());
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void onDataReset() {
    }

    @Override
    public void onNetStateChanged(NetState state) {
    }

    @Override
    public void onMessageShown(String msg) {

    }

    /**
     * Shows a new dialog for the given order. Calling a car moves to state -1, and cancelling
     * returns to -2. Looking over returns to -2 and opens the journey detail for orderId with
     * status 60.
     */
    public void showPayDialog(String orderId) {
        orderDialog = new GoCancelOrderDialog(this);
        orderDialog.setListener(new GoCancelOrderDialog.GoCancelOrderListener() {
            @Override
            public void onCallCar() {
                onOrderStateChanged(-1);
                orderDialog.dismiss();
            }

            @Override
            public void onLookOver() {
                onOrderStateChanged(-2);
                orderDialog.dismiss();

                final PayLoadBean payLoadBean = new PayLoadBean();
                if (currentOrder == null) return;
                payLoadBean.setOrderId(orderId);
                payLoadBean.setStatus(60);
                mainPresenter.openJourneyDetail(payLoadBean, 1);
            }

            @Override
            public void onCancel() {
                onOrderStateChanged(-2);
            }
        });
        orderDialog.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A restore action brings back the order passed as "orderBean", the key openOrderPage
        // uses, and applies its status; other intents go to the presenter.
        if ("action_restore_go_activity".equalsIgnoreCase(intent.getAction())) {
            mDrawerLayout.closeDrawer(Gravity.START);
            OrderBean bean = (OrderBean) intent.getSerializableExtra("orderBean");
            currentOrder = bean;

            String[] startPoint = bean.getBookingStartPoint().split(",");
            String[] endPoint = bean.getBookingStartPoint().split(",");
            Double.parseDouble(startPoint[1]);
            Double.parseDouble(startPoint[0]);
            Double.parseDouble(endPoint[1]);
            Double.parseDouble(endPoint[0]);
            // The usual guards apply, so a status equal to the current state, or below it from 10
            // up, changes nothing.
            onOrderStateChanged(bean.getStatus());
        } else {
            mainPresenter.handleIntent(intent);
        }
    }

    @Override
    public String getPageName() {
        return "用车主页";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request 1013 is handled, and only its first grant result decides. An interrupted
        // request (empty results) or a denial shows the position-failed text.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1013) {
            //grantResults为空表示本次权限请求被中断
            if (grantResults.length == 0) {
                refreshCenterMarker(getString(R.string.get_position_failed));
                return;
            }

            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadingDialog.dismiss();
                // After the grant the permission check runs again to start locating.
                mainPresenter.checkLocationPermission();
            } else {
                refreshCenterMarker(getString(R.string.get_position_failed));
            }
        }
    }

    @Subscribe
    public void handleMessage(Message msg) {
        // Dispatches bus messages by their what code. Several cases act only on a payload whose
        // order id matches currentOrder, which isPayloadInvalid checks.
        switch (msg.what) {
            case 1: {
                // A new order id arrives; the current order takes it with status 10 and the
                // pre-order details, then moves to state 10.
                String orderId = msg.getData().getString("place_order_success");
                currentOrder.setOrderId(orderId);
                currentOrder.setStatus(10);
                currentOrder.convertPreOrderInfo(TApp.getInstance().getPreOrderInfo());
                onOrderStateChanged(10);
            }
            break;
            case 4:
            case 35: {
                PayLoadBean payLoadBean = msg.getData().getParcelable("payLoadBean");
                // Acts only when the payload's order id matches the current order. Service type 1
                // (now) calls loadOrder, and 2 (booked) returns to -2 with a toast.
                if (!isPayloadInvalid(payLoadBean)
                        && currentOrder != null
                        && !TextUtils.isEmpty(currentOrder.getOrderId())) {
                    if (currentOrder.getServicetype() == 1) {
                        new ReceiverOrderDialog().show(getFragmentManager(), TAG);
                        mainPresenter.loadOrder(currentOrder.getOrderId());
                    } else if (currentOrder.getServicetype() == 2) {
                        Toast.makeText(this, R.string.pre_order_picked, Toast.LENGTH_SHORT).show();
                        onOrderStateChanged(-2);
                        return;
                    }
                }
            }
            break;
            case 5:
                refreshCenterMarker(getString(R.string.loading_start_position));
                break;
            case 6: {
                // Map centre changes are reported only in state -2.
                if (orderState != -2) return;

                LatLng center = msg.getData().getParcelable("map_center_poi_changed");
                mainPresenter.reportLocation(center);
            }
            break;
            case 7:
                mainPresenter.openSearchPage();
                // The slide animation is applied right after the search page is opened.
                overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out);
                break;
            case 8:
                mainPresenter.openEndPoiSearch();
                break;
            case 9:
                break;
            case 13:
                // Same reset as the back key outside states -2 and 10: back to -2, product type
                // cleared, locating restarted.
                onOrderStateChanged(-2);
                TApp.getInstance().productTypeInfo = null;
                mainPresenter.startLocationUpdate();
                break;
            case 14: {
                final PayLoadBean payLoadBean = msg.getData().getParcelable("payLoadBean");
                if (isPayloadInvalid(payLoadBean)) return;

                showPayDialog(payLoadBean.getOrderId());
            }
            break;
            case 16: {
                PayLoadBean payLoadBean = msg.getData().getParcelable("payLoadBean");
                if (isPayloadInvalid(payLoadBean)) return;

                // Messages 16, 17 and 18 act only for a payload matching the current order. 16 asks
                // for the order, whose answer moves to 20 with its driver; 17 and 18 move to 25 and
                // 30. The backwards rule in onOrderStateChanged can still drop them.
                mainPresenter.loadOrder(currentOrder.getOrderId());
            }
            break;
            case 17: {
                PayLoadBean payLoadBean = msg.getData().getParcelable("payLoadBean");
                if (isPayloadInvalid(payLoadBean)) return;

                onOrderStateChanged(25);
            }
            break;
            case 18: {
                PayLoadBean payLoadBean = msg.getData().getParcelable("payLoadBean");
                if (isPayloadInvalid(payLoadBean)) return;

                onOrderStateChanged(30);
            }
            break;
            case 19: {
                PayLoadBean payLoadBean = msg.getData().getParcelable("payLoadBean");
                mainPresenter.loadOrder(currentOrder.getOrderId());
            }
            break;
            case 20:
                // Refreshes order state, home data, stats, passenger account and drawer user info
                // in one go.
                mainPresenter.refreshOrderState(false);
                mainPresenter.reloadHomeData();
                mainPresenter.loadSeeProc();
                mainPresenter.loadPassengerAccount();
                refreshUserInfo();
                break;
            case 21: {//刷新订单状态
                final OrderBean orderBean = (OrderBean)
                        msg.getData().getSerializable("get_order_info_success");
                // Replaces currentOrder only with the same order's data; orderState and the UI
                // stay as they are.
                if (currentOrder == null
                        || orderBean == null
                        || TextUtils.isEmpty(orderBean.getOrderId())
                        || !orderBean.getOrderId().equals(currentOrder.getOrderId()))
                    return;

                currentOrder = orderBean;
            }
            break;
            case 23: {
                Bundle data = msg.getData();
                mainPresenter.handleEventData(data);
            }
            break;
            case 24:
                mDrawerLayout.closeDrawers();
                MobclickAgent.onProfileSignOff();
                // Clears the stored user, logs out of EMClient, returns to -2 and disconnects; the
                // stats then load as a logged-out user.
                UserInfoManager.getInstance(this).clearUserInfo();
                EMClient.getInstance().logout(true);//退出环信登录
                onOrderStateChanged(-2);
                SocketManager.getInstance().disconnect();//断开推送连接

                refreshUserInfo();
                mainPresenter.loadSeeProc();
                break;
            case 25:
                mDrawerLayout.closeDrawers();
                // Closes the drawer, shows the login dialog if needed, reloads stats and user info
                // and disconnects the socket.
                checkLoginOrShowDialog();
                mainPresenter.loadSeeProc();
                refreshUserInfo();
                SocketManager.getInstance().disconnect();//断开推送连接
                break;
            case 27:
                mainPresenter.loadSocketHostInfo();
                break;
            case 28:
                mainPresenter.loadPassengerAccount();
                break;
            case 29:
                // Writes orderState directly, skipping onOrderStateChanged's guards, MapPresenter
                // and the UI update; message 30 goes through them instead.
                this.orderState = msg.getData().getInt("orderState");
                break;
            case 30:
                onOrderStateChanged(msg.getData().getInt("orderState"));
                break;
            case 31:
                mainPresenter.loadOrder(currentOrder.getOrderId());
                break;
            case 32:
                break;
            case 37:
                mainPresenter.loadSeeProc();
                break;
            case 38:
                checkLoginOrShowDialog();
                break;
            case 40:
                // Only in state -2 the centre marker shows the location error and the loading
                // dialog appears.
                if (orderState == -2) {
                    refreshCenterMarker(getString(R.string.get_location_err));
                    showLoading();
                }
                break;
            case 43:
                // Posted by the city picker: the config is requested at the city's centre and the
                // title becomes the city name.
                selectedCity = (CityBean) msg.getData().getSerializable("data");
                mainPresenter.requestDefaultConfig(selectedCity.getCenterLat(), selectedCity.getCenterLng(), false);
                goTitleBar.setTitle(selectedCity.getCityName());
                break;
            case 45: {
                // Fills currentOrder like message 1, then returns to -2 like message 13; that
                // transition starts a fresh currentOrder.
                String orderId = msg.getData().getString("place_order_success");
                currentOrder.setOrderId(orderId);
                currentOrder.setStatus(10);
                currentOrder.convertPreOrderInfo(TApp.getInstance().getPreOrderInfo());
                onOrderStateChanged(-2);
                TApp.getInstance().productTypeInfo = null;
                mainPresenter.startLocationUpdate();
            }
            break;
            case 103:
                mainPresenter.loadPassengerAccount();
                break;
        }
    }

    @Override
    public void openOrderPage(OrderBean currentOrderInfo) {
        // Orders without an id are not opened; the order goes to AppTranslucentActivity under
        // "orderBean".
        if (currentOrderInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(currentOrderInfo.getOrderId())) {
            return;
        }
        Intent orderIntent = new Intent(this, AppTranslucentActivity.class);
        orderIntent.putExtra("orderBean", currentOrderInfo);
        startActivity(orderIntent);
    }

    /**
     * True when there is no current order or payload, the payload id is empty, or the ids differ:
     * payload "A" against current "B" is invalid.
     */
    private boolean isPayloadInvalid(PayLoadBean payLoadBean) {
        return currentOrder == null
                || payLoadBean == null
                || TextUtils.isEmpty(payLoadBean.getOrderId())
                || !payLoadBean.getOrderId().equals(currentOrder.getOrderId());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
        outState.putSerializable("mCurrentOrderInfo", currentOrder);
        Headers headers = RequestHeaders.getInstance().buildHeaders();
        outState.putString("header", GsonUtils.getGson().toJson(headers));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        currentOrder = (OrderBean) savedInstanceState.getSerializable("mCurrentOrderInfo");
        String headerJson = savedInstanceState.getString("header");
        // Without saved header JSON only the order is restored.
        if (TextUtils.isEmpty(headerJson)) return;
        RequestHeaders.getInstance().applyHeaders(GsonUtils.getGson().fromJson(headerJson, Headers.class));
    }

}

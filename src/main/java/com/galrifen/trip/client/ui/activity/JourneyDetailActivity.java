/*
 * Shows one trip's detail screen: an AMap map with start and end markers or a recorded track, a
 * status title, and a status-specific panel docked at the bottom of mFlContainer. Input comes from
 * the launching Intent, either a full OrderBean that is shown at once or a MyJourneyListBean whose
 * order and track are requested through OrderPresenter2. The JourneyDetailView methods
 * onOrderUpdated and showTrack redraw the screen from an order or a point list. The presenter is
 * built in initView and must exist before initData runs from onCreate. Panels and the map view
 * receive the activity's resume and destroy calls, and orderId and cancelType carry state into the
 * passenger-cancel event.
 */
package com.galrifen.trip.client.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.galrifen.commonlib.util.DensityUtil;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.MyJourneyListBean;
import com.galrifen.trip.client.model.bean.OrderBean;
import com.galrifen.trip.client.model.bean.Point;
import com.galrifen.trip.client.model.request.OrderTraceModel;
import com.galrifen.trip.client.presenter.view.JourneyDetailView;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.presenter.impl.OrderPresenter2;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.custom.DTitleBar;
import com.galrifen.trip.client.ui.custom.JourneyCancelOrderCustomView;
import com.galrifen.trip.client.ui.custom.JourneyCompletedCustomView;
import com.galrifen.trip.client.ui.custom.JourneyWaitGoCustomView;
import com.galrifen.trip.client.ui.custom.WaitingReplyCustomView;
import com.galrifen.trip.client.ui.dialog.LoadingDialog;
import com.galrifen.trip.client.ui.map.route.RoutePolylineDrawer;
import com.galrifen.trip.client.ui.map.marker.HistoryPathEndMarker;
import com.galrifen.trip.client.ui.map.marker.HistoryPathStartMarker;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class JourneyDetailActivity extends BaseActivity implements JourneyDetailView {

    public static final String TAG = JourneyDetailActivity.class.getSimpleName();

    @BindView(R.id.map_view)
    MapView mMapView;
    @BindView(R.id.title_bar)
    DTitleBar mTitleBar;
    @BindView(R.id.fl_contanier)
    RelativeLayout mFlContainer;

    /**
     * Map controller taken from mMapView once in onCreate; every marker, polyline and camera move
     * goes through it.
     */
    private AMap aMap;
    private OrderPresenter2 presenter;
    private LoadingDialog loadingDialog;

    /**
     * Created by the first showTrack call that has enough points, then reused for later tracks.
     */
    private RoutePolylineDrawer pathOverlay;
    /**
     * Status panels: each is non-null only after its show method has run, which is why the
     * lifecycle methods null-check them.
     */
    private JourneyCompletedCustomView completedView;
    private JourneyWaitGoCustomView waitGoView;
    private JourneyCancelOrderCustomView cancelOrderView;

    /**
     * Order id kept from the Intent so onPassengerCancel can request the same order again.
     */
    private String orderId;
    private WaitingReplyCustomView waitingReplyView;
    private TranslateAnimation bottomInAnimation;

    /**
     * Passed to the cancel panel: starts at 1, is replaced by the value on the Intent's bean, and
     * becomes 2 when a passenger-cancel message arrives.
     */
    private int cancelType = 1;


    @Override
    public int getLayoutId() {
        return R.layout.activity_journey_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The AMap MapView needs the activity's lifecycle forwarded to it, starting here with the
        // saved state; mMapView must already be bound when super.onCreate returns, since it is
        // used directly.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // Loaded once and replayed by showWaitingReply each time the waiting panel is shown.
        bottomInAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(
                this, R.anim.anim_bottom_in_view);
        loadingDialog = new LoadingDialog(this);
        initMapSettings();
        // initData calls presenter, which initView creates, so this depends on initView having run
        // earlier inside super.onCreate.
        initData();
    }

    private void initData() {
        // A full OrderBean takes priority; the MyJourneyListBean extra is used only when no
        // OrderBean was passed.
        OrderBean orderBean = (OrderBean) getIntent().getSerializableExtra("orderBean");
        MyJourneyListBean listBean = (MyJourneyListBean) getIntent().getParcelableExtra("MyJourneyListBean");
        mTitleBar.setup(true, "",
                DTitleBar.FUNCTION_TYPE.FUNCTION_GONE, new DTitleBar.TitleBarListener() {
                    @Override
                    public void onBackClick() {
                        finish();
                    }

                    @Override
                    public void onRightClick() {

                    }
                })
                .setLeftIcon(R.mipmap.fanhui)
                .setTitleColor(Color.parseColor("#333333"))
                .setBackgroundColorRes(R.color.white_ffffff);
        // With a full order everything is shown at once: title, status panel, the waiting-reply
        // panel for status 10, and the route markers for 10, 15 and 60; the recorded track is
        // requested in every case.
        if (orderBean != null) {
            cancelType = orderBean.getCancelType();
            mTitleBar.setTitle(getStatusText(orderBean.getStatus()));
            showStatusView(orderBean);
            orderId = orderBean.getOrderId();
            presenter.loadTrace(orderBean.getOrderId());

            if (orderBean.getStatus() == 10) {
                showWaitingReply(orderBean);
            }
            if (orderBean.getStatus() == 15 || orderBean.getStatus() == 60 || orderBean.getStatus() == 10) {
                showRoute(orderBean);
            }
        } else if (listBean != null) {
            cancelType = listBean.getCancelType();
            orderId = listBean.getOrderId();
            presenter.requestOrder(listBean.getOrderId());
            presenter.loadTrace(listBean.getOrderId());
        }
    }

    //画起终点标记并调整地图视野
    private void showRoute(OrderBean orderBean) {
        if (orderBean == null) {
            return;
        }

        // Points are read as "lng,lat" text: index 1 is passed as latitude and index 0 as
        // longitude, so "116.40,39.90" becomes latitude 39.90, longitude 116.40.
        String startPoint = orderBean.getBookingStartPoint();
        String endPoint = orderBean.getBookingEndPoint();
        // A missing or one-part point returns before anything is drawn, leaving the camera where
        // it was; a non-numeric part makes Double.parseDouble throw NumberFormatException.
        if (TextUtils.isEmpty(startPoint)) {
            return;
        }
        String[] startPoints = startPoint.split(",");
        Tip startTip = new Tip();
        startTip.setName(orderBean.getBookingStartAddr());
        if (startPoints.length < 2) {
            return;
        }
        startTip.setPostion(new LatLonPoint(Double.parseDouble(startPoints[1])
                , Double.parseDouble(startPoints[0])));

        if (TextUtils.isEmpty(endPoint)) {
            return;
        }
        String[] endPoints = endPoint.split(",");
        Tip endTip = new Tip();
        endTip.setName(orderBean.getBookingEndAddr());
        if (endPoints.length < 2) {
            return;
        }
        endTip.setPostion(new LatLonPoint(Double.parseDouble(endPoints[1])
                , Double.parseDouble(endPoints[0])));


        LatLng sLatLng = new LatLng(Double.parseDouble(startPoints[1])
                , Double.parseDouble(startPoints[0]));

        LatLng eLatLng = new LatLng(Double.parseDouble(endPoints[1])
                , Double.parseDouble(endPoints[0]));

        // Markers are placed first, then the camera is fitted to the two points.
        new HistoryPathStartMarker(this, aMap).show(sLatLng);
        new HistoryPathEndMarker(this, aMap).show(eLatLng);

        LatLngBounds.Builder allPointBuilder = LatLngBounds.builder();
        allPointBuilder.include(sLatLng);
        allPointBuilder.include(eLatLng);

        int retainSpaceTop = DensityUtil.dp2px(this, 350.0f);
        int retainSpaceRight = DensityUtil.dp2px(this, 40.0f);
        int retainSpaceBottom = 0;
        if (orderBean.getStatus() == 15) {
            retainSpaceBottom = DensityUtil.dp2px(this, 300.0f);
        } else if (orderBean.getStatus() == 60) {
            retainSpaceBottom = DensityUtil.dp2px(this, 370.0f);
        } else {
            retainSpaceBottom = DensityUtil.dp2px(this, 280.0f);
        }
        // Final padding is 40dp on left, top and right; the bottom gap is picked by status and
        // raised by 40dp, so status 60 gets 370 + 40 = 410dp, 15 gets 340dp and any other status
        // 320dp.
        int retainSpaceLeft = retainSpaceRight;
        retainSpaceTop = retainSpaceRight;
        retainSpaceBottom += retainSpaceRight;
        aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(allPointBuilder.build(),
                retainSpaceLeft,
                retainSpaceTop,
                retainSpaceRight,
                retainSpaceBottom));
    }

    /**
     * Maps the numeric order status to the title text; several codes share one label (20 to 35 on
     * the way, 40 and 42 to be paid, 45 and 50 completed), and an unknown code gives an empty
     * title.
     */
    private String getStatusText(int status) {
        switch (status) {
            case 10:
                return getString(R.string.pre_order);
            case 15:
                return getString(R.string.waiting_go);
            case 20:
            case 25:
            case 30:
            case 35:
                return getString(R.string.journey_on_the_way);
            case 40:
            case 42:
                return getString(R.string.to_be_payed);
            case 45:
            case 50:
                return getString(R.string.journey_completed);
            case 55:
                return getString(R.string.order_dispute);
            case 60:
                return getString(R.string.trip_cancel);
            default:
                return "";
        }
    }

    /**
     * Turns off tilt and rotate gestures on the map.
     */
    private void initMapSettings() {
        UiSettings settings = aMap.getUiSettings();
        settings.setTiltGesturesEnabled(false);
        settings.setRotateGesturesEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Panels exist only for some statuses, so each is resumed only if it was created.
        if (waitGoView != null) {
            waitGoView.refreshOnResume();
        }
        if (completedView != null) {
            completedView.onViewResume();
        }
        if (cancelOrderView != null) {
            cancelOrderView.onViewResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view and any created panels are torn down, and pending requests tagged with
        // OrderTraceModel.TAG are cancelled together with the screen.
        mMapView.onDestroy();
        if (completedView != null) {
            completedView.onViewDestroy();
        }
        if (waitGoView != null) {
            waitGoView.onViewDestroy();
        }
        if (cancelOrderView != null) {
            cancelOrderView.onViewDestroy();
        }
        HttpManager.cancelTag(OrderTraceModel.TAG);
    }

    @Override
    public void initStatusBar() {
        com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public void initView() {
        // The presenter gets a Navigator on this activity as its context and this activity as its
        // view.
        presenter = new OrderPresenter2();
        presenter.setContext(new Navigator(this));
        presenter.bindView(this);
    }

    /**
     * Reuses one WaitingReplyCustomView across calls: its content view is added to mFlContainer at
     * child index 1, aligned to the bottom, only when it has no parent yet, and later calls just
     * make it visible. The container's padding is cleared on that first attach. Each call replays
     * the slide-in animation and passes the order to the panel.
     */
    public void showWaitingReply(OrderBean orderBean) {
        if (waitingReplyView == null) {
            waitingReplyView = new WaitingReplyCustomView(this);
        }

        View waitingReplyCustom = waitingReplyView.getContentView();
        // Without a content view nothing is shown and the order is not passed on.
        if (waitingReplyCustom == null) {
            return;
        }
        if (waitingReplyCustom.getParent() != null) {
            waitingReplyCustom.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mFlContainer.setPadding(0, 0, 0, 0);
            mFlContainer.addView(waitingReplyView.getContentView(), 1, layoutParams);
        }
        waitingReplyView.getContentView().startAnimation(bottomInAnimation);

        waitingReplyView.setOrder(orderBean);
    }


    @Override
    public void onOrderUpdated(OrderBean orderBean) {
        if (orderBean == null) {
            return;
        }
        if (mTitleBar != null) {
            mTitleBar.setTitle(getStatusText(orderBean.getStatus()));

        }

        showStatusView(orderBean);
        if(orderBean.getStatus() == 15 || orderBean.getStatus() == 60){
            showRoute(orderBean);
        }

    }

    @Override
    public void onNetStateChanged(NetState state) {
    }

    /**
     * Draws the recorded track. The list must hold at least two points, and its first element is
     * removed; pointList is the same object as points, so the caller's list changes too.
     */
    @Override
    public void showTrack(ArrayList<Point> points) {
        if (points == null || points.size() < 2) {
            return;
        }
        ArrayList<Point> pointList = points;
        pointList.remove(0);

        //去除首尾为0点
        int startIndex = 0;
        // startIndex becomes the first point that is not (0,0) and endIndex the last such point;
        // the backward scan stops before index 0, so if every point is (0,0) both stay 0 and
        // nothing is collected.
        for (int x = 0; x < pointList.size(); x++) {
            Point startPoint = pointList.get(x);
            if (startPoint.lat != 0.0 || startPoint.lng != 0.0) {
                startIndex = x;
                break;
            }
        }
        int endIndex = 0;
        for (int x = pointList.size() - 1; x > 0; x--) {
            Point endPoint = pointList.get(x);
            if (endPoint.lat != 0.0 || endPoint.lng != 0.0) {
                endIndex = x;
                break;
            }
        }

        // Example: after the removal, [(0,0), A, B, C, (0,0)] gives startIndex 1 and endIndex 3,
        // so A, B and C are kept; since two or fewer coordinates return early, three is the
        // minimum that gets drawn.
        List<LatLng> lngs = new ArrayList<>();
        if (startIndex < endIndex) {
            for (int y = startIndex; y <= endIndex; y++) {
                Point tempPoint = pointList.get(y);
                lngs.add(new LatLng(tempPoint.lat, tempPoint.lng));
            }
        }
        if (lngs.size() <= 2) {//坐标不足，不画轨迹
            return;
        }

        LatLng sLatLng = lngs.get(0);
        LatLng eLatLng = lngs.get(lngs.size() - 1);
        if (pathOverlay == null) {
            pathOverlay = new RoutePolylineDrawer(
                    this, aMap, 5, ContextCompat.getColor(this, R.color.colorPrimary));
        }
        pathOverlay.prependPoints(lngs);
        pathOverlay.drawPolyline();

        new HistoryPathStartMarker(this, aMap).show(sLatLng);
        new HistoryPathEndMarker(this, aMap).show(eLatLng);

        // The camera fits every kept point with 40dp on left, top and right and 300 + 40 = 340dp
        // at the bottom.
        int retainSpaceRight = DensityUtil.dp2px(this, 40.0f);
        int retainSpaceBottom = DensityUtil.dp2px(this, 300.0f);

        LatLngBounds.Builder allPointBuilder = LatLngBounds.builder();
        if (lngs.size() > 0) {
            for (int i = 0; i < lngs.size(); i++) {
                allPointBuilder.include(new LatLng(
                        lngs.get(i).latitude,
                        lngs.get(i).longitude
                ));
            }
        }

        int retainSpaceLeft = retainSpaceRight;
        int retainSpaceTop = retainSpaceRight;
        retainSpaceBottom += retainSpaceRight;
        aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(allPointBuilder.build(),
                retainSpaceLeft,
                retainSpaceTop,
                retainSpaceRight,
                retainSpaceBottom));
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
    public String getPageName() {
        return "行程详情";
    }

    private void showStatusView(OrderBean orderBean) {
        // Nothing is added once the activity is finishing.
        if (isFinishing())
            return;
        int status = orderBean.getStatus();

        clearStatusViews(orderBean);

        // Only three cases add a panel: 15 the wait-go panel, 45 and 50 the completed panel, 60
        // the cancel panel; every other status leaves the container as it is.
        switch (status) {
            case 10://预约单
                break;
            case 15:
                showWaitGoView(orderBean);
                break;
            case 20:
            case 25:
            case 30:
            case 35:
                break;
            case 40:
                break;
            case 45:
            case 50:
                showCompletedView(orderBean);//订单完成
                break;
            case 55://订单异议
                break;
            case 60://订单取消
                showCancelOrderView(orderBean);
                break;
            default:
                break;
        }
    }

    private void clearStatusViews(OrderBean orderBean) {
    }

    /**
     * Each show method builds a new panel, docks it at the bottom of mFlContainer and replaces the
     * field, so resume and destroy calls reach the newest panel.
     */
    private void showWaitGoView(OrderBean orderBean) {
        waitGoView = new JourneyWaitGoCustomView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mFlContainer.addView(waitGoView.getContentView(), params);
        waitGoView.setOrder(orderBean);
    }

    private void showCompletedView(OrderBean orderBean) {
        completedView = new JourneyCompletedCustomView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mFlContainer.addView(completedView.getContentView(), params);
        completedView.setOrder(orderBean);
    }

    private void showCancelOrderView(OrderBean orderBean) {
        cancelOrderView = new JourneyCancelOrderCustomView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mFlContainer.addView(cancelOrderView.getContentView(), params);
        // Uses cancelType as it stands when this runs, including the 2 set by onPassengerCancel.
        cancelOrderView.setOrder(orderBean, cancelType);
    }

    /**
     * Otto subscriber for Message events; only what == 13 with a known orderId is handled. It sets
     * cancelType to 2 and shows the cancelled title at once, then asks the presenter for the order
     * and its track again so the screen is rebuilt from fresh data.
     */
    @Subscribe
    public void onPassengerCancel(Message message) {
        if (message.what != 13) {
            return;
        }
        if (TextUtils.isEmpty(orderId)) {
            return;
        }

        MyJourneyListBean listBean = new MyJourneyListBean();
        listBean.setStatus(60);
        listBean.setOrderId(orderId);
        cancelType = 2;
        if (mTitleBar != null) {
            mTitleBar.setTitle(getStatusText(60));
        }
        presenter.requestOrder(orderId);
        presenter.loadTrace(orderId);
    }
}

/*
 * A RelativeLayout that drives the bottom panels of the ride-hailing screen from order states:
 * onOrderStatusChanged calls reset() for most states, then adds or removes the title bar, shows
 * one panel and starts or stops PollingManager. Most panels are built lazily, attached once at
 * child index 4 along the bottom and afterwards reused by toggling visibility, except the ones
 * that reset() removes and nulls. The view registers on AppBus while it is being built and is
 * unregistered by release(); it reads countdown messages from the bus and reports state changes
 * back to the hosting GoActivity through its context.
 */
package com.galrifen.trip.client.ui.go.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.amap.api.services.help.Tip;
import com.orhanobut.logger.Logger;
import com.galrifen.commonlib.util.DensityUtil;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.ChoosePayWayListBean;
import com.galrifen.trip.client.model.bean.FlightInfoBean;
import com.galrifen.trip.client.model.bean.OrderBean;
import com.galrifen.trip.client.model.bean.PreOrderInfoBean;
import com.galrifen.trip.client.presenter.TApp;
import com.galrifen.trip.client.presenter.listener.OrderStateListener;
import com.galrifen.trip.client.presenter.manager.AppBus;
import com.galrifen.trip.client.presenter.manager.polling.PollingManager;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.activity.GoActivity;
import com.galrifen.trip.client.ui.custom.AutoPaySuccessCustomView;
import com.galrifen.trip.client.ui.custom.DTitleBar;
import com.galrifen.trip.client.ui.custom.PreCostView;
import com.galrifen.trip.client.ui.custom.PreTimeStartEndView;
import com.galrifen.trip.client.ui.custom.WaitingPickUpCustomView;
import com.galrifen.trip.client.ui.custom.WaitingReplyCustomView;
import com.galrifen.trip.client.ui.go.ITopView;
import com.galrifen.trip.client.ui.go.helper.GoMessageSender;
import com.galrifen.trip.client.ui.widgets.BaseCustomView;
import com.galrifen.trip.client.ui.widgets.LocalMarkerView;
import com.squareup.otto.Subscribe;

/**
 * 叫车页顶部控制组件，按订单状态切换地址选择、预估费用、等待应答、等待接驾及结算完成视图
 */
public class TopViewController extends RelativeLayout implements OrderStateListener, ITopView {

    private PreTimeStartEndView preTimeStartEndView;
    private LocalMarkerView centerMarkerView;
    private PreCostView preCostView;
    private WaitingReplyCustomView waitingReplyView;
    private WaitingPickUpCustomView waitingPickUpView;
    private DTitleBar titleBar;
    /**
     * A single animation instance is shared by the pre-cost, waiting-reply and waiting-pickup
     * panels and is started on whichever panel is being shown.
     */
    private TranslateAnimation slideInAnimation;
    private Context context;
    private AutoPaySuccessCustomView autoPaySuccessView;
    /**
     * Applied only when a new PreCostView is built, so changing it later does not affect a panel
     * that already exists.
     */
    FlightInfoBean flightInfo;
    /**
     * Makes the waiting-pickup panel slide in only once across states 20, 25, 30 and 35; among the
     * order states, only -2 clears it.
     */
    private boolean animated = false;

    public TopViewController(Context context) {
        super(context);
        initView(context);
    }

    public TopViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TopViewController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor ends up here, so each instance registers on AppBus and stays a subscriber
     * until release() unregisters it. The title bar is only built here; addTitleBar attaches it.
     * Its back button posts order state -2 through GoMessageSender.
     */
    private void initView(Context context) {
        AppBus.getInstance().register(this);
        this.context = context;
        titleBar = new DTitleBar(this.context);
        titleBar.init(true, "确认叫车",
                DTitleBar.FUNCTION_TYPE.FUNCTION_GONE, new DTitleBar.TitleBarListener() {
                    @Override
                    public void onBackClick() {
                        GoMessageSender.notifyOrderState(-2);
                    }

                    @Override
                    public void onRightClick() {

                    }
                }).setLeftIcon(R.mipmap.fanhui)
                .setTitleColor(Color.parseColor("#333333"))
                .setBackgroundRes(R.color.white_ffffff);
        slideInAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(this.context, R.anim.anim_bottom_in_view);
    }


    /**
     * The parent check keeps the bar from being added twice; a view that already has a parent
     * cannot be added again. The bar is 48dp high.
     */
    public void addTitleBar() {
        if (titleBar.getParent() != null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 48));
        addView(titleBar, layoutParams);
    }

    public DTitleBar getTitleBar() {
        return titleBar;
    }

    public void removeTitleBar() {
        if (titleBar.getParent() != null) {
            removeView(titleBar);
        }
    }

    public void setAnimationed(boolean animationed) {
        this.animated = animationed;
    }

    public void setBusinessModel(PreTimeStartEndView.BusinessModel businessModel) {
        // preTimeStartEndView is null until getPreTimeStartEndView or showPreTimeStartEndView has
        // created it.
        preTimeStartEndView.showForBusinessModel(businessModel);
    }

    /**
     * Creates the view on first use but does not attach it; showPreTimeStartEndView does that.
     */
    public PreTimeStartEndView getPreTimeStartEndView() {
        if (preTimeStartEndView == null) {
            preTimeStartEndView = new PreTimeStartEndView(context);
        }
        return preTimeStartEndView;
    }

    /**
     * 隐藏或移除各状态下已添加的视图
     */
    @Override
    public void reset() {
        // Address panel, center marker and waiting-pickup panel are only hidden, so they keep
        // their state for reuse. The pre-cost, waiting-reply and auto-pay panels are removed and
        // nulled, so the next show call builds a fresh instance.
        if (hasAttachedView(preTimeStartEndView)) {
            preTimeStartEndView.getContentView().setVisibility(GONE);
        }
        if (hasAttachedView(centerMarkerView)) {
            centerMarkerView.getContentView().setVisibility(GONE);
        }
        if (hasAttachedView(preCostView)) {
            removeView(preCostView.getContentView());
            preCostView = null;
        }
        if (hasAttachedView(waitingReplyView)) {
            removeView(waitingReplyView.getContentView());
            waitingReplyView = null;
        }
        if (hasAttachedView(autoPaySuccessView)) {
            removeView(autoPaySuccessView.getContentView());
            autoPaySuccessView = null;
        }
        if (hasAttachedView(waitingPickUpView)) {
            waitingPickUpView.getContentView().setVisibility(GONE);
            waitingPickUpView.reset();
        }
    }

    public void resetPreTimeStartEndText() {
        if (preTimeStartEndView != null) {
            preTimeStartEndView.resetOrder();
        }
    }

    public void refreshCenterMarker(String startAddress) {
        if (centerMarkerView != null) {
            centerMarkerView.setAddress(startAddress);
        }
    }

    /**
     * Unregisters from the bus first so no more subscriber calls arrive. It destroys the address
     * panel and drops several references, but removes no child views.
     */
    public void release() {
        AppBus.getInstance().unregister(this);
        if (preTimeStartEndView != null) {
            preTimeStartEndView.onDestroy();
        }
        preCostView = null;
        waitingReplyView = null;
        preTimeStartEndView = null;
        centerMarkerView = null;
        context = null;
    }

    /**
     * Refreshes the waiting-pickup and auto-pay panels whenever they were created, even if reset()
     * has hidden them.
     */
    public void onResume() {
        if (waitingPickUpView != null) {
            waitingPickUpView.refreshUnreadMsg();
        }
        if (autoPaySuccessView != null) {
            autoPaySuccessView.refresh();
        }
    }

    /**
     * Adding at index 4 requires the layout to already hold at least four children. After
     * attaching, "right now" is reselected on every call.
     */
    @Override
    public void showPreTimeStartEndView() {
        if (preTimeStartEndView == null) {
            preTimeStartEndView = new PreTimeStartEndView(context);
        }
        View contentView = preTimeStartEndView.getContentView();
        if (contentView == null) {
            return;
        }
        if (contentView.getParent() != null) {//已有view
            contentView.setVisibility(VISIBLE);
        } else {
            LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp1.addRule(ALIGN_PARENT_BOTTOM);
            addView(preTimeStartEndView.getContentView(), 4, lp1);
        }
        preTimeStartEndView.selectRightNow();
    }

    /**
     * Returns null before the first showPreCostView and after any reset().
     */
    public PreCostView getPreCostView() {
        return preCostView;
    }

    public void setFlightInfo(FlightInfoBean flightInfo) {
        this.flightInfo = flightInfo;
    }

    /**
     * The listener and state callback are set only when the panel is first attached. Since dp2px
     * of 0 gives 0, the margins are all zero. The slide-in animation and group 0 selection run on
     * every call.
     */
    @Override
    public void showPreCostView() {
        if (preCostView == null) {
            preCostView = new PreCostView(context);
            preCostView.setFlightInfo(flightInfo);
        }
        View contentView = preCostView.getContentView();
        if (contentView == null) {
            return;
        }
        if (contentView.getParent() != null) {// 已有view
            contentView.setVisibility(VISIBLE);
            preCostView.refreshSubmitInfo();
        } else {
            LayoutParams lp1 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp1.addRule(ALIGN_PARENT_BOTTOM);
            int pixelsFromDp = DensityUtil.dp2px(context, 0);
            lp1.setMargins(pixelsFromDp, 0, pixelsFromDp, pixelsFromDp);
            addView(preCostView.getContentView(), 4, lp1);
            preCostView.refreshSubmitInfo();

            PreCostView.Callback callback = new PreCostView.Callback() {
            };
            preCostView.setListener(callback);
            preCostView.setStateListener(this::resetToStart);

        }
        preCostView.getContentView().startAnimation(slideInAnimation);
        preCostView.selectGroup(0);

        final ChoosePayWayListBean.DetailBean detail = TApp.getInstance()
                .getChoosePayWayDetail();
        // The stored payment way is applied only when both its channel id and pay name are
        // non-empty.
        if (detail != null && !TextUtils.isEmpty(detail.getChannelId()) && !TextUtils.isEmpty(detail.getPayName())) {
            preCostView.setDetail(detail);
        }
    }

    /**
     * Called through the pre-cost panel's state listener. It assumes the address panel exists and
     * the context is a GoActivity, then clears the destination text and reports state -2.
     */
    private void resetToStart() {
        preTimeStartEndView.setEndText("");
        ((GoActivity) context).onOrderStateChanged(-2);
    }

    @Override
    public void showWaitingReplyView(OrderBean order) {
        if (waitingReplyView == null) {
            waitingReplyView = new WaitingReplyCustomView(context);
        }
        View contentView = waitingReplyView.getContentView();
        if (contentView == null) {
            return;
        }
        if (contentView.getParent() != null) {// 已有view
            contentView.setVisibility(VISIBLE);
        } else {
            LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp1.addRule(ALIGN_PARENT_BOTTOM);
            // Padding is cleared so the panel sits flush with the bottom edge.
            setPadding(0, 0, 0, 0);
            addView(waitingReplyView.getContentView(), 4, lp1);
        }
        waitingReplyView.getContentView().startAnimation(slideInAnimation);
        waitingReplyView.setOrder(order);
    }

    @Override
    public void showWaitingPickUpView(OrderBean order, boolean cancelVisible) {
        if (waitingPickUpView == null) {
            waitingPickUpView = new WaitingPickUpCustomView(context);
        }
        // Set before the null content-view check, so the flag is stored even if the panel cannot
        // be shown.
        waitingPickUpView.setCancelVisible(cancelVisible);
        View contentView = waitingPickUpView.getContentView();
        if (contentView == null) {
            return;
        }
        if (contentView.getParent() != null) {// 已有view
            contentView.setVisibility(VISIBLE);
        } else {
            LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp1.addRule(ALIGN_PARENT_BOTTOM);
            addView(waitingPickUpView.getContentView(), 4, lp1);
        }

        waitingPickUpView.showOrder(order);
        if (!animated) {
            waitingPickUpView.getContentView().startAnimation(slideInAnimation);
            animated = true;
        }
    }

    @Override
    public void loadPreCostData() {
        // Refreshes the estimate only while the pre-cost panel is attached to this layout;
        // otherwise the call does nothing.
        if (preCostView == null || preCostView.getContentView().getParent() == null) {
            return;
        }
        preCostView.refreshEstimate();
    }

    /**
     * Unlike the bottom panels, the marker is added without an index and centered in the parent;
     * setCenterMarkerInMapCenter then shifts it vertically.
     */
    @Override
    public void showCenterMarkerView() {
        if (centerMarkerView == null) {
            centerMarkerView = new LocalMarkerView(context);
        }
        View contentView = centerMarkerView.getContentView();
        if (contentView == null) {
            return;
        }
        if (contentView.getParent() != null) {
            contentView.setVisibility(VISIBLE);
        } else {
            LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp1.addRule(CENTER_IN_PARENT);
            addView(centerMarkerView.getContentView(), lp1);
        }
    }

    @Override
    public void setCenterMarkerInMapCenter(int centerX, int centerY) {
        if (centerMarkerView == null) {
            return;
        }
        setPadding(0, 0, 0, 0);
        Logger.d("centerY" + centerY);
        ViewGroup contentView = centerMarkerView.getContentView();
        if (contentView == null) {
            return;
        }
        // The offset centers the marker on y = centerY. For example, centerY = 600 with a measured height of
        // 80 gives a translation of 560. Before measurement the height is 0 and the translation
        // equals centerY.
        int fixCenter = centerY - contentView.getMeasuredHeight() / 2;
        contentView.setTranslationY((float) fixCenter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request 1 assumes the address panel exists, since there is no null check. Request 2
        // passes the returned Tip to applyStartLocation without a null check. Request 5 applies
        // the chosen payment way only while the pre-cost panel is attached. Other request codes
        // are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Tip tip = null;
        switch (requestCode) {
            case 1:
                tip = intent.getParcelableExtra("position");
                if (tip == null) {
                    return;
                }
                preTimeStartEndView.setStartPosition(tip);
                GoMessageSender.notifySelectedStartLocation(tip);
                break;
            case 2:
                tip = intent.getParcelableExtra("position");
                if (preTimeStartEndView != null) {
                    applyStartLocation(tip);
                }
                break;
            case 5:
                ChoosePayWayListBean.DetailBean detail = intent.getParcelableExtra(("payWay"));
                if (hasAttachedView(preCostView)) {
                    preCostView.setDetail(detail);
                }
                break;
            default:
                break;
        }
    }

    //如果完成了，则提交
    public void applyStartLocation(Tip tip) {
        // Stores the Tip as the end position. Once the panel reports a complete order, the order
        // info is saved in TApp and state -1 is sent to GoActivity.
        preTimeStartEndView.setEndPosition(tip);
        if (preTimeStartEndView.isOrderCompleted()) {
            TApp.getInstance().setPreOrderInfo(preTimeStartEndView.getOrderInfo());
            ((GoActivity) context).onOrderStateChanged(-1);
        }
    }

    /**
     * 设置预计时间
     * @param time
     */
    @Override
    public void setPreTimeText(long time) {
        // Ignored unless the address panel is attached.
        if (hasAttachedView(preTimeStartEndView)) {
            preTimeStartEndView.setBookingTime(time);
        }
    }

    @Override
    public void showSettlementCompleteView(OrderBean orderBean) {
        if (autoPaySuccessView == null) {
            autoPaySuccessView = new AutoPaySuccessCustomView(context);
        }
        View contentView = autoPaySuccessView.getContentView();
        if (contentView == null) {
            return;
        }
        if (contentView.getParent() != null) {
            contentView.setVisibility(VISIBLE);
        } else {
            // Fills the whole layout, unlike the other panels, which wrap their content height.
            LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp1.addRule(ALIGN_PARENT_BOTTOM);
            addView(autoPaySuccessView.getContentView(), 4, lp1);
        }
        // The close listener is replaced on every call. Closing clears the destination text and
        // sends state -2 to GoActivity, which assumes the address panel exists.
        autoPaySuccessView.setListener(new AutoPaySuccessCustomView.OnCloseListener() {
            @Override
            public void onClose() {
                preTimeStartEndView.setEndText("");
                ((GoActivity) context).onOrderStateChanged(-2);
            }
        });
        autoPaySuccessView.setOrder(orderBean);
    }

    /**
     * 司机应答的时间count
     */
    @Subscribe
    public void onWaitingReplyMarkerCountDown(Message message) {
        // Otto delivers every posted Message to each Message subscriber, so anything other than
        // code 12 is skipped. A count of 3 or 1 means loading, while 0 does not; a missing "count"
        // key reads as 0.
        if (message.what != 12) {
            return;
        }
        if (!hasAttachedView(waitingReplyView)) {
            return;
        }
        boolean loading = message.getData().getInt("count") >= 1;
        waitingReplyView.onLoadingChanged(loading);
    }

    /**
     * 司机取消订单
     */
    @Subscribe
    public void onDriverCancelOrder(Message message) {
        if (message.what != 14) {
            return;
        }
    }

    /**
     * True only when the panel exists and its content view has a parent; a panel hidden with GONE
     * still counts as attached.
     */
    private boolean hasAttachedView(BaseCustomView view) {
        return (view != null) && (view.getContentView().getParent() != null);
    }

    @Override
    public void onOrderStatusChanged(int orderState, PreOrderInfoBean preOrderInfo, OrderBean orderBean) {
        // Each of states -2 through 45 calls reset() first so only one panel shows. States 50, 55
        // and 60 only stop polling and leave the layout as it is, and unknown states do nothing.
        switch (orderState) {
            case -2:
                // State -2 returns to the idle layout: no title bar, the waiting-pickup animation
                // re-armed, a cleared address panel with "right now" selected, the center marker
                // visible and polling stopped.
                reset();
                removeTitleBar();
                animated = false;
                showPreTimeStartEndView();
                resetPreTimeStartEndText();
                showCenterMarkerView();
                PollingManager.getInstance().stop();
                break;
            case -1:
                reset();
                addTitleBar();
                titleBar.setTitle(getContext().getString(R.string.sure_call)).setLeftVisibility(VISIBLE);
                showPreCostView();
                PollingManager.getInstance().stop();
                break;
            case 10:
                reset();
                addTitleBar();
                // While waiting for a reply the back arrow is hidden and polling starts.
                titleBar.setTitle(getContext().getString(R.string.waiting_reply)).setLeftVisibility(GONE);
                showWaitingReplyView(orderBean);
                PollingManager.getInstance().start();

                break;
            case 20:
                reset();
                addTitleBar();
                titleBar.setTitle(getContext().getString(R.string.waiting_pick_up)).setLeftVisibility(VISIBLE);
                // States 20 and 25 allow cancelling; states 30 and 35 below pass false, so the
                // same panel shows without the cancel option.
                showWaitingPickUpView(orderBean, true);
                PollingManager.getInstance().start();
                break;
            case 25:
                reset();
                addTitleBar();
                titleBar.setTitle(getContext().getString(R.string.driver_arrived)).setLeftVisibility(VISIBLE);
                showWaitingPickUpView(orderBean, true);
                PollingManager.getInstance().start();
                break;
            case 30:
                reset();
                addTitleBar();
                titleBar.setTitle(getContext().getString(R.string.in_journey)).setLeftVisibility(VISIBLE);
                showWaitingPickUpView(orderBean, false);
                PollingManager.getInstance().start();
                break;
            case 35:
                reset();
                addTitleBar();
                titleBar.setTitle(getContext().getString(R.string.in_journey)).setLeftVisibility(VISIBLE);
                showWaitingPickUpView(orderBean, false);
                PollingManager.getInstance().start();
                break;
            case 40:
            case 42:
                // Polling stops before the layout returns to idle. The pay-cost screen opens only
                // when an order was supplied.
                PollingManager.getInstance().stop();
                reset();
                removeTitleBar();
                resetPreTimeStartEndText();
                showPreTimeStartEndView();
                showCenterMarkerView();
                if (orderBean != null) {
                    new Navigator(context).openArrivedPayCost(orderBean);
                }
                break;
            case 45:
                PollingManager.getInstance().stop();
                reset();
                addTitleBar();
                titleBar.setTitle(getContext().getString(R.string.settle_complete)).setLeftVisibility(VISIBLE);
                // With a null order, only the settlement title is shown and no panel is added.
                if (orderBean != null) {
                    showSettlementCompleteView(orderBean);
                }
                break;
            case 50:
                PollingManager.getInstance().stop();
                break;
            case 55:
                PollingManager.getInstance().stop();
                break;
            case 60:
                PollingManager.getInstance().stop();
                break;

        }
    }

    public void setPreEndViewClickable(boolean clickable) {
        // Only affects the address panel while it is attached.
        if (hasAttachedView(preTimeStartEndView)) {
            preTimeStartEndView.setSubmitEnabled(clickable);
        }
    }

}

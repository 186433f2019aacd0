/*
 * Turns UI and order events into android.os.Message objects posted on the AppBus singleton. Each
 * public method picks a fixed what code and, if it has one, a payload stored in a Bundle under a
 * fixed key. Subscribers filter incoming messages by what and read the payload back by that key;
 * TopViewController, for example, handles code 12 and reads "count". Parcelable and Serializable
 * payloads that are null are dropped without posting, while int and String payloads are always
 * posted.
 */
package com.galrifen.trip.client.ui.go.helper;

import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.help.Tip;
import com.galrifen.trip.client.model.bean.OrderBean;
import com.galrifen.trip.client.model.bean.PayLoadBean;
import com.galrifen.trip.client.model.bean.ResultPreCost;
import com.galrifen.trip.client.presenter.manager.AppBus;
import com.galrifen.trip.client.presenter.manager.polling.PollingNetStrategy;

import java.io.Serializable;

/**
 * Holds static helpers only; receivers depend on each what code and Bundle key below, so changing
 * one means changing its readers too.
 */
public class GoMessageSender {


    public static void notifyCallCarDismissed() {
        sendWhat(37);
    }

    public static void notifyPollingStrategy(PollingNetStrategy strategy) {
        // Compiles only because PollingNetStrategy is Parcelable, which the bound on
        // sendParcelable requires; a null strategy posts nothing.
        sendParcelable(31, "strategy", strategy);
    }

    public static void notifyGetOrderInfoSuccess(OrderBean orderBean) {
        // OrderBean goes through the Serializable path, so a null order posts nothing.
        sendSerializable(21, "get_order_info_success", orderBean);
    }

    public static void notifyPreCostRefresh() {
        sendWhat(28);
    }

    public static void notifyWaitingPickUp() {
        sendWhat(20);
    }

    public static void notifySettlementWaiting(PayLoadBean payloadBean) {
        sendParcelable(19, "payLoadBean", payloadBean);
    }

    public static void notifyDriverSetOff(PayLoadBean payloadBean) {
        sendParcelable(16, "payLoadBean", payloadBean);
    }

    public static void notifyDriverArrived(PayLoadBean payloadBean) {
        sendParcelable(17, "payLoadBean", payloadBean);
    }

    public static void notifyInService(PayLoadBean payloadBean) {
        sendParcelable(18, "payLoadBean", payloadBean);
    }

    public static void notifyCode13() {
        sendWhat(13);
    }

    public static void notifyOrderCancelled(PayLoadBean payloadBean) {
        sendParcelable(14, "payLoadBean", payloadBean);
    }

    public static void notifyOpenStartSearch() {
        sendWhat(7);
    }

    public static void notifyOpenEndSearch() {
        sendWhat(8);
    }

    public static void notifyOrderReplied(PayLoadBean payloadBean) {
        sendParcelable(4, "payLoadBean", payloadBean);
    }

    public static void notifyLoginRequired() {
        sendWhat(38);
    }

    public static void notifyMoveCameraToStart() {
        sendWhat(10);
    }

    public static void notifyMapCenterChanging() {
        sendWhat(5);
    }

    public static void notifyPayWaysChanged() {
        sendWhat(102);
    }

    public static void notifyCurrencyExchanged() {
        sendWhat(104);
    }

    public static void notifyMessageDeleted() {
        sendWhat(101);
    }

    public static void notifyLoggedOut() {
        sendWhat(24);
    }

    public static void notifyForcedLogout() {
        sendWhat(25);
    }

    public static void notifyLocationPermissionDenied() {
        sendWhat(40);
    }

    /**
     * 等待应答倒计时
     */
    public static void notifyCountFinished(int count, boolean finish) {
        // Posts code 12 with both "count" and "isFinished"; TopViewController's countdown handler
        // reads only "count" and treats values of 1 or more as still loading.
        Message message = Message.obtain();
        message.what = 12;
        Bundle bundle = new Bundle();
        bundle.putInt("count", count);
        bundle.putBoolean("isFinished", finish);
        message.setData(bundle);
        AppBus.getInstance().post(message);
    }

    /**
     * 选定位置
     */
    public static void notifySelectedStartLocation(Tip tip) {
        sendParcelable(11, "selected_start_location", tip);
    }

    public static void notifyPreCostSuccess(ResultPreCost resultPreCost) {
        sendParcelable(0, "pre_cost_success", resultPreCost);
    }

    public static void notifyPlaceOrderSuccess(String orderId) {
        sendString(1, "place_order_success", orderId);
    }

    /**
     * 地图中心点的marker搜索通知展示
     */
    public static void notifyMapCenterChanged(LatLng latLng, boolean isScroll) {
        // Builds the message inline rather than through sendParcelable, so it is posted even when
        // latLng is null, and the "searchPoi" flag travels with it.
        Message message = Message.obtain();
        message.what = 6;
        Bundle bundle = new Bundle();
        bundle.putParcelable("map_center_poi_changed", latLng);
        bundle.putBoolean("searchPoi", isScroll);
        message.setData(bundle);
        AppBus.getInstance().post(message);
    }

    public static void notifyClosePayWayDialog(int finish) {
        // Sent through sendInt, so the value is posted as given without any check.
        sendInt(100, "show_close_pay_way_dialog", finish);
    }

    public static void notifyOrderState(int state) {
        sendInt(30, "orderState", state);
    }

    /**
     * Returns early on null data, so no message with this code reaches subscribers; for example,
     * notifyOrderCancelled(null) is silently ignored.
     */
    private static <T extends Parcelable> void sendParcelable(int what, String key, T data) {
        if (data == null) {
            return;
        }
        Message message = Message.obtain();
        message.what = what;
        Bundle bundle = new Bundle();
        bundle.putParcelable(key, data);
        message.setData(bundle);
        AppBus.getInstance().post(message);
    }

    private static <T extends Serializable> void sendSerializable(int what, String key, T data) {
        if (data == null) {
            return;
        }
        Message message = Message.obtain();
        message.what = what;
        Bundle bundle = new Bundle();
        bundle.putSerializable(key, data);
        message.setData(bundle);
        AppBus.getInstance().post(message);
    }

    /**
     * Unlike the Parcelable and Serializable helpers, this posts even when str is null, and a
     * reader then gets null for the key.
     */
    private static void sendString(int what, String key, String str) {
        Message message = Message.obtain();
        message.what = what;
        Bundle bundle = new Bundle();
        bundle.putString(key, str);
        message.setData(bundle);
        AppBus.getInstance().post(message);
    }

    private static void sendInt(int what, String key, int state) {
        Message message = Message.obtain();
        message.what = what;
        Bundle bundle = new Bundle();
        bundle.putInt(key, state);
        message.setData(bundle);
        AppBus.getInstance().post(message);
    }

    /**
     * Attaches no Bundle; a receiver calling getData() gets an empty Bundle, so reading any key
     * yields a default value.
     */
    private static void sendWhat(int what){
        Message message = Message.obtain();
        message.what = what;
        AppBus.getInstance().post(message);
    }

}

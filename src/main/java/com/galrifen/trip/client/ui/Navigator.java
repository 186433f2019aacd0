/*
 * Starts the app's screens from one stored Context by building explicit Intents, so callers don't
 * build them. Most methods attach arguments as extras under string keys. The target activity must
 * read them with the same spelling and case, for example "OrderBean" versus "orderBean". A few
 * methods use startActivityForResult with fixed request codes and run only when the context is an
 * Activity, so results return to that Activity's onActivityResult. The rest call startActivity
 * directly, many through the generic openActivity.
 */
package com.galrifen.trip.client.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.galrifen.trip.client.model.bean.MyJourneyListBean;
import com.galrifen.trip.client.model.bean.OrderBean;
import com.galrifen.trip.client.model.bean.PreferenceBean;
import com.galrifen.trip.client.model.bean.TradeBean;
import com.galrifen.trip.client.ui.activity.AccountLockActivity;
import com.galrifen.trip.client.ui.activity.ArrivedPayCostActivity;
import com.galrifen.trip.client.ui.activity.AssetPswActivity;
import com.galrifen.trip.client.ui.activity.BrowserActivity;
import com.galrifen.trip.client.ui.activity.BrowserCalcRankActivity;
import com.galrifen.trip.client.ui.activity.BrowserCalcSpaceActivity;
import com.galrifen.trip.client.ui.activity.BuyAssetActivity;
import com.galrifen.trip.client.ui.activity.CarCostDetailsActivity;
import com.galrifen.trip.client.ui.activity.ChatActivity;
import com.galrifen.trip.client.ui.activity.CheckAssetPswActivity;
import com.galrifen.trip.client.ui.activity.ChoosePreferenceActivity;
import com.galrifen.trip.client.ui.activity.ChooseTradeActivity;
import com.galrifen.trip.client.ui.activity.CustomServiceActivity;
import com.galrifen.trip.client.ui.activity.DealActivity;
import com.galrifen.trip.client.ui.activity.DealVerifyCodeActivity;
import com.galrifen.trip.client.ui.activity.GetAssetActivity;
import com.galrifen.trip.client.ui.activity.GoActivity;
import com.galrifen.trip.client.ui.activity.GuideActivity;
import com.galrifen.trip.client.ui.activity.JourneyDetailActivity;
import com.galrifen.trip.client.ui.activity.MessageActivity;
import com.galrifen.trip.client.ui.activity.MyJourneyActivity;
import com.galrifen.trip.client.ui.activity.NewComplainActivity;
import com.galrifen.trip.client.ui.activity.OnLineReChargeActivity;
import com.galrifen.trip.client.ui.activity.OrderCancelReasonActivity;
import com.galrifen.trip.client.ui.activity.PayBillActivity;
import com.galrifen.trip.client.ui.activity.PayWayActivity;
import com.galrifen.trip.client.ui.activity.SaveAssetActivity;
import com.galrifen.trip.client.ui.activity.SearchPoiActivity;
import com.galrifen.trip.client.ui.activity.SecurityCenterActivity;
import com.galrifen.trip.client.ui.activity.SettingsActivity;
import com.galrifen.trip.client.ui.activity.SplashActivity;
import com.galrifen.trip.client.ui.activity.UserInfoActivity;
import com.galrifen.trip.client.ui.activity.WalletActivity;

import java.util.ArrayList;

/**
 * Activity路由
 */

public class Navigator {

    /**
     * Used for every launch. An Activity is expected here, since no intent adds
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from a non-Activity
     * context.
     */
    private Context context = null;

    public Navigator(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }


    public void openGo() {
        this.openActivity(GoActivity.class);
    }

    public void openGuide() {
       this.openActivity(GuideActivity.class);
    }

    /**
     * Differs from openGo only by the action string "action_restore_go_activity" and the order
     * passed under "orderBean".
     */
    public void openGoWithOrder(OrderBean currentOrder) {
        Intent intent = new Intent();
        intent.setClass(this.context, GoActivity.class);
        intent.setAction("action_restore_go_activity");
        intent.putExtra("orderBean",currentOrder);
        context.startActivity(intent);
    }

    public void openUserInfo() {
        this.openActivity(UserInfoActivity.class);
    }

    /**
     * Result launch with request code 3. If context is not an Activity, nothing starts and no
     * error is raised.
     */
    public void chooseTrade(TradeBean tradeBean) {
        Intent intent = new Intent();
        intent.setClass(this.context, ChooseTradeActivity.class);
        intent.putExtra("TradeBean",tradeBean);
        if(this.context instanceof Activity){
            ((Activity)this.context).startActivityForResult(intent,3);// 请求码
        }
    }

    /**
     * The list is passed through the Serializable putExtra overload, so each PreferenceBean must
     * be serializable at runtime. Uses request code 6, and only for Activity contexts.
     */
    public void choosePreference(ArrayList<PreferenceBean> preferenceBeans) {

        Intent intent = new Intent();
        intent.setClass(this.context,ChoosePreferenceActivity.class);
        intent.putExtra("PreferenceBeans",preferenceBeans);
        if(this.context instanceof Activity){
            ((Activity)this.context).startActivityForResult(intent,6);// 请求码
        }
    }

    /**
     * Both POI searches open SearchPoiActivity: "type" = "start" with code 1 here, and "end" with
     * code 2 below. The caller tells the results apart by request code.
     */
    public void openStartPoiSearch() {
        Intent intent = new Intent();
        intent.putExtra("type","start");
        intent.setClass(context,SearchPoiActivity.class);
        if(this.context instanceof Activity){
            ((Activity)this.context).startActivityForResult(intent,1);// 请求码
        }
    }

    public void openEndPoiSearch() {
        Intent intent = new Intent();
        intent.putExtra("type","end");
        intent.setClass(context,SearchPoiActivity.class);
        if(this.context instanceof Activity){
            ((Activity)this.context).startActivityForResult(intent,2);// 请求码
        }
    }

    /**
     * ACTION_DIAL with a tel: URI opens the dialer prefilled with phone without placing the call.
     * phone is appended as given.
     */
    public void dialPhone(String phone){
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone));
        this.context.startActivity(intent);

    }

    /**
     * CarCostDetails and ArrivedPayCost use the key "OrderBean" with a capital O. The Go,
     * journey-detail, complaint and service screens use "orderBean".
     */
    public void openCarCostDetails(OrderBean currentOrder) {
        Intent intent = new Intent();
        intent.putExtra("OrderBean",currentOrder);
        intent.setClass(context,CarCostDetailsActivity.class);
        context.startActivity(intent);
    }

    /**
     * act is stored under the key "flag", alongside "mobile" and "code".
     */
    public void openAssetPsw(String mobilevalue, String code, String act) {
        Intent intent = new Intent();
        intent.setClass(context,AssetPswActivity.class);
        intent.putExtra("mobile",mobilevalue);
        intent.putExtra("code",code);
        intent.putExtra("flag",act);
        context.startActivity(intent);
    }

    public void openDealVerifyCode(String flag) {
        Intent intent = new Intent();
        intent.setClass(context,DealVerifyCodeActivity.class);
        intent.putExtra("flag",flag);
        context.startActivity(intent);
    }

    public void openCheckAssetPsw() {
        this.openActivity(CheckAssetPswActivity.class);
    }

    public void openMessage() {
        this.openActivity(MessageActivity.class);
    }

    /**
     * Builds the same intent as openBrowserUrl: BrowserActivity with the address under "url".
     */
    public void openBrowser(String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }

    public void openMyJourney() {
        this.openActivity(MyJourneyActivity.class);
    }

    public void openSettings() {
        this.openActivity(SettingsActivity.class);
    }

    /**
     * The amount string goes under "MONEY".
     */
    public void openGetAsset(String localTempMoney) {
        Intent intent = new Intent(context, GetAssetActivity.class);
        intent.putExtra("MONEY", localTempMoney);
        context.startActivity(intent);
    }

    /**
     * The argument is stored under "ACCOUNT", not "MONEY" as in openGetAsset.
     */
    public void openSaveAsset(String localTempMoney) {
        Intent intent = new Intent(context, SaveAssetActivity.class);
        intent.putExtra("ACCOUNT", localTempMoney);
        context.startActivity(intent);
    }

    /**
     * The key "tocurrency" is all lower case, unlike the parameter name.
     */
    public void openBuyAsset(String currency, String toCurrency, String act) {
        Intent intent = new Intent();
        intent.putExtra("currency",currency);
        intent.putExtra("tocurrency",toCurrency);
        intent.putExtra("act",act);
        intent.setClass(context,BuyAssetActivity.class);
        context.startActivity(intent);
    }

    public void openPayWay(){
        this.openActivity(PayWayActivity.class);
    }

    public void openDeal() {
        Intent intent = new Intent(context, DealActivity.class);
        context.startActivity(intent);
    }

    public void openOrderCancelReason(String orderId) {
        Intent intent = new Intent();
        intent.putExtra("orderId",orderId);
        intent.setClass(context,OrderCancelReasonActivity.class);
        context.startActivity(intent);
    }

    /**
     * Request code 101. Like the other result launches, it does nothing for a non-Activity
     * context.
     */
    public void openOnLineRecharge() {
        Intent intent = new Intent();
        intent.setClass(this.context,OnLineReChargeActivity.class);
        if(this.context instanceof Activity){
            ((Activity)this.context).startActivityForResult(intent,101);// 请求码
        }
    }

    public void openPayBill() {
        this.openActivity(PayBillActivity.class);
    }

    public void openAccountLock() {
        this.openActivity(AccountLockActivity.class);
    }

    public void openArrivedPayCost(OrderBean orderBean) {
        Intent intent = new Intent();
        intent.putExtra("OrderBean",orderBean);
        intent.setClass(context,ArrivedPayCostActivity.class);
        context.startActivity(intent);
    }

    /**
     * Generic launcher behind the no-argument methods. The bound limits tClass to Activity
     * subclasses at compile time, and no extras or flags are added.
     */
    public <T extends Activity> void openActivity(Class<T> tClass){
        Intent intent = new Intent();
        intent.setClass(this.context, tClass);
        context.startActivity(intent);
    }

    /**
     * JourneyDetailActivity has two entry points. This one passes a list item under
     * "MyJourneyListBean"; openJourneyDetailByOrder passes an order under "orderBean". The
     * receiving side has to read whichever key was set.
     */
    public void openJourneyDetail(MyJourneyListBean data) {
        Intent intent = new Intent();
        intent.setClass(context,JourneyDetailActivity.class);
        intent.putExtra("MyJourneyListBean",data);
        context.startActivity(intent);
    }

    public void openJourneyDetailByOrder(OrderBean data) {
        Intent intent = new Intent();
        intent.setClass(context,JourneyDetailActivity.class);
        intent.putExtra("orderBean",data);
        context.startActivity(intent);
    }

    /**
     * Copies every entry of extras into the intent, so the Bundle's keys become ChatActivity's
     * extras directly.
     */
    public void openChat(Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(context,ChatActivity.class);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    /**
     * The key is lower-case "orderBean" here, as in openCustomService.
     */
    public void openNewComplain(OrderBean orderBean) {
        Intent intent = new Intent();
        intent.setClass(context,NewComplainActivity.class);
        intent.putExtra("orderBean",orderBean);
        context.startActivity(intent);
    }

    public void openCustomService(OrderBean orderBean) {
        Intent intent = new Intent();
        intent.setClass(context,CustomServiceActivity.class);
        intent.putExtra("orderBean",orderBean);
        context.startActivity(intent);
    }

    /**
     * Same effect as openActivity(BrowserCalcSpaceActivity.class).
     */
    public void openBrowserCalcSpace() {
        Intent intent = new Intent();
        intent.setClass(context, BrowserCalcSpaceActivity.class);
        context.startActivity(intent);
    }

    public void openBrowserCalcRank() {
        this.openActivity(BrowserCalcRankActivity.class);
    }

    public void openBrowserUrl(String url) {
        Intent intent = new Intent();
        intent.setClass(context, BrowserActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public void openSplash(){
        this.openActivity(SplashActivity.class);
    }

    public void openWallet(){
        this.openActivity(WalletActivity.class);
    }

    public void openSecurityCenter() {
        this.openActivity(SecurityCenterActivity.class);
    }
}

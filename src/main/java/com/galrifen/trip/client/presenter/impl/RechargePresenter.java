package com.galrifen.trip.client.presenter.impl;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.PassengerAccountBean;
import com.galrifen.trip.client.model.bean.RechargeAmountPayWayListBean;
import com.galrifen.trip.client.model.bean.RechargePayResponseBean;
import com.galrifen.trip.client.model.bean.RechargePayWayListBean;
import com.galrifen.trip.client.model.callback.RechargeListCallback;
import com.galrifen.trip.client.model.request.RechargeModel;
import com.galrifen.trip.client.presenter.util.AlipayResult;
import com.galrifen.trip.client.presenter.util.SessionUtil;
import com.galrifen.trip.client.presenter.view.RechargeView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线充值 P 层: shows the balance, the recharge amounts and the pay ways, and recharges the chosen
 * amount through the chosen pay way.
 */
public class RechargePresenter extends BasePresenter<RechargeView> implements RechargeListCallback {

    public static final String TAG = "x";

    private RechargeModel model;

    private RechargeView view;

    /**
     * The pay ways last shown; submitRecharge picks from them by index.
     */
    private List<RechargePayWayListBean.DetailBean> payWays;

    public void attachView(RechargeView rechargeView) {
        model = new RechargeModel();
        model.setView(this);
        this.view = rechargeView;
    }

    /**
     * Code 2 is a failed balance load, 1 any other failed request.
     */
    @Override
    public void onErrorCode(int error) {
        view.hideLoading();
        view.hideWaitDialog();
        showToast(hostView.getContext().getString(R.string.net_err));
    }

    public void loadAccount() {
        view.showLoading();
        model.loadPassengerAccount();
    }

    public void queryRecharge() {
        model.loadRechargeOptions();
    }

    public void loadPayWays() {
        model.loadPayWays();
    }

    /**
     * A pay way that carries a sign number is a signed (contracted) one and is charged with it.
     */
    public void submitRecharge(String amount, String payWayName, int payWayIndex) {
        if (TextUtils.isEmpty(amount)) {
            showToast(hostView.getContext().getString(R.string.please_enter_amount));
            return;
        }
        if (TextUtils.isEmpty(payWayName) || payWays == null || payWayIndex < 0 || payWayIndex >= payWays.size()) {
            showToast(hostView.getContext().getString(R.string.please_select_pay_way));
            return;
        }
        RechargePayWayListBean.DetailBean payWay = payWays.get(payWayIndex);
        String clientIp = SessionUtil.getToken(hostView.getContext());

        view.showWaitDialog();
        if (TextUtils.isEmpty(payWay.getSignNo())) {
            model.submitRecharge(amount, clientIp, payWay.getChannelId());
        } else {
            model.submitSignedRecharge(amount, payWay.getSignNo(), payWay.getChannelId(), clientIp);
        }
    }

    @Override
    public void onPassengerAccount(BaseBean<PassengerAccountBean> bean) {
        view.hideLoading();
        if (bean == null || bean.getCode() != 0 || bean.getData() == null) {
            showToast(bean != null ? bean.getMsg() : hostView.getContext().getString(R.string.request_failed));
            return;
        }
        view.showAccount(bean);
    }

    /**
     * The amount grid shows item i as detail i of the list's item i, so the options are handed
     * over as one entry per amount, each the whole options bean.
     */
    @Override
    public void onRechargeAmountPayWays(BaseBean<RechargeAmountPayWayListBean> bean) {
        if (bean == null || bean.getCode() != 0 || bean.getData() == null) {
            showToast(bean != null ? bean.getMsg() : hostView.getContext().getString(R.string.request_failed));
            return;
        }
        List<RechargeAmountPayWayListBean> amounts = new ArrayList<>();
        if (bean.getData().getDetail() != null) {
            for (int i = 0; i < bean.getData().getDetail().size(); i++) {
                amounts.add(bean.getData());
            }
        }
        view.showAmounts(amounts);
    }

    @Override
    public void onRechargePayWays(BaseBean<RechargePayWayListBean> bean) {
        if (bean == null || bean.getCode() != 0 || bean.getData() == null) {
            showToast(bean != null ? bean.getMsg() : hostView.getContext().getString(R.string.request_failed));
            return;
        }
        payWays = bean.getData().getDetail() != null ? bean.getData().getDetail() : new ArrayList<>();
        view.showPayWays(payWays);
    }

    @Override
    public void onRechargeCreatedList(BaseBean<RechargePayResponseBean> bean) {
        onRechargeResult(bean);
    }

    @Override
    public void onRechargeConfirmedList(BaseBean<RechargePayResponseBean> bean) {
        onRechargeResult(bean);
    }

    /**
     * payStatus 1 means paid: the wait dialog stays up a moment, then the page returns the result.
     * An unpaid answer with Alipay's order string or WeChat's fields is paid in that app first.
     */
    private void onRechargeResult(BaseBean<RechargePayResponseBean> bean) {
        if (bean == null || bean.getCode() != 0 || bean.getData() == null) {
            view.hideWaitDialog();
            showToast(bean != null && bean.getCode() != 0 ? bean.getMsg() : hostView.getContext().getString(R.string.tv_pay_fail));
            return;
        }
        RechargePayResponseBean result = bean.getData();
        if (result.getPayStatus() != 1 && result.getAliMap() != null && !TextUtils.isEmpty(result.getAliMap().getOrderString())) {
            payWithAli(result.getAliMap().getOrderString());
            return;
        }
        if (result.getPayStatus() != 1 && result.getWxMap() != null) {
            payWithWeChat(result.getWxMap());
            return;
        }
        if (result.getPayStatus() != 1) {
            view.hideWaitDialog();
            showToast(TextUtils.isEmpty(result.getRtnMsg()) ? hostView.getContext().getString(R.string.tv_pay_fail) : result.getRtnMsg());
            return;
        }
        onPayConfirmed(true);
    }

    /**
     * PayTask.payV2 blocks until the Alipay app returns, so it runs on its own thread; "9000" is paid.
     */
    private void payWithAli(final String orderString) {
        final Activity activity = (Activity) hostView.getContext();
        final Handler handler = new Handler();
        new Thread(() -> {
            AlipayResult answer = new AlipayResult(new PayTask(activity).payV2(orderString, true));
            answer.parse();
            handler.post(() -> onPayConfirmed("9000".equals(answer.getResultStatus())));
        }).start();
    }

    /**
     * WeChat answers through its entry screen as AppBus 44 marked with this presenter's TAG as
     * extData; a WeChat that can't be opened fails at once.
     */
    private void payWithWeChat(RechargePayResponseBean.WXMapBean wx) {
        PayReq req = new PayReq();
        req.appId = wx.getAppid();
        req.partnerId = wx.getPartnerid();
        req.prepayId = wx.getPrepayid();
        req.nonceStr = wx.getNoncestr();
        req.timeStamp = wx.getTimestamp();
        req.packageValue = wx.getWxpackage();
        req.sign = wx.getSign();
        req.extData = TAG;
        if (!WXAPIFactory.createWXAPI(hostView.getContext(), wx.getAppid()).sendReq(req)) {
            onPayConfirmed(false);
        }
    }

    public void onPayConfirmed(boolean success) {
        if (!success) {
            view.hideWaitDialog();
            showToast(hostView.getContext().getString(R.string.tv_pay_fail));
            return;
        }
        new Handler().postDelayed(() -> {
            view.hideWaitDialog();
            view.onRechargeSuccess();
        }, 2000);
    }
}

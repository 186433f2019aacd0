/*
 * Runs the pay-after-arrival screen for one order. It takes the order id from the intent, loads
 * cost details and the enabled pay channels through PayChannelModel, and starts payment on the
 * channel the user picks. Replies come back through the RechargeCallback methods, which hide
 * loading, check the code and data, and then branch on the channel in selectedDetail. Alipay
 * channels run PayTask on a worker thread and post its result map to payHandler, WeChat channels
 * send a PayReq, and the rest read the server's payStatus. attachView must run first to create
 * payModel, and setContext supplies the host used for strings and navigation.
 */
package com.galrifen.trip.client.presenter.impl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.MyJourneyListBean;
import com.galrifen.trip.client.model.bean.OrderBean;
import com.galrifen.trip.client.model.bean.OrderCostDetailsBean;
import com.galrifen.trip.client.model.bean.PayCostPayWayListBean;
import com.galrifen.trip.client.model.bean.RechargePayResponseBean;
import com.galrifen.trip.client.model.callback.RechargeCallback;
import com.galrifen.trip.client.model.request.PayChannelModel;
import com.galrifen.trip.client.presenter.TApp;
import com.galrifen.trip.client.presenter.view.PayView;
import com.galrifen.trip.client.presenter.emum.PayChannelId;
import com.galrifen.trip.client.presenter.util.AlipayResult;
import com.galrifen.trip.client.presenter.util.PayChannelUtil;
import com.galrifen.trip.client.presenter.util.SessionUtil;
import com.galrifen.trip.client.presenter.util.ToastUtil;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.activity.ArrivedPayCostActivity;
import com.galrifen.trip.client.ui.go.helper.GoMessageSender;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ArrivedPayPresenter extends BasePresenter<PayView> implements RechargeCallback {
    public static final String TAG = "c";

    /**
     * Created in attachView; every request here goes through it, and it reports back to this
     * presenter as its callback.
     */
    private PayChannelModel payModel;

    /**
     * Holds the channel from the latest selectPayWay or payWithSignedChannel call.
     * onRechargeSubmitted, onRechargeConfirmed and payWithAli read its channel id without a null
     * check, so it must be set before their replies arrive.
     */
    private PayCostPayWayListBean.DetailBean selectedDetail;

    /**
     * Stays null until loadOrderFromIntent finds an OrderBean with an id. While it is null,
     * selectPayWay and payWithSignedChannel send nothing, and pay shows the request-failed toast.
     */
    private String orderId = null;

    private PayView view;

    private boolean pendingLoad = true;

    /**
     * Rebuilt on each successful onCostPayWays, keeping only the entries whose useStatus is "1".
     */
    private List<PayCostPayWayListBean.DetailBean> detailList;

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case PAY_FLAG: {
                    // msg.obj is the map returned by payV2; AlipayResult parses it before the
                    // status check.
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    payResult.parse();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        onPaySuccess(orderId);
                    } else {
                        // Any other status re-queries the cost details and shows the pay-failed
                        // toast; orderId is left unchanged.
                        payModel.queryOrderCostDetail(orderId);
                        Toast.makeText(hostView.getContext(), hostView.getContext().getResources().getString(R.string.tv_pay_fail), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Tags messages from startAlipay; any other what value falls to the default branch and is
     * ignored.
     */
    private static final int PAY_FLAG = 1;

    /**
     * Creates a fresh model and registers this presenter as its callback, so it must run before
     * any request method. A second call replaces the model.
     */
    public void attachView(PayView view) {
        payModel = new PayChannelModel();
        payModel.setCallback(this);

        this.view = view;
    }

    @Override
    public void setContext(Navigator host) {
        this.hostView = host;
    }

    @Override
    public void onErrorCode(int reason) {
        // Every reason hides loading. Reason 2 shows the network toast, reason 1 shows the
        // request-failed toast, and other reasons show nothing.
        view.hideLoading();
        if (reason == 2) {
            showToast(hostView.getContext().getString(R.string.load_err_check_net));
            view.hideLoading();
        } else if (reason == 1) {
            showToast(hostView.getContext().getString(R.string.request_failed));
        }
    }

    /**
     * Sends the pay password and pwdFlag with the session token. It does not set selectedDetail,
     * which onRechargeSubmitted and onRechargeConfirmed read.
     */
    public void payByDetail(String paypwd, String orderid, PayCostPayWayListBean.DetailBean detail, String pwdFlag) {
        view.showLoading();
        payModel.submitRechargePayment(paypwd, orderid, detail, pwdFlag, SessionUtil.getToken(hostView.getContext()));
    }

    public void selectPayWay(PayCostPayWayListBean.DetailBean detail, String paypwd) {
        // A null detail is ignored. Otherwise the detail is stored even when orderId is still
        // null, but then nothing is sent.
        if (detail == null) return;
        this.selectedDetail = detail;
        if (orderId != null) {
            int channelId = detail.getIntegerChannelId();
            // The Ditig channel asks for the asset password through the view instead of sending a
            // request. Every other channel sends createMixturePayment with its channel id and
            // signNo.
            if (PayChannelId.Ditig.getChannelId() == channelId) {
                view.showAssetPswDialog(paypwd, orderId, detail);
            } else {
                view.showLoading();
                payModel.createMixturePayment(paypwd,
                        orderId,
                        SessionUtil.getToken(hostView.getContext()),
                        detail.getChannelId(),
                        detail.getSignNo());
            }
        }
    }

    /**
     * Works like selectPayWay without the Ditig branch: it sends confirmMixturePayment for every
     * channel. When detail or orderId is null, it returns without storing anything.
     */
    public void payWithSignedChannel(String paypwd, PayCostPayWayListBean.DetailBean detail) {
        if (detail == null || orderId == null) {
            return;
        }
        this.selectedDetail = detail;
        view.showLoading();
        payModel.confirmMixturePayment(paypwd,
                orderId,
                SessionUtil.getToken(hostView.getContext()),
                detail.getChannelId(),
                detail.getSignNo());
    }

    /**
     * Reads the serialized OrderBean extra. orderId is set only when the bean and its id are
     * non-null, and the cost title is set only when the group is present. An intent without the
     * extra leaves orderId unchanged.
     */
    public void loadOrderFromIntent(Intent intent) {
        OrderBean order = (OrderBean) intent.getSerializableExtra("OrderBean");
        if (order != null && order.getOrderId() != null) {
            orderId = order.getOrderId();

            if (order.getGroup() != null) {
                view.setCostTotalTitle(order.getGroup());
            }
        }
    }

    /**
     * The payment call runs on a new thread and hands its result map to payHandler as a PAY_FLAG
     * message. The cast requires the host context to be an ArrivedPayCostActivity.
     */
    private void startAlipay(final String orderString) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask((ArrivedPayCostActivity) hostView.getContext());
                Map<String, String> result = alipay.payV2(orderString, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = PAY_FLAG;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Re-requests the cost details with loading shown. With no orderId it shows the request-failed
     * toast instead.
     */
    public void pay() {
        if (orderId != null) {
            view.showLoading();
            payModel.queryOrderCostDetail(orderId);
        } else {
            showToast(hostView.getContext().getResources().getString(R.string.request_failed));
        }
    }

    /**
     * Called by onCostDetails after the details are shown; it has no body.
     */
    public void onDetailsReady() {
    }

    public void detachView(PayView view) {
    }

    public void loadEnabledPayTypes() {
        payModel.loadEnabledPayTypes();
    }

    @Override
    public void onRechargeCreated(BaseBean<RechargePayResponseBean> result) {

        view.hideLoading();
        // A nonzero code shows the server message; appending "" turns a null message into the text
        // "null", which showToast then shows instead of skipping. This reply ignores the selected
        // channel: payStatus 1 counts as paid, and anything else shows rtnMsg.
        if (result.getCode() != 0) {
            showToast(result.getMsg() + "");
            return;
        }
        final RechargePayResponseBean payResponseBean = result.getData();
        if (payResponseBean == null) {
            showToast(hostView.getContext().getResources().getString(R.string.tv_pay_fail));
            return;
        }
        if (payResponseBean.getPayStatus() == 1) {
            onPaySuccess(orderId);
        } else {
            showToast(payResponseBean.getRtnMsg());
        }
    }

    @Override
    public void onRechargeSubmitted(BaseBean<RechargePayResponseBean> baseBean) {
        view.hideLoading();
        if (baseBean.getCode() != 0) {
            showToast(baseBean.getMsg());
            return;
        }
        final RechargePayResponseBean payResponseBean = baseBean.getData();
        if (payResponseBean == null) {
            showToast(hostView.getContext().getResources().getString(R.string.tv_pay_fail));
            return;
        }
        // Unlike onRechargeCreated, this reply is routed by the selected channel. Any Alipay
        // channel goes to payWithAli and WeChat builds a PayReq. Other channels fall back to
        // payStatus, where 1 means paid.
        int channelId = selectedDetail.getIntegerChannelId();
        if (PayChannelUtil.isAnyAliPay(channelId)) {
            payWithAli(payResponseBean);
        } else if (PayChannelUtil.isWeChatPay(channelId)) {
            //微信
            if (baseBean.getData().getWxMap() == null) {
                // The WeChat branch needs wxMap; without it the user is told to pick another
                // method and nothing is sent.
                showToast("微信参数异常，请选择其他支付方式");
                return;
            }
            // Each PayReq field is copied from the matching wxMap field. The outcome of sendReq is
            // not handled in this method, and loading was already hidden above.
            final PayReq req = new PayReq();
            req.appId = baseBean.getData().getWxMap().getAppid();
            req.partnerId = baseBean.getData().getWxMap().getPartnerid();
            req.prepayId = baseBean.getData().getWxMap().getPrepayid();
            req.nonceStr = baseBean.getData().getWxMap().getNoncestr();
            req.timeStamp = baseBean.getData().getWxMap().getTimestamp();
            req.packageValue = baseBean.getData().getWxMap().getWxpackage();
            req.sign = baseBean.getData().getWxMap().getSign();
            final IWXAPI msgApi = WXAPIFactory.createWXAPI(hostView.getContext(), "YOUR_WECHAT_APP_ID");
            msgApi.sendReq(req);
        } else {
            if (1 == payResponseBean.getPayStatus()) {
                onPaySuccess(orderId);
            } else {
                showToast(payResponseBean.getRtnMsg());
            }
        }
    }

    @Override
    public void onRechargeConfirmed(BaseBean<RechargePayResponseBean> baseBean) {
        view.hideLoading();
        // A null reply only hides loading. A nonzero code or missing data re-queries the cost
        // details as well as showing a toast.
        if (baseBean == null) {
            return;
        }

        if (baseBean.getCode() != 0) {
            payModel.queryOrderCostDetail(orderId);
            showToast(baseBean.getMsg());
            return;
        }

        final RechargePayResponseBean payResponseBean = baseBean.getData();

        if (payResponseBean == null) {
            showToast(hostView.getContext().getResources().getString(R.string.tv_pay_fail));
            payModel.queryOrderCostDetail(orderId);
            return;
        }

        int channelId = selectedDetail.getIntegerChannelId();
        // Alipay channels go to the SDK without reading payStatus. Other channels count as paid
        // only on payStatus 1; otherwise they toast rtnMsg and re-query the details.
        if (PayChannelUtil.isAnyAliPay(channelId)) {
            payWithAli(payResponseBean);
        } else if (1 == payResponseBean.getPayStatus()) {
            onPaySuccess(orderId);
        } else {
            showToast(payResponseBean.getRtnMsg());
            payModel.queryOrderCostDetail(orderId);
        }
    }

    @Override
    public void onCostDetails(BaseBean<OrderCostDetailsBean> result) {
        // On success loading is not hidden here; the view gets the whole reply and onDetailsReady
        // runs. A reply without data hides loading and shows the loading-failed toast.
        if (result.getCode() != 0) {
            showToast(result.getMsg());
            view.hideLoading();
        } else {
            if (result.getData() != null) {
                view.showCostDetails(result);
                onDetailsReady();
            } else {
                view.hideLoading();
                showToast(hostView.getContext().getResources().getString(R.string.loading_failed));
            }
        }
    }

    @Override
    public void onCostPayWays(BaseBean<PayCostPayWayListBean> baseBean) {
        view.hideLoading();

        if (baseBean.getCode() != 0) {
            showToast(baseBean.getMsg());
        } else {
            if (baseBean.getData() != null) {
                // Marks the pay-way list as loaded. For example, entries with useStatus "1", "0"
                // and "1" leave two in detailList, which the view gets together with orderId.
                pendingLoad = false;
                ArrayList<PayCostPayWayListBean.DetailBean> detail = baseBean.getData().getDetail();
                detailList = new ArrayList<>();
                for (int i = 0; i < detail.size(); i++) {
                    if (detail.get(i).getUseStatus().equals("1")) {
                        detailList.add(detail.get(i));
                    }
                }

                view.showPayWayList(detailList, orderId);
            } else {
                showToast(hostView.getContext().getResources().getString(R.string.loading_failed));
            }
        }
    }

    private void payWithAli(RechargePayResponseBean payResponseBean) {
        int channelId = selectedDetail.getIntegerChannelId();
        // Of the channels isAnyAliPay accepts, only those that isAliPay or isAliPayHK accept start
        // the SDK; for any other, the method returns with no toast. A missing aliMap or an empty
        // orderString shows the pay-failed toast through ToastUtil on the application instance.
        boolean isAlipayh5 = PayChannelUtil.isAliPay(channelId) || PayChannelUtil.isAliPayHK(channelId);
        if (isAlipayh5) {
            if (payResponseBean.getAliMap() == null) {
                ToastUtil.showToast(TApp.getInstance(), R.string.tv_pay_fail);
                return;
            }

            if (TextUtils.isEmpty(payResponseBean.getAliMap().getOrderString())) {
                ToastUtil.showToast(TApp.getInstance(), R.string.tv_pay_fail);
                return;
            }

            startAlipay(payResponseBean.getAliMap().getOrderString());
        }
    }

    private void onPaySuccess(String orderid) {
        // The toast and notifyPreCostRefresh happen even when orderid is empty. Only a non-empty
        // id opens the journey detail, built as a MyJourneyListBean with status 45 and that id,
        // and then finishes the page.
        showToast(hostView.getContext().getResources().getString(R.string.tv_pay_success));
        GoMessageSender.notifyPreCostRefresh();
        if (TextUtils.isEmpty(orderid)) {
            return;
        }
        MyJourneyListBean myJourneyListBean = new MyJourneyListBean();
        myJourneyListBean.setStatus(45);
        myJourneyListBean.setOrderId(orderid);
        hostView.openJourneyDetail(myJourneyListBean);
        view.finishPage();
    }

    /**
     * Does what payHandler does for an Alipay result: true goes to onPaySuccess, and false
     * re-queries the cost details and shows the pay-failed toast.
     */
    public void onPayConfirmed(boolean success) {
        if (success) {
            onPaySuccess(orderId);
        } else {
            payModel.queryOrderCostDetail(orderId);
            Toast.makeText(hostView.getContext(), hostView.getContext().getResources().getString(R.string.tv_pay_fail), Toast.LENGTH_SHORT).show();
        }
    }
}

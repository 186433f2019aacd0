/*
 * Loads, shows, sets as default and closes the user's payment methods through a PayTypeModel.
 * Loading is a two-step chain. loadPayWays fetches the account, and onPassengerAccountResult
 * stores the balance and currency. refreshPayWays then fetches the method list, and
 * onChoosePayWayListResult splits it into enabled and disabled lists and hands both to the view
 * with that balance. The loading indicator shown at the start stays up until the list reply or an
 * error arrives, and closePayWay indexes enabledPayWays, so that list must have loaded first.
 */
package com.galrifen.trip.client.presenter.impl;

import android.content.Intent;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.ChoosePayWayListBean;
import com.galrifen.trip.client.model.bean.ClosePayWayBean;
import com.galrifen.trip.client.model.bean.PassengerAccountBean;
import com.galrifen.trip.client.model.bean.SettingDefaultPayTypeBean;
import com.galrifen.trip.client.model.callback.PayWayCallback;
import com.galrifen.trip.client.model.request.PayTypeModel;
import com.galrifen.trip.client.presenter.view.PayWayView;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.go.helper.GoMessageSender;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式管理
 */
public class PayWayPresenter extends BasePresenter<PayWayView> implements PayWayCallback {

    public static final String TAG = "aa";
    private PayTypeModel model;
    private PayWayView view;

    /**
     * Filled by onChoosePayWayListResult, with items whose useStatus is 1 going to enabledPayWays
     * and all others to disabledPayWays; both are null until the first list arrives.
     */
    private List<ChoosePayWayListBean.DetailBean> enabledPayWays;
    private List<ChoosePayWayListBean.DetailBean> disabledPayWays;

    /**
     * Balance and currency passed to the view with each list; balance falls back to "0" whenever
     * the account lookup fails.
     */
    private String balance = null;
    private String currency = null;

    public void attachView(PayWayView view) {
        model = new PayTypeModel();
        model.setView(this);
        this.view = view;
    }

    @Override
    public void setContext(Navigator view) {
        this.hostView = view;
    }

    @Override
    public void onErrorCode(int code) {
        view.hideLoading();
        // Code 1 only reports a load failure. Code 2 sets the balance to "0" and still fetches the
        // list.
        if (code == 1) {
            showToast(hostView.getContext().getResources().getString(R.string.load_failed));
        } else if (code == 2) {
            balance = "0";
            refreshPayWays(); //获取余额失败时不影响加载其他支付方式
        }
    }

    /**
     * 设置默认支付方式
     *
     * @param channelId 渠道ID
     * @param signNo    签约ID
     */
    public void queryPayWay(String channelId, String signNo) {
        view.showLoading();
        model.setDefaultPayType(channelId, signNo);
    }

    public void showSelectedPayWay(Intent data) {
        ChoosePayWayListBean.DetailBean bean = data.getParcelableExtra("PayWayBean");
        if (bean != null && bean.getPayName() != null) {
            view.selectPayWayByName(bean.getPayName());
        }
    }

    //开始加载支付方式
    public void loadPayWays() {
        view.showLoading();
        model.loadAccount();
    }

    public void closePayWay(final int pos) {
        // pos must be a valid index into enabledPayWays as last loaded; the reply arrives in
        // onClosePayWayResult.
        model.closePayType(enabledPayWays.get(pos).getChannelId(), enabledPayWays.get(pos).getSignNo());
    }

    public void refreshPayWays() {
        model.loadEnablePayTypes();
    }

    //收到设置默认支付方式的结果
    @Override
    public void onDefaultPayTypeResult(BaseBean<SettingDefaultPayTypeBean> response) {
        view.hideLoading();
        if (response.getCode() == 0) {
            // Code 0 with null data hides the loading indicator but shows nothing else.
            if (response.getData() != null) {
                // A rtnResult of "0" counts as success; anything else, including null, shows a
                // failure toast.
                if (response.getData().getRtnResult() != null && response.getData().getRtnResult().equals("0")) {
                    GoMessageSender.notifyPayWaysChanged();
                    view.confirmPayWay();
                } else {
                    showToast(hostView.getContext().getString(R.string.failed_to_load_data));
                }
            }
        } else {
            showToast(response.getMsg());
        }
    }

    //收到乘客端账户回应，获取可用支付方式列表
    //获取失败时不影响加载其他支付方式
    @Override
    public void onPassengerAccountResult(BaseBean<PassengerAccountBean> response) {
        // No hideLoading here: the indicator stays up through refreshPayWays until the list reply
        // hides it.
        if (response.getCode() == 0) {
            if (response.getData() != null) {
                if (response.getData().getAccountAmount() != null && !response.getData().getAccountAmount().equals("")) {
                    balance = response.getData().getAccountAmount();
                } else {
                    balance = "0";
                }
                if (response.getData().getCurrency() != null && !response.getData().getCurrency().equals("")) {
                    // An empty or missing currency keeps the value from an earlier reply, which
                    // starts as null.
                    currency = response.getData().getCurrency();
                }
                refreshPayWays();
            } else {
                balance = "0";
                refreshPayWays(); //获取失败时不影响加载其他支付方式
                showToast(hostView.getContext().getResources().getString(R.string.request_failed));
            }
        } else {
            balance = "0";
            refreshPayWays(); //获取失败时不影响加载其他支付方式
            showToast(response.getMsg());
        }
    }

    //收到解注渠道响应
    @Override
    public void onClosePayWayResult(BaseBean<ClosePayWayBean> response) {
        view.hideLoading();
        if (response.getCode() == 0) {
            if (response.getData() != null) {
                // The same "0" success rule applies; on success listeners are notified and the
                // view is asked to reload.
                if (response.getData().getRtnResult() != null && response.getData().getRtnResult().equals("0")) {
                    showToast(hostView.getContext().getResources().getString(R.string.close_success));
                    GoMessageSender.notifyPayWaysChanged();
                    view.reloadPayWays();
                } else {
                    showToast(hostView.getContext().getResources().getString(R.string.close_failed));
                }
            } else {
                showToast(hostView.getContext().getResources().getString(R.string.close_failed));
            }
        } else {
            showToast(response.getMsg());
        }
    }

    //收到可用支付方式列表，显示已开通支付方式和未开通支付方式
    @Override
    public void onChoosePayWayListResult(BaseBean<ChoosePayWayListBean> response) {
        view.hideLoading();
        if (response.getCode() != 0) {
            showToast(response.getMsg());
            return;
        }
        ChoosePayWayListBean bean = response.getData();
        if (bean != null) {

            // Both lists are replaced rather than appended to, so a refresh never duplicates
            // entries; a null detail list leaves them empty and shows nothing.
            enabledPayWays = new ArrayList<>();
            disabledPayWays = new ArrayList<>();
            List<ChoosePayWayListBean.DetailBean> payWays = bean.getDetail();
            if (payWays == null) {
                return;
            }

            for (int i = 0; i < payWays.size(); i++) {
                // For example, three items with useStatus 1, 0 and 2 give one enabled and two
                // disabled methods.
                if (payWays.get(i).getUseStatus() == 1) {
                    enabledPayWays.add(payWays.get(i));
                } else {
                    disabledPayWays.add(payWays.get(i));
                }
            }

            view.showPayWays(enabledPayWays, balance, currency);
            view.onPayWaysUpdated(disabledPayWays, balance, currency);

        } else {
            showToast(hostView.getContext().getResources().getString(R.string.request_failed));
        }
    }

}

/*
 * Receives four BaseBean-wrapped payment-way results: closing a pay way, the pay-way list, the
 * passenger account and setting the default pay type.
 */
package com.galrifen.trip.client.model.callback;

import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.ChoosePayWayListBean;
import com.galrifen.trip.client.model.bean.ClosePayWayBean;
import com.galrifen.trip.client.model.bean.PassengerAccountBean;
import com.galrifen.trip.client.model.bean.SettingDefaultPayTypeBean;

public interface PayWayCallback extends BaseCallback {

    void onClosePayWayResult(BaseBean<ClosePayWayBean> bean);

   void onChoosePayWayListResult(BaseBean<ChoosePayWayListBean> bean);
    /**
     * Takes the same PassengerAccountBean payload as RechargeListCallback.onPassengerAccount.
     */
    void onPassengerAccountResult(BaseBean<PassengerAccountBean> bean);
    void onDefaultPayTypeResult(BaseBean<SettingDefaultPayTypeBean> bean);

}

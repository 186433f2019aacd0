/*
 * Receives app configuration results: a user info wrapper, the default configuration, a raw
 * configuration string and an update check. Each is wrapped in BaseBean, and the inherited error
 * code is also available.
 */
package com.galrifen.trip.client.model.callback;

import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.CheckUpdateBean;
import com.galrifen.trip.client.model.bean.DefaultConfigBean;
import com.galrifen.trip.client.model.bean.UserInfoWrapperBean;

public interface AppConfigCallback extends BaseCallback {

    void onUserInfoWrapper(BaseBean<UserInfoWrapperBean> bean);

    void onDefaultConfig(BaseBean<DefaultConfigBean> bean);

    void onConfigString(BaseBean<String> bean);

    void onUpdateChecked(BaseBean<CheckUpdateBean> bean);
}

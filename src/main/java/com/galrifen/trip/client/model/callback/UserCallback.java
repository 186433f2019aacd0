/*
 * Receives user info and five save results: name, sex, birthday, email and photo. Each save result
 * is a BaseBean<String>, and there is also a raw upload response.
 */
package com.galrifen.trip.client.model.callback;

import com.qiniu.android.http.ResponseInfo;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.UserInfoBean;

import org.json.JSONObject;

public interface UserCallback extends BaseCallback {

    void onUserInfo(BaseBean<UserInfoBean> userInfoBean);

    void onNameSaved(BaseBean<String> bean);

    void onSexSaved(BaseBean<String> bean);

    void onBirthdaySaved(BaseBean<String> bean);

    void onEmailSaved(BaseBean<String> bean);

    void onPhotoSaved(BaseBean<String> bean);

    /**
     * Takes the upload library's ResponseInfo and a JSONObject directly, not a BaseBean.
     */
    void onUploadResult(ResponseInfo info, JSONObject response);
}

package com.galrifen.trip.client.presenter.impl;

import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.qiniu.android.http.ResponseInfo;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.PreferenceBean;
import com.galrifen.trip.client.model.bean.TradeBean;
import com.galrifen.trip.client.model.bean.UserInfoBean;
import com.galrifen.trip.client.model.callback.UserCallback;
import com.galrifen.trip.client.model.request.ProfileModel2;
import com.galrifen.trip.client.presenter.view.PersonalInfoView;
import com.galrifen.trip.client.presenter.util.QiniuUploader;
import com.galrifen.trip.client.ui.Navigator;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoPresenter extends BasePresenter<PersonalInfoView> implements UserCallback{
    public static final String TAG = "am";
    private PersonalInfoView view;
    private ProfileModel2 model;

    /**
     * This Handler uses the creating thread's looper. The upload failure toasts are posted through
     * it instead of being shown directly.
     */
    private Handler handler = new Handler();
    public void attachView(PersonalInfoView view) {
        model = new ProfileModel2();
        model.setCallback(this);
        this.view = view;
        // The upload token is refreshed when the view attaches, before any avatar upload can
        // start.
        QiniuUploader.getInstance().refreshToken();
    }

    @Override
    public void setActivity(Navigator activity) {
        this.hostView = activity;
    }

    @Override
    public void onErrorCode(int code) {
        view.hideLoading(); //隐藏加载框
    }

    public void uploadAvatar(Uri imageUri) {
        view.showLoading();
        // Only the Uri path is passed to the model. Loading is hidden later by onErrorCode, an
        // upload failure or a save callback.
        model.uploadAvatar(imageUri.getPath());
    }

    public void showTrade(TradeBean trade) {
        hostView.chooseTrade(trade);
    }

    public void showPreferences(ArrayList<PreferenceBean> preferences) {
        hostView.choosePreference(preferences);
    }

    public void loadUserInfo() {
        model.loadProfile();
    }

    public void updateNickname(String nickname) {
        // Unlike the other update methods, this one shows no loading view of its own. After an
        // avatar upload, the one from uploadAvatar is still visible.
        model.updatePhoto(nickname);
    }

    public void updateBirthday(String birthday) {
        view.showLoading();
        model.updateName(birthday);
    }

    public void updateEmail(String email) {
        view.showLoading();
        model.updateEmail(email);
    }

    public void updatePhone(String phone) {
        view.showLoading();
        model.updateGender(phone);
    }

    public void updateIdCard(String idCard) {
        view.showLoading();
        model.updateBirthday(idCard);
    }


    private void showUploadHeaderFailure() {
        showToast(hostView.getContext().getString(R.string.upload_header_failed));
    }

    @Override
    public void onUploadResult(ResponseInfo info, JSONObject response) {
        // With no upload info, a generic failure toast is posted and loading is hidden.
        if (info == null) {
            handler.post(() -> showUploadHeaderFailure());
            view.hideLoading();
            return;
        }
        // On success the returned "key" goes to updateNickname. The loading view stays up until a
        // save callback hides it.
        if (info.isOK() && response != null) {
            try {
                updateNickname(response.getString("key"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        //上传失败Toast
        handler.post(() -> showUploadError(info));
        view.hideLoading();
    }

    private void showUploadError(ResponseInfo info) {
        showToast(info.error);
    }

    @Override
    public void onUserInfo(BaseBean<UserInfoBean> response) {
        //请求个人信息结果
        Logger.d((Object) ("个人信息:" + new Gson().toJson(response)));
        // A null response or null data is ignored silently. A non-zero code shows the server
        // message.
        if (response == null) return;
        if (response.getCode() != 0) {
            Toast.makeText(hostView.getContext(), "" + response.getMsg(), Toast.LENGTH_SHORT).show();
            return;
        }
        UserInfoBean profile = response.getData();
        if (profile == null) return;
        view.showUserInfo(profile);
    }

    @Override
    public void onNameSaved(BaseBean<String> response) {
        view.hideLoading(); //隐藏加载框
        //更新姓名后的回调
        if (response.getCode() == 0) {
            //更改成功Toast
            view.nameUpdated();
            return;
        }
        view.showMessage(response.getMsg());

    }

    @Override
    public void onSexSaved(BaseBean<String> response) {
        view.hideLoading();
        if (response.getCode() == 0) {
            view.sexUpdated();
            return;
        }
        // Unlike the other save callbacks, this error path does not pass on the server message.
        view.showSexError();
    }

    @Override
    public void onBirthdaySaved(BaseBean<String> response) {
        view.hideLoading();
        if (response.getCode() == 0) {
            view.birthdayUpdated();
            return;
        }
        view.showBirthdayError(response.getMsg());
    }

    @Override
    public void onEmailSaved(BaseBean<String> response) {
        view.hideLoading();
        if (response.getCode() == 0) {
            view.emailUpdated();
            return;
        }
        view.showEmailError(response.getMsg());
    }

    @Override
    public void onPhotoSaved(BaseBean<String> response) {
        view.hideLoading();
        if (response.getCode() == 0) {
            view.photoUpdated();
            return;
        }
        view.showPhotoError(response.getMsg());
    }
}

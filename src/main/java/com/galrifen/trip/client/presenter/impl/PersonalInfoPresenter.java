/*
 * Presenter for the personal-info screen. View actions ask ProfileModel2 to load the profile,
 * upload an avatar or save single fields, and the model answers through the UserCallback methods
 * below. Most requests show the loading view first; each save callback hides it, then reports
 * success or the server message to the view. An avatar takes two steps: the upload result's key is
 * saved as the photo, and a saved photo makes the view reload the profile. attachView must run
 * before any request, and setActivity before anything that uses hostView.
 */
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
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * the presenter; the upload toasts below go through it.
     */
    private Handler handler = new Handler();
    public void attachView(PersonalInfoView view) {
        model = new ProfileModel2();
        model.setCallback(this);
        this.view = view;
        // The uploader token refresh is requested as the screen attaches, so it is already under
        // way before uploadAvatar can run.
        QiniuUploader.getInstance().refreshToken();
    }

    @Override
    public void setActivity(Navigator activity) {
        this.hostView = activity;
    }

    @Override
    public void onErrorCode(int code) {
        // Every error code, whatever its value, only hides the loading view, so no message reaches
        // the user from here.
        view.hideLoading(); //隐藏加载框
    }

    public void uploadAvatar(Uri imageUri) {
        view.showLoading();
        // Only the file path of the Uri is sent; the outcome arrives later in onUploadResult.
        model.uploadAvatar(imageUri.getPath());
    }

    public void chooseTrade(TradeBean trade) {
        hostView.chooseTrade(trade);
    }

    public void choosePreference(ArrayList<PreferenceBean> preferences) {
        hostView.choosePreference(preferences);
    }

    public void loadUserInfo() {
        model.loadProfile();
    }

    public void updateNickname(String nickname) {
        // Unlike the other update methods, this one shows no loading view of its own.
        model.updateName(nickname);
    }

    public void updateBirthday(String birthday) {
        view.showLoading();
        model.updateBirthday(birthday);
    }

    public void updateEmail(String email) {
        view.showLoading();
        model.updateEmail(email);
    }

    public void updateGender(String gender) {
        view.showLoading();
        model.updateGender(gender);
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
        // A null ResponseInfo counts as a failed upload: a generic failure toast is posted and the
        // loading view is hidden.
        if (info == null) {
            handler.post(() -> showUploadHeaderFailure());
            view.hideLoading();
            return;
        }
        // On success the returned "key" is saved as the photo. The loading view stays up until a
        // save callback hides it.
        if (info.isOK() && response != null) {
            try {
                model.updatePhoto(response.getString("key"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        //上传失败Toast
        handler.post(() -> showUploadError(info));
        view.hideLoading();
    }

    /**
     * The toast shows the uploader's own error text from the ResponseInfo.
     */
    private void showUploadError(ResponseInfo info) {
        showToast(info.error);
    }

    @Override
    public void onUserInfo(BaseBean<UserInfoBean> response) {
        //请求个人信息结果
        Logger.d("个人信息:" + new Gson().toJson(response));
        // A null reply is dropped silently; a non-zero code toasts the server message, and a null
        // message shows as the text null because of the string concatenation.
        if (response == null) return;
        if (response.getCode() != 0) {
            Toast.makeText(hostView.getContext(), "" + response.getMsg(), Toast.LENGTH_SHORT).show();
            return;
        }
        UserInfoBean profile = response.getData();
        // Only a reply with code 0 and non-null data reaches the view.
        if (profile == null) return;
        view.showUserInfo(profile);
    }

    @Override
    public void onNameSaved(BaseBean<String> response) {
        view.hideLoading(); //隐藏加载框
        //更新姓名后的回调
        if (response.getCode() == 0) {
            //更改成功Toast
            view.onNickNameSaved();
            return;
        }
        // Any non-zero code counts as failure, and the server message is passed on for the view to
        // show.
        view.onNickNameUpdateFailed(response.getMsg());

    }

    @Override
    public void onSexSaved(BaseBean<String> response) {
        view.hideLoading();
        if (response.getCode() == 0) {
            view.onSexSaved();
            return;
        }
        view.onSexUpdateFailed(response.getMsg());
    }

    @Override
    public void onBirthdaySaved(BaseBean<String> response) {
        view.hideLoading();
        if (response.getCode() == 0) {
            view.onBirthdaySaved();
            return;
        }
        view.onBirthdayUpdateFailed(response.getMsg());
    }

    @Override
    public void onEmailSaved(BaseBean<String> response) {
        view.hideLoading();
        if (response.getCode() == 0) {
            view.onEmailSaved();
            return;
        }
        view.onEmailUpdateFailed(response.getMsg());
    }

    @Override
    public void onPhotoSaved(BaseBean<String> response) {
        view.hideLoading();
        if (response.getCode() == 0) {
            // A saved photo triggers a fresh profile load through the view instead of an in-place
            // avatar update; a failure passes no server message.
            view.loadUserInfo();
            return;
        }
        view.onUpdateFailed();
    }
}

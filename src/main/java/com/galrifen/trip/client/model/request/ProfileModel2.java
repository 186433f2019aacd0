/*
 * Reads and edits the customer profile and uploads an avatar. loadProfile fetches the profile.
 * Each update method POSTs to the same updateCustomerProfile endpoint with exactly one field, so
 * every change is a separate request. Most methods report to the UserCallback set through
 * setCallback, which must be called first, but two updates take a callback from the caller
 * instead. uploadAvatar goes through QiniuUploader rather than HttpManager, and its result goes to
 * onUploadResult.
 */
package com.galrifen.trip.client.model.request;

import com.qiniu.android.http.ResponseInfo;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.UserInfoBean;
import com.galrifen.trip.client.model.callback.BaseCallback;
import com.galrifen.trip.client.model.callback.UserCallback;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.galrifen.trip.client.presenter.util.QiniuUploader;
import com.squareup.okhttp.Request;

import org.json.JSONObject;

public class ProfileModel2 extends BaseModel {
    private UserCallback callback;
    public static final String TAG = "am";

    public ProfileModel2() {
    }

    public void setCallback(BaseCallback callback) {
        this.callback = (UserCallback) callback;
    }

    /**
     * Fetches with a POST and no parameters; a transport failure reports -1, like every other
     * HttpManager request in this class.
     */
    public void loadProfile() {
        HttpManager.postAsync(ApiUrls.apiBaseUrl + "/car-api/customer/getCustomerProfile", new HttpManager.ResponseCallback<BaseBean<UserInfoBean>>() {
            @Override
            public void onError(Request request, Exception e) {
                callback.onErrorCode(-1);
            }

            @Override
            public void onResponse(BaseBean<UserInfoBean> t) {
                callback.onUserInfo(t);
            }
        }, TAG);
    }

    /**
     * Sends only objectKey, under photoKey; no file is uploaded here, unlike uploadAvatar.
     */
    public void updatePhoto(String objectKey) {
        HttpManager.postAsync(ApiUrls.apiBaseUrl + "/car-api/customer/updateCustomerProfile",
                new HttpManager.ResponseCallback<BaseBean<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        callback.onErrorCode(-1);
                    }

                    @Override
                    public void onResponse(BaseBean<String> t) {
                        callback.onPhotoSaved(t);
                    }
                }, TAG, new HttpManager.RequestParam("photoKey", objectKey));
    }

    /**
     * Shares its endpoint with the other updates; only the key name and the callback method
     * differ, here name and onNameSaved.
     */
    public void updateName(String name) {
        HttpManager.postAsync(ApiUrls.apiBaseUrl + "/car-api/customer/updateCustomerProfile",
                new HttpManager.ResponseCallback<BaseBean<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        callback.onErrorCode(-1);
                    }

                    @Override
                    public void onResponse(BaseBean<String> t) {
                        callback.onNameSaved(t);
                    }
                }, TAG, new HttpManager.RequestParam("name", name));
    }

    /**
     * The callback parameter shadows the field, so the reply goes to the caller's raw
     * ResponseCallback and the stored UserCallback is never told, not even on error. ids is sent
     * unchanged as ridePreferenceIds, so the caller decides how several ids are joined.
     */
    public void updateRidePreferences(String ids, HttpManager.ResponseCallback callback) {
        HttpManager.postAsync(ApiUrls.apiBaseUrl + "/car-api/customer/updateCustomerProfile",
        callback, TAG, new HttpManager.RequestParam("ridePreferenceIds", ids));
    }

    /**
     * Also bypasses the stored callback. The int is turned into its decimal text with +"", so
     * industryId 12 is sent as industryId=12.
     */
    public void updateIndustry(int industryId, HttpManager.ResponseCallback<BaseBean<String>> callback) {
        HttpManager.postAsync(ApiUrls.apiBaseUrl + "/car-api/customer/updateCustomerProfile",
                callback, TAG, new HttpManager.RequestParam("industryId", industryId+""));
    }

    public void updateEmail(String email) {
        HttpManager.postAsync(ApiUrls.apiBaseUrl + "/car-api/customer/updateCustomerProfile",
                new HttpManager.ResponseCallback<BaseBean<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        callback.onErrorCode(-1);
                    }

                    @Override
                    public void onResponse(BaseBean<String> t) {
                        callback.onEmailSaved(t);
                    }
                }, TAG, new HttpManager.RequestParam("email", email));
    }

    /**
     * gender is sent as given; no set of allowed values is checked here.
     */
    public void updateGender(String gender) {
        HttpManager.postAsync(ApiUrls.apiBaseUrl + "/car-api/customer/updateCustomerProfile",
                new HttpManager.ResponseCallback<BaseBean<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        callback.onErrorCode(-1);
                    }

                    @Override
                    public void onResponse(BaseBean<String> t) {
                        callback.onSexSaved(t);
                    }
                }, TAG, new HttpManager.RequestParam("gender", gender));
    }

    /**
     * The key on the wire is birthDay with a capital D, and the birthday text is sent as given,
     * without date parsing.
     */
    public void updateBirthday(String birthday) {
        HttpManager.postAsync(ApiUrls.apiBaseUrl + "/car-api/customer/updateCustomerProfile",
                new HttpManager.ResponseCallback<BaseBean<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        callback.onErrorCode(-1);
                    }

                    @Override
                    public void onResponse(BaseBean<String> t) {
                        callback.onBirthdaySaved(t);
                    }
                }, TAG, new HttpManager.RequestParam("birthDay", birthday));
    }


    /**
     * The upload key is "android_" plus the current time in milliseconds plus ".jpg", so a call at
     * 1234 ms gives android_1234.jpg, and two uploads in the same millisecond get the same key.
     * Failure and success both call onUploadResult with the same arguments, so the callback has to
     * inspect info or response to tell them apart, and the key passed to onSuccess is dropped.
     */
    public void uploadAvatar(String avatar) {
        QiniuUploader.getInstance().upload(avatar,
                "android_"+System.currentTimeMillis() + ".jpg", new QiniuUploader.UploadCallback() {

                    @Override
                    public void onFailure(ResponseInfo info, JSONObject response) {
                        callback.onUploadResult(info, response);
                    }

                    @Override
                    public void onSuccess(ResponseInfo info, JSONObject response, String key) {
                        callback.onUploadResult(info, response);
                    }
                });
    }
}

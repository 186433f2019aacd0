/*
 * Uploads local files to Qiniu storage through one shared UploadManager and reports the result
 * through UploadCallback. Uploads use the static uploadToken, which refreshToken fills from the
 * app's API only while it is null or empty. A token must be in place before upload is called,
 * because upload reads it at call time.
 */
package com.galrifen.trip.client.presenter.util;

import android.util.Log;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.QiNiuResponseBean;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.squareup.okhttp.Request;

import org.json.JSONObject;

public class QiniuUploader
{
    private static final QiniuUploader instance = new QiniuUploader();
    /**
     * Static and public, so the token is shared by all callers and any code can overwrite it.
     */
    public static String uploadToken = null;
    private UploadManager uploadManager;

    public  interface UploadCallback {
        public void onSuccess(ResponseInfo info, JSONObject response, String url);
        public void onFailure(ResponseInfo info, JSONObject response);
    }


    public static QiniuUploader getInstance() {
        return instance;
    }

    private QiniuUploader() {
        initUploadManager();
    }

    private void initUploadManager() {
        Zone z = FixedZone.zone0;
        // Chunks are 256 KB, and files above 10 MB go through the chunked upload path. Connect
        // timeout is 10 seconds and response timeout is 60.
        Configuration config = new Configuration.Builder().chunkSize(1024 * 256).putThreshhold(1024 * 1024 * 10).connectTimeout(10).responseTimeout(60).
                zone(z).build();
        uploadManager = new UploadManager(config);
    }

    public void upload(final String filePath, final String key, final UploadCallback callback) {
        uploadManager.put(filePath, key, uploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    // The callback gets the local file path in its url argument, not a remote
                    // address.
                    callback.onSuccess(info, response, filePath);
                } else {
                    callback.onFailure(info, response);
                }
                Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + response);
            }
        }, null);
    }

    public void refreshToken(){
        // A token that is already set is never requested again here. The request is asynchronous,
        // so the token is not available when this method returns.
        if (uploadToken == null || uploadToken.equals("")) {
            HttpManager.request(ApiUrls.apiBaseUrl + "/car-api/photo/getQiniuToken", new HttpManager.ResponseCallback<BaseBean<QiNiuResponseBean>>() {
                @Override
                public void onError(Request request, Exception error) {
                    Log.e("token", "qiniu token refresh failed", error);
                }

                @Override
                public void onResponse(BaseBean<QiNiuResponseBean> bean) {
                    if (bean != null && bean.getData() != null)
                    {
                        uploadToken = bean.getData().getQiniuToken();
                        Log.e("token", "qiniu token refreshed");
                    }
                }
            }, "token");
        }
    }
}

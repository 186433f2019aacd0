/*
 * Tells the user that location permission is off and offers a close button and a settings button.
 * The layout and buttons are set up in onCreate, so the views exist only once the dialog has first
 * been shown. The settings button either asks for coarse location again or, when the system gives
 * no rationale, opens this app's details page in system settings. show and dismiss are guarded, so
 * calling them twice has no further effect.
 */
package com.galrifen.trip.client.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.presenter.util.PermissionUtils;

/**
 * 定位权限未打开的对话框
 */
public class NoPermissionDialog extends Dialog {

    /**
     * 关闭按钮
     */
    private ImageView closeButton;

    /**
     * 设置按钮
     */
    private Button settingButton;

    /**
     * Cast to Activity for the permission calls, so the dialog has to be built with an Activity
     * context.
     */
    private Context context;

    /**
     * 设置对话框的样式
     *
     * @param context 上下文
     */
    public NoPermissionDialog(Context context) {
        super(context, R.style.CommonDialog);
        this.context = context;
    }

    /**
     * 在此方法中，对对话框的界面与行为作一些初始化设置
     *
     * @param savedInstanceState 保存Dialog状态的Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 为对话框指定布局
        setContentView(R.layout.dialog_no_permission);

        // 绑定控件
        closeButton = (ImageView) findViewById(R.id.iv_close);
        settingButton = (Button) findViewById(R.id.bt_setting);

        // 不允许点击外部取消对话框
        setCancelable(false);

        closeButton.setOnClickListener(this::onCloseClick);
        settingButton.setOnClickListener(this::openSettings);
    }


    /**
     * 处理关闭按钮的点击事件。
     *
     * @param v 触发事件的控件。
     */
    private void onCloseClick(View v) {

        // 关闭对话框
        dismiss();
    }

    /**
     * 处理设置按钮的点击事件
     *
     * @param v 触发事件的控件
     */
    private void openSettings(View v) {
        // The rationale check returns false both when the permission was never asked and when the
        // user chose not to be asked again; in that case the user is sent to settings instead of
        // seeing another request.
        boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission
                .ACCESS_COARSE_LOCATION);
        if (!shouldShowRationale) {
            // 打开应用详情设置页
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            // FLAG_ACTIVITY_NEW_TASK opens the settings page in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(uri);
            context.startActivity(intent);
        } else {
            // The Activity receives the result of this request; the dialog stays open either way.
            PermissionUtils.requestCoarseLocationPermission((Activity) context, 1013);
        }
    }

    /**
     * 仅在对话框显示时隐藏对话框
     */
    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }

    /**
     * 仅在对话框未显示时显示对话框
     */
    @Override
    public void show() {
        if (!isShowing()) {
            super.show();
        }
    }
}

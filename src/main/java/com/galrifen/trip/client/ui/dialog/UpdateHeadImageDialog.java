/*
 * Shows a bottom sheet with take-photo, album and cancel buttons for changing the profile picture,
 * and forwards each click to HeadImageCallback. onCreate inflates the layout, styles the window,
 * then binds and wires the buttons, all on the first show. It uses the platform's default dialog
 * theme rather than a custom style.
 */
package com.galrifen.trip.client.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrifen.commonlib.util.DensityUtil;
import com.galrifen.trip.client.R;

/**
 * 修改头像对话框
 */
public class UpdateHeadImageDialog extends Dialog {

	/**
	 * 按钮
	 */
	private TextView takePhotoButton, albumButton, cancelButton;

	/**
	 * 按钮事件回调接口
	 */
	private HeadImageCallback callback;

	/**
	 * Receives each of the three button clicks; none of them closes the dialog by itself, so the
	 * callback has to be set before any click.
	 */
	public interface HeadImageCallback {

		void onAlbumClick();

		void onTakePhotoClick();

		void onCancelClick();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_update_head_image);
		// 为对话框的根布局调整布局属性
		applyWindowStyle();

		takePhotoButton = (TextView) findViewById(R.id.tv_take_photo);
		albumButton = (TextView) findViewById(R.id.tv_photo_album);
		cancelButton = (TextView) findViewById(R.id.tv_cancel);

		takePhotoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onTakePhotoClick();
			}
		});

		albumButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onAlbumClick();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onCancelClick();
			}
		});
	}

	/**
	 * No style is passed, so the window's look comes from applyWindowStyle.
	 */
	public UpdateHeadImageDialog(Context context) {
		super(context);
	}

	public void setCallback(HeadImageCallback callback) {
		this.callback = callback;
	}

	/**
	 * A transparent background, bottom gravity and full width make the layout sit on the bottom
	 * edge; 10 dp padding on the sides and bottom, and none on top, keeps it off the screen edges.
	 * Gravity is set both on the window and in the params; the params write is applied last.
	 */
	private void applyWindowStyle() {
		Window window = getWindow();
		if (window != null) {
			// 设置背景透明
			window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
			// 设置Gravity为底部
			window.setGravity(Gravity.BOTTOM);
			// 设置padding
			View decor = window.getDecorView();
			int padding = DensityUtil.dp2px(getContext(), 10);
			decor.setPadding(padding, 0, padding, padding);
			// 设置窗口大小与动画
			WindowManager.LayoutParams params = window.getAttributes();
			params.gravity = Gravity.BOTTOM;
			params.width = LinearLayout.LayoutParams.MATCH_PARENT;
			params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			window.setAttributes(params);
			// Sets the animation style used when the sheet enters and leaves.
			window.setWindowAnimations(R.style.AnimationBottomDialogStyle);
		}
	}

}

/*
 * Shows a centered, full-width tip about payment methods with a close button. All setup happens in
 * the constructor: the layout is inflated, then the window is sized, then the close button is
 * wired.
 */
package com.galrifen.trip.client.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.galrifen.commonlib.util.DensityUtil;
import com.galrifen.trip.client.R;

/**
 * 支付方式提示对话框
 */
public class PayWayTipDialog extends Dialog {

	/**
	 * 设置对话框的样式
	 *
	 * @param context 上下文
	 */
	public PayWayTipDialog(Context context) {
		super(context, R.style.CommonDialog);

		// 为对话框指定布局
		setContentView(R.layout.dialog_pay_way_tip);

		// 为对话框的根布局调整布局属性
		applyWindowLayout();

		// 设置关闭按钮的点击事件
		findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
	}

	/**
	 * 处理关闭按钮的点击事件
	 *
	 * @param v 触发事件的控件
	 */
	private void onCloseClick(View v) {
		// 隐藏对话框
		dismiss();
	}

	/**
	 * 为对话框的根布局设置属性
	 */
	private void applyWindowLayout() {
		// 获取对话框的窗口
		Window window = getWindow();
		// getWindow can return null, and then the dialog keeps its default size and position.
		if (window != null) {
			// 获取窗口的根布局
			View decor = window.getDecorView();

			// 设置根布局的边距
			int padding = DensityUtil.dp2px(getContext(), 20);
			// The width below fills the parent, so this padding keeps a 20 dp gap between the
			// screen edges and the content.
			decor.setPadding(padding, padding, padding, padding);

			// 调整对话框的布局位置
			WindowManager.LayoutParams params = window.getAttributes();
			params.gravity = Gravity.CENTER;
			params.width = LinearLayout.LayoutParams.MATCH_PARENT;
			params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			window.setAttributes(params);
		}
	}
}

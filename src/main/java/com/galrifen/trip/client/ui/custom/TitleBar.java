/*
 * A reusable title bar that inflates its layout into itself and gives chainable setters for title,
 * icons and layout mode. The back area and right container share one click handler, which forwards
 * to the TitleBarListener passed to setup. The title text and the function image each call their
 * own optional listener instead. setup picks which right-side parts are visible from
 * FUNCTION_TYPE, so a caller normally calls setup once and then the smaller setters.
 */
package com.galrifen.trip.client.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrifen.trip.client.R;

/**
 * 将标题栏抽出为自定义view
 */
public class TitleBar extends LinearLayout implements View.OnClickListener {

	private RelativeLayout backLayout = null; // 返回按钮

	private ImageView leftIcon = null; // 左边图标
	private TextView titleText = null; // 标题栏
	private ImageView functionImage = null; // 右边控件图标
	private TextView rightTopText = null; // 右上文字
	private TextView rightBottomText = null; // 右下文字
	private String title = null; // 标题

	private View rootView = null; // 根视图
	private LinearLayout rightContainer = null; // 右边容器布局

	private TitleBarListener actionListener = null; // 回调接口
	private TitleClickListener titleClickListener;
	private RightClickListener rightClickListener;

	public static enum FUNCTION_TYPE {
		FUNCTION_GONE, FUNCTION_IMG, FUNCTION_TEXT, FUNCTION_HOME
	}

	public TitleBar(Context context) {
		this(context, null);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// Inflating with attachToRoot true adds the layout as children of this bar and returns the
		// bar itself as rootView.
		rootView = LayoutInflater.from(this.getContext()).inflate(R.layout.title_bar_main, this, true);

		// initViews must run first because bindClickListeners uses the back layout and right
		// container it assigns.
		initViews();
		bindClickListeners();
	}

	private void initViews() {
		backLayout = (RelativeLayout) rootView.findViewById(R.id.title_bar_back);
		titleText = (TextView) rootView.findViewById(R.id.title_bar_title);
		// Title clicks go only to titleClickListener, not through onClick, and are ignored while
		// no listener is set.
		titleText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (null != titleClickListener) {
					titleClickListener.onTitleClick();
				}
			}
		});
		functionImage = (ImageView) rootView.findViewById(R.id.title_bar_function_img);
		// Image clicks go to rightClickListener, a path separate from
		// TitleBarListener.onRightClick, which is driven by the right container.
		functionImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (null != rightClickListener) {
					rightClickListener.onRightClick();
				}
			}
		});

		rightTopText = (TextView) rootView.findViewById(R.id.title_right_top_text);
		rightBottomText = (TextView) rootView.findViewById(R.id.title_right_bottom_text);
		rightContainer = (LinearLayout) rootView.findViewById(R.id.title_bar_right_container);
		leftIcon = (ImageView) rootView.findViewById(R.id.title_bar_left_icon);
	}

	public void setTitleClickListener(TitleClickListener listener) {
		titleClickListener = listener;
	}

	public void setRightClickListener(RightClickListener listener) {
		rightClickListener = listener;
	}

	private void bindClickListeners() {
		// 返回
		backLayout.setOnClickListener(this);
		// 右侧的容器布局
		rightContainer.setOnClickListener(this);
	}

	/**
	 * Visibility per type: FUNCTION_GONE hides the whole right container; FUNCTION_IMG shows only
	 * the image; FUNCTION_HOME shows the image and both texts; FUNCTION_TEXT shows only the top
	 * text. The listener is replaced on every call, so passing null turns off back and
	 * right-container callbacks. The title is set whichever type is chosen.
	 */
	public TitleBar setup(final boolean backVisible, final String title, FUNCTION_TYPE function,
			final TitleBarListener actionListener) {
		this.actionListener = actionListener;
		// 返回
		if (backVisible) {
			backLayout.setVisibility(View.VISIBLE);
		} else {
			backLayout.setVisibility(View.GONE);
		}

		if (function == FUNCTION_TYPE.FUNCTION_GONE) {
			rightContainer.setVisibility(View.GONE);
		} else if (function == FUNCTION_TYPE.FUNCTION_IMG) {
			rightContainer.setVisibility(View.VISIBLE);
			functionImage.setVisibility(View.VISIBLE);
			rightTopText.setVisibility(View.GONE);
			rightBottomText.setVisibility(View.GONE);
		} else if (function == FUNCTION_TYPE.FUNCTION_HOME) {
			rightContainer.setVisibility(View.VISIBLE);
			functionImage.setVisibility(View.VISIBLE);
			rightTopText.setVisibility(View.VISIBLE);
			rightBottomText.setVisibility(View.VISIBLE);
		} else {
			rightContainer.setVisibility(View.VISIBLE);
			functionImage.setVisibility(View.GONE);
			rightTopText.setVisibility(View.VISIBLE);
			rightBottomText.setVisibility(View.GONE);
		}

		titleText.setText(title);

		return this;
	}

	public TitleBar setTitle(final String title) {
		titleText.setText(title);

		return this;
	}

	public TitleBar setRightIcon(int resId) {
		functionImage.setImageResource(resId);

		return this;
	}

	public TitleBar setLeftIconBackground(int resId) {
		leftIcon.setBackgroundResource(resId);

		return this;
	}

	public TextView getTitleTextView() {
		return titleText;
	}

	/**
	 * Receives the clicks that onClick dispatches by view id: the back area calls onBackClick and
	 * the right container calls onRightClick.
	 */
	public static interface TitleBarListener {
		// 返回
		public void onBackClick();

		// 右侧的容器布局
		public void onRightClick();
	}

	public static interface TitleClickListener {
		public void onTitleClick();
	}

	public static interface RightClickListener {
		public void onRightClick();
	}

	@Override
	public void onClick(View view) {
		// Views are told apart by id. Any other view that has this bar as its listener does
		// nothing.
		switch (view.getId()) {
		// 返回
		case R.id.title_bar_back:
			if (actionListener != null) {
				actionListener.onBackClick();
			}
			break;

		case R.id.title_bar_right_container:
			if (actionListener != null) {
				actionListener.onRightClick();
			}
			break;

		default:
			break;
		}
	}

}

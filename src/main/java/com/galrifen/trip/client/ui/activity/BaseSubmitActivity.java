/*
 * Base screen for submitting a short free-text message. Subclasses supply the title, hint, page
 * name and what submitContent does with the text. initView creates a FeedbackPresenter bound to
 * this view, the loading and result dialogs and a message handler, then wires the title bar,
 * submit button and a text watcher. The watcher rolls back multi-character insertions containing
 * unsupported characters, caps the text at maxLength and keeps the count label current.
 * showProgress shows the result dialog and has the handler dismiss it shortly afterwards.
 */
package com.galrifen.trip.client.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.presenter.impl.FeedbackPresenter;
import com.galrifen.trip.client.presenter.view.FeedbackView;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.custom.DTitleBar;
import com.galrifen.trip.client.ui.dialog.LoadingDialog;
import com.galrifen.trip.client.ui.dialog.ResultDialog;

import java.lang.ref.WeakReference;

public abstract class BaseSubmitActivity extends BaseActivity implements FeedbackView, DTitleBar.TitleBarListener {

    public static final String TAG = "BaseSubmitActivity";
    protected FeedbackPresenter presenter;
    @BindView(R.id.title_bar)
    DTitleBar titleBar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.bt_submit)
    TextView mBtSubmit;
    protected LoadingDialog loadingDialog;
    protected ResultDialog submitDialog;
    /**
     * Created in initView on the UI thread, so its messages run on the main looper.
     */
    protected BaseSubmitActivity.SubmitHandler handler;

    /**
     * Read on every text change, so a value a subclass sets before initView governs both the
     * counter and the truncation.
     */
    public int maxLength = 200;

    @Override
    public void initStatusBar() {
        com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public String getPageName() {
        return getSubmitPageName();
    }

    public abstract String getSubmitPageName();

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_submit_base;
    }

    @Override
    public void initView() {
        presenter = new FeedbackPresenter();
        presenter.setNavigator(new Navigator(this));
        presenter.setView(this);
        loadingDialog = new LoadingDialog(this);
        submitDialog = new ResultDialog(this);
        // The dialog must exist before the handler, because the handler keeps only a weak
        // reference to it.
        handler = new BaseSubmitActivity.SubmitHandler(this, submitDialog);

        mTvTitle.setText(getTitleText());
        mEtContent.setHint(getHintText());
        //默认显示0/200
        mTvCount.setText("0/" + maxLength);
        titleBar.initTitleBar(true, getTitleText(), DTitleBar.FUNCTION_TYPE.FUNCTION_GONE, this).
                setLeftIcon(R.mipmap.fanhui).
                setTitleColor(Color.parseColor("#333333")).
                setBackgroundColorRes(R.color.white_ffffff);
        mBtSubmit.setOnClickListener((view) -> {
            onSubmitClicked(view);
        });

        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!ignoreTextChange) {
                    // Saves the text before the edit so a rejected insertion can be restored; this
                    // is skipped while a rollback is in progress.
                    cursorPosition = mEtContent.getSelectionEnd();
                    lastText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!ignoreTextChange) {
                    // Only insertions of two or more chars are scanned, such as a paste or a
                    // single surrogate pair, so typing one ordinary char skips the check. The scan
                    // covers the text up to the end of the inserted range.
                    if (count >= 2) {
                        CharSequence cs = s.subSequence(0, start + count);
                        String beforeChanged = cs.toString();
                        if (hasUnsupportedChar(beforeChanged)) {
                            // The flag is set before setText, which re-enters this watcher. The
                            // nested beforeTextChanged leaves lastText alone, and the nested
                            // onTextChanged clears the flag instead of scanning again.
                            ignoreTextChange = true;
                            Toast.makeText(BaseSubmitActivity.this, R.string.not_support_special_character, Toast.LENGTH_SHORT).show();
                            mEtContent.setText(lastText);
                            CharSequence text = mEtContent.getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                // Puts the cursor at the end of the restored text.
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }

                } else {
                    ignoreTextChange = false;
                }
                // 显示0/200
                Editable editText = mEtContent.getText();
                int len = editText.length();
                if (len <= 0) {
                    len = 0;
                }
                if (len > maxLength) {
                    len = maxLength;
                }
                mTvCount.setText(len + "/" + maxLength);
                // Example with maxLength 200: a paste that makes the text 230 chars long with the
                // cursor at 215 is cut to the first 200 chars, and the cursor moves to 200.
                if (editText.length() > maxLength) {
                    int selEndIndex = Selection.getSelectionEnd(editText);
                    String str = editText.toString();
                    //截取新字符串
                    String newStr = str.substring(0, maxLength);
                    // This setText re-enters the watcher, but the text is now exactly maxLength
                    // long, so nothing is cut again.
                    mEtContent.setText(newStr);
                    editText = mEtContent.getText();

                    //新字符串的长度
                    int newLen = editText.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editText.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editText, selEndIndex);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private String lastText;// 记住变化前的字符串
    private int cursorPosition;
    /**
     * True only between a rollback's setText and the nested callback that clears it.
     */
    private boolean ignoreTextChange;


    public abstract String getTitleText();


    public abstract String getHintText();


    private void onSubmitClicked(View view) {
        submitContent(mEtContent.getText().toString());
    }

    public abstract void submitContent(String content);

    public void showProgress(int result, String message) {
        submitDialog.setIcon(result);
        submitDialog.setMessage(message);
        submitDialog.show();
        // Message 1000 dismisses the result dialog 800 ms after it appears.
        handler.sendEmptyMessageDelayed(1000, 800L);
    }

    @Override
    public void showLoading() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onNetStateChanged(NetState state) {

    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Drops pending dismiss messages so none runs after the screen is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        if (submitDialog != null) {
            submitDialog.dismiss();
        }
        super.onDestroy();
    }


    //只要发现其中任何一个不是正常字符即认为有特殊字符（比如emoji）
    public static boolean hasUnsupportedChar(String s) {
        // Returns at the first invalid char; an empty string gives false.
        for (int i = 0, length = s.length(); i < length; i++) {
            if (!isValidChar(s.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isValidChar(char c) {
        // Chars below 0x20 other than 0x0, tab, LF and CR are rejected, as are 0xFFFE and 0xFFFF.
        // Surrogate halves (0xD800–0xDFFF) fall between the accepted ranges, so every char outside
        // the Basic Multilingual Plane, stored as a surrogate pair, counts as unsupported.
        return (c == 0x0
                || c == 0x9
                || c == 0xA
                || c == 0xD
                || (c >= 0x20 && c <= 0xD7FF)
                || (c >= 0xE000 && c <= 0xFFFD)
                || (c >= 0x10000 && c <= 0x10FFFF));
    }

    /**
     * Holds the activity and dialog weakly, so a delayed message does not keep either alive; each
     * message checks that its target still exists.
     */
    public static class SubmitHandler extends Handler {
        private WeakReference<Activity> activityRef;
        private WeakReference<ResultDialog> dialogRef;

        public SubmitHandler(Activity activity, ResultDialog dialog) {
            this.activityRef = new WeakReference<>(activity);
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1000: 关闭结果对话框，1001: 结束页面
            if (msg.what == 1000) {
                ResultDialog dialog = dialogRef.get();
                if (dialog != null) {
                    dialog.dismiss();
                }


            } else if (msg.what == 1001) {
                Activity act = activityRef.get();
                if (act != null) {
                    act.finish();
                }
            }
        }
    }
}

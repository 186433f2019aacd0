/*
 * Edits one emergency contact, a name and a phone number, and saves it to the server. initView
 * prefills both fields from the first contact the list endpoint returns. Two text watchers keep
 * the submit button's background in step with whether both fields are filled. Tapping submit
 * checks the same condition before submitContact posts both values behind a loading dialog.
 * showProgress and dismissProgress share one dialog that is created on first use.
 */
package com.galrifen.trip.client.ui.activity;

import android.graphics.Color;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.ContactBean;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.TApp;
import com.galrifen.trip.client.presenter.manager.AppBus;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.galrifen.trip.client.ui.custom.DTitleBar;
import com.galrifen.trip.client.ui.dialog.LoadingDialog;
import com.squareup.okhttp.Request;

import java.util.List;

public class ContactActivity extends BaseActivity implements DTitleBar.TitleBarListener {

    @BindView(R.id.contact_title)
    DTitleBar mTitleBar;

    @BindView(R.id.contact_name)
    EditText nameView;

    @BindView(R.id.contact_phone)
    EditText phoneView;

    @BindView(R.id.contact_submit)
    TextView submitView;

    /**
     * Null until the first showProgress; dismissProgress checks for that.
     */
    private LoadingDialog progressDialog;

    @Override
    public void initStatusBar() {
        com.jaeger.library.StatusBarUtil.setColor(this, android.support.v4.content.ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact;
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void initView() {

        mTitleBar.init(true, "紧急联系人", DTitleBar.FUNCTION_TYPE.FUNCTION_GONE, this)
                .setBackIcon(R.mipmap.fanhui)
                .setTitleColor(Color.parseColor("#333333"))
                .setBackgroundRes(R.color.white_ffffff);

        submitView.setOnClickListener(view -> onSubmitClick(view));

        loadEmergencyContact();

        nameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit moves the cursor to the end of the name field. The background only
                // changes the look: shape_home_strong_slide when both fields have text, else
                // shape_button_gray. The button stays clickable either way.
                nameView.setSelection(nameView.getText().length());
                if (nameView.getText().toString().length() > 0
                        && phoneView.getText().toString().length() > 0) {
                    submitView.setBackgroundResource(R.drawable.shape_home_strong_slide);
                } else {
                    submitView.setBackgroundResource(R.drawable.shape_button_gray);
                }
            }
        });

        phoneView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An edit in the phone field also moves the name field's cursor to its end.
                phoneView.setSelection(phoneView.getText().length());
                nameView.setSelection(nameView.getText().length());
                if (nameView.getText().toString().length() > 0
                        && phoneView.getText().toString().length() > 0) {
                    submitView.setBackgroundResource(R.drawable.shape_home_strong_slide);
                } else {
                    submitView.setBackgroundResource(R.drawable.shape_button_gray);
                }
            }
        });
    }

    /**
     * Repeats the watchers' check because a gray button still receives clicks. Example: name
     * filled, phone empty gives the "fill in everything" toast and sends no request.
     */
    private void onSubmitClick(View view) {
        if (nameView.getText().toString().length() > 0
                && phoneView.getText().toString().length() > 0) {
            submitContact();
        } else {
            Toast.makeText(TApp.getInstance(), "请完整填写", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the first contact in the returned list is used. A null body, a null or empty list, or a
     * request error leaves both fields unchanged, and no message is shown.
     */
    private void loadEmergencyContact() {
        HttpManager.postAsync(ApiUrls.apiBaseUrl + "/car-api/safety/emergencyContact/list", new HttpManager.ResponseCallback<BaseBean<List<ContactBean>>>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(BaseBean<List<ContactBean>> data) {
                if (data != null
                        && data.getData() != null) {
                    if (data.getData().size() > 0) {
                        nameView.setText(data.getData().get(0).getName());
                        phoneView.setText(data.getData().get(0).getPhone());
                    }
                }
            }
        }, SecurityCenterActivity.class.getSimpleName());
    }

    /**
     * The name and phone are read when the request is built, so later edits do not change what is
     * sent. Outcomes: an error or a null body shows a retry toast. Code 0 posts a Message with
     * what 46 on AppBus and closes the screen. Any other code shows the server's getMsg text and
     * keeps the screen open.
     */
    private void submitContact() {
        showProgress();
        HttpManager.postAsync(ApiUrls.apiBaseUrl + "/car-api/safety/setEmergencyContact", new HttpManager.ResponseCallback<BaseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                dismissProgress();
                showToast("提交失败，请重试");
            }

            @Override
            public void onResponse(BaseBean data) {
                dismissProgress();
                if (data == null) {
                    showToast("提交失败，请重试");
                } else {
                    if (data.getCode() == 0) {
                        Message message = Message.obtain();
                        message.what = 46;
                        AppBus.getInstance().post(message);
                        finish();
                    } else {
                        showToast(data.getMsg());
                    }
                }
            }
        }, ContactActivity.class.getSimpleName(),
                new HttpManager.RequestParam("name", nameView.getText().toString()),
                new HttpManager.RequestParam("phone", phoneView.getText().toString())
        );
    }

    public void onPostInit() {

    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {
    }

    /**
     * Creates the dialog once and reuses it. The dialog cannot be closed by touching outside it.
     * show is skipped while finishing or when the dialog is already visible, so repeated calls
     * never stack dialogs.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        if (!this.isFinishing()) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && !this.isFinishing() && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}

/*
 * Shows the invoice request assembled by the form page and sends it to the server on submit.
 * initView copies every intent extra into fields and displays the amount, title, tax number and
 * email. submitApply builds the parameter map from those fields and posts it while the loading
 * dialog is shown. On success it posts message 42 on the app bus, which the form page handles by
 * closing; it then opens the result page and closes itself, so the user does not return to either
 * form.
 */
package com.galrifen.trip.client.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.TApp;
import com.galrifen.trip.client.presenter.manager.AppBus;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.galrifen.trip.client.ui.custom.DTitleBar;
import com.galrifen.trip.client.ui.dialog.LoadingDialog;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class InvoiceGetConfirmActivity extends BaseActivity implements DTitleBar.TitleBarListener{

    @BindView(R.id.invoice_get_confirm_title)
    DTitleBar titleBar;
    @BindView(R.id.invoice_get_confirm_mount)
    TextView mountView;
    @BindView(R.id.invoice_get_confirm_content)
    TextView contentView;
    @BindView(R.id.invoice_get_confirm_name)
    TextView nameView;
    @BindView(R.id.invoice_get_confirm_number)
    TextView numberView;
    @BindView(R.id.invoice_get_confirm_email)
    TextView emailView;
    @BindView(R.id.invoice_get_confirm_submit)
    TextView submitView;

    private LoadingDialog loadingDialog;
    /**
     * Defaults to true when the extra is absent. It decides whether the company-only parameters
     * are sent.
     */
    private boolean isCompany;  //判断是否企业发票个人发票
    /**
     * mount is display text with its currency suffix and is never sent to the server. The others
     * are optional details.
     */
    private String addr, phone, bankName, bankAccount, remark, mount; //更多信息
    /**
     * Always put into the request, even though any of them may be null if its extra was missing.
     */
    private String orderIds, email, type, title, taxNo;    //发票需要项

    public void onAfterCreate() {

    }

    @Override   public String getPageName() {   return null;    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_invoice_get_confirm;
    }

    @Override
    public void initStatusBar() {
        com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public void initView() {
        titleBar.setup( true, "开具电子发票", DTitleBar.FUNCTION_TYPE.FUNCTION_GONE, this)
                .setLeftIcon(R.mipmap.fanhui)
                .setTitleColor(Color.parseColor("#333333"))
                .setBackgroundColorRes(R.color.white_ffffff);

        submitView.setOnClickListener(view -> onSubmitClick(view));

        isCompany = getIntent().getBooleanExtra("isCompany", true);
        orderIds = getIntent().getStringExtra("orderIds");
        email = getIntent().getStringExtra("email");
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        taxNo = getIntent().getStringExtra("taxNo");
        addr = getIntent().getStringExtra("addr");
        phone = getIntent().getStringExtra("phone");
        bankName = getIntent().getStringExtra("bankName");
        bankAccount = getIntent().getStringExtra("bankAccount");
        remark = getIntent().getStringExtra("remark");
        mount = getIntent().getStringExtra("mount");

        // Shown as received, with no formatting or null check.
        mountView.setText(mount);
        contentView.setText("客运服务费");
        nameView.setText(title);
        numberView.setText(taxNo);
        emailView.setText(email);
    }

    private void onSubmitClick(View view){
        submitApply();
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {
    }

    /**
     * The required keys go in unconditionally. remark goes in whenever it is non-null, so a
     * personal request with an empty remark box sends an empty string. taxNo and the four address
     * and bank fields go in only for a company, and each optional one is skipped when null. For
     * example, a company request without more-info sends just orderIds, email, type, title and
     * taxNo.
     */
    private void submitApply(){
        showLoading();

        Map<String, String> params = new HashMap<>();
        params.put("orderIds", orderIds);
        params.put("email", email);
        params.put("type", type);
        if(remark != null) params.put("remark", remark);
        params.put("title", title);
        if(isCompany){
            params.put("taxNo", taxNo);
            if(addr != null) params.put("addr", addr);
            if(phone != null) params.put("phone", phone);
            if(bankName != null) params.put("bankName", bankName);
            if(bankAccount != null) params.put("bankAccount", bankAccount);
        }

        String url = ApiUrls.apiBaseUrl+ "/car-api/invoice/applyEInvoice";
        HttpManager.requestWithMap(url, new HttpManager.ResponseCallback<BaseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                hideLoading();
                Toast.makeText(TApp.getInstance(), "请求出错", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(BaseBean data) {
                hideLoading();
                if(data == null) {
                    Toast.makeText(TApp.getInstance(), "请求出错，请重试", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Code 0 is success. Any other code keeps the page open with the server's message
                // so the user can submit again.
                if(data.getCode() == 0) {
                    //通知开票页面关闭
                    Message msg = Message.obtain();
                    msg.what = 42;
                    AppBus.getInstance().post(msg);
                    startActivity(new Intent(InvoiceGetConfirmActivity.this, InvoiceResultActivity.class));
                    finish();
                }
                else {
                    showToast(data.getMsg());
                }
            }
        }, InvoiceGetConfirmActivity.class.getSimpleName(), params);
    }

    /**
     * Creates the dialog once and relabels it on each call. It is not shown while the activity is
     * finishing or while it is already visible.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setMessage("提交中...");
        loadingDialog.setCanceledOnTouchOutside(false);
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Does nothing if called before any show, after the dialog is already hidden, or once the
     * activity is finishing.
     */
    public void hideLoading() {
        if (loadingDialog != null && !isFinishing() && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}

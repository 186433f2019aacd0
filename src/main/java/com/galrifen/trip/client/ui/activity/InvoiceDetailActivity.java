/*
 * Shows one invoice handed in by the launching screen and lets the user have it emailed again.
 * initView reads a serialized BillBean from the intent's "data" bundle, fills the status header
 * and detail rows from it, and wires two buttons. One button opens an edit dialog whose confirmed
 * text goes to resendEmail; the other forwards the same bill to the journey list. resendEmail
 * posts the invoice id and address to the server while the shared loading dialog is shown, and
 * hides the dialog on every outcome before reacting to the result.
 */
package com.galrifen.trip.client.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.model.bean.BillBean;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.TApp;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.galrifen.trip.client.presenter.util.DateUtils;
import com.galrifen.trip.client.ui.custom.DTitleBar;
import com.galrifen.trip.client.ui.dialog.LoadingDialog;
import com.galrifen.trip.client.ui.dialog.TwoButtonEditDialog;
import com.squareup.okhttp.Request;

public class InvoiceDetailActivity extends BaseActivity implements DTitleBar.TitleBarListener{

    @BindView(R.id.invoice_detail_title)
    DTitleBar titleBar;
    @BindView(R.id.invoice_detail_status)
    TextView statusView;
    @BindView(R.id.invoice_detail_intro)
    TextView introView;
    @BindView(R.id.invoice_detail_time)
    TextView timeView;
    @BindView(R.id.invoice_detail_mount)
    TextView mountView;
    @BindView(R.id.invoice_detail_content)
    TextView contentView;
    @BindView(R.id.invoice_detail_name)
    TextView nameView;
    @BindView(R.id.invoice_detail_number)
    TextView numberView;
    @BindView(R.id.invoice_detail_address)
    TextView addressView;
    @BindView(R.id.invoice_detail_phone)
    TextView phoneView;
    @BindView(R.id.invoice_detail_bank)
    TextView bankView;
    @BindView(R.id.invoice_detail_bank_number)
    TextView bankNumberView;
    @BindView(R.id.invoice_detail_remark)
    TextView remarkView;
    @BindView(R.id.invoice_detail_email)
    TextView emailView;
    @BindView(R.id.invoice_detail_count)
    TextView countView;
    @BindView(R.id.invoice_detail_submit)
    TextView submitView;
    @BindView(R.id.invoice_detail_journey)
    TextView journeyView;

    /**
     * Set once in initView and reused later: the journey button forwards it, and the resend
     * request reads its invoice id.
     */
    private BillBean bill;
    /**
     * Created lazily by showLoading and reused for every request, so this page never has more than
     * one loading dialog.
     */
    private LoadingDialog loadingDialog;

    public void onAfterCreate() {

    }

    @Override   public String getPageName() {   return null;    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_invoice_detail;
    }

    @Override
    public void initStatusBar() {
        com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public void initView() {
        titleBar.setup( true, "电子发票详情", DTitleBar.FUNCTION_TYPE.FUNCTION_GONE, this)
                .setLeftIcon(R.mipmap.fanhui)
                .setTitleColor(Color.parseColor("#333333"))
                .setBackgroundColorRes(R.color.white_ffffff);

        // The launching intent must carry a Bundle extra "data" that holds a BillBean under the
        // same key. Without it this line throws and the page never fills.
        bill = (BillBean) getIntent().getBundleExtra("data").getSerializable("data");
        // Status codes 1 to 5 each set a label and a hint. Any other value leaves both views as
        // the layout defines them. Only status 5 turns the hint red.
        switch (bill.getStatus()){
            case 1:
                statusView.setText("开票中");
                introView.setText("请耐心等待");
                break;
            case 2:
                statusView.setText("已开票");
                introView.setText("请前往邮箱查看");
                break;
            case 3:
                statusView.setText("冲红中");
                introView.setText("请前往邮箱查看");
                break;
            case 4:
                statusView.setText("已作废");
                introView.setText("");
                break;
            case 5:
                statusView.setText("已驳回");
                introView.setText("原因未知");
                introView.setTextColor(ContextCompat.getColor(this, R.color.red_eb4b4b));
                break;
        }
        timeView.setText(DateUtils.formatDate(bill.getBillDate()));
        // The amount is shown exactly as the bean converts it to text, plus the yuan suffix, with
        // no fixed decimals; for example 12.5 gives "12.5元".
        mountView.setText(bill.getInvoiceAmount()+"元");
        contentView.setText("运营服务费");
        nameView.setText(bill.getTitle());
        numberView.setText(bill.getTaxNo());
        addressView.setText(bill.getAddr());
        phoneView.setText(bill.getPhone());
        bankView.setText(bill.getBankName());
        bankNumberView.setText(bill.getBankAccount());
        remarkView.setText(bill.getRemark());
        emailView.setText(bill.getEmail());
        // For example, an order count of 3 reads "发票含3个行程".
        countView.setText("发票含"+bill.getOrderNum()+"个行程");

        submitView.setOnClickListener(view -> onSubmitClick(view));
        journeyView.setOnClickListener(view -> onJourneyClick(view));
    }

    /**
     * Asks for a target address. On confirm the text goes to resendEmail unchanged, with no format
     * check here. The dialog is dismissed in both branches.
     */
    private void onSubmitClick(View view){
        TwoButtonEditDialog dialog = new TwoButtonEditDialog(this);
        dialog.setCallback(new TwoButtonEditDialog.EditCallback() {
            @Override
            public void onConfirm(String text) {
                resendEmail(text);
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Wraps the bill the same way this page received it, under "data" inside a Bundle extra named
     * "data", so the journey list can read it back with the same keys.
     */
    private void onJourneyClick(View view){
        Bundle data = new Bundle();
        data.putSerializable("data", bill);
        Intent intent = new Intent(this, JourneylistActivity.class);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    /**
     * Sends invoiceId and email as request parameters and tags the request with this class name.
     * Code 0 means success: a toast confirms it and the page closes. Any other code shows the
     * server's message and leaves the page open. A null body or a transport error only shows a
     * toast, so the user can try again.
     */
    private void resendEmail(String email){
        showLoading();

        String url = ApiUrls.apiBaseUrl+ "/car-api/invoice/reSendEmail";
        HttpManager.requestWithParams(url, new HttpManager.ResponseCallback<BaseBean>() {
            @Override
            public void onError(Request request, Exception e) {
                hideLoading();
                // Toasts use the application instance as context rather than this activity.
                Toast.makeText(TApp.getInstance(), "请求出错", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(BaseBean data) {
                hideLoading();
                if(data == null) {
                    Toast.makeText(TApp.getInstance(), "请求出错，请重试", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(data.getCode() == 0) {
                    Toast.makeText(TApp.getInstance(), "重发成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
                else {
                    showToast(data.getMsg());
                }
            }
        }, InvoiceDetailActivity.class.getSimpleName(),
                new HttpManager.RequestParam("invoiceId", bill.getInvoiceId()),
                new HttpManager.RequestParam("email", email));
    }

    /**
     * The back arrow in the title bar only closes the page.
     */
    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {
    }

    /**
     * Reuses the one dialog and resets its text each time. The isFinishing check keeps it off a
     * closing activity, and the isShowing check keeps it from being shown twice.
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
     * Does nothing if the dialog was never created, is already hidden, or the activity is
     * finishing.
     */
    public void hideLoading() {
        if (loadingDialog != null && !isFinishing() && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}

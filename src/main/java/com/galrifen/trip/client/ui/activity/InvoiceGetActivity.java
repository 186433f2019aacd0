/*
 * Collects the data for an electronic invoice request covering a list of trip orders, then hands
 * it to the confirm page. initView reads the orders from the intent, totals their invoice amounts
 * for display, and wires the type toggle, the more-info link and submit. The company/personal
 * toggle decides which form block is visible, which fields submit checks and which values
 * openConfirmPage sends. Extra company details arrive through handleMessage on the Otto bus and
 * wait in fields until submit. Message 42, posted by the confirm page after a successful request,
 * closes this page.
 */
package com.galrifen.trip.client.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.annimon.stream.function.Function;
import com.annimon.stream.function.ToDoubleFunction;
import com.annimon.stream.Collectors;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.InvoiceOrderBean;
import com.galrifen.trip.client.ui.custom.DTitleBar;
import com.squareup.otto.Subscribe;

import java.text.DecimalFormat;
import java.util.List;

public class InvoiceGetActivity extends BaseActivity implements DTitleBar.TitleBarListener{

    @BindView(R.id.invoice_get_title)
    DTitleBar titleBar;
    @BindView(R.id.invoice_get_mount)
    TextView mountView;
    @BindView(R.id.invoice_get_content)
    TextView contentView;

    @BindView(R.id.invoice_get_type_company)
    TextView companyView;
    @BindView(R.id.invoice_get_type_personal)
    TextView personalView;
    @BindView(R.id.invoice_get_company_info)
    LinearLayout companyInfoView;
    @BindView(R.id.invoice_get_type_company_name)
    EditText companyNameView;
    @BindView(R.id.invoice_get_type_company_number)
    EditText companyNumberView;
    @BindView(R.id.invoice_get_type_company_more)
    RelativeLayout companyMoreView;
    @BindView(R.id.invoice_get_personal_info)
    LinearLayout personalInfoView;
    @BindView(R.id.invoice_get_type_personal_name)
    EditText personalNameView;
    @BindView(R.id.invoice_get_type_personal_remark)
    EditText personalRemarkView;

    @BindView(R.id.invoice_get_email)
    EditText emailView;
    @BindView(R.id.invoice_get_submit)
    TextView submitView;

    /**
     * Starts true, matching a form that opens on the company block. Only the two toggle handlers
     * change it.
     */
    private boolean isCompany = true;   //判断是否企业发票个人发票
    /**
     * These stay null until a message 41 delivers them. openConfirmPage passes whatever they hold,
     * null included.
     */
    private String address, phone, bankName, bankAccount, remark;   //更多信息
    /**
     * Read once in initView. Both the displayed total and the joined id list come from this list.
     */
    private List<InvoiceOrderBean> orders;

    public void onAfterCreate() {

    }

    @Override   public String getPageName() {   return null;    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_invoice_get;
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

        // Requires a Bundle extra "data" holding a serializable List of InvoiceOrderBean under
        // "data". The cast is unchecked, so a wrong element type fails only when an element is
        // used.
        orders = (List<InvoiceOrderBean>) getIntent().getBundleExtra("data").getSerializable("data");

        // Sums each order's invoice amount as a double; for example 10.5 and 2.0 give 12.5. An
        // empty list gives 0.
        double amount = com.annimon.stream.Stream.of(orders)
                .mapToDouble((ToDoubleFunction<InvoiceOrderBean>) InvoiceOrderBean::getInvoiceAmount)
                .sum();
        // Shown with two decimals ("12.50元"). This text, suffix included, is what goes to the
        // confirm page as "mount".
        mountView.setText(new DecimalFormat("0.00").format(amount)+"元");

        companyView.setOnClickListener(view -> onCompanyClick(view));
        personalView.setOnClickListener(view -> onPersonalClick(view));
        companyMoreView.setOnClickListener(view -> onCompanyMoreClick(view));
        submitView.setOnClickListener(view -> onSubmitClick(view));
    }

    /**
     * Choosing company swaps the radio icons, sets the flag and shows only the company block;
     * onPersonalClick mirrors this. Text typed into the hidden block is kept.
     */
    private void onCompanyClick(View view){
        companyView.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.xuanzhong), null, null, null);
        personalView.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.weixuan), null, null, null);
        isCompany = true;
        companyInfoView.setVisibility(View.VISIBLE);
        personalInfoView.setVisibility(View.GONE);
    }

    private void onPersonalClick(View view){
        companyView.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.weixuan), null, null, null);
        personalView.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.xuanzhong), null, null, null);
        isCompany = false;
        companyInfoView.setVisibility(View.GONE);
        personalInfoView.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the extra-info form without waiting for a result; its values come back through
     * handleMessage instead.
     */
    private void onCompanyMoreClick(View view){
        startActivity(new Intent(this, InvoiceGetMoreInfoActivity.class));
    }

    /**
     * Checks run in order and stop at the first failure. The email must be non-empty. For a
     * company, the name must then be non-empty and the tax number at least 15 characters long, so
     * 14 fails and 15 passes. For a personal invoice, only the title must be non-empty.
     */
    private void onSubmitClick(View view){
        if(emailView.getText().toString().length() == 0) {
            showToast("请填写正确的电子邮件");
            return;
        }
        if(isCompany){
            //企业发票需要验证公司名字和税号
            if(companyNameView.getText().toString().length() == 0){
                showToast("请填写正确的公司名称");
                return;
            }
            if(companyNumberView.getText().toString().length() < 15){
                showToast("请填写正确的公司税号");
                return;
            }
            openConfirmPage();
        }
        else {
            if(personalNameView.getText().toString().length() == 0){
                showToast("请填写正确的发票抬头");
                return;
            }
            openConfirmPage();
        }
    }

    /**
     * Joins the order ids with commas, so ids A1 and B2 give "A1,B2". The type code is "01" for
     * company and "04" for personal. taxNo is taken from the company box in both cases, and the
     * confirm page sends it to the server only for a company. The remark comes from the more-info
     * data for a company and from the personal remark box otherwise.
     */
    private void openConfirmPage(){
        String orderIds = com.annimon.stream.Stream.of(orders)
                .map((Function<InvoiceOrderBean, String>) InvoiceOrderBean::getOrderId)
                .collect(Collectors.joining(","));
        Intent intent = new Intent(this, InvoiceGetConfirmActivity.class);
        intent.putExtra("isCompany", isCompany);
        intent.putExtra("orderIds", orderIds);
        intent.putExtra("email", emailView.getText().toString());
        intent.putExtra("type", isCompany ? "01" : "04");
        intent.putExtra("title", isCompany ? companyNameView.getText().toString() : personalNameView.getText().toString());
        intent.putExtra("taxNo", companyNumberView.getText().toString());
        intent.putExtra("addr", address);
        intent.putExtra("phone", phone);
        intent.putExtra("mount", mountView.getText().toString());
        intent.putExtra("bankName", bankName);
        intent.putExtra("bankAccount", bankAccount);
        intent.putExtra("remark", isCompany ? remark : personalRemarkView.getText().toString());
        startActivity(intent);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {
    }

    /**
     * Otto calls this for each Message posted on the bus while this object is registered. Codes
     * other than 41 and 42 are ignored.
     */
    @Subscribe
    public void handleMessage(Message msg) {
        final Bundle data = msg.getData();
        switch (msg.what) {
            case 41: {
                // Bundle keys differ from the field names: "bank" fills bankName and "number"
                // fills bankAccount. A missing key gives null.
                address = data.getString("address");
                phone = data.getString("phone");
                bankName = data.getString("bank");
                bankAccount = data.getString("number");
                remark = data.getString("remark");
                break;
            }
            case 42: {
                //开票申请成功后关闭
                finish();
                break;
            }
        }
    }
}

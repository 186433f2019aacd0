/*
 * Confirmation dialog that cancels an order by id through a server call. Confirming posts orderId
 * to the asynCancel endpoint while a LoadingDialog is shown. The callback hides the loader, shows
 * a toast with the outcome and closes this dialog; a result code of zero also triggers
 * GoMessageSender.notifyCode13. The layout and click handlers are set up in the constructor, so
 * the views exist as soon as the object is built.
 */
package com.galrifen.trip.client.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.BaseBean;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.galrifen.trip.client.ui.custom.WaitingPickUpCustomView;
import com.galrifen.trip.client.ui.go.helper.GoMessageSender;
import com.squareup.okhttp.Request;

/**
 * 异步取消订单dialog
 */
public class CancelOrderDialog extends Dialog {


    ImageView cancelIconView;
    TextView tipsView;
    Button notCancelButton;
    Button sureCancelButton;

    /**
     * Sent as the orderId request parameter; when it is null, confirming does nothing.
     */
    private String orderId;
    private LoadingDialog loadingDialog;

    private Context context;

    public CancelOrderDialog(Context context, String orderId) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_client_asyn_cancel);
        this.context = context;
        this.orderId = orderId;
        initViews();
    }

    public void initViews() {
        cancelIconView = (ImageView) findViewById(R.id.iv_cancel_order);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        notCancelButton = (Button) findViewById(R.id.bt_not_cancel);
        sureCancelButton = (Button) findViewById(R.id.bt_sure_cancel);

        // Built once and reused for every cancel attempt.
        loadingDialog = new LoadingDialog(context);

        sureCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder();
            }
        });

        notCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void cancelOrder() {
        // Without an id, no request is made and the dialog stays open.
        if (orderId == null)
            return;
        loadingDialog.show();
        // The request is tagged with WaitingPickUpCustomView.TAG and carries orderId as its only
        // parameter.
        HttpManager.post(ApiUrls.apiBaseUrl + "/car-api/order/customer/asynCancel", new HttpManager.ResponseCallback<BaseBean>() {

            @Override
            public void onFailure(Request request, Exception e) {
                // On a network failure the loader is hidden but this dialog stays open, so the
                // user can confirm again.
                Toast.makeText(context, R.string.net_err, Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(BaseBean result) {
                // The loader is hidden first, whatever the outcome.
                loadingDialog.dismiss();
                if (result != null) {
                    // Code 0 counts as success. Any other code shows the server's msg; the ""
                    // prefix turns a null msg into the text null.
                    if (result.getCode() == 0) {
                        Toast.makeText(context, R.string.cancel_success, Toast.LENGTH_SHORT).show();
                        GoMessageSender.notifyCode13();
                        dismiss();
                    } else {
                        Toast.makeText(context, "" + result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A null body is reported the same way as a network error.
                    Toast.makeText(context, R.string.net_err, Toast.LENGTH_SHORT).show();
                }
                // Reached on every success path, so any server reply closes the dialog, including
                // one with an error code.
                dismiss();
            }
        }, WaitingPickUpCustomView.TAG, new HttpManager.RequestParam("orderId", "" + orderId));
    }
}

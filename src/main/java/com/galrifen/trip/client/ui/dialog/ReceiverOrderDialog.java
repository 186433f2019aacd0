/*
 * Notice dialog with a fixed message and a single confirm button that closes the dialog and then
 * calls the optional OnPayClickListener.
 */
package com.galrifen.trip.client.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.galrifen.trip.client.R;

public class ReceiverOrderDialog extends BaseDialogFragment {
    @BindView(R.id.bt_pay)
    Button mBtPay;
    @BindView(R.id.tv_message)
    TextView mTvMessage;
    private OnPayClickListener payListener;

    @Override
    public void initViews() {
        getDialog().setCanceledOnTouchOutside(false);
        mTvMessage.setText(getString(R.string.has_been_taken));
        mBtPay.setText(getString(R.string.tv_confirm));
        mBtPay.setOnClickListener(this::onPayClick);

    }

    /**
     * Dismisses before notifying, so the listener runs after the dialog is already closing; with
     * no listener set the tap only closes it.
     */
    private void onPayClick(View view) {
        dismiss();
        if (payListener != null) {
            payListener.onPayClick();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_unfinish;
    }

    public void setOnPayClickListener(OnPayClickListener listener) {
        payListener = listener;
    }

    public interface OnPayClickListener {
        void onPayClick();
    }
}

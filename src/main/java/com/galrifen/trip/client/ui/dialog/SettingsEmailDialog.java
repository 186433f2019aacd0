/*
 * Email entry dialog that pre-fills the field from the "email" argument and checks the text when
 * Save is tapped. An empty entry shows a toast. A malformed one turns the tip line red with a
 * prompt. A valid one goes to the OnEmailSubmitListener if one is set.
 */
package com.galrifen.trip.client.ui.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.presenter.util.EmailUtils;
import com.galrifen.trip.client.presenter.util.ToastUtil;

public class SettingsEmailDialog extends BaseDialogFragment {
    @BindView(R.id.et_email)
    EditText mEtEmail;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    @BindView(R.id.tv_tip)
    TextView mTvTip;
    private OnEmailSubmitListener emailListener;

    @Override
    public void initViews() {
        // Without arguments the field starts empty; a missing "email" key gives null, which leaves
        // the field empty.
        Bundle arguments = getArguments();
        if (arguments != null) {
            String title = arguments.getString("email");
            mEtEmail.setText(title);
        }
        mEtEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mEtEmail.requestFocus();
        // Save never dismisses the dialog itself, so closing after a valid submit is left to the
        // listener; the tip text stays red after a later valid entry.
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = mEtEmail.getText().toString();
                if (TextUtils.isEmpty(email)) {
                    ToastUtil.showToast(getActivity(), getString(R.string.p_input_email));
                } else if (!EmailUtils.isValidEmail(email)) {
                    mTvTip.setText(R.string.input_email);
                    mTvTip.setTextColor(Color.parseColor("#FF2200"));
                } else if (emailListener != null) {
                    emailListener.onEmailSubmit(email);
                }
            }
        });
        mEtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_user_settings_email;
    }

    public void setListener(OnEmailSubmitListener listener) {
        emailListener = listener;
    }

    public interface OnEmailSubmitListener {
        void onEmailSubmit(String email);
    }
}

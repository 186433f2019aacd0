/*
 * Fragment dialog for editing a nickname. initViews, which BaseDialogFragment calls after binding,
 * fills the field from the nickName argument. It caps the field at 30 characters and adds a
 * ByteLengthTextWatcher limited to 30. It also keeps the keyboard visible and puts the cursor at
 * the end. Save checks the text in several steps and passes it to NickNameListener.onSubmit when a
 * listener is set.
 */
package com.galrifen.trip.client.ui.dialog;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.presenter.util.ByteLengthTextWatcher;
import com.galrifen.trip.client.presenter.util.SpecialCharChecker;
import com.galrifen.trip.client.presenter.util.ToastUtil;

public class SettingsNickNameDialog extends BaseDialogFragment {

    @BindView(R.id.et_nickname)
    EditText mEtNickname;
    @BindView(R.id.tv_save)
    TextView mTvSave;

    private NickNameListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_user_settings_nickname;
    }

    @Override
    public void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String nickName = bundle.getString("nickName");
            mEtNickname.setText(nickName);
        }
        // Caps the character count at 30; the ByteLengthTextWatcher below is also given 30.
        mEtNickname.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        mTvSave.setOnClickListener(this::onSaveClick);
        mEtNickname.addTextChangedListener(new ByteLengthTextWatcher(30, mEtNickname));
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Puts the cursor after any prefilled text.
        mEtNickname.setSelection(mEtNickname.getText().length());
    }

    private void onSaveClick(View v) {
        String name = mEtNickname.getText().toString();
        // Empty input shows input_nick through ToastUtil; the later checks use the base class's
        // showToast.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(getActivity(), getString(R.string.input_nick));
            return;
        }

        // Rejects any name outside 1 to 30 chars; the empty case was already handled above.
        if (name.length() < 1 || name.length() > 30) {
            showToast(getString(R.string.nickname_not_support));
            return;
        }
        // Names containing characters flagged by SpecialCharChecker are rejected.
        if(SpecialCharChecker.hasSpecialChar(name)) {
            showToast(getResources().getString(R.string.not_support_special_character));
            return;
        }
        // The name is submitted untrimmed. Without a listener nothing happens and the dialog stays
        // open.
        if (canSubmit()) {
            if (listener != null) listener.onSubmit(name);
        }
    }

    private boolean canSubmit() {
        return true;
    }

    public void setListener(NickNameListener listener) {
        this.listener = listener;
    }

    public interface NickNameListener {
        void onSubmit(String nickName);
    }
}

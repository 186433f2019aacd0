/*
 * Fragment dialog that shows the evaluate_success string in its content view, with inflation and
 * binding handled by BaseDialogFragment.
 */
package com.galrifen.trip.client.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galrifen.trip.client.R;

/**
 * 评价成功提示 Dialog
 */

public class EvaluateSuccessDialog extends BaseDialogFragment {

    private TextView contentView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The text is set here, after the base class has inflated the layout, because initViews is
        // left empty.
        contentView = (TextView) view.findViewById(R.id.tv_content);
        String str = getString(R.string.evaluate_success);
        contentView.setText(str);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_evaluate_success;
    }

    @Override
    public void initViews() {

    }
}

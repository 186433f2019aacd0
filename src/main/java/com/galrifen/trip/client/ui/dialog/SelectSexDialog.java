/*
 * Bottom-sheet dialog for picking a sex: it binds its views itself in onCreateView and highlights
 * the current choice from the "isMale" argument. It then passes 1 for male or 2 for female to the
 * optional listener and dismisses. The unbinder kept from onCreateView is released in
 * onDestroyView.
 */
package com.galrifen.trip.client.ui.dialog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galrifen.trip.client.R;

public class SelectSexDialog extends DialogFragment {

    @BindView(R.id.tv_sex_male)
    TextView mTvSexMale;
    @BindView(R.id.tv_sex_female)
    TextView mTvSexFemale;
    Unbinder unbinder;
    public SexSelectListener clickListener;
    private ViewGroup rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_sex, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        updateSexSelection();
        setupWindow();
    }

    /**
     * Anchors the window to the bottom at full width and content height; the decor view's
     * horizontal padding is set to zero while its top padding is reused for top and bottom.
     */
    private void setupWindow() {
        Window window = getDialog().getWindow();
        final View decorView = window.getDecorView();
        int vPadding = decorView.getPaddingTop();
        decorView.setPadding(0, vPadding, 0, vPadding);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * getArguments() must be set with an "isMale" flag, otherwise this throws a
     * NullPointerException; a missing key reads as false and highlights female. The first color
     * marks the current choice and the second the other option.
     */
    private void updateSexSelection() {
        if (getArguments().getBoolean("isMale")) {
            mTvSexMale.setTextColor(Color.parseColor("#FF00BA69"));
            mTvSexFemale.setTextColor(Color.parseColor("#FF303234"));
        } else {
            mTvSexMale.setTextColor(Color.parseColor("#FF303234"));
            mTvSexFemale.setTextColor(Color.parseColor("#FF00BA69"));
        }

        mTvSexMale.setOnClickListener(this::onMaleClick);//点击男
        mTvSexFemale.setOnClickListener(this::onFemaleClick);//点击女

    }

    /**
     * Passes 1 for male; the dialog dismisses whether or not a listener is set.
     */
    private void onMaleClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(1);
        }
        dismiss();

    }

    /**
     * Passes 2 for female, then dismisses as in onMaleClick.
     */
    private void onFemaleClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(2);
        }
        dismiss();

    }

    /**
     * Releases the views bound in onCreateView; after this the view fields are null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void setOnClickSexListener(SexSelectListener listener) {
        clickListener = listener;
    }

    public interface SexSelectListener {
        void onClick(int sex);
    }
}

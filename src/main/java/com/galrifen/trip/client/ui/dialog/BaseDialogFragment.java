/*
 * Shared base for dialogs hosted in a fragment. A subclass supplies a layout id and an initViews
 * hook. onCreateView inflates that layout, binds the ButterKnife fields against it, runs initViews
 * and then hides the dialog title. Bindings are released in onDestroy. The attached Context is
 * kept for showToast, which reuses a single Toast. show first removes any earlier add of this
 * fragment before showing it again.
 */
package com.galrifen.trip.client.ui.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Set in onAttach; while it is still null, showToast does nothing.
     */
    private Context context;
    private Unbinder unbinder;
    private Toast toast;

    public abstract void initViews();

    public abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With a null root, the layout's root parameters are not applied against a parent
        // container.
        View view = inflater.inflate(getLayoutId(), null);
        // 将 ButterKnife 注入 Fragment
        unbinder = ButterKnife.bind(this, view);

        // Runs after binding, so subclasses can use their @BindView fields here.
        initViews();

        // This must happen before the dialog's content is set, which DialogFragment does after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    public void showToast(String msg) {
        // The first call creates the Toast; later calls only replace its text and show it again,
        // so quick successive messages share one toast.
        if (toast == null) {
            if(context == null) return;
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Removing this fragment before show keeps the same instance from being added twice. Any
        // exception from either step is only printed, and then the dialog does not appear.
        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(this).commit();
            super.show(fragmentManager, tag);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}

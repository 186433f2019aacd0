/*
 * Full-screen, focusable popup with a text field for a flight number. Pressing the keyboard's
 * search action sends the trimmed text to the OnNumberInputListener set through
 * setOnClickPopListener, and cancel dismisses the popup. The keyboard is requested both directly
 * and through a zero-delay post to a Handler. The posted request runs on a later turn of the
 * calling thread's message loop, after the current work finishes.
 */
package com.galrifen.trip.client.popup;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrifen.trip.client.R;

public class FlightNumberPopup extends PopupWindow {

    private Context context;
    private View contentView;
    private OnNumberInputListener listener;

    private EditText numberEditText;


    public FlightNumberPopup(Context context) {
        this.context = context;
        initView();
        initWindow();
    }

    /**
     * Focuses the field and asks for the keyboard at once, then asks again once the queued post
     * runs.
     */
    public void focusNumberInput() {

        focusAndShowKeyboard(numberEditText);
        showKeyboardDelayed();//延迟弹出软键盘

    }


    private void initView() {
        contentView = View.inflate(context, R.layout.view_popup_fight_number_ll, null);
        numberEditText = (EditText) contentView.findViewById(R.id.et_number);
        // Queued during construction, this first request runs only after the constructor has
        // returned.
        showKeyboardDelayed();//延迟弹出软键盘

        ImageView tv_cancel = contentView.findViewById(R.id.iv_cancel);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        numberEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action sends the text; other editor actions are ignored. The
                // text may be empty after trimming.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    listener.onNumberEntered(numberEditText.getText().toString().trim());
                }
                // Returning false leaves the event unconsumed, so the default editor action
                // handling still runs.
                return false;
            }
        });

    }

    private void showKeyboardDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Uses the field's own Context to fetch the input method service.
                InputMethodManager inputManager = (InputMethodManager) numberEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(numberEditText, 0);
            }
        }, 0);
    }

    /**
     * The view is made focusable, including in touch mode, before requestFocus, since requestFocus
     * has no effect on a view that cannot take focus.
     */
    public void focusAndShowKeyboard(EditText view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(view, 4);
    }


    private void initWindow() {
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
    }

    public void setOnClickPopListener(OnNumberInputListener listener) {
        this.listener = listener;
    }


    public interface OnNumberInputListener {
        void onNumberEntered(String message);
    }

}

/*
 * Collects a six-digit code with a hidden, transparent EditText that holds the text, and mirrors
 * each character into one of six framed boxes laid over it. Every text change redraws the boxes,
 * and when the text reaches six characters the completion listener, if set, receives it. The box
 * row is added on top and takes the taps, so it forwards them to the field through showKeyboard.
 * requestFocus on the layout is also passed to the field.
 */
package com.galrifen.trip.client.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of six single-digit boxes over a hidden EditText, for the SMS code and the six-digit
 * transaction password. When the last digit is typed the listener gets the whole code.
 */
public class InputCodeLayout extends FrameLayout {
    /**
     * Sets the number of boxes, the field's length cap and the length that counts as complete, so
     * all three stay equal.
     */
    private static final int COUNT = 6;

    private final EditText mEdtCode;
    private final TextView[] boxes = new TextView[COUNT];
    private OnInputCompleteListener listener;

    public interface OnInputCompleteListener {
        void onInputComplete(String code);
    }

    public InputCodeLayout(Context context) {
        this(context, null);
    }

    public InputCodeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputCodeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // 4 dp in pixels, used as each box's side margin; the frame stroke is half of it, 2 dp.
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        for (int i = 0; i < COUNT; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.parseColor("#333333"));
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            GradientDrawable frame = new GradientDrawable();
            frame.setColor(Color.WHITE);
            frame.setStroke(gap / 2, Color.parseColor("#9ea4a6"));
            box.setBackground(frame);
            // Width 0 with weight 1 splits the row evenly among the six boxes.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            lp.setMargins(gap, 0, gap, 0);
            row.addView(box, lp);
            boxes[i] = box;
        }
        mEdtCode = new EditText(context);
        mEdtCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The cap keeps the text from ever passing six characters, so completion fires on the
        // change that reaches six.
        mEdtCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(COUNT)});
        mEdtCode.setCursorVisible(false);
        mEdtCode.setBackground(null);
        // Transparent text and no cursor leave the boxes as the only visible trace of what was
        // typed.
        mEdtCode.setTextColor(Color.TRANSPARENT);
        mEdtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDigits(s.toString());
                // Any change that leaves six characters reports again, for example setText with
                // another six-character string; clearing never reports.
                if (s.length() == COUNT && listener != null) {
                    listener.onInputComplete(s.toString());
                }
            }
        });
        addView(mEdtCode, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added after the field, the row is drawn above it and covers it, which is why the row
        // needs its own click listener.
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Taps on the boxes reach the hidden field.
        row.setOnClickListener(v -> showKeyboard());
    }

    private void showDigits(String code) {
        for (int i = 0; i < COUNT; i++) {
            // Example: "123" fills boxes 0 to 2 with 1, 2 and 3 and empties boxes 3 to 5.
            boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
    }

    public void setOnInputCompleteListener(OnInputCompleteListener listener) {
        this.listener = listener;
    }

    public String getCode() {
        return mEdtCode.getText().toString();
    }

    public void clearCode() {
        // Goes through the text watcher, so the boxes empty too.
        mEdtCode.setText("");
    }

    public void clear() {
        clearCode();
    }

    public EditText getEditText() {
        return mEdtCode;
    }

    public void showKeyboard() {
        mEdtCode.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mEdtCode, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        return mEdtCode.requestFocus(direction, previouslyFocusedRect);
    }
}

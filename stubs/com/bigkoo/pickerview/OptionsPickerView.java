package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for Android-PickerView 2.x's option picker (com.bigkoo.pickerview), which no
 * registry serves here: up to three linked wheels (the second column lists the options of the
 * first column's choice, the third those of the first two), under a bar with a cancel button, a
 * title and a submit button. Submit reports the three chosen indexes to the listener. The view is
 * built in code; its buttons carry the ids btnSubmit and btnCancel of the app's resources, which
 * the callers look them up by.
 */
public class OptionsPickerView<T> {

    private final Context context;
    private final LinearLayout container;
    private final TextView titleView;
    private final LoopView[] wheels = new LoopView[3];

    private ArrayList<T> options1;
    private ArrayList<ArrayList<T>> options2;
    private ArrayList<ArrayList<ArrayList<T>>> options3;
    private boolean linkage;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        this.context = context;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout bar = new FrameLayout(context);
        bar.setBackgroundColor(Color.parseColor("#F5F5F5"));
        Button cancel = barButton("btnCancel", android.R.string.cancel, Gravity.START | Gravity.CENTER_VERTICAL);
        Button submit = barButton("btnSubmit", android.R.string.ok, Gravity.END | Gravity.CENTER_VERTICAL);
        submit.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOptionsSelect(wheels[0].getSelectedItem(), wheels[1].getSelectedItem(),
                        wheels[2].getSelectedItem());
            }
        });
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        bar.addView(cancel);
        bar.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        bar.addView(submit);
        container.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new LoopView(context);
            wheels[i].setVisibility(View.GONE);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        wheels[0].setListener(index -> {
            if (linkage) {
                fillSecond(index, 0);
                fillThird(index, 0, 0);
            }
        });
        wheels[1].setListener(index -> {
            if (linkage) {
                fillThird(wheels[0].getSelectedItem(), index, 0);
            }
        });
        container.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private Button barButton(String idName, int text, int gravity) {
        Button button = new Button(context);
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        button.setId(id != 0 ? id : View.generateViewId());
        button.setText(text);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setTextColor(Color.parseColor("#057DFF"));
        button.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, gravity));
        return button;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /**
     * The options of the three columns; a null list leaves its column out. With linkage the
     * second column shows {@code options2.get(first)} and the third
     * {@code options3.get(first).get(second)}; without it each column shows the first list of its
     * level.
     */
    public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2,
                          ArrayList<ArrayList<ArrayList<T>>> options3, boolean linkage) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        this.linkage = linkage;
        fill(wheels[0], options1, 0);
        fillSecond(0, 0);
        fillThird(0, 0, 0);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** Whether each column loops round its ends (they do until told otherwise). */
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        boolean[] cyclic = {cyclic1, cyclic2, cyclic3};
        for (int i = 0; i < wheels.length; i++) {
            if (!cyclic[i]) {
                wheels[i].setNotLoop();
            }
        }
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wheels[0].setCurrentPosition(option1);
        fillSecond(option1, option2);
        fillThird(option1, option2, option3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    /** The picker's whole view: the bar and the wheels. */
    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    private void fillSecond(int first, int selected) {
        fill(wheels[1], pick(options2, first), selected);
    }

    private void fillThird(int first, int second, int selected) {
        fill(wheels[2], pick(pick(options3, first), second), selected);
    }

    /** The list a column shows for the choice {@code index} of the column before it. */
    private <E> E pick(List<E> levels, int index) {
        if (levels == null || levels.isEmpty()) {
            return null;
        }
        return levels.get(linkage ? clampIndex(index, levels) : 0);
    }

    private static int clampIndex(int index, List<?> list) {
        return list.isEmpty() ? 0 : Math.max(0, Math.min(index, list.size() - 1));
    }

    private void fill(LoopView wheel, List<T> options, int selected) {
        if (options == null) {
            wheel.setVisibility(View.GONE);
            wheel.setItems(null);
            return;
        }
        List<String> texts = new ArrayList<>();
        for (T option : options) {
            texts.add(option instanceof IPickerViewData ? ((IPickerViewData) option).getPickerViewText()
                    : String.valueOf(option));
        }
        wheel.setItems(texts);
        wheel.setCurrentPosition(clampIndex(selected, texts));
        wheel.setVisibility(View.VISIBLE);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}

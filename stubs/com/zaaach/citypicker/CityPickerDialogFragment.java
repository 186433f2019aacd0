/*
 * Shows a full-screen city list whose rows are rebuilt by refresh() from the cities, the search
 * query and the located city. setup() must run before showing, because the cities and the listener
 * live only in fields; if the system recreates the dialog, the listener is null and it dismisses
 * itself. On first creation it calls onLocate while still locating, and locationChanged() updates
 * the located row. With a query, titles and the located row are dropped, and a city matches when
 * its name contains the query or its upper-cased pinyin starts with it. Tapping the located row
 * after a failed location restarts locating; any other city tap reports onPick and dismisses.
 */
package com.zaaach.citypicker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocateState;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Part of the CityPicker replacement (com.zaaach.citypicker): the full-screen picker dialog. A
 * search box filters the cities by name or pinyin; the list shows the located city first, then the
 * cities under their first letters. Built in code.
 */
public class CityPickerDialogFragment extends DialogFragment {

    /** The located-city row's name while the location is pending. */
    static final String LOCATING_NAME = "正在定位…";
    private static final String LOCATED_LABEL = "当前定位城市";

    private final List<City> cities = new ArrayList<>();
    private OnPickListener listener;
    private boolean animate;
    private City located = new City(0, null, LOCATING_NAME, LOCATED_LABEL, null, null, 0, 0);
    private int locateState = LocateState.LOCATING;
    private String query = "";
    private final List<Object> rows = new ArrayList<>();
    private final CityAdapter adapter = new CityAdapter();

    void setup(List<City> cities, OnPickListener listener, boolean animate) {
        this.cities.clear();
        this.cities.addAll(cities);
        this.listener = listener;
        this.animate = animate;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        dialog.setContentView(buildView());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (animate) {
                window.setWindowAnimations(android.R.style.Animation_InputMethod);
            }
        }
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null && listener == null) {
            // recreated by the system: the listener and the cities are gone
            dismissAllowingStateLoss();
            return;
        }
        if (savedInstanceState == null && locateState == LocateState.LOCATING && listener != null) {
            listener.onLocate();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }

    void locationChanged(City location, int state) {
        if (location != null) {
            located = location;
        }
        locateState = state;
        refresh();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private View buildView() {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(getActivity());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(dp(12), dp(6), dp(12), dp(6));
        EditText search = new EditText(getActivity());
        search.setSingleLine(true);
        search.setHint("城市名 / 拼音");
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                query = s.toString().trim();
                refresh();
            }
        });
        bar.addView(search, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView cancel = new TextView(getActivity());
        cancel.setText(android.R.string.cancel);
        cancel.setTextColor(Color.parseColor("#057DFF"));
        cancel.setPadding(dp(12), dp(8), 0, dp(8));
        cancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
            dismissAllowingStateLoss();
        });
        bar.addView(cancel);
        root.addView(bar);

        RecyclerView list = new RecyclerView(getActivity());
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        refresh();
        return root;
    }

    /** Rows: a String is a section title, a City a city, and null the located-city row. */
    private void refresh() {
        rows.clear();
        String upperQuery = query.toUpperCase(Locale.ENGLISH);
        if (query.isEmpty()) {
            rows.add(LOCATED_LABEL);
            rows.add(null);
        }
        String section = null;
        for (City city : cities) {
            String pinyin = pinyinOf(city);
            if (!query.isEmpty()) {
                boolean byName = city.getName() != null && city.getName().contains(query);
                if (byName || pinyin.startsWith(upperQuery)) {
                    rows.add(city);
                }
                continue;
            }
            String letter = pinyin.isEmpty() || pinyin.charAt(0) < 'A' || pinyin.charAt(0) > 'Z'
                    ? "#" : pinyin.substring(0, 1);
            if (!letter.equals(section)) {
                section = letter;
                rows.add(letter);
            }
            rows.add(city);
        }
        adapter.notifyDataSetChanged();
    }

    private static String pinyinOf(City city) {
        String pinyin = city.getPinyin();
        if (pinyin == null || pinyin.isEmpty()) {
            pinyin = city.getName() == null ? "" : Pinyin.toPinyin(city.getName(), "");
        }
        return pinyin.toUpperCase(Locale.ENGLISH);
    }

    private void onRowClicked(Object row) {
        if (listener == null) {
            return;
        }
        if (row == null) {
            if (locateState == LocateState.FAILURE) {
                locateState = LocateState.LOCATING;
                located = new City(0, null, LOCATING_NAME, LOCATED_LABEL, null, null, 0, 0);
                refresh();
                listener.onLocate();
                return;
            }
            listener.onPick(0, located);
        } else if (row instanceof City) {
            listener.onPick(cities.indexOf(row) + 1, (City) row);
        } else {
            return;
        }
        dismissAllowingStateLoss();
    }

    private final class CityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return rows.get(position) instanceof String ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            if (viewType == 0) {
                text.setBackgroundColor(Color.parseColor("#F4F4F4"));
                text.setTextColor(Color.parseColor("#999999"));
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                text.setPadding(dp(16), dp(4), dp(16), dp(4));
            } else {
                text.setTextColor(Color.parseColor("#333333"));
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                text.setPadding(dp(16), dp(12), dp(16), dp(12));
            }
            return new RecyclerView.ViewHolder(text) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Object row = rows.get(position);
            TextView text = (TextView) holder.itemView;
            if (row instanceof String) {
                text.setText((String) row);
                text.setOnClickListener(null);
                return;
            }
            City city = row == null ? located : (City) row;
            text.setText(city.getName());
            text.setOnClickListener(v -> {
                int current = holder.getAdapterPosition();
                if (current != RecyclerView.NO_POSITION) {
                    onRowClicked(rows.get(current));
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}

/*
 * Lets the user pick ride preferences from a three-column grid and returns them to the caller.
 * Preferences already chosen arrive as "PreferenceBeans" in the intent.
 * PreferencePresenter.loadPreferences delivers the full set to showPreferences, which marks items
 * whose id matches a preset as selected. Submit sends the adapter's selection to the presenter,
 * and onSubmitSuccess returns that same list as "ResultPreferences" with RESULT_OK. Requests
 * tagged RidePreferenceModel.TAG are cancelled on destroy.
 */
package com.galrifen.trip.client.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.PreferenceBean;
import com.galrifen.trip.client.model.request.RidePreferenceModel;
import com.galrifen.trip.client.presenter.view.PreferenceView;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.presenter.impl.PreferencePresenter;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.adapter.PreferenceAdapter;
import com.galrifen.trip.client.ui.custom.DTitleBar;

import java.util.ArrayList;

/**
 * 选择偏好界面
 */
public class ChoosePreferenceActivity extends BaseActivity implements PreferenceView, DTitleBar.TitleBarListener {

    public static final String TAG = "ChoosePreferenceActivity";

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.title_bar)
    DTitleBar titleBar;
    @BindView(R.id.bt_submit)
    Button mBtSubmit;

    private PreferenceAdapter adapter;
    private PreferencePresenter presenter;

    private ArrayList<PreferenceBean> allPreferences;
    private ArrayList<PreferenceBean> presetPreferences;
    private ArrayList<PreferenceBean> selectedPreferences;

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void initStatusBar() {
        com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public void initView() {
        presenter = new PreferencePresenter();
        presenter.setActivity(new Navigator(this));
        presenter.attachView(this);

        // May be null when the caller passes no presets; markPresetSelected then marks nothing.
        presetPreferences = getIntent().getParcelableArrayListExtra("PreferenceBeans");

        // Must come before loadPreferences, because showPreferences writes into allPreferences and
        // notifies the adapter created there.
        initPreferenceList();

        presenter.loadPreferences();
    }


    @Override
    public void onBackClick() {
        finish();
    }

    private void initPreferenceList() {
        allPreferences = new ArrayList<>();
        // The adapter gets allPreferences itself. showPreferences appends to it and then calls
        // adapter.notifyDataSetChanged().
        adapter = new PreferenceAdapter(allPreferences);

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(adapter);
        // The adapter reports a limit value through this listener, and the value is shown in a
        // toast.
        adapter.setOnSelectedMaxedListener(this::showMaxSelectedToast);

        titleBar.init(true,
                "选择乘车偏好", DTitleBar.FUNCTION_TYPE.FUNCTION_GONE, this)
                .setBackIcon(R.mipmap.fanhui).setTitleColor(Color.parseColor("#333333"))
                .setBackgroundColorRes(R.color.white_ffffff);
        mBtSubmit.setOnClickListener(this::onSubmit);
    }

    private void showMaxSelectedToast(int maxSelected) {
        String text = getString(R.string.choose_preference);
        // The limit is turned into a string before formatting; for a limit of 3 the placeholder in
        // choose_preference receives "3".
        text = String.format(text, maxSelected + "");
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    private void onSubmit(View v) {
        // The cast requires the adapter to return an ArrayList. The list is kept in
        // selectedPreferences so onSubmitSuccess can return it to the caller.
        selectedPreferences = (ArrayList<PreferenceBean>) adapter.getSelectedPreferences();
        // A null or empty selection stops here with a toast, so the presenter is only asked to
        // submit at least one preference.
        if (selectedPreferences == null || selectedPreferences.isEmpty()) {
            Toast.makeText(this, getString(R.string.no_choose_preference), Toast.LENGTH_SHORT).show();
            return;
        }
        presenter.submitPreferences(selectedPreferences);
    }

    @Override
    public String getPageName() {
        return "选择乘车偏好";
    }

    @Override
    public void onNetStateChanged(NetState netState) {
    }

    @Override
    public void showPreferences(ArrayList<PreferenceBean> preferences) {
        if (preferences == null) {
            return;
        }
        // Entries are appended rather than replaced, so each call adds to the list on screen.
        allPreferences.addAll(preferences);
        markPresetSelected(allPreferences);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onSubmitSuccess() {
        Intent data = new Intent();
        data.putExtra("ResultPreferences", selectedPreferences);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Compares every loaded item with every preset. Example: loaded ids 1, 2 and 3 with presets
     * [2] mark only the item with id 2. Selection is only ever set here, never cleared.
     */
    private void markPresetSelected(ArrayList<PreferenceBean> allPreferences) {
        if (presetPreferences == null) {
            return;
        }
        com.annimon.stream.Stream.of(allPreferences)
                .forEach(this::selectPresetMatches);
    }

    private void selectPresetMatches(PreferenceBean preference) {
        com.annimon.stream.Stream
                .of(presetPreferences)
                .forEach(presetPreference -> selectIfSameId(preference, presetPreference));
    }

    private static void selectIfSameId(
            PreferenceBean preference, PreferenceBean presetPreference) {
        // Items match on getRidePreferenceId alone; no other field is compared.
        if (preference.getRidePreferenceId() == presetPreference.getRidePreferenceId()) {
            preference.setSelected(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests tagged RidePreferenceModel.TAG when the screen is
        // destroyed.
        HttpManager.cancelByTag(RidePreferenceModel.TAG);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_preference;
    }

    @Override
    public void onRightClick() {

    }
}

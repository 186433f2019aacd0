/*
 * Lets the user pick a country from an indexed list and returns it to the caller. The adapter is
 * handed one shared countries list whose contents are replaced in place. The contents come from a
 * "CountryBean" parcelable list in the launch intent or, when that extra is absent, from
 * CountryPresenter.loadCountries calling back showCountries. Only the intent path adds a starred
 * "recommend" header holding the entries with status 1. A tapped entry goes back under "entity"
 * with RESULT_OK and the screen closes.
 */
package com.galrifen.trip.client.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.CountryBean;
import com.galrifen.trip.client.presenter.view.CountryCodeView;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.presenter.impl.CountryPresenter;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.adapter.CountryAdapter;
import com.galrifen.trip.client.ui.custom.DTitleBar;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablerv.IndexableLayout;

public class ChooseCountryCodeActivity extends BaseActivity implements CountryCodeView, DTitleBar.TitleBarListener {

    public static final String TAG = "ChooseCountryCodeActivity";

    @BindView(R.id.ctb)
    DTitleBar titleBar;
    @BindView(R.id.indexable_layout)
    IndexableLayout mIndexableLayout;

    private CountryPresenter presenter;
    private CountryAdapter adapter;
    private List<CountryBean> countries;

    @Override
    public void initStatusBar() {
        com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_country_code;
    }

    @Override
    public void initView() {
        presenter = new CountryPresenter();
        presenter.setActivity(new Navigator(this));
        presenter.attachView(this);

        // Must run before the intent is read, since it creates countries and adapter, which the
        // branch below uses.
        initCountryList();

        ArrayList<CountryBean> countryBeans = getIntent().getParcelableArrayListExtra("CountryBean");
        if (countryBeans != null) {
            countries.clear();
            countries.addAll(countryBeans);
            ArrayList<CountryBean> list = new ArrayList<>();
            for (CountryBean countryBean : countries) {
                // Example: an extra with three countries, two of them with status 1, shows all
                // three in the list and those two again under the starred header.
                if (countryBean.getStatus() == 1) {
                    list.add(countryBean);
                }
            }
            // When no entry has status 1, no header is added, so an empty recommended section
            // never appears.
            if (list.size() != 0) {
                mIndexableLayout.addHeaderAdapter(
                        new me.yokeyword.indexablerv.SimpleHeaderAdapter<>(adapter, "☆", getString(R.string.recommend), list));
            }

            adapter.notifyDataSetChanged();
        } else {
            presenter.loadCountries();
        }


        titleBar.init(true,
                "选择国家或地区", DTitleBar.FUNCTION_TYPE.FUNCTION_GONE, this)
                .setBackIcon(R.mipmap.fanhui).setTitleColor(Color.parseColor("#333333"))
                .setBackgroundColorRes(R.color.white_ffffff);
    }


    @Override
    public void onBackClick() {
        finish();
    }

    private void initCountryList() {
        countries = new ArrayList<>();
        adapter = new CountryAdapter();
        // The Pinyin library is configured with the Chinese city dictionary before the adapter is
        // attached to the indexed layout.
        Pinyin.init(Pinyin.newConfig().with(com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict.getInstance(this)));

        // countries is filled in place later, and adapter.notifyDataSetChanged() is called after each change.
        adapter.setDatas(countries);

        mIndexableLayout.setOverlayStyle_Center();

        mIndexableLayout.setStickyEnable(false);
        mIndexableLayout.setLayoutManager(new LinearLayoutManager(this));
        mIndexableLayout.setAdapter(adapter);

        mIndexableLayout.showAllLetter(false);
        adapter.notifyDataSetChanged();

        adapter.setOnItemContentClickListener((v, originalPos, currentPos, entity) ->
                onCountrySelected( v, originalPos, currentPos, entity));
    }

    /**
     * Only entity is used; the position arguments from the click listener are ignored.
     */
    private void onCountrySelected(View v, int originalPos, int currentPos, CountryBean entity) {
        Intent intent = new Intent();
        intent.putExtra("entity",entity);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }


    @Override
    public void showCountries(ArrayList<CountryBean> countries) {
        // Contents are replaced in place because the adapter was handed this same list object in
        // initCountryList.
        this.countries.clear();
        this.countries.addAll(countries);
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getPageName() {
        return "国家列表界面";
    }

    @Override
    public void onNetStateChanged(NetState netState) {

    }

    @Override
    public void onRightClick() {

    }
}

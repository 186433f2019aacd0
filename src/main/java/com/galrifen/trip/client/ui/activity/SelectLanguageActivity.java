/*
 * Lets the user pick one of three UI languages and then applies the choice. initView marks the
 * current TApp language, radio clicks update selectedLanguage, and confirm sends it through
 * VerifyCodePresenter.sendRequest. saveLanguage, the SelectLanguageView callback, stores a code
 * and disconnects the socket. It also clears the cached start city and pay method, finishes the
 * tracked activities, sets TApp.language and reopens through Navigator.openGo.
 */
package com.galrifen.trip.client.ui.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.ChoosePayWayListBean;
import com.galrifen.trip.client.model.bean.CityBean;
import com.galrifen.trip.client.presenter.TApp;
import com.galrifen.trip.client.presenter.view.SelectLanguageView;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.presenter.impl.VerifyCodePresenter;
import com.galrifen.trip.client.presenter.manager.socket.SocketManager;
import com.galrifen.trip.client.presenter.util.FileCache;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.widgets.CommonTitleBar;
import com.jaeger.library.StatusBarUtil;

/**
 * 描述：切换语言
 */

public class SelectLanguageActivity extends BaseActivity implements SelectLanguageView {
    public static final String TAG = SelectLanguageActivity.class.getSimpleName();

    @BindView(R.id.title_bar)
    CommonTitleBar mTitleBar;

    @BindView(R.id.rb_simplified_chinese)
    RadioButton mRbSimplifiedChinese;

    @BindView(R.id.rb_traditional_chinese)
    RadioButton mRbTraditionalChinese;

    @BindView(R.id.rb_english)
    RadioButton mRbEnglish;

    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;

    @BindView(R.id.rg_language)
    RadioGroup mRgLanguage;

    private Configuration configuration;   //获得设置对象
    private DisplayMetrics displayMetrics;   //获得屏幕参数：主要是分辨率，像素等。
    /**
     * Holds "en", "zh-cmn-hant" or "zh-cmn-hans". It stays null if the app language matches none
     * of them and no radio button has been clicked, and confirm refuses a null or empty value with
     * a toast.
     */
    private String selectedLanguage;
    private VerifyCodePresenter presenter;

    @Override
    public void initStatusBar() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_language;
    }

    @Override
    public void initView() {
        presenter = new VerifyCodePresenter();
        presenter.setActivity(new Navigator(this));
        presenter.attachView(this);
        // Adds this screen to the list that TApp keeps, which saveLanguage later asks to finish
        // all at once.
        TApp.getInstance().addActivity(this);
        updateLanguageSelection();
        Resources res = getResources();
        configuration = res.getConfiguration();
        displayMetrics = res.getDisplayMetrics();
        mTitleBar.setOnBackClickListener(this::onBackClicked);
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(selectedLanguage)) {
                        Toast.makeText(SelectLanguageActivity.this, R.string.please_select_language, Toast.LENGTH_SHORT).show();
                    return;
                }
                presenter.sendRequest(selectedLanguage);
            }
        });
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void updateLanguageSelection() {
        // The comparisons ignore case, so a stored "EN" still preselects English. Any other value
        // leaves every button unchecked and selectedLanguage null.
        if ("en".equalsIgnoreCase(TApp.getInstance().language)){
            mRbEnglish.setChecked(true);
            selectedLanguage = "en";
        } else if ("zh-cmn-hant".equalsIgnoreCase(TApp.getInstance().language)) {
            mRbTraditionalChinese.setChecked(true);
            selectedLanguage = "zh-cmn-hant";
        } else if ("zh-cmn-hans".equalsIgnoreCase(TApp.getInstance().language)) {
            mRbSimplifiedChinese.setChecked(true);
            selectedLanguage = "zh-cmn-hans";
        }
    }

    @OnClick({R.id.rb_simplified_chinese, R.id.rb_traditional_chinese, R.id.rb_english})
    public void onViewClicked(View view) {
        // A click only updates the field, and nothing is sent until confirm. An id not listed in
        // the switch leaves the choice unchanged.
        switch (view.getId()) {
            case R.id.rb_simplified_chinese:
                selectedLanguage = "zh-cmn-hans";
                break;
            case R.id.rb_traditional_chinese:
                selectedLanguage = "zh-cmn-hant";
                break;
            case R.id.rb_english:
                selectedLanguage = "en";
                break;
        }
    }

    @Override
    public String getPageName() {
        return "选择语言页";
    }

    @Override
    public void onNetStateChanged(NetState newState) {

    }

    @Override
    public void saveLanguage() {
        // Maps the choice to the stored s_language code: zh-cmn-hans to "1", zh-cmn-hant to "3",
        // and anything else, including "en", to "2". This equality is case-sensitive, unlike
        // updateLanguageSelection, but selectedLanguage only ever holds the lowercase literals set
        // in this class.
        if ("zh-cmn-hans".equals(selectedLanguage)) {
            FileCache.getInstance(this).put("s_language", "1");
        } else if ("zh-cmn-hant".equals(selectedLanguage)) {
            FileCache.getInstance(this).put("s_language", "3");
        } else {
            FileCache.getInstance(this).put("s_language", "2");
        }

        // The socket is dropped and the cached start city and pay choice are cleared before all
        // activities finish. TApp.language is set before openGo, so the new value is already in
        // place when the fresh screen starts.
        SocketManager.getInstance().disconnect();
        TApp.getInstance().setStartCity((CityBean) null);
        TApp.getInstance().setChoosePayWayDetail((ChoosePayWayListBean.DetailBean) null);
        TApp.getInstance().finishAllActivities();
        TApp.getInstance().language = selectedLanguage;
        new Navigator(this).openGo();

    }

}

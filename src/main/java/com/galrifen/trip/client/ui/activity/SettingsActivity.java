/*
 * Settings screen that creates a SettingsPresenter with this activity as its view, styles the
 * white title bar, shows the app version and wires each settings row to a page. Five rows open
 * BrowserActivity with a "url" extra made of ApiUrls.h5BaseUrl plus a path. The language row opens
 * SelectLanguageActivity. The logout text is bound through the generated binding class and asks
 * the presenter to log out. Most SettingsView callbacks are empty; only showCurrentLanguage
 * changes the screen.
 */
package com.galrifen.trip.client.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.emum.NetState;
import com.galrifen.trip.client.presenter.impl.SettingsPresenter;
import com.galrifen.trip.client.presenter.util.UrlBuilder;
import com.galrifen.trip.client.presenter.view.SettingsView;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.custom.DTitleBar;

public class SettingsActivity extends BaseActivity implements SettingsView,DTitleBar.TitleBarListener {
	public static final String TAG = "SettingsActivity";

	private SettingsPresenter presenter;

	@Override
	public String getPageName() {
		// Returned to BaseActivity as this screen's page name.
		return "设置页";
	}

	/**
	 * Filled by SettingsActivity_ViewBinding and set to null by its unbind, so these fields are
	 * only usable between binding and unbind.
	 */
	@BindView(R.id.title_bar)
	DTitleBar mTitleBar;
	@BindView(R.id.setting_police)
	RelativeLayout policeView;
	@BindView(R.id.setting_suggest)
	RelativeLayout suggestView;
	@BindView(R.id.setting_about)
	RelativeLayout aboutView;
	@BindView(R.id.tv_exit_login)
	TextView mTvExitLogin;
	@BindView(R.id.tv_version_code)
	TextView mTvVersionCode;
	@BindView(R.id.setting_protocol)
	RelativeLayout protocolView;
	@BindView(R.id.setting_police_one)
	TextView policeOneView;
	@BindView(R.id.setting_protocol_one)
	TextView protocolOneView;
	@BindView(R.id.setting_language)
	RelativeLayout languageView;
	@BindView(R.id.tv_current_language)
	TextView mTvCurrentLanguage;

	@Override
	public void initStatusBar() {
		com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_settings;
	}

	@Override
	public void initView() {
		// The navigator and the view are attached before showLanguage runs below, so the presenter
		// has this activity to report to.
		presenter = new SettingsPresenter();
		presenter.setActivity(new Navigator(this));
		presenter.attachView(this);

		// This activity is the title bar listener, so both onBackClick and onRightClick land here,
		// and both close the screen.
		mTitleBar.setup(true, "设置", DTitleBar.FUNCTION_TYPE.FUNCTION_GONE, this)
				.setLeftImage(R.mipmap.fanhui)
				.setTitleColor(Color.parseColor("#333333"))
				.setBackgroundRes(R.color.white_ffffff);
		presenter.showLanguage();

		String versionCodeTxt = getString(R.string.version_code);
		String versionName= UrlBuilder.getVersionName(this);
		// Joins the localized label and the version name with ":v". For example, a label L and
		// version name 2.3.0 give "L:v2.3.0".
		mTvVersionCode.setText(versionCodeTxt+":v"+versionName);
		// Each lambda ignores the clicked view and only launches a page. None of them finishes
		// this activity, so pressing back returns here.
		policeView.setOnClickListener(view -> openPrivacyPolicy(view));
		policeOneView.setOnClickListener(view -> openRegistrationAgreement(view));
		suggestView.setOnClickListener(view -> openFeedback(view));
		aboutView.setOnClickListener(view -> openAboutUs(view));
		protocolView.setOnClickListener(view -> openUserProtocol(view));
		protocolOneView.setOnClickListener(view -> openPrivacyPolicyPage(view));
		languageView.setOnClickListener(view -> startActivity(new Intent(this, SelectLanguageActivity.class)));
	}

	private void openPrivacyPolicy (View view) {
		Intent intent = new Intent(this, BrowserActivity.class);
		// BrowserActivity receives the address under the key "url"; the value is h5BaseUrl
		// followed by the path.
		intent.putExtra("url", ApiUrls.h5BaseUrl+"/quantum/privacypolicy");
		startActivity(intent);
	}

	private void openRegistrationAgreement (View view) {
		Intent intent = new Intent(this, BrowserActivity.class);
		intent.putExtra("url", ApiUrls.h5BaseUrl+"/quantum/registrationAgreement");
		startActivity(intent);
	}

	private void openFeedback(View view) {
		Intent intent = new Intent(this, BrowserActivity.class);
		intent.putExtra("url", ApiUrls.h5BaseUrl+"/quantum/feedback");
		startActivity(intent);
	}

	private void openAboutUs(View view) {
		Intent intent = new Intent(this, BrowserActivity.class);
		intent.putExtra("url", ApiUrls.h5BaseUrl+"/quantum/aboutQuantum");
		startActivity(intent);
	}

	private void openUserProtocol(View view) {
		Intent intent = new Intent(this, BrowserActivity.class);
		intent.putExtra("url", ApiUrls.h5BaseUrl+"/quantum/registrationAgreement");
		startActivity(intent);
	}

	private void openPrivacyPolicyPage(View view) {
		Intent intent = new Intent(this, BrowserActivity.class);
		intent.putExtra("url", ApiUrls.h5BaseUrl+"/quantum/privacypolicy");
		startActivity(intent);
	}

	/**
	 * The binding class wraps this method in a debouncing listener. The switch handles only
	 * tv_exit_login, so any other id does nothing.
	 */
	@OnClick({R.id.tv_exit_login})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_exit_login:
				presenter.requestLogout();
		}
	}

	@Override
	public void onBackClick() {
		finish();
	}

	@Override
	public void onRightClick() {
		finish();
	}

	@Override
	public void onNetStateChanged(NetState state) {

	}

	/**
	 * Shows whatever text the presenter supplies in the current-language label, without changing
	 * it.
	 */
	@Override
	public void showCurrentLanguage(String language) {
		mTvCurrentLanguage.setText(language);
	}

	@Override
	public void onMessage(String msg) {

	}

	@Override
	public void showLoading() {

	}

	@Override
	public void hideLoading() {

	}

	@Override
	public void onResumeRefresh() {

	}
}

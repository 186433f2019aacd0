/*
 * Base for the app's activities. onCreate fixes the interface language and puts it into the
 * request headers, registers the activity with TApp's activity list and the event bus, then
 * inflates the subclass layout, binds its views and calls the subclass hooks. onDestroy undoes
 * both registrations. The language comes from a stored choice or, when none is stored, from the
 * device locale.
 */
package com.galrifen.trip.client.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.galrifen.trip.client.presenter.TApp;
import com.galrifen.trip.client.presenter.manager.AppBus;
import com.galrifen.trip.client.presenter.manager.RequestHeaders;
import com.galrifen.trip.client.presenter.util.FileCache;
import com.galrifen.trip.client.presenter.util.LocaleUtil;
import com.galrifen.trip.client.presenter.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

public abstract class BaseActivity extends AppCompatActivity {
    public String pageName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initLanguage must run before the header setup, because it is what fills TApp.language.
        super.onCreate(savedInstanceState);
        //初始化语言
        initLanguage();
        //设置请求头
        RequestHeaders.getInstance().setLanguage(TApp.getInstance().language);
        //添加activity
        TApp.getInstance().addActivity(this);
        //注册事件总线
        AppBus.getInstance().register(this);
        // ButterKnife.bind needs the inflated views, and initView follows it because subclasses
        // read bound fields there, as BaseSubmitActivity does.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initStatusBar();
        initView();
        pageName = getPageName();
        LogUtils.logError("当前Activity：" + this.getClass().getSimpleName());
    }

    private void initLanguage() {
        // The stored value is a numeric code kept as a string; null or empty means no user choice,
        // so the device locale decides.
        String language = FileCache.getInstance(this).get("s_language");
        if (TextUtils.isEmpty(language)) {//取系统
            String systemLanguage = getSystemLanguage();
            // TApp.language receives the tag from getSystemLanguage, one of "zh-cmn-hans",
            // "zh-cmn-hant" or "en".
            TApp.getInstance().language = systemLanguage;
            if ("zh-cmn-hans".equals(systemLanguage)) {//简体中文
                Locale locale = LocaleUtil.getLocale("zh_CN");
                LocaleUtil.setLocale(this, locale);
            } else if ("zh-cmn-hant".equals(systemLanguage)) {//繁体中文
                Locale locale = LocaleUtil.getLocale("zh_TW");
                LocaleUtil.setLocale(this, locale);
            } else {//默认英文
                Locale locale = LocaleUtil.getLocale("en_US");
                LocaleUtil.setLocale(this, locale);
            }
        } else {
            // Code 1 selects simplified Chinese, 2 English, 3 traditional Chinese, and any other
            // number English. A non-numeric stored string makes parseInt throw
            // NumberFormatException.
            switch (Integer.parseInt(language)) {
                case 1:
                    TApp.getInstance().language = "zh-cmn-hans";
                    LocaleUtil.setLocale(this, LocaleUtil.getLocale("zh_CN"));
                    break;
                case 2:
                    TApp.getInstance().language = "en";
                    LocaleUtil.setLocale(this, LocaleUtil.getLocale("en_US"));
                    break;
                case 3:
                    TApp.getInstance().language = "zh-cmn-hant";
                    LocaleUtil.setLocale(this, LocaleUtil.getLocale("zh_TW"));
                    break;
                default:
                    TApp.getInstance().language = "en";
                    LocaleUtil.setLocale(this, LocaleUtil.getLocale("en_US"));
                    break;
            }
        }
    }


    public abstract void initStatusBar();

    public abstract String getPageName();

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume so the analytics agent sees each visible
        // period of the page.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //移除历史activity
        TApp.getInstance().removeActivity(this);
        //反注册事件总线
        AppBus.getInstance().unregister(this);
    }

    public final <T extends View> T findView(int viewId) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return (T) findViewById(viewId);
    }

    public abstract void initView();

    public abstract int getLayoutId();

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    private Toast toast;

    public void showToast(String message) {
        // A single Toast is reused with the application context, so rapid calls replace its text
        // instead of queuing several messages.
        if (toast == null) {
            toast = Toast.makeText(TApp.getInstance(), message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    public String getSystemLanguage() {
        // From Android N the first entry of the user's locale list is used; older versions only
        // offer the single default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = LocaleList.getDefault();
            Locale locale = localeList.get(0);
            String script = locale.getScript();
            // For Chinese, a "Hans" script gives simplified and any other script gives
            // traditional. Without a script only country CN gives simplified, so zh_TW, zh_HK or a
            // bare zh return "zh-cmn-hant". Example: zh-Hans-HK returns "zh-cmn-hans".
            if ("zh".equalsIgnoreCase(locale.getLanguage())) {
                if (TextUtils.isEmpty(script)) {
                    if ("CN".equalsIgnoreCase(locale.getCountry())) {
                        return "zh-cmn-hans";
                    } else {
                        return "zh-cmn-hant";
                    }
                } else {
                    if ("hans".equalsIgnoreCase(script)) {
                        return "zh-cmn-hans";
                    } else {
                        return "zh-cmn-hant";
                    }
                }
            } else {
                return "en";
            }
        } else {
            Locale locale = Locale.getDefault();
            if ("zh".equalsIgnoreCase(locale.getLanguage())) {
                // Here the country alone decides, so zh_CN is simplified and every other Chinese
                // locale is traditional.
                if ("CN".equalsIgnoreCase(locale.getCountry())) {
                    return "zh-cmn-hans";
                } else {
                    return "zh-cmn-hant";
                }
            } else {
                return "en";
            }
        }
    }
}

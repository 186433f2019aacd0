/*
 * Shows one web page in an AgentWeb container, loading a URL that initView builds from a common
 * base path plus query parameters for the session token, app version, device, city, language and
 * device ID. The WebViewClient hands any non-http(s) link to UrlSchemeHandler, with a one-second
 * guard against repeats. It lets links to other hosts load normally and reloads same-host links
 * itself with the HTTP client's headers and synced cookies. A page's file input opens a photo
 * dialog, and the captured or picked image comes back through onActivityResult to the stored
 * WebView callback. agentWeb is created only in initView, and the back, key and lifecycle handlers
 * all dereference it, so they depend on initView having run first.
 */
package com.galrifen.trip.client.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.model.bean.SeeProcBean;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.TApp;
import com.galrifen.trip.client.presenter.manager.RequestHeaders;
import com.galrifen.trip.client.presenter.manager.UrlSchemeHandler;
import com.galrifen.trip.client.presenter.manager.UserInfoManager;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.galrifen.trip.client.presenter.util.DefaultWebSettings;
import com.galrifen.trip.client.presenter.util.UrlBuilder;
import com.galrifen.trip.client.presenter.util.WebErrorHandler;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.custom.TitleBar;
import com.galrifen.trip.client.ui.dialog.PhotoDialog;
import com.galrifen.trip.client.ui.widgets.GoTitleBar;
import com.squareup.okhttp.Headers;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Implements TitleBar.TitleBarListener for onBackClick and onRightClick, while the GoTitleBar
 * icons are wired separately through the listener set in initView.
 */
public class BrowserCalcSpaceActivity extends BaseActivity implements TitleBar.TitleBarListener {
    /**
     * Filled in by BrowserCalcSpaceActivity_ViewBinding, so it must stay non-private for the
     * generated binder to assign it.
     */
    @BindView(R.id.browser_title)
    public GoTitleBar mTitleBar;
    @BindView(R.id.browser_container)
    public LinearLayout mContainerView;
    /**
     * Null until initView builds it at the end of that method.
     */
    protected com.just.agentweb.AgentWeb agentWeb;

    /**
     * Last non-http(s) URL passed to UrlSchemeHandler; a delayed task clears it one second later,
     * and an identical request inside that window is swallowed.
     */
    private String pendingUrl = null;
    /**
     * Passed to UrlSchemeHandler: onClose finishes this activity and share2 does nothing.
     */
    private BrowserActivity.ShareCallback browserListener;
    /**
     * Host of the common URL, compared case-insensitively by isAppHost to decide which links get
     * the app's headers and cookies.
     */
    private String appHost;


    @Override
    public void initView() {
        mTitleBar.setLeftIcon(R.mipmap.ic_back);
        mTitleBar.setTitle("");
        // Runs before agentWeb exists, so it may touch only the title bar.
        showSeeStats();
        mTitleBar.setListener(new GoTitleBar.OnTitleBarClickListener() {
            @Override
            public void onUserCenterClick(ImageView v) {
                // Steps back through the page history first and closes the activity only when
                // agentWeb.back() reports that it handled nothing.
                if(!agentWeb.back()){
                    finish();
                }
            }

            @Override
            public void onMessageClick(ImageView v) {
                // Password status 0 sends the user to the verification-code flow with
                // "settingPwd"; otherwise debug builds open the deal screen directly and others
                // ask for the asset password first.
                if (UserInfoManager.getInstance(new Navigator(BrowserCalcSpaceActivity.this).getContext()).getUserInfo()
                        .getPasswordSetStatus() == 0) {
                    new Navigator(BrowserCalcSpaceActivity.this).openDealVerifyCode("settingPwd");
                } else {
                    if (TApp.debugMode) {
                        new Navigator(BrowserCalcSpaceActivity.this).openDeal();
                    } else {
                        new Navigator(BrowserCalcSpaceActivity.this).openCheckAssetPsw();
                    }
                }
            }

            @Override
            public void onCityClick(TextView tv) {

            }
        });
        browserListener = new BrowserActivity.ShareCallback() {
            @Override
            public void onClose() {
                finish();
            }

            @Override
            public void share2(String channel, String title, String content, String url) {
            }

        };

        // Stays 0 if the package lookup fails, and is sent as version=0.
        int version = 0;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String commonUrl = UrlBuilder.buildUrl(ApiUrls.commonUrl, "/forceSpace");
        appHost = Uri.parse(commonUrl).getHost();
        StringBuilder sb = new StringBuilder(commonUrl);
        // Picks the separator so the parameters join any existing query: a base ending in
        // "/forceSpace" gets "?token=…", while one already holding "?a=1" gets "&token=…".
        if (!commonUrl.toString().contains("?")) {
            sb.append("?");
        } else {
            sb.append("&");
        }
        // token, sysVersion, mobelVersion and language pass through Uri.encode, while cityId and
        // imei are appended as they are; a null token becomes empty, cityId defaults to "1" and
        // language to "zh-cmn-hant".
        sb.append("token=" + Uri.encode(RequestHeaders.getInstance().getToken() == null ? "" : RequestHeaders.getInstance().getToken()))
                .append("&")
                .append("version=" + String.valueOf(version))
                .append("&")
                .append("sysVersion=" + Uri.encode(android.os.Build.VERSION.RELEASE))
                .append("&")
                .append("mobelVersion=" + Uri.encode(android.os.Build.MODEL))
                .append("&")
                .append("cityId=" + (RequestHeaders.getInstance().getCityId() != null ? RequestHeaders.getInstance().getCityId() : "1"))
                .append("&")
                .append("language=" + Uri.encode(RequestHeaders.getInstance().getLanguage() == null ? "zh-cmn-hant" : RequestHeaders.getInstance().getLanguage()))
                .append("&")
                .append("platform=1")
                .append("&")
                .append("imei=" + RequestHeaders.getInstance().getImei())
                .append("&")
                .append("product-role=WEGO-P");
        // Replaces the empty title set at the start of this method.
        mTitleBar.setTitle(getResources().getString(R.string.tv_calc_space));
        // The -1, -1 layout params are MATCH_PARENT, so the web view fills mContainerView; the two
        // client fields below are already built because field initializers run before initView.
        agentWeb = com.just.agentweb.AgentWeb.with(this)
                .setAgentWebParent(mContainerView, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebChromeClient(webChromeClient)
                .setWebViewClient(webViewClient)
                .setAgentWebWebSettings(new DefaultWebSettings())
                .setMainFrameErrorView(R.layout.agentweb_error_tip, -1)
                .setSecurityType(com.just.agentweb.AgentWeb.SecurityType.STRICT_CHECK)
                .setAgentWebWebSettings(new DefaultWebSettings())
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(sb.toString());
    }

    /**
     * False when either host is null; otherwise hosts that differ only in letter case still match.
     */
    private boolean isAppHost(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && appHost != null && host.equalsIgnoreCase(appHost);
    }

    /**
     * Shows totals from the app-wide SeeProcBean; with no bean nothing is set, and with an empty
     * percentChange only the total is shown.
     */
    private void showSeeStats() {
        SeeProcBean seeProcBean = TApp.getInstance().getSeeProcBean();
        if (null != seeProcBean) {
            // Two decimals with HALF_UP, so a total of 3.14159 is shown as "3.14".
            DecimalFormat df = new DecimalFormat("0.00");
            df.setRoundingMode(RoundingMode.HALF_UP);
            double totalSee = seeProcBean.getTotalSee();
            mTitleBar.setSeeText(df.format(totalSee));
            String percentChange = seeProcBean.getPercentChange();
            if (TextUtils.isEmpty(percentChange)) {
                return;
            } else {
                StringBuilder sb = new StringBuilder();
                // Text without a minus sign gets a leading "+": "1.5" becomes "+1.50%", and
                // "-0.256" becomes "-0.26%". percentChange must parse as a number, or parseDouble
                // throws.
                if (!percentChange.contains("-")) {
                    sb.append("+");
                }
                sb.append(df.format(Double.parseDouble(percentChange)) + "%");
                mTitleBar.setSeeChange(sb.toString());
            }
        }
    }

    @Override
    public void initStatusBar() {
        // Paints the status bar white.
        com.jaeger.library.StatusBarUtil.setColor(
                this,
                ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public void onBackClick() {
        // Same history-first behaviour as the title bar's left icon.
        if(!agentWeb.back()){
            finish();
        }
    }


    @Override
    public void onRightClick() {

    }

    @Override
    public String getPageName() {
        return "浏览器";
    }

    @Override
    public int getLayoutId() {
        return R.layout.browser_calc_space;
    }


    /**
     * Decides, for every navigation the page starts, whether it becomes an app action, a normal
     * load or a reload carrying the app's headers.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // An empty URL is left to the default handling.
            if (url == null || url.equals("")) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            // Non-http(s) schemes are never loaded in the WebView; they go to UrlSchemeHandler
            // instead.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                if (pendingUrl != null && pendingUrl.equals(url)) {
                    //阻止schemeUrl重复开启Activity
                    return true;
                }
                pendingUrl = url;
                // Binds to the calling thread's looper, which is the UI thread for WebViewClient
                // callbacks, so the reset runs there too.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clearPendingUrl();
                    }
                }, 1000);

                Navigator navigator = new Navigator(BrowserCalcSpaceActivity.this);
                UrlSchemeHandler.handleUrl(navigator, url, browserListener);
                return true;
            }

            // Links to other hosts load with WebView's default behaviour and get no app headers.
            if (!isAppHost(url)) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            // For the app host, cookies are synced and the client headers are copied into the
            // request; returning true stops WebView from also loading the URL without them.
            HttpManager.getInstance().syncCookies(BrowserCalcSpaceActivity.this, url);
            Map<String, String> map = new HashMap<>();
            Headers headers = HttpManager.getInstance().getHeaders();
            for (String headerName : headers.names()) {
                map.put(headerName, headers.get(headerName));
            }
            // Put after the header loop, so it overrides any Referer coming from the client
            // headers.
            map.put("Referer", view.getUrl());
            view.loadUrl(url, map);


            return true;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            if (url == null || url.equals("")) {
                return true;
            }
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                if (pendingUrl != null && pendingUrl.equals(url)) {
                    //阻止schemeUrl重复开启Activity
                    return true;
                }
                pendingUrl = url;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetPendingUrl();
                    }
                }, 1000);

                Navigator navigator = new Navigator(BrowserCalcSpaceActivity.this);
                UrlSchemeHandler.handleUrl(navigator, url, browserListener);
                return true;
            }

            if (!isAppHost(url)) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            HttpManager.getInstance().syncCookies(BrowserCalcSpaceActivity.this, url);
            Map<String, String> map = new HashMap<>();
            Headers headers = HttpManager.getInstance().getHeaders();
            for (String headerName : headers.names()) {
                map.put(headerName, headers.get(headerName));
            }
            map.put("Referer", view.getUrl());
            view.loadUrl(url, map);


            return true;
        }

        // Clears pendingUrl for the String overload's delayed task.
        private void clearPendingUrl() {
            pendingUrl = null;
        }

        // Clears pendingUrl for the request overload's delayed task.
        private void resetPendingUrl() {
            pendingUrl = null;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        // On a main-frame load error, this hands off to WebErrorHandler and replaces the title
        // with the not-available text.
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (!request.isForMainFrame()) {
                return;
            }
            WebErrorHandler.handleError(agentWeb);
            mTitleBar.setTitle(getString(R.string.web_not_available));
        }

    };

    /**
     * Progress is ignored, and titles go only to super, so the title bar keeps the text set in
     * initView.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        // Returning true obliges this activity to call onReceiveValue exactly once.
        // handleMultiFileResult does that after the picker returns, or when the dialog is closed
        // without a choice.
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathsCallback, FileChooserParams fileChooserParams) {
            Log.e("FileChooser", "运行方法 onShowFileChooser");
            // Held until onActivityResult or the dialog's cancel listener delivers a result and
            // clears it.
            BrowserCalcSpaceActivity.this.filePathsCallback = filePathsCallback;
            showImageChooser();
            return true;
        }
    };

    /**
     * 文件选择
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Non-null only while a file chooser request from the page is waiting for its result.
     */
    private ValueCallback<Uri[]> filePathsCallback;
    /**
     * Set when the camera option is chosen, cleared when the gallery is. A RESULT_OK with no result
     * intent, or one without data, is taken to mean the photo was written here.
     */
    private Uri cameraImageUri;

    /**
     * 选择图片
     */
    private void showImageChooser() {
        // The first option captures a photo and the second picks an image; both use request 596,
        // so one result handler serves either path.
        final PhotoDialog dialog = new PhotoDialog(this);
        dialog.setCallback(new PhotoDialog.PhotoCallback() {
            @Override
            public void onFirstClick() {
                // Determine Uri of camera image to save.
                String cameraPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator;
                // Names the file from the current time down to the second.
                String fileName = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                // Kept so the result handlers can fall back to this file when the camera returns
                // no data URI.
                cameraImageUri = Uri.fromFile(new File(cameraPath + fileName));
                final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                startActivityForResult(captureIntent, 596);
                dialog.dismiss();
            }

            @Override
            public void onSecondClick() {
                cameraImageUri = null;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "Image Chooser"), 596);
                dialog.dismiss();
            }
        });
        // Closed without a choice: the page gets no file, and its file input works again.
        dialog.setOnCancelListener(d -> handleMultiFileResult(Activity.RESULT_CANCELED, null));
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The single-Uri callback is checked first; with neither callback pending, the result is
        // dropped and a failure toast is shown.
        if (requestCode == 596) {
            if (filePathCallback != null) {
                handleSingleFileResult(resultCode, intent);
            } else if (filePathsCallback != null) {
                handleMultiFileResult(resultCode, intent);
            } else {
                Toast.makeText(this, getString(R.string.happen_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Delivers the single-Uri result in the same order as handleMultiFileResult and clears the
     * callback afterwards, so the callback must be non-null on entry.
     */
    private void handleSingleFileResult(int resultCode, Intent intent) {
        Log.e("FileChooser", "返回调用方法--chooseBelow");
        if (Activity.RESULT_OK == resultCode) {
            scanMediaFile();
            if (intent != null) {
                Uri uriResult = intent.getData();
                if (uriResult != null) {
                    Log.e("FileChooser", "系统返回URI：" + uriResult.toString());
                    filePathCallback.onReceiveValue(uriResult);
                } else {
                    filePathCallback.onReceiveValue(cameraImageUri);
                }
            } else {
                Log.e("FileChooser", "自定义结果：" + cameraImageUri.toString());
                filePathCallback.onReceiveValue(cameraImageUri);
            }
        } else {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = null;
    }

    /**
     * Wraps the chosen URI in a one-element array, falls back to the camera file, and sends null
     * on cancel; the callback is always cleared afterwards, so a later 596 result shows the toast
     * instead.
     */
    private void handleMultiFileResult(int resultCode, Intent intent) {
        Log.e("FileChooser", "返回调用方法--chooseAbove");
        if (Activity.RESULT_OK == resultCode) {
            scanMediaFile();
            if (intent != null) {
                Uri uriResult = intent.getData();
                if (uriResult != null) {
                    Uri[] result = new Uri[]{uriResult};
                    for (Uri temp : result)
                        Log.e("FileChooser", "系统返回URI：" + temp.toString());
                    filePathsCallback.onReceiveValue(result);
                } else {
                    // A camera result whose intent has no data gives [cameraImageUri], and a
                    // gallery result without data gives null because the gallery option cleared
                    // the field.
                    filePathsCallback.onReceiveValue(cameraImageUri != null ? new Uri[]{cameraImageUri} : null);
                }
            } else {
                Uri[] result = new Uri[]{cameraImageUri};
                Log.e("FileChooser", "自定义结果：" + cameraImageUri.toString());
                filePathsCallback.onReceiveValue(result);
            }
        } else {
            filePathsCallback.onReceiveValue(null);
        }
        filePathsCallback = null;
    }

    /**
     * Asks the media scanner to index the camera file so it appears in galleries; it runs on every
     * RESULT_OK, and on the gallery path the data is null.
     */
    private void scanMediaFile() {
        final Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(cameraImageUri);
        sendBroadcast(scanIntent);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb sees key events first, so Back can move through the page history before the
        // activity handles it.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The web view is paused before the activity pauses and resumed before the activity
        // resumes.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed only after the activity's own teardown has run.
        agentWeb.getWebLifeCycle().onDestroy();
    }


}

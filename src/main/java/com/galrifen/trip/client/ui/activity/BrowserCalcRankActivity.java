/*
 * Shows ranking pages from the API host inside an AgentWeb view, and lets the title bar switch
 * between the two list pages by rebuilding the web view for a new URL. Each URL carries token, app
 * version, OS, model, city, language and device parameters. The agentWeb field holds whichever
 * AgentWeb is currently attached to mContainerView; back, key handling, lifecycle calls and
 * main-frame error handling all read it at the moment they run. The WebViewClient loads http(s)
 * links itself, adding the app's headers and cookies for links on the API host, and passes any
 * other scheme to UrlSchemeHandler. A file input on the page opens a camera-or-gallery dialog, and
 * the chosen image comes back through onActivityResult to the stored WebView callback, which is
 * then cleared.
 */
package com.galrifen.trip.client.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.galrifen.commonlib.util.DensityUtil;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.presenter.ApiUrls;
import com.galrifen.trip.client.presenter.manager.RequestHeaders;
import com.galrifen.trip.client.presenter.manager.UrlSchemeHandler;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.galrifen.trip.client.presenter.util.DefaultWebSettings;
import com.galrifen.trip.client.presenter.util.UrlBuilder;
import com.galrifen.trip.client.presenter.util.WebErrorHandler;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.custom.TitleBar;
import com.galrifen.trip.client.ui.dialog.CalcRankingDialog;
import com.galrifen.trip.client.ui.dialog.PhotoDialog;
import com.squareup.okhttp.Headers;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Implements TitleBarListener; its onBackClick works the same way as the anonymous back listener
 * given to the title bar in initView, going back in web history first and finishing only when
 * there is none.
 */
public class BrowserCalcRankActivity extends BaseActivity implements TitleBar.TitleBarListener {

    /**
     * Filled by BrowserCalcRankActivity_ViewBinding, and it must be bound before initView runs,
     * since initView calls setup, icons and listeners on it directly.
     */
    @BindView(R.id.browser_title)
    public TitleBar mTitleBar;
    /**
     * Parent of the AgentWeb view. The reloads in initView and in the title dialog empty it before
     * attaching a new AgentWeb, so after any of them it holds a single web view.
     */
    @BindView(R.id.browser_container)
    public LinearLayout mContainerView;
    /**
     * Single-Uri file chooser callback. onActivityResult checks it before fileCallbacks, and
     * handleSingleFileResult delivers one value and then sets it to null.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Multi-Uri callback stored by onShowFileChooser. It is held until the camera, the gallery or
     * the dialog's cancel delivers a result, then set to null so each chooser request is answered
     * once.
     */
    private ValueCallback<Uri[]> fileCallbacks;
    /**
     * Target file of the last camera capture, cleared when the gallery is chosen. It is read back
     * when the camera returns no Intent or one without data.
     */
    private Uri imageUri;
    /**
     * Replaced on every reload, so code that runs later works on whichever instance it holds at
     * that moment.
     */
    protected AgentWeb agentWeb;
    /**
     * Passed to UrlSchemeHandler for non-http links; onClose finishes this activity and share2
     * does nothing here.
     */
    private BrowserActivity.ShareCallback browserCallback;

    /**
     * Last non-http URL handed to UrlSchemeHandler, kept so the same link arriving again shortly
     * after is swallowed instead of being handled twice.
     */
    private String pendingUrl = null;

    @Override
    public String getPageName() {
        return "浏览器";
    }

    @Override
    public int getLayoutId() {
        return R.layout.browser_calc_rank;
    }

    @Override
    public void initView() {
        browserCallback = new BrowserActivity.ShareCallback() {
            @Override
            public void onClose() {
                finish();
            }

            @Override
            public void share2(String title, String shareDes, String shareImgUrl, String shareUrl) {

            }
        };
        loadPage("/checkList/2");

        // AgentWeb.back() returns false when there is no web page to go back to, and only then is
        // the activity finished. The right-click handler given here is empty; the one that opens
        // the calc space is set separately below.
        mTitleBar
                .setup(true, getResources().getString(R.string.tv_calc_ranking), TitleBar.FUNCTION_TYPE.FUNCTION_IMG, new TitleBar.TitleBarListener() {
                    @Override
                    public void onBackClick() {
                        if (!agentWeb.back()) {
                            finish();
                        }
                    }

                    @Override
                    public void onRightClick() {

                    }
                }).setLeftIconBackground(R.mipmap.back_white);

        mTitleBar.setRightIcon(R.mipmap.ic_calc_rank);
        mTitleBar.setRightClickListener(new TitleBar.RightClickListener() {
            @Override
            public void onRightClick() {
                Navigator navigator = new Navigator(BrowserCalcRankActivity.this);
                navigator.openBrowserCalcSpace();
            }
        });

        // Tapping the title opens a two-option dialog. The first option loads /checkList/2 under
        // tv_calc_ranking, and the second loads /checkList/1 under tv_see_ranking; each dismisses
        // the dialog, then tears down and rebuilds the web view.
        mTitleBar.setTitleClickListener(new TitleBar.TitleClickListener() {
            @Override
            public void onTitleClick() {
                final CalcRankingDialog dialog = new CalcRankingDialog(BrowserCalcRankActivity.this);
                dialog.setListener(new CalcRankingDialog.CalcRankingListener() {
                    @Override
                    public void onFirstOption() {
                        dialog.dismiss();
                        mTitleBar.setTitle(getResources().getString(R.string.tv_calc_ranking));
                        String url = buildUrl("/checkList/2");
                        // Without removeAllViews the new web view would be added beside the old
                        // one in the LinearLayout, and without destroy the old AgentWeb would keep
                        // running.
                        mContainerView.removeAllViews();
                        if (agentWeb != null) {
                            agentWeb.destroy();
                        }

                        // go(url) starts the load and returns the AgentWeb that becomes the new
                        // agentWeb; the same clients, STRICT_CHECK security and ASK mode for
                        // opening other pages are used as in every other build here.
                        agentWeb = AgentWeb.with(BrowserCalcRankActivity.this)
                                .setAgentWebParent(mContainerView, new android.widget.LinearLayout.LayoutParams(-1, -1))
                                .useDefaultIndicator()
                                .setWebChromeClient(webChromeClient)
                                .setWebViewClient(webViewClient)
                                .setAgentWebWebSettings(new DefaultWebSettings())
                                .setMainFrameErrorView(R.layout.agentweb_error_tip, -1)
                                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                                .setAgentWebWebSettings(new DefaultWebSettings())
                                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                                .interceptUnkownUrl()
                                .createAgentWeb()
                                .ready()
                                .go(url);
                    }

                    @Override
                    public void onSecondOption() {
                        dialog.dismiss();
                        mTitleBar.setTitle(getResources().getString(R.string.tv_see_ranking));
                        String url = buildUrl("/checkList/1");
                        // Same teardown and rebuild as the first option, differing only in path
                        // and title.
                        mContainerView.removeAllViews();
                        if (agentWeb != null) {
                            agentWeb.destroy();
                        }

                        agentWeb = AgentWeb.with(BrowserCalcRankActivity.this)
                                .setAgentWebParent(mContainerView, new android.widget.LinearLayout.LayoutParams(-1, -1))
                                .useDefaultIndicator()
                                .setWebChromeClient(webChromeClient)
                                .setWebViewClient(webViewClient)
                                .setAgentWebWebSettings(new DefaultWebSettings())
                                .setMainFrameErrorView(R.layout.agentweb_error_tip, -1)
                                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                                .setAgentWebWebSettings(new DefaultWebSettings())
                                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                                .interceptUnkownUrl()
                                .createAgentWeb()
                                .ready()
                                .go(url);
                    }
                });
                dialog.show();
            }
        });

        // Runs after setup set back_white, so this later call decides the left icon.
        mTitleBar.setLeftIconBackground(R.mipmap.ic_back);

        TextView textView = mTitleBar.getTitleTextView();
        if (textView != null) {
            textView.setGravity(Gravity.CENTER);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the down
            // arrow's bounds are set to its intrinsic size first; it sits to the right of the
            // title text, 10 dp away.
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ic_triangle_down);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
            textView.setCompoundDrawablePadding(DensityUtil.dp2px(this, 10.0F));
        }

        // Replaces the agentWeb built by loadPage above, which is destroyed first. Later handlers
        // use this one.
        String url = buildUrl("/checkList/2");
        mContainerView.removeAllViews();
        if (agentWeb != null) {
            agentWeb.destroy();
        }
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(mContainerView, new android.widget.LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebChromeClient(webChromeClient)
                .setWebViewClient(webViewClient)
                .setAgentWebWebSettings(new DefaultWebSettings())
                .setMainFrameErrorView(R.layout.agentweb_error_tip, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setAgentWebWebSettings(new DefaultWebSettings())
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(url);

    }

    /**
     * UrlBuilder joins ApiUrls.commonUrl with the path, and the query is then started with '?' or,
     * when the joined URL already has one, continued with '&'. For a base with no query the result
     * reads
     * .../checkList/2?token=...&version=...&sysVersion=...&mobelVersion=...&cityId=...&language=...&platform=1&imei=...&product-role=....
     * Token, OS release, model and language go through Uri.encode. A missing token becomes empty,
     * a missing city becomes 1, and a missing language becomes zh-cmn-hant.
     */
    public String buildUrl(String url) {
        // Stays 0 when the package lookup fails, since the exception is only printed.
        int version = 0;
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        StringBuilder builder = new StringBuilder(UrlBuilder.build(ApiUrls.commonUrl, url));
        if (!builder.toString().contains("?")) {
            builder.append("?");
        } else {
            builder.append("&");
        }
        builder.append("token=" + Uri.encode(RequestHeaders.getInstance().getToken() == null ? "" : RequestHeaders.getInstance().getToken()));
        builder.append("&");
        builder.append("version=" + String.valueOf(version));
        builder.append("&");
        builder.append("sysVersion=" + Uri.encode(Build.VERSION.RELEASE));
        builder.append("&");
        builder.append("mobelVersion=" + Uri.encode(Build.MODEL));
        builder.append("&");
        builder.append("cityId=" + (RequestHeaders.getInstance().getCityId() != null ? RequestHeaders.getInstance().getCityId() : "1"));
        builder.append("&");
        builder.append("language=" + Uri.encode(RequestHeaders.getInstance().getLanguage() == null ? "zh-cmn-hant" : RequestHeaders.getInstance().getLanguage()));
        builder.append("&");
        builder.append("platform=1");
        builder.append("&");
        builder.append("imei=" + RequestHeaders.getInstance().getImei());
        builder.append("&");
        builder.append("product-role=WEGO-P");
        return builder.toString();
    }

    /**
     * Builds the same query as buildUrl and loads it into a new AgentWeb, but it neither empties
     * mContainerView nor destroys a current AgentWeb, so it fits only the first load in initView,
     * while the container is still empty.
     */
    private void loadPage(String url) {
        int version = 0;
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        StringBuilder builder = new StringBuilder(UrlBuilder.build(ApiUrls.commonUrl, url));
        if (!builder.toString().contains("?")) {
            builder.append("?");
        } else {
            builder.append("&");
        }
        builder.append("token=" + Uri.encode(RequestHeaders.getInstance().getToken() == null ? "" : RequestHeaders.getInstance().getToken()));
        builder.append("&");
        builder.append("version=" + String.valueOf(version));
        builder.append("&");
        builder.append("sysVersion=" + Uri.encode(Build.VERSION.RELEASE));
        builder.append("&");
        builder.append("mobelVersion=" + Uri.encode(Build.MODEL));
        builder.append("&");
        builder.append("cityId=" + (RequestHeaders.getInstance().getCityId() != null ? RequestHeaders.getInstance().getCityId() : "1"));
        builder.append("&");
        builder.append("language=" + Uri.encode(RequestHeaders.getInstance().getLanguage() == null ? "zh-cmn-hant" : RequestHeaders.getInstance().getLanguage()));
        builder.append("&");
        builder.append("platform=1");
        builder.append("&");
        builder.append("imei=" + RequestHeaders.getInstance().getImei());
        builder.append("&");
        builder.append("product-role=WEGO-P");


        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(mContainerView, new android.widget.LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebChromeClient(webChromeClient)
                .setWebViewClient(webViewClient)
                .setAgentWebWebSettings(new DefaultWebSettings())
                .setMainFrameErrorView(R.layout.agentweb_error_tip, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setAgentWebWebSettings(new DefaultWebSettings())
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(builder.toString());
    }

    @Override
    public void initStatusBar() {
        com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public void onBackClick() {
        if (!agentWeb.back()) {
            finish();
        }
    }

    @Override
    public void onRightClick() {

    }

    private boolean isAppOrigin(String url) {
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(String.valueOf(ApiUrls.commonUrl));
        return base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getPort() == target.getPort();
    }

    /**
     * Decides every navigation itself. Each branch returns true, so WebView never loads a URL on
     * its own, except when the String overload passes an empty URL to super.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null || url.equals(""))
                return super.shouldOverrideUrlLoading(view, url);

            // A URL equal to pendingUrl is dropped. Otherwise it is remembered and a timer clears
            // pendingUrl after 1000 ms. The timer clears whatever pendingUrl holds by then: a
            // different link dispatched 600 ms after the first has its entry cleared 400 ms later,
            // not after a full second.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                if (pendingUrl != null && pendingUrl.equals(url)) {
                    return true;
                }
                pendingUrl = url;
                // new Handler() binds to the current thread's Looper; WebViewClient callbacks come
                // on the UI thread, so the clear runs there.
                new Handler().postDelayed(() -> {
                    clearPendingUrl();
                }, 1000);
                UrlSchemeHandler.handleUrl(new Navigator(BrowserCalcRankActivity.this), url, browserCallback);
                return true;
            } else {
                // For an app-origin link, cookies are synced first, every header from HttpManager
                // is copied, and Referer is set to the page now shown. Links to other hosts get an
                // empty header map.
                Map<String, String> extraHeaders = new HashMap<>();
                if (isAppOrigin(url)) {
                    HttpManager.getInstance().syncCookies(BrowserCalcRankActivity.this, url);
                    Headers headers = HttpManager.getInstance().getHeaders();
                    for (String name : headers.names()) {
                        extraHeaders.put(name, headers.get(name));
                    }
                    extraHeaders.put("Referer", view.getUrl());
                }
                view.loadUrl(url, extraHeaders);
                return true;
            }
        }

        private void clearPendingUrl() {
            pendingUrl = null;
        }

        // Request-based overload. It works like the String one, but an empty URL is blocked by
        // returning true instead of being passed to super.
        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            if (url == null || url.equals(""))
                return true;

            // Same dedupe and scheme dispatch as the String overload, sharing pendingUrl with it.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                if (pendingUrl != null && pendingUrl.equals(url)) {
                    return true;
                }
                pendingUrl = url;
                new Handler().postDelayed(() -> {
                    clearPendingUrlLater();
                }, 1000);
                UrlSchemeHandler.handleUrl(new Navigator(BrowserCalcRankActivity.this), url, browserCallback);
                return true;
            } else {
                Map<String, String> extraHeaders = new HashMap<>();
                if (isAppOrigin(url)) {
                    HttpManager.getInstance().syncCookies(BrowserCalcRankActivity.this, url);
                    Headers headers = HttpManager.getInstance().getHeaders();
                    for (String name : headers.names()) {
                        extraHeaders.put(name, headers.get(name));
                    }
                    extraHeaders.put("Referer", view.getUrl());
                }
                view.loadUrl(url, extraHeaders);
                return true;
            }
        }

        private void clearPendingUrlLater() {
            pendingUrl = null;
        }

        // WebView calls this WebResourceRequest overload on API 23 and later.
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // A main-frame error is handed to WebErrorHandler together with the agentWeb current
            // at that time.
            if (request.isForMainFrame())
                WebErrorHandler.handleError(agentWeb);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    };

    /**
     * Only onShowFileChooser has an effect. The title callback just calls super, and progress
     * changes are ignored without calling super.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int i) {

        }

        // Returning true takes on WebView's rule that filePathCallback must get exactly one
        // onReceiveValue call, null included, or the page's file input stops responding. The
        // callback waits in fileCallbacks until onActivityResult or the dialog's cancel listener
        // answers it.
        @Override
        public boolean onShowFileChooser(
                WebView webView,
                ValueCallback<Uri[]> filePathCallback,
                FileChooserParams fileChooserParams) {
            Log.e("ChenL", "运行方法 onShowFileChooser");
            fileCallbacks = filePathCallback;
            showPhotoDialog();
            return true;
        }

    };

    /**
     * Both choices start with request code 596, so onActivityResult handles camera and gallery
     * results in one path and tells them apart only by whether imageUri is set.
     */
    private void showPhotoDialog() {
        final PhotoDialog dialog = new PhotoDialog(this);
        dialog.setCallback(new PhotoDialog.PhotoCallback() {
            @Override
            public void onFirstClick() {
                // Capture target in the public Pictures directory: IMG_, the time as
                // yyyyMMdd_hhmmss, then .jpg. In android.text.format.DateFormat, hh is the 12-hour
                // hour, so 14:05:09 and 02:05:09 both give _020509.
                String SDPath = Environment.getExternalStorageDirectory() + File.separator +
                        Environment.DIRECTORY_PICTURES + File.separator;
                String fullPath = SDPath + "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                File imgFile = new File(fullPath);
                imageUri = Uri.fromFile(imgFile);

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // When a camera app writes to EXTRA_OUTPUT it may return no data Uri, and the
                // result handlers then fall back to imageUri.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, 596);
                dialog.dismiss();
            }

            @Override
            public void onSecondClick() {
                imageUri = null;
                // CATEGORY_OPENABLE limits the offer to images that can be opened as a stream; the
                // chooser lists each app able to supply one.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");

                startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 596);
                dialog.dismiss();
            }
        });
        // Closed without a choice: the page gets no file, and its file input works again.
        dialog.setOnCancelListener(d -> handleMultiFileResult(RESULT_CANCELED, null));

        dialog.show();
    }

    /**
     * Only request code 596 is handled. If neither callback is waiting, a request_failed toast is
     * shown and the result is dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 596) {
            if (fileCallback != null){
                handleSingleFileResult(resultCode, intent);
            }else if (fileCallbacks != null){
                handleMultiFileResult(resultCode, intent);
            }else {
                Toast.makeText(this, getResources().getString(R.string.request_failed),Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 处理单一文件回调
     * @param resultCode 操作结果
     * @param intent 返回数据
     */
    private void handleSingleFileResult(int resultCode, Intent intent){
        Log.e("ChenL", "返回调用方法--chooseBelow");
        // On success the scan runs first. The page then gets the returned data Uri, or imageUri
        // when the Intent or its data is missing, and any other result code delivers null. The
        // callback is cleared in every case, so a later chooser starts fresh.
        if (RESULT_OK == resultCode){
            scanSavedImage();
            if (intent != null){
                Uri result = intent.getData();
                if (result != null){
                    Log.e("ChenL", "系统返回URI：" + result.toString());
                    fileCallback.onReceiveValue(result);
                }else {
                    fileCallback.onReceiveValue(imageUri);
                }
            }else {
                Log.e("ChenL", "自定义结果：" + imageUri.toString());
                fileCallback.onReceiveValue(imageUri);
            }
        }else {
            fileCallback.onReceiveValue(null);
        }
        fileCallback = null;
    }

    /**
     * 处理多文件回调
     * @param resultCode 操作结果
     * @param intent 返回数据
     */
    private void handleMultiFileResult(int resultCode, Intent intent){
        Log.e("ChenL", "返回调用方法--chooseAbove");
        // Same flow as the single case, with the Uri wrapped in a one-element array. When the
        // Intent carries no data and imageUri is null, as after a gallery pick, the page gets
        // null, just as on cancel.
        if (RESULT_OK == resultCode){
            scanSavedImage();
            if (intent != null){
                Uri result = intent.getData();
                if (result != null){
                    Uri[] results = new Uri[]{result};
                    for (Uri uri : results) {
                        Log.e("ChenL", "系统返回URI：" + uri.toString());
                    }
                    fileCallbacks.onReceiveValue(results);
                }else {
                    fileCallbacks.onReceiveValue(imageUri != null ? new Uri[]{imageUri} : null);
                }
            }else {
                Log.e("ChenL", "自定义结果：" + imageUri.toString());
                fileCallbacks.onReceiveValue(new Uri[]{imageUri});
            }
        }else {
            fileCallbacks.onReceiveValue(null);
        }
        // Cleared after answering, so onActivityResult finds no waiting callback until the page
        // opens the chooser again.
        fileCallbacks = null;
    }

    /**
     * 将拍照后的图片更新到图库中
     */
    private void scanSavedImage(){
        // Asks the media scanner to index imageUri so a camera photo appears in the gallery. It
        // runs on every successful result; after a gallery pick, imageUri is null.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(imageUri);
        sendBroadcast(scanIntent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets the key first, for example Back stepping through web history, and only
        // keys it does not consume reach the activity.
        if (agentWeb.handleKeyEvent(keyCode, event))
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Pauses and resumes the current web view together with the activity; instances destroyed
        // on reload are no longer reached.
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
        // The current AgentWeb's web view is destroyed after the activity's own teardown.
        super.onDestroy();
        agentWeb.getWebLifeCycle().onDestroy();
    }
}

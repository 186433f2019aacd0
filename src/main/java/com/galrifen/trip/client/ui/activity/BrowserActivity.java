/*
 * Hosts a web page in an AgentWeb view and connects it to native features. initView builds the
 * start URL from the intent's "url" extra plus query parameters: token, app and OS version, device
 * model, city, language and imei. It then loads that URL. The WebViewClient reloads each
 * http/https navigation itself with HttpManager's headers and a Referer, and passes any other
 * scheme to UrlSchemeHandler along with shareCallback. A page file input opens PhotoDialog, whose
 * camera or picker result comes back through onActivityResult with code 596 to the pending
 * ValueCallback. For Twitter, sharing loads the image into the gallery and opens a tweet composer,
 * possibly after a storage-permission round trip through onRequestPermissionsResult.
 */
package com.galrifen.trip.client.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.presenter.manager.ImageLoader;
import com.galrifen.trip.client.presenter.manager.RequestHeaders;
import com.galrifen.trip.client.presenter.manager.UrlSchemeHandler;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.galrifen.trip.client.presenter.util.DefaultWebSettings;
import com.galrifen.trip.client.presenter.util.WebErrorHandler;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.custom.DTitleBar;
import com.galrifen.trip.client.ui.dialog.PhotoDialog;
import com.squareup.okhttp.Headers;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 浏览器主页面
 */
public class BrowserActivity extends BaseActivity implements DTitleBar.TitleBarListener {

    /**
     * Assigned by BrowserActivity_ViewBinding from R.id.browser_title and set back to null by its
     * unbind.
     */
    @BindView(R.id.browser_title)
    public DTitleBar titleBar;
    @BindView(R.id.browser_container)
    public LinearLayout mContainerView;
    // 分享回调
    private ShareCallback shareCallback;
    /**
     * These three hold the Twitter share's image URL, text and link. saveAndShareImage may run
     * later from onRequestPermissionsResult and still needs them.
     */
    private String shareImageUrl;
    private String shareDescription;
    private String shareLink;


    /**
     * Created in initView. Back navigation, key events and pause/resume/destroy all go through it.
     */
    protected AgentWeb agentWeb;
    /**
     * When both callbacks are set, onActivityResult serves filePathCallback first. Each handler
     * sets its callback to null after delivering a value.
     */
    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filePathsCallback;
    /**
     * File URI the camera is told to write to. The gallery option resets it to null, so a picker
     * result without data can't pick up an old camera path.
     */
    private Uri imageUri;
    private String pendingSchemeUrl = null;

    /**
     * The implementation in initView reads share2's four arguments as url, title, description and
     * image URL, in that order.
     */
    public interface ShareCallback {
        void onClose();
        void share2(String url, String text, String img, String linkurl);
    }

    /**
     * Both shouldOverrideUrlLoading overloads route the same way: http/https is reloaded with
     * custom headers, and anything else goes to UrlSchemeHandler.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            // Any non-empty URL is consumed by returning true. Only a null or empty URL falls
            // through to super.
            if (url != null && !url.equals("")) {
                // 处理标准的 http/https 链接
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // Called before getHeaders, which reads headers from the same HttpManager
                    // singleton.
                    HttpManager.getInstance().prepareRequest(BrowserActivity.this, url);

                    // 转换header为 map key - value 形式
                    Map<String, String> map = new HashMap<>();
                    Headers headers = HttpManager.getInstance().getHeaders();
                    // Copies each header name into the map. A name with several values keeps only
                    // the one Headers.get returns.
                    for(String key : headers.names()){
                        map.put(key, headers.get(key));
                    }
                    // 增加referer
                    map.put("Referer", view.getUrl());
                    // Loading the URL here with the extra headers and returning true stops the
                    // WebView from also loading it without them. The Referer is the page the link
                    // was tapped on.
                    view.loadUrl(url, map);
                    return true;
                } else {
                    // 防止快速点击导致重复处理
                    if (pendingSchemeUrl != null && pendingSchemeUrl.equals(url)) {
                        return true;
                    }

                    // 记录待处理的 URL
                    pendingSchemeUrl = url;

                    // The Handler is tied to the calling thread's looper, so the reset runs on the
                    // same thread as this callback.
                    new Handler().postDelayed(this::clearPendingSchemeUrl, 1000); // 1 秒后清除防止快速点击

                    // 处理自定义 URL Scheme
                    Navigator navigator = new Navigator(BrowserActivity.this);
                    // A fresh Navigator per URL. shareCallback lets the scheme close this screen
                    // or open the share board.
                    UrlSchemeHandler.handleUrl(navigator, url, shareCallback);
                }
                return true;
            }
            // Reached only for a null or empty URL.
            return super.shouldOverrideUrlLoading(view, url);
        }

        private void clearPendingSchemeUrl() {
            pendingSchemeUrl = null;
        }

        // Request-based overload for Lollipop and later. Unlike the String version, it also
        // consumes an empty URL instead of deferring to super.
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
            final String url = request.getUrl().toString();
            if (url != null && !url.equals("")) {
                // 判断协议是否为 http 或 https
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // 处理标准的 http/https 链接
                    HttpManager.getInstance().prepareRequest(BrowserActivity.this, url);

                    // 转换header为 map key - value 形式
                    Map<String, String> map = new HashMap<>();
                    Headers headers = HttpManager.getInstance().getHeaders();
                    for(String key : headers.names()){
                        map.put(key, headers.get(key));
                    }
                    // 增加referer
                    map.put("Referer", view.getUrl());
                    view.loadUrl(url, map);
                    return true;
                } else {
                    // 防止快速点击导致重复处理
                    if (pendingSchemeUrl != null && pendingSchemeUrl.equals(url)) {
                        return true;
                    }

                    // 记录待处理的 URL
                    pendingSchemeUrl = url;

                    // Both overloads share pendingSchemeUrl, so a URL recorded by either one is
                    // blocked in both for the same one-second window.
                    new Handler().postDelayed(this::clearPendingSchemeUrlFromRequest, 1000); // 1 秒后清除防止快速点击

                    // 处理自定义 URL Scheme
                    Navigator navigator = new Navigator(BrowserActivity.this);
                    UrlSchemeHandler.handleUrl(navigator, url, shareCallback);
                }
                return true;
            }
            return true;  // 消费掉链接,不给请求出去
        }

        private void clearPendingSchemeUrlFromRequest() {
            pendingSchemeUrl = null;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only a main-frame failure triggers the error handling. Failed subresources such as
            // images or iframes are ignored here.
            if (request.isForMainFrame())
                WebErrorHandler.handleError(agentWeb);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    };


    /**
     * Feeds the page title into titleBar and routes page file inputs to openImageChooser.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        /**
         * 获取网页标题
         */
        @Override
        public void onReceivedTitle(WebView view, String titles) {
            super.onReceivedTitle(view, titles);
            // Either of these two error-page titles, compared ignoring case, is replaced with the
            // app's web_not_available string.
            if (!"网页无法打开".equalsIgnoreCase(titles) && !"Webpage not available".equalsIgnoreCase(titles)) { //判断标题并赋值
                titleBar.setTitle(titles);
            } else {
                titleBar.setTitle(getResources().getString(R.string.web_not_available));
            }
        }

        // For Lollipop 5.0+ Devices
        @Override
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams filePath) {
            Log.e("BrowserLog", "运行方法 onShowFileChooser");
            // Returning true means onReceiveValue must be called later, or the page's file input
            // stops responding. handleMultiFileResult does that after a pick, a camera shot, a
            // cancelled result or a cancelled dialog.
            filePathsCallback = filePathCallback;
            openImageChooser();
            return true;
        }
    };

    @Override
    public void initView() {
        // Built before agentWeb is created and loads its URL, so the WebViewClient already has
        // this callback when the first link is tapped.
        shareCallback = new ShareCallback() {
            @Override
            public void onClose() {
                finish();
            }

            @Override
            @SuppressLint("NewApi")
            public void share2(String url, String title, String description, String imageUrl) {
                // Shows a board of five platforms. The tapped one is passed to shareToPlatform
                // with the same four strings.
                new ShareAction(BrowserActivity.this)
                        .setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.FACEBOOK, SHARE_MEDIA.TWITTER, SHARE_MEDIA.WHATSAPP)
                        .setShareboardclickCallback((snsPlatform, share_media) -> {
                            shareToPlatform(url, title, description, imageUrl, snsPlatform, share_media);
                        })
                        .open();
            }

            // Twitter goes through TweetComposer with a gallery copy of imageUrl. Every other
            // platform must be installed, then is shared as a web link with the launcher icon as
            // thumbnail; imageUrl isn't used there.
            private void shareToPlatform(String url, String title, String description, String imageUrl, SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                UMWeb web = new UMWeb(url);
                web.setTitle(title);
                web.setDescription(description);
                web.setThumb(new UMImage(BrowserActivity.this, R.mipmap.ic_launcher));

                if (snsPlatform.mPlatform == SHARE_MEDIA.TWITTER) {
                    if (isTwitterInstalled()) {
                        // Stored in fields because, when permission must be asked first,
                        // saveAndShareImage runs later from onRequestPermissionsResult.
                        shareImageUrl = imageUrl;
                        shareDescription = description;
                        shareLink = url;

                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Request code 0 is the one onRequestPermissionsResult acts on.
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                        } else {
                            saveAndShareImage();
                        }
                    } else {
                        Toast.makeText(BrowserActivity.this, getString(R.string.app_unistall), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Install check through the share library for every non-Twitter platform.
                    boolean installed = UMShareAPI.get(BrowserActivity.this).isInstall(BrowserActivity.this, snsPlatform.mPlatform);
                    if (!installed) {
                        Toast.makeText(BrowserActivity.this, getString(R.string.app_unistall), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Facebook must also pass isFacebookInstalled, which needs the app package
                    // found and enabled.
                    if (snsPlatform.mPlatform == SHARE_MEDIA.FACEBOOK) {
                        //判断是否安装了脸书，如果没有安装，要提示用户安装。
                        boolean facebookInstalled = isFacebookInstalled();
                        if (!facebookInstalled) {
                            Toast.makeText(BrowserActivity.this, getString(R.string.app_unistall), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    new ShareAction(BrowserActivity.this).withMedia(web).setPlatform(share_media).setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA media) {
                        }

                        @Override
                        public void onResult(SHARE_MEDIA platform) {
                            // WhatsApp gets no success toast, but cancel and error still show
                            // theirs.
                            if (!platform.equals(SHARE_MEDIA.WHATSAPP)) {
                                showToast(getString(R.string.tv_share_success));
                            }
                        }

                        @Override
                        public void onError(SHARE_MEDIA platform, Throwable t) {
                            showToast(getString(R.string.tv_share_failed) + t.getLocalizedMessage());
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform) {
                            showToast(getString(R.string.tv_share_cancel));
                        }
                    }).share();
                }
            }
        };

        // Stays 0 if the package lookup fails, and is then sent as version=0.
        int localVersionCode = 0;
        try {
            localVersionCode = this.getPackageManager().
                    getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The "url" extra must be present, since a null string makes the StringBuilder constructor
        // throw.
        StringBuilder stringBuilder = new StringBuilder(getIntent().getStringExtra("url"));
        if (!stringBuilder.toString().contains("?")) {
            stringBuilder.append("?");
        } else {
            stringBuilder.append("&");
        }

        // Token, OS release, model and language are URI-encoded, while cityId and imei are
        // appended as they are. A missing token becomes empty, cityId defaults to 1 and language
        // to zh-cmn-hant.
        stringBuilder
                .append("type=2")
                .append("&")
                .append("token=" + Uri.encode(RequestHeaders.getInstance().getToken() == null ? "" : RequestHeaders.getInstance().getToken()))
                .append("&")
                .append("version=" + String.valueOf(localVersionCode))
                .append("&")
                .append("sysVersion=" + Uri.encode(Build.VERSION.RELEASE))
                .append("&")
                .append("mobelVersion=" + Uri.encode(Build.MODEL))
                .append("&")
                .append("cityId=" + (RequestHeaders.getInstance().getCityId() == null ? "1" : RequestHeaders.getInstance().getCityId()))
                .append("&")
                .append("language=" + Uri.encode(RequestHeaders.getInstance().getLanguage() == null ? "zh-cmn-hant" : RequestHeaders.getInstance().getLanguage()))
                .append("&")
                .append("platform=1")
                .append("&") // 间隔符
                .append("imei=" + RequestHeaders.getInstance().getImei())
                .append("&")
                .append("product-role=WEGO-P");

        // Back icon shown, title empty until onReceivedTitle fills it, right-side function hidden.
        // This activity is the listener for onBackClick and onRightClick.
        titleBar.init(true, "", DTitleBar.FUNCTION_TYPE.FUNCTION_GONE, this)
                .setLeftIcon(R.mipmap.fanhui)
                .setTitleColor(Color.parseColor("#333333"))
                .setBackgroundColorRes(R.color.white_ffffff);

        // Loads the assembled URL in a full-size view inside mContainerView with the two clients
        // above. Links to other apps ask the user before leaving.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(mContainerView, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(Color.parseColor("#17bdb0") )
                .setWebChromeClient(webChromeClient)
                .setWebViewClient(webViewClient)
                .setAgentWebWebSettings(new DefaultWebSettings())
                .setMainFrameErrorView(R.layout.agentweb_error_tip, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setAgentWebWebSettings(new DefaultWebSettings())
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(stringBuilder.toString());
    }

    /**
     * 检查facebook是否安装
     */
    private boolean isFacebookInstalled() {
        ApplicationInfo info = null;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo("com.facebook.katana", 0);
            info = packageInfo.applicationInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // True only when the package exists and its application is enabled. Any lookup exception
        // counts as not installed.
        return !(info == null || !info.enabled);
    }

    /**
     * Uses the fields set in shareToPlatform. Inserting the bitmap into the gallery gives a
     * content URI the composer can attach.
     */
    private void saveAndShareImage() {
        ImageLoader.getInstance().load(shareImageUrl, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                // Save bitmap to gallery
                String imageUrl = MediaStore.Images.Media.insertImage(
                        getContentResolver(),
                        bitmap,
                        null,
                        null);

                // insertImage returns null when the insert fails, and then no composer opens.
                if (TextUtils.isEmpty(imageUrl)) {
                    return;
                }

                Uri shareUri = Uri.parse(imageUrl);

                TweetComposer.Builder builder;
                // new URL throws for a shareLink without a known protocol, and then the composer
                // isn't shown.
                try {
                    // Build and open Tweet composer
                    builder = new TweetComposer.Builder(BrowserActivity.this)
                            .url(new URL(shareLink))
                            .image(shareUri)
                            .text(shareDescription);

                    builder.show();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                showToast(getString(R.string.tv_share_failed));
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // An empty grantResults array is treated the same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveAndShareImage();
                } else {
                    showToast(getString(R.string.tv_share_failed));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the package only. Unlike isFacebookInstalled, it doesn't check that the app is
     * enabled.
     */
    private boolean isTwitterInstalled() {
        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo("com.twitter.android", 0);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info != null;
    }

    @Override
    public void initStatusBar() {

        // White status bar to match the white title bar set in initView.
        com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white));

    }

    public void initListeners() {

    }

    @Override
    public int getLayoutId() {

        return R.layout.browser_main;
    }

    @Override
    public void onBackClick() {
        // Steps back in web history first. The activity closes only when there is nothing left to
        // go back to.
        if (!agentWeb.back()) {
            finish();
        }
    }

    @Override
    public void onRightClick() {
    }


    /**
     * Both dialog options start an activity with request code 596, which onActivityResult routes
     * to the pending file callback.
     */
    private void openImageChooser() {
        PhotoDialog dialog = new PhotoDialog(this);
        dialog.setCallback(new PhotoDialog.PhotoCallback() {
            @Override
            public void onFirstClick() {
                // Camera output goes under the public Pictures directory, named IMG_ plus the
                // current time in yyyyMMdd_hhmmss plus .jpg. The hh field is the 12-hour hour.
                File imageStorageDir = new File(Environment.getExternalStorageDirectory()
                        + File.separator + Environment.DIRECTORY_PICTURES
                        + File.separator);
                String file = "IMG_"
                        + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA))
                        + ".jpg";
                // Kept in imageUri because, with EXTRA_OUTPUT, the camera result may carry no
                // data. The handlers then fall back to this URI.
                imageUri = Uri.fromFile(new File(imageStorageDir + File.separator + file));
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(captureIntent, 596);
                dialog.dismiss();
            }

            @Override
            public void onSecondClick() {
                // Cleared so a picker result without data isn't mistaken for an earlier camera
                // file.
                imageUri = null;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "Image Chooser"), 596);
                dialog.dismiss();
            }
        });
        // Closed without a choice: the page gets no file, and its file input works again.
        dialog.setOnCancelListener(d -> handleMultiFileResult(RESULT_CANCELED, null));
        dialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwarded for every request code, so share-library flows that return here still
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);

        // 596 is the code both options in openImageChooser use.
        if (requestCode == 596) {
            if (filePathCallback != null) {
                handleSingleFileResult(resultCode, intent);
            } else if (filePathsCallback != null) {
                handleMultiFileResult(resultCode, intent);
            } else {
                Toast.makeText(this, getResources().getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * On success, the picker's data Uri wins, otherwise the camera file imageUri is used. Any
     * other result code sends null so the page can ask again. The callback is then cleared.
     */
    private void handleSingleFileResult(int resultCode, Intent intent) {
        Log.e("BrowserLog", "返回调用方法--chooseBelow");
        if (RESULT_OK == resultCode) {
            // Asks the media scanner to index imageUri so a new camera photo shows up in the
            // gallery. This runs on every success, picker results included.
            notifyMediaScanner();
            if (intent != null) {
                Uri result = intent.getData();
                if (result != null) {
                    Log.e("BrowserLog", "系统返回URI：" + result.toString());
                    filePathCallback.onReceiveValue(result);
                } else {
                    filePathCallback.onReceiveValue(imageUri);
                }
            } else {
                Log.e("BrowserLog", "自定义结果：" + imageUri.toString());
                filePathCallback.onReceiveValue(imageUri);
            }
        } else {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = null;
    }

    /**
     * Same flow as handleSingleFileResult, but wraps the Uri in a one-element array. A success
     * with no data and no camera file delivers null.
     */
    private void handleMultiFileResult(int resultCode, Intent intent) {
        Log.e("BrowserLog", "返回调用方法--chooseAbove");
        if (RESULT_OK == resultCode) {
            notifyMediaScanner();
            if (intent != null) {
                Uri result = intent.getData();
                if (result != null) {
                    Uri[] results = new Uri[]{result};
                    for (Uri u : results) {
                        Log.e("BrowserLog", "系统返回URI：" + u.toString());
                    }
                    filePathsCallback.onReceiveValue(results);
                } else {
                    filePathsCallback.onReceiveValue(imageUri != null ? new Uri[]{imageUri} : null);
                }
            } else {
                Log.e("BrowserLog", "自定义结果：" + imageUri.toString());
                filePathsCallback.onReceiveValue(new Uri[]{imageUri});
            }
        } else {
            filePathsCallback.onReceiveValue(null);
        }
        filePathsCallback = null;
    }

    private void notifyMediaScanner() {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(imageUri);
        sendBroadcast(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets each key first, for example back to step through web history. Only
        // unhandled keys reach the activity.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Forwards the activity's pause and resume to the AgentWeb view.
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
        // The web view is torn down after super.onDestroy has run.
        agentWeb.getWebLifeCycle().onDestroy();
    }

    @Override
    public String getPageName() {

        return "浏览器";
    }
}

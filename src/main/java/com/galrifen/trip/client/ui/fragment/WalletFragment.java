/*
 * Hosts the wallet web page in an AgentWeb view inside a DealActivity. init builds the wallet URL
 * with token, app, device and locale query parameters, then loads it. webViewClient intercepts
 * every navigation: non-http links go to UrlSchemeHandler, and http(s) pages are loaded here, with
 * the app's request headers added only for the wallet's own host. The page title is copied to the
 * activity, main-frame errors go to WebErrorHandler, and the fragment's pause, resume and destroy
 * are forwarded to the web view's lifecycle.
 */
package com.galrifen.trip.client.ui.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.galrifen.trip.client.R;
import com.galrifen.trip.client.presenter.TApp;
import com.galrifen.trip.client.presenter.manager.RequestHeaders;
import com.galrifen.trip.client.presenter.manager.UrlSchemeHandler;
import com.galrifen.trip.client.presenter.manager.okhttp.HttpManager;
import com.galrifen.trip.client.presenter.manager.socket.DefaultConfigManager;
import com.galrifen.trip.client.presenter.util.DefaultWebSettings;
import com.galrifen.trip.client.presenter.util.DeviceUtil;
import com.galrifen.trip.client.presenter.util.UrlBuilder;
import com.galrifen.trip.client.presenter.util.WebErrorHandler;
import com.galrifen.trip.client.ui.Navigator;
import com.galrifen.trip.client.ui.activity.DealActivity;
import com.squareup.okhttp.Headers;

import java.util.HashMap;
import java.util.Map;

public class WalletFragment extends BaseFragment {

    /**
     * Set in onAttach, where the cast requires the host to be a DealActivity. Used for the config
     * lookup in init.
     */
    private DealActivity activity;

    @BindView(R.id.fragment_deal_container)
    FrameLayout mContainerView;

    public AgentWeb agentWeb;

    // last non-http URL handed off, to ignore repeats within one second
    private String lastUrl = null;
    /**
     * Both shouldOverrideUrlLoading overloads below apply the same rules and share lastUrl.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // An empty URL is swallowed: returning true keeps the WebView from loading anything.
            if (url == null || "".equals(url)) {
                return true;
            }
            // Any scheme other than http or https is handed to UrlSchemeHandler once, and the same
            // URL again within one second is ignored. Example: two quick taps on the same app link
            // give one handoff, while a tap 1.5 s later is handled again.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                if (lastUrl != null && lastUrl.equals(url)) {
                    return true;
                }
                lastUrl = url;
                new Handler().postDelayed(() -> {
                    clearLastUrl();
                }, 1000);
                UrlSchemeHandler.handleUrl(new Navigator(getActivity()), url, null);
                return true;
            } else {
                // http(s) links are first passed to handleExternalUrl and then loaded in this view
                // in every case.
                HttpManager.getInstance().handleExternalUrl(getActivity(), url);
                Map<String, String> extraHeaders = new HashMap<>();
                // App headers and a Referer set to the current page are added only when the host
                // matches the wallet host; other sites get no extra headers.
                if (isWalletHost(url)) {
                    Headers headers = RequestHeaders.getInstance().buildHeaders();
                    for(String key : headers.names()) {
                        extraHeaders.put(key, headers.get(key));
                    }
                    extraHeaders.put("Referer", view.getUrl());
                }
                view.loadUrl(url, extraHeaders);
                // Returning true after loadUrl marks the navigation as taken over, so the WebView
                // does not load it a second time.
                return true;
            }
        }

        private void clearLastUrl() {
            lastUrl = null;
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Subresource errors are ignored; only a failed main page goes to WebErrorHandler.
            if (request.isForMainFrame())
                WebErrorHandler.handleError(agentWeb);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null || "".equals(url)) {
                return true;
            }
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                if (lastUrl != null && lastUrl.equals(url)) {
                    return true;
                }
                lastUrl = url;
                new Handler().postDelayed(() -> {
                    clearLastUrlLegacy();
                }, 1000);
                UrlSchemeHandler.handleUrl(new Navigator(getActivity()), url, null);
                return true;
            } else {
                HttpManager.getInstance().handleExternalUrl(getActivity(), url);
                Map<String, String> extraHeaders = new HashMap<>();
                if (isWalletHost(url)) {
                    Headers headers = RequestHeaders.getInstance().buildHeaders();
                    for(String key : headers.names()) {
                        extraHeaders.put(key, headers.get(key));
                    }
                    extraHeaders.put("Referer", view.getUrl());
                }
                view.loadUrl(url, extraHeaders);
                return true;
            }
        }

        private void clearLastUrlLegacy() {
            lastUrl = null;
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient(){

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page title becomes the DealActivity title; this cast also requires the host to
            // be a DealActivity.
            super.onReceivedTitle(view, title);
            ((DealActivity) getActivity()).setTitle(title);
        }
    };


    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        activity = (DealActivity) context;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public View createView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_deal_container,null);
    }


    @Override
    public void init() {
        // Stays 0 when the package lookup fails, and that 0 is then sent as the version parameter.
        int versionCode = 0;
        try {
            PackageInfo packageInfo =  getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder(UrlBuilder.build("/wallet"));
        // Chooses ? or & so the parameters extend any query already in the base URL. Example: a
        // base of /wallet with no query becomes /wallet?token=...&version=...&fiat=..., while a
        // base that already has ?a=1 becomes ?a=1&token=...
        if(!sb.toString().contains("?")){
            sb.append("?");
        }else{
            sb.append("&");
        }
        // A missing config or currency sends the literal text null as fiat.
        String currency = DefaultConfigManager.getInstance(activity).getConfig() == null ||
                DefaultConfigManager.getInstance(activity).getConfig().getCurrency() == null ? "null" :
                DefaultConfigManager.getInstance(activity).getConfig().getCurrency();
        // A null token is sent as an empty value. Likewise, cityId falls back to 1 and language to
        // zh-cmn-hant.
        sb.append("token="+Uri.encode(RequestHeaders.getInstance().getToken() == null ? "" : RequestHeaders.getInstance().getToken())).append("&");
        sb.append("version=" + String.valueOf(versionCode)).append("&");
        sb.append("sysVersion=" + Uri.encode(Build.VERSION.RELEASE)).append("&");
        sb.append("mobelVersion=" + Uri.encode(Build.MODEL)).append("&");
        sb.append("cityId="+(RequestHeaders.getInstance().getCityId() != null ? RequestHeaders.getInstance().getCityId() : "1")).append("&");
        sb.append("language="+Uri.encode(RequestHeaders.getInstance().getLanguage() == null ? "zh-cmn-hant" : RequestHeaders.getInstance().getLanguage())).append("&");
        sb.append("platform=1").append("&");
        sb.append("imei=" + DeviceUtil.getDeviceId(TApp.getInstance())).append("&");
        sb.append("product-role=" + "WEGO-P").append("&");
        sb.append("fiat=" + currency);
        // The lifecycle methods below use the AgentWeb instance created here, so they require init
        // to have run first.
        agentWeb = AgentWeb.with(getActivity())
                .setAgentWebParent(mContainerView,new LinearLayout.LayoutParams(-1,-1))
                .useDefaultIndicator()
                .setWebChromeClient(webChromeClient)
                .setWebViewClient(webViewClient)
                .setAgentWebWebSettings(new DefaultWebSettings())
                .setMainFrameErrorView(R.layout.agentweb_error_tip,-1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setAgentWebWebSettings(new DefaultWebSettings())
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(sb.toString());
    }

    private boolean isWalletHost(String url) {
        // Hosts are compared ignoring case; a null wallet host or a URL with no host yields false.
        String walletHost = Uri.parse(String.valueOf(UrlBuilder.build("/wallet"))).getHost();
        String host = Uri.parse(url).getHost();
        return walletHost != null && walletHost.equalsIgnoreCase(host);
    }

    @Override
    public void onErrorDismiss() {

    }

    @Override
    public void onPause() {
        super.onPause();
        agentWeb.getWebLifeCycle().onPause();
    }

    @Override
    public void onResume() {
        // Resume reaches the web view before super.onResume, while pause follows super.onPause.
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is destroyed after the fragment's own onDestroy.
        agentWeb.getWebLifeCycle().onDestroy();
    }
}

/*
 * Shows the trading web page inside the hosting DealActivity's container. initWebView appends
 * session, device and locale values to the "/trading" address and loads it through an AgentWeb
 * instance in the bound FrameLayout. The shared WebViewClient routes each navigation. Non-http
 * schemes go to UrlSchemeHandler, with pendingUrl ignoring repeats for one second. http(s) links
 * on the same host and scheme are reloaded with the app's request headers, and others load
 * plainly. Only initWebView assigns agentWeb, and the lifecycle overrides dereference it, so it
 * has to run before them.
 */
package com.galrifen.trip.client.ui.fragment;

import android.annotation.TargetApi;
import android.content.Context;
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

/**
 * Supplies BaseFragment's hooks; onViewReady is empty and getPageTitle returns null.
 */
public class DealFragment extends BaseFragment {

    /**
     * Assigned by DealFragment_ViewBinding and used as the web view's parent.
     */
    @BindView(R.id.fragment_deal_container)
    FrameLayout mContainerView;
    /**
     * Set in onAttach; it supplies the context for DefaultConfigManager.
     */
    private DealActivity dealActivity;
    /**
     * Built in initWebView; the lifecycle callbacks forward to its web lifecycle.
     */
    public AgentWeb agentWeb;
    // Last non-http URL handed to the scheme handler; cleared after a second so repeats are ignored
    private String pendingUrl = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host is a DealActivity.
        dealActivity = (DealActivity) context;
    }

    @Override
    public View createView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_deal_container, null);
    }

    @Override
    public void onViewReady() {

    }

    @Override
    public void initWebView() {

        // Left at 0 when the package lookup fails, so "version=0" is still sent.
        int versionCode = 0;
        try {
            versionCode = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Adds "?" when the base carries no query and "&" when it already has one, keeping the
        // parameters well formed.
        StringBuilder url = new StringBuilder(UrlBuilder.buildUrl("/trading"));
        if (!url.toString().contains("?")) {
            url.append("?");
        } else {
            url.append("&");
        }
        // Sent as "fiat=null" when the config or its currency is absent.
        String currency = "null";
        if (DefaultConfigManager.getInstance(dealActivity).getConfig() != null && DefaultConfigManager.getInstance(dealActivity).getConfig().getCurrency() != null) {
            currency = DefaultConfigManager.getInstance(dealActivity).getConfig().getCurrency();
        }
        // Encodes token, sysVersion, mobelVersion and language, and leaves cityId and imei raw.
        // Defaults: empty token, city "1", language "zh-cmn-hant".
        url.append("token=" + Uri.encode(RequestHeaders.getInstance().getToken() == null ? "" : RequestHeaders.getInstance().getToken())).append("&").append("version=" + String.valueOf(versionCode))
                .append("&").append("sysVersion=" + Uri.encode(Build.VERSION.RELEASE)).append("&").append("mobelVersion=" + Uri.encode(Build.MODEL))
                .append("&").append("cityId=" + (RequestHeaders.getInstance().getCityId() != null ? RequestHeaders.getInstance().getCityId() : "1"))
                .append("&").append("language=" + Uri.encode(RequestHeaders.getInstance().getLanguage() == null ? "zh-cmn-hant" : RequestHeaders.getInstance().getLanguage()))
                .append("&").append("platform=1").append("&").append("imei=" + DeviceUtil.getImei(TApp.getContext()))
                .append("&").append("product-role=WEGO-P").append("&").append("fiat=" + currency);

        // -1, -1 is MATCH_PARENT so the web view fills mContainerView; the clients below are
        // attached and go() loads the address.
        agentWeb = AgentWeb.with(getActivity())
                .setAgentWebParent(mContainerView, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebChromeClient(chromeClient)
                .setWebViewClient(webViewClient)
                .setAgentWebWebSettings(new DefaultWebSettings())
                .setMainFrameErrorView(R.layout.agentweb_error_tip, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setAgentWebWebSettings(new DefaultWebSettings())
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(url.toString());
    }

    @Override
    public void onPause() {
        super.onPause();
        // The web view pauses after the fragment does.
        agentWeb.getWebLifeCycle().onPause();
    }

    @Override
    public void onResume() {
        // The web view resumes before the fragment does.
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is destroyed after super.onDestroy.
        agentWeb.getWebLifeCycle().onDestroy();
    }

    /**
     * Both overloads hold one routing and return true on every path, so the WebView never
     * navigates by itself.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Empty addresses are cancelled.
            String url = request.getUrl().toString();
            if (url == null
                    || url.equals("")) {
                return true;
            }

            // Any non-http(s) scheme goes to UrlSchemeHandler, not the page.
            if (!url.startsWith("http://")
                    && !url.startsWith("https://")) {
                // Drops a second tap on the same scheme URL within about a second; the posted
                // reset then allows it again.
                if (pendingUrl != null
                        && pendingUrl.equals(url)) {
                    return true;
                }
                pendingUrl = url;
                // Runs on the current thread's looper 1000 ms later.
                new Handler().postDelayed(this::resetPendingUrlDelayed, 1000);
                UrlSchemeHandler.handleUrl(new Navigator(getActivity()), url, null);
                return true;
            }
            // Reported to HttpManager for every http(s) address.
            HttpManager.getInstance().onLoadUrl(getActivity(), url);
            // Other hosts or schemes load without the app headers.
            if (!isAppUrl(url)) {
                view.loadUrl(url);
                return true;
            }
            // Flattens the OkHttp headers into one value per name, the last one where a name
            // repeats.
            Map<String, String> headMap = new HashMap<>();
            Headers headers = RequestHeaders.getInstance().buildHeaders();
            for (String name : headers.names()) {
                headMap.put(name, headers.get(name));
            }
            // Set after the copy, so the page being left always becomes the Referer.
            headMap.put("Referer", view.getUrl());
            view.loadUrl(url, headMap);
            return true;
        }

        // Ends the guard started by the request-based overload.
        private void resetPendingUrlDelayed() {
            pendingUrl = null;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only a main-frame failure calls WebErrorHandler.
            if (request.isForMainFrame())
                WebErrorHandler.handleError(agentWeb);
        }

        // String-based overload, routed the same way as the request-based one.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url == null
                    || url.equals("")) {
                return true;
            }
            if (!url.startsWith("http://")
                    && !url.startsWith("https://")) {
                if (pendingUrl != null
                        && pendingUrl.equals(url)) {
                    return true;
                }
                pendingUrl = url;
                new Handler().postDelayed(this::resetPendingUrl, 1000);
                UrlSchemeHandler.handleUrl(new Navigator(getActivity()), url, null);
                return true;
            }
            HttpManager.getInstance().onLoadUrl(getActivity(), url);
            if (!isAppUrl(url)) {
                view.loadUrl(url);
                return true;
            }
            Map<String, String> headMap = new HashMap<>();
            Headers headers = RequestHeaders.getInstance().buildHeaders();
            for (String name : headers.names()) {
                headMap.put(name, headers.get(name));
            }
            headMap.put("Referer", view.getUrl());
            view.loadUrl(url, headMap);
            return true;
        }

        // Ends the guard started by the string-based overload.
        private void resetPendingUrl() {
            pendingUrl = null;
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {
        // Pushes each page title into the DealActivity.
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            ((DealActivity) getActivity()).setTitle(title);
        }

        // Empty; progress is not handled here.
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }


    };

    /**
     * null; the title is taken from the page.
     */
    @Override
    public String getPageTitle() {
        return null;
    }

    private boolean isAppUrl(String url) {
        Uri base = Uri.parse(UrlBuilder.buildUrl("/trading"));
        Uri target = Uri.parse(url);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme());
    }

}

/*
 * Extends WebViewClient directly and forwards each callback to one delegate client, unlike
 * AgentWeb's DefaultWebClient, which extends its MiddlewareWebClientBase so that middleware
 * clients can be chained.
 */
package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;

/**
 * Part of the AgentWeb 4.x replacement (com.just.agentweb): the WebViewClient an AgentWeb installs.
 * It hands every callback on to the caller's client, shows the error view when the main page fails
 * to load, and, for a link the caller's client leaves to the WebView that is not a web address,
 * opens the app that handles it as {@link OpenOtherPageWays} says; a link no app handles is
 * dropped when unknown links are intercepted.
 */
public class DefaultWebClient extends WebViewClient {

    /** How a link that another app handles is opened. */
    public enum OpenOtherPageWays {
        /** Opened at once. */
        DIRECT,
        /** Opened after the user agrees in a dialog. */
        ASK,
        /** Not opened. */
        DISALLOW
    }

    private final AgentWeb agentWeb;
    private final Activity activity;
    private final WebViewClient delegate;
    private final OpenOtherPageWays openOtherPageWays;
    private final boolean interceptUnknownUrl;

    DefaultWebClient(AgentWeb agentWeb, Activity activity, WebViewClient delegate,
                     OpenOtherPageWays openOtherPageWays, boolean interceptUnknownUrl) {
        this.agentWeb = agentWeb;
        this.activity = activity;
        this.delegate = delegate;
        this.openOtherPageWays = openOtherPageWays == null ? OpenOtherPageWays.ASK : openOtherPageWays;
        this.interceptUnknownUrl = interceptUnknownUrl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (delegate != null && delegate.shouldOverrideUrlLoading(view, request)) {
            return true;
        }
        return handleOtherPage(request.getUrl().toString());
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (delegate != null && delegate.shouldOverrideUrlLoading(view, url)) {
            return true;
        }
        return handleOtherPage(url);
    }

    private boolean handleOtherPage(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.toLowerCase(java.util.Locale.ENGLISH);
        if (lower.startsWith("http:") || lower.startsWith("https:") || lower.startsWith("about:")
                || lower.startsWith("javascript:") || lower.startsWith("file:") || lower.startsWith("data:")
                || lower.startsWith("blob:")) {
            return false;
        }
        // Every other scheme, tel:, sms:, mailto: and geo: included, goes through
        // openOtherPageWays here, whereas AgentWeb opens those four schemes directly.
        Intent intent;
        try {
            intent = lower.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } catch (URISyntaxException e) {
            return interceptUnknownUrl;
        }
        if (activity.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            return interceptUnknownUrl;
        }
        switch (openOtherPageWays) {
            case DIRECT:
                startOtherPage(intent);
                break;
            case ASK:
                if (!activity.isFinishing()) {
                    // The dialog here shows the raw link with plain OK and Cancel buttons, whereas
                    // AgentWeb sends the prompt through its UI controller.
                    new AlertDialog.Builder(activity)
                            .setMessage(url)
                            .setNegativeButton(android.R.string.cancel, null)
                            .setPositiveButton(android.R.string.ok, (dialog, which) -> startOtherPage(intent))
                            .show();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void startOtherPage(Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException ignored) {
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        agentWeb.onPageStarted();
        if (delegate != null) {
            delegate.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        agentWeb.onPageFinished();
        if (delegate != null) {
            delegate.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            agentWeb.onMainFrameError();
        }
        if (delegate != null) {
            delegate.onReceivedError(view, request, error);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (failingUrl != null && failingUrl.equals(view.getUrl())) {
            agentWeb.onMainFrameError();
        }
        if (delegate != null) {
            delegate.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (delegate != null) {
            delegate.onReceivedHttpError(view, request, errorResponse);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (delegate != null) {
            delegate.onReceivedSslError(view, handler, error);
        } else {
            super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return delegate != null ? delegate.shouldInterceptRequest(view, request) : null;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (delegate != null) {
            delegate.onLoadResource(view, url);
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (delegate != null) {
            delegate.doUpdateVisitedHistory(view, url, isReload);
        }
    }
}

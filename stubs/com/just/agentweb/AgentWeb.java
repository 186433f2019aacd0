package com.just.agentweb;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * Replacement for AgentWeb 4.x (com.just.agentweb), which no registry serves here: puts a WebView
 * into the given container (in a frame with a progress indicator and a main-page error view),
 * installs the caller's WebViewClient and WebChromeClient behind its own ones, applies the
 * settings, loads the URL, and handles back, the host's lifecycle and destroy.
 * Built through {@code with(activity)...createAgentWeb().ready().go(url)}.
 */
public class AgentWeb {

    /** How JavaScript interfaces are checked before they are added. */
    public enum SecurityType {
        DEFAULT_CHECK,
        STRICT_CHECK
    }

    private static final int DEFAULT_INDICATOR_COLOR = Color.parseColor("#2483D9");

    private final Activity activity;
    private final ViewGroup container;
    private final FrameLayout parentLayout;
    private final WebView webView;
    private final IndicatorView indicator;
    private final int errorLayout;
    private final int errorClickId;
    private final WebCreator webCreator;
    private final WebLifeCycle webLifeCycle = new WebLifeCycle(this);
    private final JsInterfaceHolder jsInterfaceHolder;
    private View errorView;
    private boolean mainFrameError;
    private boolean destroyed;

    private AgentWeb(CommonBuilder builder) {
        activity = builder.activity;
        container = builder.container;
        errorLayout = builder.errorLayout;
        errorClickId = builder.errorClickId;
        parentLayout = new FrameLayout(activity);
        webView = new WebView(activity);
        parentLayout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.indicator) {
            indicator = new IndicatorView(activity, builder.indicatorColor);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                    activity.getResources().getDisplayMetrics());
            parentLayout.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    Math.max(1, height), Gravity.TOP));
        } else {
            indicator = null;
        }
        if (builder.layoutParams != null) {
            container.addView(parentLayout, builder.layoutParams);
        } else {
            container.addView(parentLayout);
        }
        webCreator = new WebCreator(webView, parentLayout);
        jsInterfaceHolder = new JsInterfaceHolder(webView, builder.securityType);
        webView.setWebViewClient(new DefaultWebClient(this, activity, builder.webViewClient,
                builder.openOtherPageWays, builder.interceptUnknownUrl));
        webView.setWebChromeClient(new AgentWebChromeClient(this, builder.webChromeClient));
    }

    public static AgentBuilder with(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("activity can not be null");
        }
        return new AgentBuilder(activity);
    }

    /** Goes one page back in the WebView's history; false when there is none. */
    public boolean back() {
        if (!destroyed && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** Handles the back key as {@link #back()}; other keys are not handled. */
    public boolean handleKeyEvent(int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return jsInterfaceHolder;
    }

    /** Stops and destroys the WebView and takes its frame out of the container. */
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        webView.stopLoading();
        container.removeView(parentLayout);
        parentLayout.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
    }

    boolean isDestroyed() {
        return destroyed;
    }

    void onPageStarted() {
        mainFrameError = false;
    }

    void onPageFinished() {
        if (!mainFrameError && errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    void onProgress(int progress) {
        if (indicator != null) {
            indicator.setProgress(progress);
        }
    }

    /** Covers the WebView with the error view; tapping it (or its click view) reloads. */
    void onMainFrameError() {
        mainFrameError = true;
        if (destroyed) {
            return;
        }
        if (errorView == null) {
            errorView = inflateErrorView();
            View clickView = errorClickId == -1 ? errorView : errorView.findViewById(errorClickId);
            if (clickView != null) {
                clickView.setOnClickListener(v -> {
                    errorView.setVisibility(View.GONE);
                    webView.reload();
                });
            }
            parentLayout.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        errorView.setVisibility(View.VISIBLE);
    }

    private View inflateErrorView() {
        if (errorLayout != 0 && errorLayout != -1) {
            try {
                return LayoutInflater.from(activity).inflate(errorLayout, parentLayout, false);
            } catch (Resources.NotFoundException | android.view.InflateException ignored) {
                // falls back to a plain view below
            }
        }
        View plain = new View(activity);
        plain.setBackgroundColor(Color.parseColor("#EEEEEE"));
        plain.setClickable(true);
        return plain;
    }

    /** Step 1 of the builder: where the WebView goes. */
    public static final class AgentBuilder {
        private final Activity activity;

        private AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup container, ViewGroup.LayoutParams layoutParams) {
            if (container == null) {
                throw new NullPointerException("ViewGroup is null");
            }
            CommonBuilder common = new CommonBuilder(activity);
            common.container = container;
            common.layoutParams = layoutParams;
            return new IndicatorBuilder(common);
        }
    }

    /** Step 2 of the builder: the progress indicator at the top of the page. */
    public static final class IndicatorBuilder {
        private final CommonBuilder common;

        private IndicatorBuilder(CommonBuilder common) {
            this.common = common;
        }

        public CommonBuilder useDefaultIndicator() {
            return useDefaultIndicator(DEFAULT_INDICATOR_COLOR);
        }

        public CommonBuilder useDefaultIndicator(int color) {
            common.indicator = true;
            common.indicatorColor = color;
            return common;
        }
    }

    /** Step 3 of the builder: clients, settings, error view and link handling. */
    public static final class CommonBuilder {
        private final Activity activity;
        private ViewGroup container;
        private ViewGroup.LayoutParams layoutParams;
        private boolean indicator;
        private int indicatorColor = DEFAULT_INDICATOR_COLOR;
        private WebChromeClient webChromeClient;
        private WebViewClient webViewClient;
        private IAgentWebSettings settings;
        private int errorLayout = -1;
        private int errorClickId = -1;
        private SecurityType securityType = SecurityType.DEFAULT_CHECK;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays = DefaultWebClient.OpenOtherPageWays.ASK;
        private boolean interceptUnknownUrl;

        private CommonBuilder(Activity activity) {
            this.activity = activity;
        }

        public CommonBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public CommonBuilder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        /** The settings applied by ready(); a later call replaces an earlier one. */
        public CommonBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        /**
         * The layout shown over the page when the main page fails to load.
         *
         * @param clickViewId the view in it that reloads, or -1 for the whole layout
         */
        public CommonBuilder setMainFrameErrorView(int layoutRes, int clickViewId) {
            this.errorLayout = layoutRes;
            this.errorClickId = clickViewId;
            return this;
        }

        public CommonBuilder setSecurityType(SecurityType securityType) {
            this.securityType = securityType;
            return this;
        }

        public CommonBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            this.openOtherPageWays = ways;
            return this;
        }

        /** Links that are not web addresses and that no app handles are dropped. */
        public CommonBuilder interceptUnkownUrl() {
            this.interceptUnknownUrl = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this), settings);
        }
    }

    /** An AgentWeb whose settings are applied by ready(), and which go(url) starts loading. */
    public static final class PreAgentWeb {
        private final AgentWeb agentWeb;
        private final IAgentWebSettings settings;
        private boolean ready;

        private PreAgentWeb(AgentWeb agentWeb, IAgentWebSettings settings) {
            this.agentWeb = agentWeb;
            this.settings = settings != null ? settings : new AbsAgentWebSettings() {
                @Override
                protected void bindAgentWebSupport(AgentWeb agentWeb) {
                }
            };
        }

        public PreAgentWeb ready() {
            if (!ready) {
                ready = true;
                settings.toSetting(agentWeb.webView);
                if (settings instanceof AbsAgentWebSettings) {
                    ((AbsAgentWebSettings) settings).bindAgentWebSupport(agentWeb);
                }
            }
            return this;
        }

        public AgentWeb go(String url) {
            ready();
            if (url != null && !url.isEmpty()) {
                agentWeb.webView.loadUrl(url);
            }
            return agentWeb;
        }
    }

    /** A thin bar at the top of the page whose width follows the loading progress. */
    private static final class IndicatorView extends View {
        private final Paint paint = new Paint();
        private int progress;

        IndicatorView(Activity activity, int color) {
            super(activity);
            paint.setColor(color);
            setVisibility(GONE);
        }

        void setProgress(int progress) {
            this.progress = progress;
            setVisibility(progress > 0 && progress < 100 ? VISIBLE : GONE);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
        }
    }
}

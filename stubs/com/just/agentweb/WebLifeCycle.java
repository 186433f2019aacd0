package com.just.agentweb;

/**
 * Part of the AgentWeb 4.x replacement (com.just.agentweb): passes the page's host lifecycle to
 * the WebView.
 */
public class WebLifeCycle {

    private final AgentWeb agentWeb;

    WebLifeCycle(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    public void onResume() {
        if (!agentWeb.isDestroyed()) {
            agentWeb.getWebCreator().getWebView().onResume();
            agentWeb.getWebCreator().getWebView().resumeTimers();
        }
    }

    public void onPause() {
        if (!agentWeb.isDestroyed()) {
            agentWeb.getWebCreator().getWebView().onPause();
            agentWeb.getWebCreator().getWebView().pauseTimers();
        }
    }

    public void onDestroy() {
        agentWeb.destroy();
    }
}

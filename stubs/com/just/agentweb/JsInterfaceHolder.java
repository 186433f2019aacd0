package com.just.agentweb;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Method;

/**
 * Part of the AgentWeb 4.x replacement (com.just.agentweb): exposes Java objects to the page's
 * JavaScript. Under {@link AgentWeb.SecurityType#STRICT_CHECK} an object is refused unless it has
 * a method annotated {@link JavascriptInterface}.
 */
public class JsInterfaceHolder {

    private final WebView webView;
    private final AgentWeb.SecurityType securityType;

    JsInterfaceHolder(WebView webView, AgentWeb.SecurityType securityType) {
        this.webView = webView;
        this.securityType = securityType;
    }

    /** Adds {@code object} as the page's global {@code name}; false if it was refused. */
    public boolean addJavaObject(String name, Object object) {
        if (name == null || object == null) {
            return false;
        }
        if (securityType == AgentWeb.SecurityType.STRICT_CHECK && !hasJavascriptInterface(object)) {
            return false;
        }
        webView.addJavascriptInterface(object, name);
        return true;
    }

    private static boolean hasJavascriptInterface(Object object) {
        for (Method method : object.getClass().getMethods()) {
            if (method.isAnnotationPresent(JavascriptInterface.class)) {
                return true;
            }
        }
        return false;
    }
}

package com.doodlemobile.gamecenter.facebook.stream;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.util.HashMap;

/*
 * Hosts a WebView in the activity and switches between the registered
 * page handlers.
 */
public final class WebPageHost {
    private WebView webView;
    private Activity activity;
    /*
     * Contains a mapping between the page name and its
     * handler class.
     */
    HashMap handlers;
    LinearLayout container;
    /* Has the webView been created and added */
    boolean ready;

    public WebPageHost(Activity activity) {
        this.activity = activity;
        this.handlers = new HashMap();
        this.container = new LinearLayout(activity);
        // addContentView places the container alongside any content the activity already has
        // rather than replacing it.
        activity.addContentView(container, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));

        ready = false;
        if (!ready) {
            this.webView = new WebView(activity);
            webView.setWebViewClient(new AppUrlInterceptor(this));
            webView.getSettings().setJavaScriptEnabled(true);
            container.addView(webView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT));
            ready = true;
        }
    }

    public final WebView getWebView() {
        return webView;
    }

    public final void openPage(String stateName) {
        Class pageHandlerClass = (Class) handlers.get(stateName);
        if (pageHandlerClass != null) {
            try {
                // newInstance needs an accessible no-arg constructor; if creation fails, the stack
                // trace is printed and the current page stays on screen.
                PageHandler pageHandler = (PageHandler) pageHandlerClass.newInstance();
                pageHandler.attach(this);
                pageHandler.start();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    public final void registerPage(String stateName, Class pageHandlerClass) {
        handlers.put(stateName, pageHandlerClass);
    }

    public final Activity getActivity() {
        return activity;
    }

    public final void loadHtml(String data) {
        // loadDataWithBaseURL lets relative links in the HTML resolve against the given base URL.
        webView.loadDataWithBaseURL(
                "http://nada",
                data,
                "text/html",
                "utf8",
                "");
    }

    public final void loadAssetPage(String pageName) {
        webView.loadUrl("file:///android_asset/" + pageName);
    }

}

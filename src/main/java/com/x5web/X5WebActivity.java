/*
 * Loads a URL into an X5 WebView and shows the given title in the layout's own title view.
 * startWebActivity packs the url and title as extras, and onCreate reads them back. The web view
 * is built in code, added to the container and destroyed along with the activity.
 */
package com.x5web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garsator.R;
import com.garsator.activity.BaseActivity;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Shows a web page in Tencent's X5 web view under the given title.
 */
public class X5WebActivity extends BaseActivity {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";

    private WebView webView;

    public static void startWebActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, X5WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected boolean showTitle() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5_web);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        findTextViewById(R.id.x5_web_title).setText(title);
        setTitle(title);
        // The x5_web_container view must be a FrameLayout, because createWebView takes one and
        // adds the web view with FrameLayout parameters.
        webView = createWebView(this, findViewById(R.id.x5_web_container));
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    /** An X5 web view that opens links in itself, filling the container. */
    public static WebView createWebView(Context context, FrameLayout container) {
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        container.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return webView;
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before super.onDestroy, so its resources are released together
        // with the activity.
        webView.destroy();
        super.onDestroy();
    }
}

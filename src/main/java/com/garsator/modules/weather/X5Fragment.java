/*
 * Builds its view in code: a FrameLayout holding an X5 WebView, which loads a URL given in the
 * fragment's arguments.
 */
package com.garsator.modules.weather;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.WebView;
import com.x5web.X5WebActivity;

/**
 * A pager page that shows the "load_url" argument in the X5 web view.
 */
public class X5Fragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        WebView webView = X5WebActivity.createWebView(inflater.getContext(), layout);
        // Needs arguments carrying "load_url"; loading starts as soon as the view is created.
        webView.loadUrl(getArguments().getString("load_url"));
        return layout;
    }
}

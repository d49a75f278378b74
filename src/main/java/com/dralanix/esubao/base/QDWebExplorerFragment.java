/*
 * Shows a top bar and a WebView. The URL and title come from the fragment arguments under
 * EXTRA_URL and EXTRA_TITLE, and they are applied only after the enter animation.
 */
package com.dralanix.esubao.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.dralanix.esubao.R;

/**
 * 应用内浏览器：参数 EXTRA_URL 为网址，EXTRA_TITLE 为标题
 */
public class QDWebExplorerFragment extends BaseFragment {

    public static final String EXTRA_URL = "EXTRA_URL";
    public static final String EXTRA_TITLE = "EXTRA_TITLE";

    private QMUITopBarLayout mTopBar;
    private WebView mWebView;

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_web_explorer, null);
        mTopBar = view.findViewById(R.id.topbar);
        mWebView = view.findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
        // The back button pops this fragment off the stack.
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> popBackStack());
        // 子类可能在进场后才设置参数，所以进场后再读取
        runAfterAnimation(() -> {
            Bundle arguments = getArguments();
            // Without arguments the page stays blank and has no title.
            if (arguments != null) {
                mTopBar.setTitle(arguments.getString(EXTRA_TITLE));
                mWebView.loadUrl(arguments.getString(EXTRA_URL));
            }
        });
        return view;
    }
}

/*
 * Shows the terms page bundled in the app's assets in a WebView, under a toolbar titled from a
 * string resource whose navigation button closes the screen.
 */
package com.welmeria.tougoaonline.activity.common;

import app.base.BaseActivity;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

public class TermsConditionActivity extends BaseActivity {
    private Context context = this;

    private MyToolbar toolbar;
    WebView webView;

    private void setupToolbar() {
        // The title comes from a string resource, so it follows the device language.
        toolbar.setTitle(R.string.activity_register_declaration);
        toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {
                super.onNavigationClick();
                finish();
            }
        });
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        webView=findViewById(R.id.webView);
        showProgress(false);
        setupToolbar();

        loadTerms();

    }
    private void loadTerms()
    {
        // The URL points into the assets folder packed with the app, so the page loads without a
        // network.
        webView.loadUrl("file:///android_asset/pages/terms.html");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the same layout as WebViewActivity, which provides the toolbar and webView ids
        // looked up in initViews.
        setContentView(R.layout.activity_website);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}

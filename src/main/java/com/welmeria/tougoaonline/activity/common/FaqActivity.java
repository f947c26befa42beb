/*
 * Shows a FAQ page in a WebView, loaded from the app's bundled assets, with a toolbar whose
 * navigation button closes the screen.
 */
package com.welmeria.tougoaonline.activity.common;

import app.base.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

public class FaqActivity extends BaseActivity {

    private Context context = this;
    private MyToolbar toolbar;

    WebView webView;

    public static Intent createIntent(Context packageContext) {
        return new Intent(packageContext, FaqActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_website);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void setupToolbar() {
        toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {
                super.onNavigationClick();
                finish();
            }
        });
    }

    /**
     * Views must be looked up before setupToolbar and loadFaqPage run, because both use the fields
     * set here.
     */
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);

        webView = (WebView) findViewById(R.id.webView);

        showProgress(false);
        setupToolbar();
        loadFaqPage();
    }

    private void loadFaqPage() {
        webView.loadUrl("file:///android_asset/pages/faq2.html");
    }
}

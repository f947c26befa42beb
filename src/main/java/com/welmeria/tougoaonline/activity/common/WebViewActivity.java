/*
 * Opens a page whose title and URL arrive as intent extras in an in-app WebView with JavaScript
 * enabled. createIntent writes the extras under "title" and "appurl", and onCreate reads them back
 * before initWebView, since setupToolbar and loadUrl both use them. Links followed inside the page
 * stay in the same WebView, the progress indicator follows page loads, and the toolbar's
 * navigation button steps back through history before closing.
 */
package com.welmeria.tougoaonline.activity.common;

import app.base.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.ToastUtils;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

public class WebViewActivity extends BaseActivity {
    private Context context = this;

    private MyToolbar toolbar;
    public static Intent createIntent(Context context,String appname,String appurl) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title",appname);
        intent.putExtra("appurl", appurl);
        return  intent;
    }
    WebView webView;
    private String pageTitle;
    private String pageUrl;
    private void setupToolbar() {
        // A missing or empty title falls back to "Link".
        if(pageTitle!=null&&pageTitle.length()>0)
        toolbar.setTitle(pageTitle);
        else
            toolbar.setTitle("Link");
        toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {
                // Each tap goes back one page while history remains and closes the screen only
                // when there is none.
                if (webView.canGoBack()){
                    webView.goBack();
                }else{
                    super.onNavigationClick();
                    finish();
                }

            }
        });
    }

    private void initWebView() {
        toolbar = findViewById(R.id.toolbar);
        webView=findViewById(R.id.webView);
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 10; Pixel 3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/86.0.4240.198 Mobile Safari/537.36");
        webView.getSettings().setJavaScriptEnabled(true);
        // Wide viewport with overview mode makes a desktop-width page zoom out to fit the screen
        // width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient(){


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here keeps every followed link inside this
                // WebView rather than handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                showProgress(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                showProgress(false);
            }

        });
        setupToolbar();

        loadUrl();

    }
    private void loadUrl()
    {
        // With no URL the screen stays open over an empty WebView and only a toast explains why.
        if(pageUrl!=null&&pageUrl.length()>0)
        webView.loadUrl(pageUrl);
        else
            ToastUtils.showToast(context,"URL to be loaded is not mentioned.");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_website);
        pageTitle=getIntent().getStringExtra("title");
        pageUrl=getIntent().getStringExtra("appurl");
        initWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}

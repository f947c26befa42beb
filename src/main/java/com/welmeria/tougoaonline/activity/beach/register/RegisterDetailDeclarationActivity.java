/*
 * Shows terms and privacy pages in two web views switched by two tab checkboxes and, once the
 * declaration is ticked, moves on to RegisterDetailActivity. onCreate binds views, loads both
 * pages from string-resource URLs, then opens the terms tab; showTab keeps termsShown, the visible
 * web view and the two tab checks in agreement. The declaration box changes only through onClick,
 * which refreshes the submit button each time.
 */
package com.welmeria.tougoaonline.activity.beach.register;

import app.base.BaseActivity;
import app.util.DialogHelper;
import app.util.Logger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.login.register.RegisterDetailActivity;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

public class RegisterDetailDeclarationActivity extends BaseActivity implements View.OnClickListener {

    private static final String logTag = RegisterDetailDeclarationActivity.class.getSimpleName();
    private Context context = this;

    //views
    private MyToolbar toolbar;
    private WebView termsWebView,privacyWebView;
    private CheckBox termsTab,privacyTab;
    private CheckBox declarationCheck;
    private Button submitButton;

    //vars
    private boolean termsShown=true;


    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, RegisterDetailDeclarationActivity.class);
        return intent;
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

    private void initViews() {

        //views
        toolbar = findViewById(R.id.toolbar);
        declarationCheck = findViewById(R.id.checkBox);
        // Touch on the box itself is off, so every change goes through onClick, which also
        // refreshes the submit button.
        declarationCheck.setClickable(false);
        declarationCheck.setFocusable(false);

        termsWebView = findViewById(R.id.webViewTerms);
        privacyWebView = findViewById(R.id.webViewPrivacy);
        termsTab = findViewById(R.id.termsTab);
        privacyTab = findViewById(R.id.privacyTab);

        submitButton = findViewById(R.id.submit_detail);

        showProgress(false);

        //local stuffs
        setupToolbar();
        updateSubmitButton();
    }



    private boolean isDeclarationChecked(boolean showDialog) {
        boolean isValid = true;
        if (!declarationCheck.isChecked()) {
            isValid = false;
            if (showDialog)
                DialogHelper.showInvalidDeclarationDialog(context, null);
        }
        return isValid;
    }

    private void updateSubmitButton() {
        if (isDeclarationChecked(false)) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * Both pages load up front, so switching tabs only changes visibility and does not reload
     * either page.
     */
    private void loadUrls() {
        String termURL=context.getString(R.string.terms_url);
        String privacyURL=context.getString(R.string.privacy_url);
        termsWebView.loadUrl(termURL);
        privacyWebView.loadUrl(privacyURL);
    }

    /**
     * isTerm true shows terms and hides privacy, false the reverse; settings for both views are
     * reapplied on every call, and exactly one tab ends up checked.
     */
    private void showTab(boolean isTerm){
        WebSettings termSettings=termsWebView.getSettings();
        WebSettings privacySettings=privacyWebView.getSettings();

        termsShown=isTerm;
        termsWebView.setVisibility(isTerm?View.VISIBLE:View.GONE);
        privacyWebView.setVisibility(termsShown?View.GONE:View.VISIBLE);
        //make content fit screen
        termSettings.setJavaScriptEnabled(true);
        termSettings.setLoadWithOverviewMode(true);
        termSettings.setUseWideViewPort(true);

        privacySettings.setJavaScriptEnabled(true);
        privacySettings.setLoadWithOverviewMode(true);
        privacySettings.setUseWideViewPort(true);

        termsTab.setChecked(termsShown);
        privacyTab.setChecked(!termsShown);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.declaration_check:
                Logger.logError(logTag, "Click");
                if (declarationCheck.isChecked()) declarationCheck.setChecked(false);
                else declarationCheck.setChecked(true);
                updateSubmitButton();
                break;

            case R.id.submit_detail:
                if (isDeclarationChecked(true)) {
                    // Opens the next screen without finishing this one.
                    startActivity(RegisterDetailActivity.getStartIntent(context));
                }
                break;

            // showTab resets both tab checks, so clicking the tab that is already active leaves it
            // checked.
            case R.id.termsTab:
                showTab(true);
                break;

            case R.id.privacyTab:
                showTab(false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registerdetail_declaration);
        initViews();
        loadUrls();
        // Opens on the terms tab, which is also the first time the web view settings are applied.
        showTab(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

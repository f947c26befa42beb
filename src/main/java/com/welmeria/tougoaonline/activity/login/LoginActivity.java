/*
 * Lets the user enter a phone number and asks for a one-time code for it. A valid number is sent
 * through the base class's requestOtp with the type "TOUMOBILE". The base class's onOtpVerified
 * callback then shows the OTP-sent dialog, and its confirm button opens LoginSubmitOTPActivity
 * with the number that was requested. The submitting flag is shared by onClick, the error
 * callbacks and onResume, and keeps only one request in flight. The screen also turns the terms
 * and privacy text into links that open WebViewActivity, and hides the version label while a sync
 * runs.
 */
package com.welmeria.tougoaonline.activity.login;

import app.base.BaseActivity;
import app.prefs.RegisterPrefs;
import app.prefs.SessionPrefs;
import app.util.DeviceUtils;
import app.util.DateUtils;
import app.util.DialogHelper;
import app.util.LinkSpans;
import app.util.LinkSpans.LinkTarget;
import app.util.Logger;
import app.util.ValidationUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.common.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * Holds the activity itself, so the anonymous span and dialog classes below can reach it where
     * a bare this would mean the inner class.
     */
    private Context context = this;
    EditText phoneInput;
    TextView termsView;
    private boolean submitting;
    TextView appVersionView;
    /**
     * Stays null until validatePhone first passes, so requestOtp and the next screen only ever get
     * the value set there.
     */
    String otpType;
    /**
     * Copy of the field text taken when the OTP was requested.
     */
    private String requestedPhone;

    /**
     * Asks userServiceModel to refresh only when SessionPrefs does not report a logged-in user;
     * called on every onResume.
     */
    private void checkInternet() {
        if (!SessionPrefs.getLoggedIn(context))
            userServiceModel.refresh();
    }


    public static Intent getStartIntent(Context context) {
        Intent starter = new Intent(context, LoginActivity.class);
        return starter;
    }

    private void initViews() {
        phoneInput = findViewById(R.id.phone);

        phoneInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Compares the trimmed length with exactly 10, so the keyboard hides on the change
            // that reaches ten characters (or when spaces around ten digits are trimmed), and not
            // on longer input.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // a full 10-digit number has been typed
                if (s.toString().trim().length()==10){
                    DateUtils.hideKeyboard(LoginActivity.this);
                }

            }
        });
        termsView = findViewById(R.id.terms_n_condition);
        // A color of 0 is fully transparent, so tapping a link leaves no highlight behind.
        termsView.setHighlightColor(0);
        // Each target pairs the text to match in termsView with the span to run when it is tapped;
        // LinkSpans.linkify applies them.
        List<LinkTarget> targets = new ArrayList<>();
        targets.add(new LinkTarget(getString(R.string.txt_terms), new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String title = context.getString(R.string.nav_terms);
                String url = context.getString(R.string.terms_url);
                startActivity(WebViewActivity.createIntent(context, title, url));
            }
        }));

        targets.add(new LinkTarget(getString(R.string.txt_privacy), new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String title = context.getString(R.string.nav_privacy);
                String url = context.getString(R.string.privacy_url);
                startActivity(WebViewActivity.createIntent(context, title, url));
            }
        }));

        LinkSpans.linkify(context, termsView, targets);
        appVersionView = findViewById(R.id.appVersion);
        // Fills the nav_app_version format string with the version read by DeviceUtils.
        appVersionView.setText(getString(R.string.nav_app_version, DeviceUtils.getAppVersion(context)));
        showProgress(false);
    }

    /**
     * The empty check comes first and shows a toast; a non-empty but invalid number shows a dialog
     * instead. otpType is set only when both checks pass.
     */
    private boolean validatePhone() {
        if (phoneInput.getText().toString().length() == 0) {

            Toast.makeText(context, "Please Enter Mobile number", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!ValidationUtils.isValidPhone(phoneInput.getText().toString())) {
            DialogHelper.showInvalidPhoneDialog(context, null);
            return false;
        }

        otpType = "TOUMOBILE";
        return true;
    }

    private void showAppVersion() {
        appVersionView.setVisibility(View.VISIBLE);
    }

    /**
     * new Handler() posts to the looper of the thread that created it, so the visibility change is
     * handed to the UI thread explicitly.
     */
    private void showAppVersionOnUi() {
        runOnUiThread(this::showAppVersion);
    }

    @Override
    protected void onOtpVerified(String data) {
        super.onOtpVerified(data);
        Logger.logError("##test", "onOTPSent");
        DialogHelper.showOtpSentDialog(context, data, new DialogHelper.DialogCallback() {
            @Override
            public void onPositive() {
                super.onPositive();
                // Uses the number the OTP was requested for, so an edit made to the field after
                // the request does not reach the OTP screen.
                String data = requestedPhone;
                startActivity(LoginSubmitOTPActivity.getStartIntent(context, data, otpType));
            }
        });
    }

    @Override
    protected void onOtpError(String message) {
        super.onOtpError(message);
        // Clears the flag so the user can tap the button again after a refused request.
        submitting = false;
    }

    @Override
    protected void showRequestError(RetrofitError error) {
        super.showRequestError(error);
        // Clears the flag so the button works again after a failed network call.
        submitting = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_phone_button:
                // Blocks repeat taps from sending more OTP requests. The flag is cleared when the
                // request is refused or fails, and in onResume.
                if (submitting)
                    return;
                if (validatePhone()) {
                    DateUtils.hideKeyboard(this);
                    submitting = true;
                    String data = phoneInput.getText().toString();
                    requestedPhone = data;

                    // otpType was set by the validatePhone call above, which passed.
                    requestOtp(otpType, data);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registration data saved in RegisterPrefs is wiped each time this screen is created.
        RegisterPrefs.clearRegister(context);
        initViews();

        Logger.logError("##test", "device Id" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));

    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logError(TAG, "onResume");
        checkInternet();
        // Cleared here as well, so returning from the OTP screen leaves the button usable.
        submitting = false;
    }

    @Override
    protected void onSyncStatusChanged(boolean inProgress) {
        super.onSyncStatusChanged(inProgress);
        if (inProgress) {
            appVersionView.setVisibility(View.GONE);
        } else {
            new Handler().postDelayed(this::showAppVersionOnUi, 50);
        }
    }

}

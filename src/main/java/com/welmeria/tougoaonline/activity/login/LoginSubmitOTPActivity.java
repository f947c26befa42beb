/*
 * Takes the phone number and OTP type passed by LoginActivity, reads the code the user types and
 * sends it with the base class's verifyOtp. The resend button calls requestOtp again with the same
 * number and type. A submitting flag allows one verification at a time. The base class's error
 * callbacks and onResume clear that flag, and a refused code also empties the input.
 */
package com.welmeria.tougoaonline.activity.login;

import app.base.BaseActivity;
import app.util.DateUtils;
import app.util.DialogHelper;
import app.util.DeviceUtils;
import app.util.Logger;
import app.util.ValidationUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welmeria.tougoaonline.R;

import retrofit.RetrofitError;

public class LoginSubmitOTPActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = LoginSubmitOTPActivity.class.getSimpleName();

    private Context context = this;
    EditText otpInput;
    TextView appVersionView;
    private boolean submitting;
    /**
     * Read from the "Data" extra in onCreate; null if the intent did not carry it.
     */
    String phoneNumber;
    String otpType;


    /**
     * The extra keys "Data" and "type" must match the ones read in onCreate.
     */
    public static Intent getStartIntent(Context context, String data, String type) {
        Intent starter = new Intent(context, LoginSubmitOTPActivity.class);
        starter.putExtra("Data", data);
        starter.putExtra("type", type);
        return starter;
    }

    private void initViews() {
        otpInput = findViewById(R.id.otp);
        showProgress(false);
        appVersionView = findViewById(R.id.appVersion);
        appVersionView.setText(getString(R.string.nav_app_version, DeviceUtils.getAppVersion(context)));
    }

    /**
     * Only emptiness is checked here; a failed check shows a dialog and also clears the field.
     */
    private boolean validateOtp() {
        if (!ValidationUtils.isNotEmpty(otpInput.getText().toString())) {
            DialogHelper.showInvalidOtpInputDialog(context, "Mobile", null);
            otpInput.setText("");
            return false;
        }
        return true;
    }

    /**
     * A refused code clears the entry and re-enables submitting, so the user can type a new code.
     */
    @Override
    protected void onOtpIncorrect(String msg) {
        super.onOtpIncorrect(msg);
        Logger.logError("##test", "onOTPError");
        otpInput.setText("");
        submitting = false;
    }

    @Override
    protected void showRequestError(RetrofitError error) {
        super.showRequestError(error);
        submitting = false;
    }

    @Override
    protected void onOtpVerified(String data) {
        super.onOtpVerified(data);
        Logger.logError("##test", "onOTPSent");
        DialogHelper.showOtpSentDialog(context, data, new DialogHelper.DialogCallback() {
            @Override
            public void onPositive() {
                super.onPositive();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.otp_resend:
                // Resending reuses the number and type from the intent and does not touch the
                // submitting flag; the input is cleared for the new code.
                requestOtp(otpType, phoneNumber);
                otpInput.setText("");
                break;
            case R.id.submit_otp:
                // Prevents duplicate verifyOtp calls. The flag is reset when the OTP is refused or the
                // request fails, and in onResume.
                if (submitting)
                    return;
                if (validateOtp()) {
                    DateUtils.hideKeyboard(this);
                    submitting = true;
                    String data = otpInput.getText().toString();
                    // Sends the number received from LoginActivity with the typed code; the base
                    // class's callbacks report the outcome.
                    verifyOtp(phoneNumber, data);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_submit_otp);
        phoneNumber = getIntent().getStringExtra("Data");
        // Both values are read before initViews, so they are set before any click handler can use
        // them.
        otpType = getIntent().getStringExtra("type");
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logError(TAG, "onResume");
        submitting = false;
    }

}

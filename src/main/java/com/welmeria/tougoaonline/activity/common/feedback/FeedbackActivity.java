/*
 * Collects a feedback text and an optional reference number and sends them through the inherited
 * updateProfile call. initViews attaches a text watcher, so each edit of the feedback field
 * re-runs validation and enables or disables the submit button. The click handler validates again,
 * this time with an alert, before sending. A blank reference number is sent as "NA", which
 * FeedbackDetailActivity turns back into an empty string for display. When the base class reports
 * onSubmitFinished, the screen closes.
 */
package com.welmeria.tougoaonline.activity.common.feedback;

import app.base.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.util.DialogHelper;
import app.util.ValidationUtils;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = FeedbackActivity.class.getSimpleName();
    private Context context = this;

    private MyToolbar toolbar;
    private EditText referenceNoInput;
    private EditText feedbackInput;
    private Button submitButton;

    /**
     * The launch intent carries no extras; everything the screen needs comes from the user's
     * input.
     */
    public static Intent newIntent(Context context) {
        Intent i = new Intent(context, FeedbackActivity.class);
        return i;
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
        toolbar = findViewById(R.id.toolbar);
        referenceNoInput = findViewById(R.id.reference_no);
        feedbackInput = findViewById(R.id.feedback);
        submitButton = findViewById(R.id.submit_detail);

        // Re-validate the feedback text on every edit
        TextWatcher tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        };

        feedbackInput.addTextChangedListener(tw);

        // Both filter arrays come from the base class. setFilters replaces any input filters
        // declared in the layout for these fields.
        referenceNoInput.setFilters(codeFilters);
        feedbackInput.setFilters(longTextFilters);

        showProgress(false);

        setupToolbar();
        // Run once at start-up so the button begins disabled while the feedback field is empty,
        // before any edit fires the watcher.
        updateSubmitState();
    }

    // Methods to validate various input and determine if the
    // submit button should be enabled
    private boolean validateFeedback(boolean showAlert) {
        // The check is only whether the text is non-empty. With showAlert false, only the inline
        // field error changes, so the silent checks from the watcher never pop up a dialog.
        final boolean isFormat = ValidationUtils.isNotEmpty(feedbackInput.getText().toString());
        if (!isFormat) {
            if (showAlert) {
                DialogHelper.showInvalidNameDialog(context, null);
            }
            feedbackInput.setError(getString(R.string.err_message_required));
            return false;
        } else {
            feedbackInput.setError(null);
            return true;
        }
    }

    private void updateSubmitState() {
        if (validateFeedback(false)) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_detail:
                // Passing true shows the dialog on failure, in addition to the inline error,
                // because this is an explicit submit attempt.
                if (validateFeedback(true)) {
                    // Example: "   " trims to empty, so refNo becomes "NA". " AB12 " is not blank
                    // and is sent untrimmed, as " AB12 ", because only the emptiness test uses the
                    // trimmed text.
                    String refNo = referenceNoInput.getText().toString().trim().equals("") ? "NA" : referenceNoInput.getText().toString();
                    updateProfile(refNo, feedbackInput.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSubmitFinished() {
        super.onSubmitFinished();
        // Closes the form once the base class has handled the submit result.
        finish();
    }
}

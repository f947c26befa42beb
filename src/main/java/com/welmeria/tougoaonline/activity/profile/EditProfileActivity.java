/*
 * Lets a user edit a stored profile (name, email, address, country, state, pincode, date of birth,
 * gender, Aadhaar number) and sends the result as a new UserProfile through the base activity's
 * submitSentinelRegistration. onCreate binds the views, reads the profile passed in the intent,
 * starts observing country and state LiveData, and fills the form. Because the lists arrive
 * asynchronously, each observer calls restoreLocation again once data is present, so the saved
 * country and state codes are matched to names only after both lists have loaded. Each edit or
 * selection re-runs validateForm silently to enable or disable the submit button. Submit re-runs
 * it with dialogs before building the profile.
 */
package com.welmeria.tougoaonline.activity.profile;

import app.base.BaseActivity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.util.DateUtils;
import app.util.DialogHelper;
import app.util.Logger;
import app.util.ValidationUtils;

import app.prefs.SessionPrefs;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.DashboardActivity;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.citizen.model.UserProfile;

import app.model.KeyName;
import app.model.State;

import picker.BeachPickerDialog;
import picker.BeachPickerListener;

/**
 * When the session flag from SessionPrefs.getUserDtlReqYn is "Y", the screen acts as a mandatory
 * completion step: the toolbar title changes, back asks to log out, and a finished submit opens
 * the dashboard.
 */
public class EditProfileActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;

    private static final String TAG = EditProfileActivity.class.getSimpleName();

    private MyToolbar toolbar;

    private EditText nameInput;
    private EditText emailInput;
    private EditText addressInput;
    private EditText countryInput;
    private EditText stateInput;
    private EditText pincodeInput;
    private EditText dobInput;
    private EditText aadhaarInput;
    private RadioGroup genderGroup;
    private RadioButton maleButton;
    private RadioButton femaleButton;
    private RadioButton otherButton;
    private Button submitButton;

    /**
     * Both lists start empty in initViews and are swapped for observer results, so the size checks
     * in the observers compare against zero until the first non-empty delivery.
     */
    private List<KeyName> countries;
    private List<State> states;
    private UserProfile profileData;

    BeachPickerDialog stateDialog;
    private KeyName selectedCountry;
    private State selectedState;
    /**
     * Holds the date in yyyy-MM-dd form, the same form showDatePicker parses and the submitted
     * profile carries; the text field shows a display form instead.
     */
    private String dob = "";

    /**
     * One of "M", "F" or "O", set either by the radio group listener or by setGender.
     */
    private String gender;

    LiveData<List<KeyName>> countryLiveData;
    LiveData<List<State>> stateLiveData;

    /**
     * One-shot guards so loadCountries and loadStates are triggered at most once per activity
     * instance, whichever observer branch reaches them first.
     */
    boolean countryLoaded, stateLoaded;

    /**
     * Runs validateForm without dialogs, so inline field errors update as the user types while
     * popups appear only on submit.
     */
    private void updateSubmitState() {
        Logger.logError(TAG, "checkFormData");
        if (this.validateForm(false)) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * The "Data" key must match the one read in onCreate; the cast there means the profile is
     * carried as a Serializable extra.
     */
    public static Intent newIntent(Context context, UserProfile profile) {
        Intent i = new Intent(context, EditProfileActivity.class);
        i.putExtra("Data", profile);
        return i;
    }

    private void observeCountries() {
        // Dropping the previous observer keeps a repeated call from stacking callbacks on an older
        // LiveData instance.
        if (countryLiveData != null) {
            countryLiveData.removeObservers(this);
            Logger.logError(TAG, "Removed Observers");
        }
        countryLiveData = countryModel.getAll();
        countryLiveData.observe(this, new Observer<List<KeyName>>() {
            @Override
            public void onChanged(List<KeyName> keyNames) {
                if (keyNames != null) {
                    Logger.logError(TAG, "Country List " + keyNames.size());
                    if (keyNames.size() != 0) {
                        // The list is replaced only when its size differs, so a re-delivery of an
                        // equal-sized list keeps the current references and selections.
                        if (countries.size() != keyNames.size()) {
                            countries = keyNames;
                            if (!countryLoaded) {
                                countryLoaded = true;
                                loadCountries(false);
                            }
                        }
                        // Re-applied on every non-empty delivery, since the first restore in
                        // populateFields may have run against empty lists.
                        if (profileData != null) {
                            restoreLocation();
                        }
                        return;
                    }
                }

                // Reached for a null or empty result; loadCountries gets true here and false on
                // the non-empty path.
                if (!countryLoaded) {
                    countryLoaded = true;
                    loadCountries(true);
                }
            }
        });
    }

    private void observeStates() {
        if (stateLiveData != null) {
            stateLiveData.removeObservers(this);
            Logger.logError(TAG, "Removed Observers");
        }
        stateLiveData = stateModel.getAll();
        stateLiveData.observe(this, new Observer<List<State>>() {
            @Override
            public void onChanged(List<State> stateList) {
                if (stateList != null) {
                    Logger.logError(TAG, "States List " + stateList.size());
                    if (stateList.size() != 0) {
                        // Same pattern as the country observer, but both paths call loadStates
                        // with "IN" and false.
                        if (states.size() != stateList.size()) {
                            states = stateList;
                            if (!stateLoaded) {
                                stateLoaded = true;
                                loadStates("IN", false);
                            }
                        }
                        if (profileData != null) {
                            restoreLocation();
                        }
                        return;
                    }
                }

                if (!stateLoaded) {
                    stateLoaded = true;
                    loadStates("IN", false);
                }
            }
        });
    }

    private void setupToolbar() {
        // Calling equals on the returned value means the preference is expected to be non-null.
        if (SessionPrefs.getUserDtlReqYn(context).equals("Y")) {
            toolbar.setTitle(R.string.activity_user_update_edit);
        }

        this.toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {
                super.onNavigationClick();
                finish();
            }
        });
    }

    private void initViews() {
        toolbar = (MyToolbar) findViewById(R.id.toolbar);

        countries = new ArrayList<>();
        states = new ArrayList<>();

        nameInput = (EditText) findViewById(R.id.name);
        emailInput = (EditText) findViewById(R.id.email);
        addressInput = (EditText) findViewById(R.id.address);
        countryInput = (EditText) findViewById(R.id.country);
        stateInput = (EditText) findViewById(R.id.state);
        pincodeInput = (EditText) findViewById(R.id.pincode);
        dobInput = (EditText) findViewById(R.id.dob);
        aadhaarInput = (EditText) findViewById(R.id.aadhaar_no);

        genderGroup = (RadioGroup) findViewById(R.id.genderGroup);

        // remarksFilters and commentFilters come from BaseActivity and limit what can be typed
        // into name and address.
        nameInput.setFilters(remarksFilters);
        addressInput.setFilters(commentFilters);

        maleButton = (RadioButton) findViewById(R.id.radio_male);
        femaleButton = (RadioButton) findViewById(R.id.radio_female);
        otherButton = (RadioButton) findViewById(R.id.radio_other);
        submitButton = (Button) findViewById(R.id.submit_detail);

        // Only these four free-text fields re-check the form on each keystroke; country, state and
        // date update the button through their own selection methods.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };

        nameInput.addTextChangedListener(textWatcher);
        emailInput.addTextChangedListener(textWatcher);
        addressInput.addTextChangedListener(textWatcher);
        pincodeInput.addTextChangedListener(textWatcher);

        // Country, state and date fields are not focusable, so they are filled only in code or by
        // the pickers started from onClick.
        countryInput.setFocusable(false);
        countryInput.setLongClickable(false);

        stateInput.setFocusable(false);
        stateInput.setLongClickable(false);

        dobInput.setFocusable(false);

        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.radio_female:
                        gender = "F";
                        break;
                    case R.id.radio_male:
                        gender = "M";
                        break;
                    case R.id.radio_other:
                        gender = "O";
                        break;
                }
            }
        });

        showProgress(false);

        setupToolbar();
    }

    /**
     * With showErrors false only inline errors are set; with true each failing rule also opens its
     * dialog, so one submit can show several. Email and pincode are optional but checked when
     * present. A missing country fails without an inline error, and a state is demanded only when
     * the country key is "IN".
     */
    private boolean validateForm(boolean showErrors) {
        boolean result = true;

        if (!ValidationUtils.isNotEmpty(nameInput.getText().toString())) {
            if (showErrors) DialogHelper.showInvalidNameDialog(context, null);
            nameInput.setError(getString(R.string.err_message_required));
            result = false;
        } else
            nameInput.setError(null);

        if (ValidationUtils.isNotEmpty(emailInput.getText().toString())) {
            if (!ValidationUtils.isValidEmail(emailInput.getText().toString())) {
                if (showErrors) DialogHelper.showInvalidEmailDialog(context, null);
                emailInput.setError(getString(R.string.err_message_email));
                result = false;
            } else
                emailInput.setError(null);
        } else
            emailInput.setError(null);

        if (!ValidationUtils.isNotEmpty(addressInput.getText().toString())) {
            if (showErrors) DialogHelper.showInvalidAddressDialog(context, null);
            addressInput.setError(getString(R.string.err_message_required));
            result = false;
        } else
            addressInput.setError(null);

        if (selectedCountry != null) {
            // A state is only required for India
            if (selectedCountry.getKey().equals("IN")) {
                if (selectedState != null)
                    stateInput.setError(null);
                else {
                    if (showErrors) DialogHelper.showInvalidStateDialog(context, null);
                    stateInput.setError(getString(R.string.err_message_state));
                    result = false;
                }

            }
        } else
            result = false;

        if (ValidationUtils.isNotEmpty(pincodeInput.getText().toString())) {
            // A pincode starting with "0" is cleared and a toast shown, without changing result.
            if(pincodeInput.getText().toString().startsWith("0")){
                Toast.makeText(context,"Pincode cannot start with zero",Toast.LENGTH_SHORT).show();
                pincodeInput.setText("");
            }else if (!ValidationUtils.isValidLength(pincodeInput.getText().toString(), 6)) {
                pincodeInput.setError(getString(R.string.err_message_pincode));
                return false;
            } else
                pincodeInput.setError(null);
        } else
            pincodeInput.setError(null);

        return result;
    }

    /**
     * Scans the whole list for a name match. If the match equals the current selection, it returns
     * before applyStateSelection, so the field and button are not refreshed. With no match the old
     * selection is kept and only the text is re-applied.
     */
    private void selectStateByName(String name) {
        for (State state : states)
            if (name.equals(state.getStateName())) {
                if (this.selectedState != null) {
                    if (state.equals(this.selectedState)) return;
                }
                this.selectedState = state;
            }
        applyStateSelection();
    }

    /**
     * Returns the country name for a code, or "" when the list is empty or the code is absent. On
     * a match it also updates selectedCountry and runs applyCountrySelection, which clears
     * selectedState.
     */
    private String selectCountryByCode(String code) {
        KeyName keyNameSelected = null;

        if (countries == null || countries.size() == 0)
            return "";

        for (int i = 0; i < countries.size(); i++)
            if (countries.get(i).getKey().equals(code)) {
                keyNameSelected = countries.get(i);
                break;
            }

        if (keyNameSelected != null) {
            selectedCountry = keyNameSelected;
            applyCountrySelection();
            return keyNameSelected.getName();
        } else return "";
    }

    /**
     * Country must be restored before state: selectCountryByCode clears selectedState through
     * applyCountrySelection, and findStateName then sets it again from the saved state code.
     */
    private void restoreLocation() {
        countryInput.setText(selectCountryByCode(profileData.getCountryCode()));
        stateInput.setText(findStateName(profileData.getStateCode()));
        updateSubmitState();
    }

    /**
     * Any country change resets the state selection. For a key other than "IN" the state and
     * pincode text is cleared and the pincode field disabled, so for example choosing a non-"IN"
     * country after "IN" leaves both fields blank and locked.
     */
    private void applyCountrySelection() {
        if (selectedCountry != null) {
            countryInput.setText(selectedCountry.getName());
            selectedState = null;
            if (!selectedCountry.getKey().equals("IN")) {
                stateInput.setText("");
                pincodeInput.setText("");
            }

            pincodeInput.setEnabled(selectedCountry.getKey().equals("IN") ? true : false);

            applyStateSelection();
        }
        updateSubmitState();
    }

    private void applyStateSelection() {
        if (selectedState != null)
            stateInput.setText(selectedState.getStateName());
        else
            stateInput.setText("");
        updateSubmitState();
    }

    /**
     * Unlike selectStateByName this matches by code and sets selectedState directly, without
     * refreshing the field or the button; restoreLocation does both afterwards.
     */
    private String findStateName(String code) {
        State selected = null;
        if (states == null || states.size() == 0)
            return "";

        for (int i = 0; i < states.size(); i++)
            if (states.get(i).getStateCode().equals(code)) {
                selected = states.get(i);
                break;
            }

        if (selected != null) {
            selectedState = selected;
            return selected.getStateName();
        } else return "";
    }

    /**
     * Runs only after validateForm(true) has passed, which ensures selectedCountry is set and, for
     * "IN", selectedState is too. For other countries the state code and pincode are sent as empty
     * strings.
     */
    private void submitProfile() {
        String name = nameInput.getText().toString();
        String email = emailInput.getText().toString();
        String address = addressInput.getText().toString();
        String countyCode = selectedCountry.getKey();
        String stateCode = "";
        String pinCode = "";

        if (selectedCountry.getKey().equals("IN")) {
            stateCode = selectedState.getStateCode();
            pinCode = pincodeInput.getText().toString();

        }

        String aadhaarNo = aadhaarInput.getText().toString();

        Logger.logError(TAG, "DOB " + dob);

        UserProfile profile = new UserProfile(name, email, address, dob, stateCode, countyCode, pinCode, gender, aadhaarNo);

        submitSentinelRegistration(profile);
    }

    /**
     * The picker opens on the stored yyyy-MM-dd date, or on today when none is stored.
     */
    private void showDatePicker(String entered, View dobView) {
        Date currentDate = new Date();

        Date dateToUse;

        if (!entered.equals(""))
            dateToUse = DateUtils.parseDate("yyyy-MM-dd", entered);
        else
            dateToUse = currentDate;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateToUse);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                Logger.logError(TAG, "Selected " + year + " " + month + " " + day);
                Calendar calendar = Calendar.getInstance();
                // DatePicker reports a zero-based month, which Calendar.set also expects; picking
                // 5 March 1990 gives month 2, stores "1990-03-05" and shows "05 Mar 1990".
                calendar.set(year, month, day);
                Date dateYiMil = calendar.getTime();

                Logger.logError(TAG, "Date " + DateUtils.formatDate("dd MMM yyyy", dateYiMil));

                if (dobView.getId() == R.id.dob) {
                    // A date after today is rejected with a dialog and leaves the previous value
                    // unchanged.
                    if (DateUtils.DateChecks.isNotAfterDay(dateYiMil, new Date())) {
                        dob = DateUtils.formatDate("yyyy-MM-dd", dateYiMil);
                        dobInput.setText(DateUtils.formatDate("dd MMM yyyy", dateYiMil));
                    } else
                        DialogHelper.showInvalidDobDialog(context, null);
                }

                Logger.logError(TAG, "Date 3");
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    /**
     * Opens only for country key "IN" with a loaded state list; otherwise a tap on the state field
     * does nothing.
     */
    private void showStateDialog() {
        if (selectedCountry == null) return;
        if (!selectedCountry.getKey().equals("IN")) return;

        if (states == null || states.size() == 0) return;

        ArrayList<String> stateNames = new ArrayList<>();
        for (State state : states) stateNames.add(state.getStateName());

        stateDialog = new BeachPickerDialog(EditProfileActivity.this, stateNames, "Select State", "Close");
        stateDialog.setListener(new BeachPickerListener() {
            @Override
            public void onItemSelected(String visible, int position) {
                // The picker returns the visible name, which selectStateByName maps back to a
                // State object.
                selectStateByName(visible);
                // Hiding the keyboard is delayed by 100 ms on both select and cancel, after the
                // dialog has handled the event.
                new Handler().postDelayed(() -> hideKeyboardAfterSelect(), 100);

            }

            @Override
            public void onCancel() {
                new Handler().postDelayed(() -> hideKeyboardAfterCancel(), 100);
            }

            private void hideKeyboardAfterSelect() {
                DateUtils.hideKeyboard(EditProfileActivity.this);
            }

            private void hideKeyboardAfterCancel() {
                DateUtils.hideKeyboard(EditProfileActivity.this);
            }
        });
        stateDialog.show();
    }

    /**
     * Any code other than "M", "F" or "O" falls back to male. Checking a radio button also fires
     * the group listener, which assigns the same code.
     */
    protected void setGender(String gender) {
        switch (gender) {
            case "M":
                this.gender = "M";
                maleButton.setChecked(true);
                break;
            case "F":
                this.gender = "F";
                femaleButton.setChecked(true);
                break;
            case "O":
                this.gender = "O";
                otherButton.setChecked(true);
                break;
            default:
                this.gender = "M";
                maleButton.setChecked(true);
        }
    }

    protected void populateFields() {
        // The stored date is converted into the yyyy-MM-dd form that dob uses, while the text
        // field shows the profile's value unchanged.
        dob = DateUtils.convertDate("dd-MMM-yyyy", "yyyy-MM-dd", profileData.getDob());
        Logger.logError(TAG, "Set DOB " + dob);
        nameInput.setText(profileData.getUserName());
        // An email of "NA" (after trimming) is shown as an empty field.
        emailInput.setText(profileData.getEmail().trim().equals("NA") ? "" : profileData.getEmail());
        setGender(profileData.getGender());
        dobInput.setText(profileData.getDob());
        aadhaarInput.setText(profileData.getAadhar());
        addressInput.setText(profileData.getAddress());

        // At this point the observers have usually not delivered, so this first restore may find
        // empty lists and leave country and state blank until the observer calls it again.
        restoreLocation();

        // Set after restoreLocation so this call's country handling cannot clear the pincode.
        pincodeInput.setText(profileData.getPinCode());
    }

    @Override
    public void onBackPressed() {
        // In mandatory-completion mode back does not close the screen; confirming the dialog calls
        // logoutRemote instead.
        if (SessionPrefs.getUserDtlReqYn(context).equals("Y")) {
            DialogHelper.showIncompleteProfileDialog(context, new DialogHelper.DialogCallback() {
                @Override
                public void onPositive() {
                    super.onPositive();
                    logoutRemote();
                }
            });
        } else
            super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // The country field has no case here; the listener must be wired to these view ids,
        // presumably in the layout, since initViews does not set it.
        switch (view.getId()) {
            case R.id.submit_detail:
                if (validateForm(true))
                    submitProfile();
                break;
            case R.id.state:
                showStateDialog();
                break;
            case R.id.dob:
                showDatePicker(dob, dobInput);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews must run before populateFields because the latter writes into the views, and
        // profileData must be read before the observers, whose callbacks check it.
        setContentView(R.layout.activity_edit_profile);
        initViews();
        profileData = (UserProfile) getIntent().getSerializableExtra("Data");
        observeCountries();
        observeStates();
        populateFields();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSubmitFinished() {
        super.onSubmitFinished();
        Logger.logError("##test", "onloaded, EditprofileACtivity");
        // Clearing the flag to "N" ends mandatory mode, so later visits behave as normal edits.
        // The dashboard is opened only on that first completion, and the screen finishes either
        // way.
        if (SessionPrefs.getUserDtlReqYn(context).equals("Y")) {
            SessionPrefs.setUserDtlReqYn(context,"N");
            startActivity(DashboardActivity.createIntent(context));
        }

        finish();
    }
}

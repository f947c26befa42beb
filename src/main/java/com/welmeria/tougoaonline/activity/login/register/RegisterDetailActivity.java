/*
 * Collects a new user's name, mobile number, email, address, country, state and pincode, and
 * stores them in RegisterPrefs before calling the base class's registerUser. Country and state
 * lists come from LiveData provided by countryModel and stateModel. When the cached list is empty,
 * the observer asks for a load once per activity. Otherwise a new list is taken only when its size
 * differs, and the defaults (country key "IN", state code "S05") are then selected. Every text
 * edit runs validateForm without dialogs to enable or disable the submit button. Submitting runs
 * it again with dialogs before saving. The country and state fields cannot be typed into; their
 * values come from picker dialogs.
 */
package com.welmeria.tougoaonline.activity.login.register;

import app.base.BaseActivity;
import app.model.KeyName;
import app.model.State;
import app.prefs.RegisterPrefs;
import app.util.DateUtils;
import app.util.DialogHelper;
import app.util.Logger;
import app.util.ValidationUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import picker.BeachPickerDialog;
import picker.BeachPickerListener;

public class RegisterDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = RegisterDetailActivity.class.getSimpleName();
    private Context context = this;
    /**
     * Set to an empty list in initViews and replaced by the observer; the observer's size
     * comparison needs it to be non-null, so initViews has to run before observeCountries.
     */
    private List<KeyName> countries;
    private List<State> states;
    private EditText nameInput;
    private EditText emailInput;
    private EditText addressInput;
    private EditText countryInput;
    private EditText stateInput;
    private EditText mobileInput;
    private EditText pincodeInput;
    private Button submitButton;
    private MyToolbar toolbar;

    /**
     * Null until autoSelectCountry or the picker sets it; validateForm and saveDetails treat null
     * as "no country chosen".
     */
    private KeyName selectedCountry;
    private State selectedState;

    /**
     * validateForm(false) still sets or clears the error marks on the fields, so every call
     * refreshes them along with the button state.
     */
    private void updateSubmitButton() {
        if (validateForm(false))
            submitButton.setEnabled(true);
        else
            submitButton.setEnabled(false);
    }

    public static Intent getStartIntent(Context context) {
        Intent starter = new Intent(context, RegisterDetailActivity.class);
        return starter;
    }

    LiveData<List<KeyName>> countriesLiveData;
    /**
     * Every loadCountries call below is guarded by this flag and sets it first, so a load is asked
     * for at most once per activity instance.
     */
    boolean countriesLoaded;

    /**
     * Observers on a previous LiveData are removed first, so calling this again does not leave two
     * observers feeding the same fields.
     */
    private void observeCountries() {

        if (countriesLiveData != null) {
            countriesLiveData.removeObservers(this);
            Logger.logError(TAG, "Removed Observers");
        }

        countriesLiveData = countryModel.getAll();

        countriesLiveData.observe(this, new Observer<List<KeyName>>() {
            @Override
            public void onChanged(List<KeyName> listResource) {
                if (listResource != null) {
                    Logger.logError(TAG, "Country List " + listResource.size());
                    if (listResource.size() != 0) {
                        // Only a change in size is treated as new data: a list of the same size as
                        // the current one is not taken and does not trigger auto-selection.
                        if (countries.size() != listResource.size()) {
                            countries = listResource;
                            autoSelectCountry();
                            if (!countriesLoaded) {
                                countriesLoaded = true;
                                // After the first non-empty cached list, one more load is asked
                                // for with false; the empty and null cases below ask with true.
                                loadCountries(false);
                            }
                        }
                    } else {
                        // nothing cached yet: request the list once
                        if (!countriesLoaded) {
                            countriesLoaded = true;
                            loadCountries(true);
                        } else {
                            autoSelectCountry();
                        }

                    }
                    // Returns so the code below runs only when the observer is given a null list,
                    // which is then handled like an empty one.
                    return;
                }
                if (!countriesLoaded) {
                    countriesLoaded = true;
                    loadCountries(true);
                } else {
                    autoSelectCountry();
                }
            }
        });
    }

    LiveData<List<State>> statesLiveData;
    boolean statesLoaded;

    private void observeStates() {

        if (statesLiveData != null) {
            statesLiveData.removeObservers(this);
            Logger.logError(TAG, "Removed Observers");
        }

        statesLiveData = stateModel.getAll();

        statesLiveData.observe(this, new Observer<List<State>>() {
            @Override
            public void onChanged(List<State> listResource) {
                if (listResource != null) {
                    Logger.logError(TAG, "States List " + listResource.size());

                    if (listResource.size() != 0) {
                        if (states.size() != listResource.size()) {
                            states = listResource;
                            autoSelectState();
                            if (!statesLoaded) {
                                statesLoaded = true;
                                // States are always loaded for the key "IN" and with false, in
                                // every branch, unlike countries.
                                loadStates("IN", false);
                            }
                        }
                    } else {
                        if (!statesLoaded) {
                            statesLoaded = true;
                            loadStates("IN", false);
                        } else {
                            autoSelectState();
                        }

                    }
                    return;
                }
                if (!statesLoaded) {
                    statesLoaded = true;
                    loadStates("IN", false);
                } else {
                    autoSelectState();
                }
            }
        });
    }


    private void setupToolbar() {
        toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {
                super.onNavigationClick();
                // The toolbar's navigation action closes the form without saving anything.
                finish();
            }
        });
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        countries = new ArrayList<>();
        states = new ArrayList<>();
        nameInput = findViewById(R.id.name);
        mobileInput = findViewById(R.id.mobile);
        emailInput = findViewById(R.id.email);
        addressInput = findViewById(R.id.address);
        countryInput = findViewById(R.id.country);
        stateInput = findViewById(R.id.state);
        pincodeInput = findViewById(R.id.pincode);
        submitButton = findViewById(R.id.submit_detail);

        // Shared by the five editable fields, so any edit re-runs the whole form check through
        // updateSubmitButton.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Logger.logError(TAG, "beforeTextChanged");

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.logError(TAG, "onTextChanged");
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger.logError(TAG, "afterTextChanged");
            }
        };
        // setText runs before the watcher is attached below, so filling in the saved number does
        // not update the submit button by itself.
        String mobileNumber = RegisterPrefs.getPhone(context);
        // a number saved earlier is shown read-only
        if(mobileNumber!=null &&mobileNumber.length()>0){

            mobileInput.setText(mobileNumber);

                mobileInput.setEnabled(false);

        }else {
            mobileInput.setEnabled(true);
        }
        nameInput.addTextChangedListener(watcher);
        mobileInput.addTextChangedListener(watcher);
        emailInput.addTextChangedListener(watcher);
        addressInput.addTextChangedListener(watcher);
        pincodeInput.addTextChangedListener(watcher);

        // Neither field can take focus or a long-press, so no keyboard or text menu appears; their
        // text is set only through the picker selections.
        countryInput.setFocusable(false);
        countryInput.setLongClickable(false);

        stateInput.setFocusable(false);
        stateInput.setLongClickable(false);

        showProgress(false);
        setupToolbar();
    }

    /**
     * Runs every check instead of stopping at the first failure, so each bad field gets its own
     * error mark. When dialog is true, each failing check also shows its own dialog.
     */
    private boolean validateForm(boolean dialog) {
        boolean result = true;
        if (!ValidationUtils.isValidName(nameInput.getText().toString())) {
            if (dialog)
                DialogHelper.showInvalidNameDialog(context, null);
            nameInput.setError(getString(R.string.err_message_required));
            result = false;
        } else {
            nameInput.setError(null);
        }
        // The number is trimmed before the phone check, but not before the emptiness check.
        if (!ValidationUtils.isNotEmpty(mobileInput.getText().toString()) || !ValidationUtils.isValidPhone(mobileInput.getText().toString().trim())) {
            if (dialog)
                DialogHelper.showInvalidPhoneDialog(context, null);
            mobileInput.setError(getString(R.string.err_message_required));
            result = false;
        } else {
            mobileInput.setError(null);
        }
        // email is optional but must be valid when given
        if (ValidationUtils.isNotEmpty(emailInput.getText().toString()) && !ValidationUtils.isValidEmail(emailInput.getText().toString())) {
            if (dialog)
                DialogHelper.showInvalidEmailDialog(context, null);
            emailInput.setError(getString(R.string.err_message_email));
            result = false;
        } else {
            emailInput.setError(null);
        }
        if (!ValidationUtils.isNotEmpty(addressInput.getText().toString())) {
            if (dialog)
                DialogHelper.showInvalidAddressDialog(context, null);
            addressInput.setError(getString(R.string.err_message_required));
            result = false;
        } else {
            addressInput.setError(null);
        }

        // A state is required only when the selected country's key is "IN"; for other countries
        // the state error mark is left as it was.
        if (selectedCountry != null && selectedCountry.getKey().equals("IN")) {
            if (selectedState == null) {
                if (dialog)
                    DialogHelper.showInvalidStateDialog(context, null);
                stateInput.setError(getString(R.string.err_message_state));
                result = false;
            } else
                stateInput.setError(null);
        }
        // The pincode is optional. A non-empty value must pass the length check for 6, and a
        // failure only marks the field, even when dialog is true.
        if (ValidationUtils.isNotEmpty(pincodeInput.getText().toString()) && !ValidationUtils.isValidLength(pincodeInput.getText().toString(), 6)) {
            pincodeInput.setError(getString(R.string.err_message_pincode));
            result = false;
        } else
            pincodeInput.setError(null);
        return result;
    }

    private void hideKeyboard() {
        DateUtils.hideKeyboard(this);
    }

    /**
     * The loop does not stop at a match, so the last entry with that name wins. If the match
     * equals the current selection, it returns without refreshing the fields. If no name matches,
     * the old selection is kept but the fields are still refreshed.
     */
    private void selectCountryByName(String name) {
        for (KeyName keyName : countries) {
            if (name.equals(keyName.getName())) {
                // same country picked again: nothing to update
                if (selectedCountry != null && keyName.equals(selectedCountry))
                    return;
                selectedCountry = keyName;
            }
        }
        updateCountryFields();
    }

    private void selectStateByName(String name) {
        for (State keyName : states) {
            if (name.equals(keyName.getStateName())) {
                if (selectedState != null && keyName.equals(selectedState))
                    return;
                selectedState = keyName;
            }
        }
        updateStateField();
    }

    /**
     * Does nothing if a country is already chosen, so a user's pick is never overwritten;
     * otherwise it takes the last entry whose key is "IN".
     */
    private void autoSelectCountry() {
        if (selectedCountry == null) {
            if (countries != null && countries.size() != 0) {
                for (int i = 0; i < countries.size(); i++) {
                    if (countries.get(i).getKey().equals("IN"))
                        selectedCountry = countries.get(i);
                }
            }
            if (selectedCountry != null)
                updateCountryFields();
        }
    }

    /**
     * Same rule as autoSelectCountry, but matching the state code "S05".
     */
    private void autoSelectState() {
        if (selectedState == null) {
            if (states != null && states.size() != 0) {
                for (int i = 0; i < states.size(); i++) {
                    if (states.get(i).getStateCode().equals("S05"))
                        selectedState = states.get(i);
                }
            }
            if (selectedState != null)
                updateStateField();
        }
    }

    /**
     * Choosing any country other than "IN" clears the selected state, the state text and the
     * pincode. The pincode field stays editable only for "IN".
     */
    private void updateCountryFields() {
        if (selectedCountry != null) {
            countryInput.setText(selectedCountry.getName());
            if (!selectedCountry.getKey().equals("IN")) {
                selectedState = null;
                stateInput.setText("");
                pincodeInput.setText("");
            }
            pincodeInput.setEnabled(selectedCountry.getKey().equals("IN"));

        }
        updateSubmitButton();

    }

    private void updateStateField() {
        if (selectedState != null)
            stateInput.setText(selectedState.getStateName());
        updateSubmitButton();
    }

    /**
     * Relies on validateForm(true) having passed: that check requires a selected state when the
     * country key is "IN", so selectedState is non-null where it is read.
     */
    private void saveDetails() {
        Logger.logError("##test", "inside setValueProceed");
        String fName = nameInput.getText().toString();

        String address = addressInput.getText().toString();
        // With no country selected the key "IN" is still stored, but the state and pincode stay
        // empty because the block below is skipped.
        String countryCode = "IN";
        String stateCode = "";
        String pincode = "";
        if (selectedCountry != null) {
            countryCode = selectedCountry.getKey();
            if (selectedCountry.getKey().equals("IN")) {
                stateCode = selectedState.getStateCode();
                pincode = pincodeInput.getText().toString();
            }
        }
        // The form has no fields for birth date, gender, GST or password, so fixed values are
        // stored for the first three and a random password of the account's own (login is by OTP).
        String dob = "01-Jan-1900";
        String gender = "X";
        String gst = "";
        RegisterPrefs.saveDetails(context, fName, address, countryCode, stateCode, pincode, dob, gender, gst);
        RegisterPrefs.setPassword(context, UUID.randomUUID().toString());
        String email = emailInput.getText().toString();
        RegisterPrefs.setEmail(context, email);
        RegisterPrefs.setPhone(context, mobileInput.getText().toString());

        // Runs only after every value above has been written to RegisterPrefs.
        registerUser();

    }

    /**
     * One field serves both pickers and is replaced each time a picker opens.
     */
    BeachPickerDialog listDialog;

    private void showCountryPicker() {
        // No picker opens with fewer than two countries, since there is nothing to choose between.
        if (countries == null || countries.size() == 0 || countries.size() == 1)
            return;
        ArrayList<String> list = new ArrayList<>();
        for (KeyName k : countries) {
            list.add(k.getName());
        }
        listDialog = new BeachPickerDialog(this, list, "Select Country", "Close");
        listDialog.setListener(new BeachPickerListener() {
            @Override
            public void onCancel() {
                // The keyboard is hidden 100 ms after the dialog is cancelled.
                new Handler().postDelayed(() -> hideKeyboardAfterCancel(), 100);
            }

            @Override
            public void onItemSelected(String pos, int item) {
                // The first argument is matched against country names, the same strings put into
                // the list above.
                selectCountryByName(pos);
                new Handler().postDelayed(() -> hideKeyboardAfterSelect(), 100);

            }

            private void hideKeyboardAfterSelect() {
                DateUtils.hideKeyboard(RegisterDetailActivity.this);
            }

            private void hideKeyboardAfterCancel() {
                DateUtils.hideKeyboard(RegisterDetailActivity.this);
            }
        });
        listDialog.show();

    }

    private void showStatePicker() {
        // The state picker opens only when the selected country's key is "IN" and the state list
        // is non-empty.
        if (selectedCountry == null || !selectedCountry.getKey().equals("IN"))
            return;
        if (states == null || states.size() == 0)
            return;
        ArrayList<String> list = new ArrayList<>();
        for (State k : states) {
            list.add(k.getStateName());
        }
        listDialog = new BeachPickerDialog(this, list, "Select State", "Close");
        listDialog.setListener(new BeachPickerListener() {
            @Override
            public void onCancel() {
                new Handler().postDelayed(() -> hideKeyboardAfterCancel(), 100);
            }

            @Override
            public void onItemSelected(String pos, int item) {
                // Matched against state names, the strings listed above.
                selectStateByName(pos);
                new Handler().postDelayed(() -> hideKeyboardAfterSelect(), 100);

            }

            private void hideKeyboardAfterSelect() {
                DateUtils.hideKeyboard(RegisterDetailActivity.this);
            }

            private void hideKeyboardAfterCancel() {
                DateUtils.hideKeyboard(RegisterDetailActivity.this);
            }
        });
        listDialog.show();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.country:
                showCountryPicker();
                break;
            case R.id.state:
                showStatePicker();
                break;
            case R.id.submit_detail:
                // The check with dialogs runs again here, because the button state may lag behind
                // the picker selections. The keyboard hide is posted 100 ms later, while
                // saveDetails runs at once.
                if (validateForm(true)) {
                    new Handler().postDelayed(this::hideKeyboard, 100);
                    saveDetails();
                }
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_detail);
        initViews();
        Logger.logError("##test", "inside RegisterDetailActivity");
        // The observers are attached after initViews, because their callbacks read the lists and
        // fields it creates.
        observeCountries();
        observeStates();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}

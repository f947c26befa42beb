/*
 * Collects a user's registration details, keeps the submit button enabled only while the form
 * validates, and passes the collected values to registerUserDetails. onCreate binds the views and
 * attaches one shared TextWatcher, then starts two LiveData observers that fill the country and
 * state lists, pick default entries and call loadCountries or loadStates once each. The country
 * and state fields cannot be typed into; onClick opens a picker dialog for them, and the chosen
 * name is matched back to a list entry. The choices live in selectedCountry and selectedState,
 * which validateForm, the pickers and submitRegistration all read; choosing a country whose key is
 * not "IN" clears the state and pincode and disables the pincode field.
 */
package com.welmeria.tougoaonline.activity.login.register;

import app.base.BaseActivity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.model.KeyName;
import app.model.State;
import app.prefs.AppStatusPrefs;
import app.util.DateUtils;
import app.util.DeviceUtils;
import app.util.DialogHelper;
import app.util.Logger;
import app.util.ValidationUtils;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import picker.BeachPickerDialog;
import picker.BeachPickerListener;

public class RegisterUserActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = RegisterUserActivity.class.getSimpleName();
    private MyToolbar toolbar;
    /**
     * The activity itself, used as the Context for dialogs, device lookups and preferences.
     */
    private Context mContext = RegisterUserActivity.this;
    private EditText nameField;
    private EditText mobileField;
    private EditText emailField;
    private EditText addressField;
    private EditText countryField;
    private EditText stateField;
    private EditText pincodeField;
    private Button submitButton;
    /**
     * The lists are replaced wholesale by the LiveData callbacks; the selected entries refer to
     * items in them and stay null until a default is chosen or the user picks one.
     */
    private List<KeyName> countries;
    private List<State> states;
    private KeyName selectedCountry;
    private State selectedState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_user);
        initViews();

        Logger.logError("##test", "inside RegisterDetailActivity");

        // Must follow initViews: the observer callbacks compare against countries and states,
        // which are created there, and they write into the bound views.
        observeCountries();
        observeStates();

    }

    /**
     * Called from the text watcher and from showSelectedCountry and showSelectedState;
     * validateForm(false) sets the inline field errors but shows no dialogs, so errors update as
     * the user types.
     */
    private void updateSubmitState() {
        if (validateForm(false)) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * Ensures loadCountries runs only once per activity instance, however many times the LiveData
     * emits.
     */
    boolean countriesLoaded;
    LiveData<List<KeyName>> countriesLiveData;

    private void observeCountries() {
        // Dropping the earlier observers lets this method be called again without leaving
        // callbacks attached to an old LiveData.
        if (countriesLiveData != null) {
            countriesLiveData.removeObservers(this);
            Logger.logError(TAG, "Removed Observers");
        }
        countriesLiveData = countryModel.getAll();
        countriesLiveData.observe(this, new Observer<List<KeyName>>() {
            @Override
            public void onChanged(List<KeyName> countryList) {
                if (countryList != null) {
                    Logger.logError(TAG, "Country List " + countryList.size());
                    if (countryList.size() != 0) {
                        // A list is taken only when its size differs from the current one. For
                        // example, the initial empty list is replaced by a 250-entry emission, but
                        // a later 250-entry emission is ignored.
                        if (countries.size() != countryList.size()) {
                            countries = countryList;
                            // Keeps any existing selection, because selectDefaultCountry acts only
                            // while no country is selected.
                            selectDefaultCountry();
                            if (!countriesLoaded) {
                                countriesLoaded = true;
                                loadCountries(false);
                            }
                        }
                    } else {
                        // On an empty list, the first emission calls loadCountries(true); later
                        // ones only retry the default selection.
                        if (!countriesLoaded) {
                            countriesLoaded = true;
                            loadCountries(true);
                        } else {
                            selectDefaultCountry();
                        }
                    }
                } else {
                    // A null list is treated the same as an empty one.
                    if (!countriesLoaded) {
                        countriesLoaded = true;
                        loadCountries(true);
                    } else {
                        selectDefaultCountry();
                    }
                }
            }
        });
    }

    /**
     * Same once-only guard as countriesLoaded, but for loadStates.
     */
    boolean statesLoaded;
    LiveData<List<State>> statesLiveData;

    private void observeStates() {
        if (statesLiveData != null) {
            statesLiveData.removeObservers(this);
            Logger.logError(TAG, "Removed Observers");
        }
        statesLiveData = stateModel.getAll();
        statesLiveData.observe(this, new Observer<List<State>>() {
            @Override
            public void onChanged(List<State> statesList) {
                if (statesList != null) {
                    Logger.logError(TAG, "States List " + statesList.size());
                    if (statesList.size() != 0) {
                        // Mirrors the country logic, except that loadStates receives "IN" and
                        // false in every branch, including the empty and null ones.
                        if (states.size() != statesList.size()) {
                            states = statesList;
                            selectDefaultState();
                            if (!statesLoaded) {
                                statesLoaded = true;
                                loadStates("IN", false);
                            }
                        }
                    } else {
                        if (!statesLoaded) {
                            statesLoaded = true;
                            loadStates("IN", false);
                        } else {
                            selectDefaultState();
                        }
                    }
                } else {
                    if (!statesLoaded) {
                        statesLoaded = true;
                        loadStates("IN", false);
                    } else {
                        selectDefaultState();
                    }
                }
            }
        });
    }

    private void setupToolbar() {
        // The toolbar's navigation click closes this screen.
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

        // These lists must exist before the observers start, because the callbacks read their
        // sizes.
        countries = new ArrayList<>();
        states = new ArrayList<>();

        nameField = findViewById(R.id.name);
        mobileField = findViewById(R.id.mobile);
        emailField = findViewById(R.id.email);
        addressField = findViewById(R.id.address);
        countryField = findViewById(R.id.country);
        stateField = findViewById(R.id.state);
        pincodeField = findViewById(R.id.pincode);
        submitButton = findViewById(R.id.submit_detail);

        // One watcher is shared by five fields; only onTextChanged does real work, re-running
        // validation on each edit.
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                Logger.logError(TAG, "beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Logger.logError(TAG, "onTextChanged");
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger.logError(TAG, "afterTextChanged");
            }

        };

        nameField.addTextChangedListener(textWatcher);
        mobileField.addTextChangedListener(textWatcher);
        emailField.addTextChangedListener(textWatcher);
        addressField.addTextChangedListener(textWatcher);
        // Country and state get no watcher; their changes reach updateSubmitState through
        // showSelectedCountry and showSelectedState.
        pincodeField.addTextChangedListener(textWatcher);

        // Without focus the keyboard cannot type into these fields, and with long click disabled
        // there is no long-press menu, so their text comes only from the pickers.
        countryField.setFocusable(false);
        countryField.setLongClickable(false);
        stateField.setFocusable(false);
        stateField.setLongClickable(false);

        showProgress(false);

        setupToolbar();
    }

    /**
     * Checks every field without stopping at the first failure, so each invalid field gets its own
     * error and, when showDialog is true, its own dialog. Returns false if any check fails.
     */
    private boolean validateForm(boolean showDialog) {
        boolean isValid = true;

        if (!ValidationUtils.isNotEmpty(nameField.getText().toString())) {
            if (showDialog)
                DialogHelper.showInvalidNameDialog(mContext, null);
            nameField.setError(getString(R.string.err_message_required));
            isValid = false;
        } else {
            nameField.setError(null);
        }

        // Mobile is required and must also pass isValidPhone on the trimmed text; an empty or
        // invalid number gets the same error.
        if (ValidationUtils.isNotEmpty(mobileField.getText().toString()) && ValidationUtils.isValidPhone(
                mobileField.getText().toString().trim())) {
            mobileField.setError(null);
        } else {
            if (showDialog)
                DialogHelper.showInvalidPhoneDialog(mContext, null);
            mobileField.setError(getString(R.string.err_message_required));
            isValid = false;
        }

        // Email is optional: an empty field passes, and a non-empty one must pass isValidEmail.
        if (!ValidationUtils.isNotEmpty(emailField.getText().toString()) || ValidationUtils.isValidEmail(
                emailField.getText().toString())) {
            emailField.setError(null);
        } else {
            if (showDialog)
                DialogHelper.showInvalidEmailDialog(mContext, null);
            emailField.setError(getString(R.string.err_message_email));
            isValid = false;
        }

        if (!ValidationUtils.isNotEmpty(addressField.getText().toString())) {
            if (showDialog)
                DialogHelper.showInvalidAddressDialog(mContext, null);
            addressField.setError(getString(R.string.err_message_required));
            isValid = false;
        } else {
            addressField.setError(null);
        }

        // A state is required only when the selected country's key is "IN"; with no country
        // selected, the state is not checked.
        if (selectedCountry != null && selectedCountry.getKey().equals("IN")) {
            if (selectedState == null) {
                if (showDialog)
                    DialogHelper.showInvalidStateDialog(mContext, null);
                stateField.setError(getString(R.string.err_message_state));
                isValid = false;
            } else {
                stateField.setError(null);
            }
        }

        // Pincode is optional; when filled, it must pass isValidLength with 6.
        if (!ValidationUtils.isNotEmpty(pincodeField.getText().toString()) || ValidationUtils.isValidLength(
                pincodeField.getText().toString(), 6)) {
            pincodeField.setError(null);
        } else {
            pincodeField.setError(getString(R.string.err_message_pincode));
            isValid = false;
        }

        return isValid;
    }

    private void hideKeyboard() {
        DateUtils.hideKeyboard(RegisterUserActivity.this);
    }

    /**
     * The loop does not break, so the last entry with a matching name wins. If that entry is
     * already selected, the method returns before refreshing the view. An unknown name leaves the
     * selection unchanged but still refreshes.
     */
    private void selectCountryByName(String countryName) {
        for (KeyName country : countries
        ) {
            if (countryName.equals(country.getName())) {
                if (selectedCountry != null && country.equals(selectedCountry))
                    return;
                selectedCountry = country;
            }
        }
        showSelectedCountry();
    }

    /**
     * Same matching rules as selectCountryByName, applied to state names.
     */
    private void selectStateByName(String stateName) {
        for (State state : states
        ) {
            if (stateName.equals(state.getStateName())) {
                if (selectedState != null && state.equals(selectedState))
                    return;
                selectedState = state;
            }
        }
        showSelectedState();
    }

    /**
     * Acts only while nothing is selected; the loop continues, so the last entry with key "IN"
     * becomes the selection.
     */
    private void selectDefaultCountry() {
        if (selectedCountry == null) {
            if (countries != null && countries.size() != 0) {
                for (int i = 0; i < countries.size(); i++) {
                    if (countries.get(i).getKey().equals("IN"))
                        selectedCountry = countries.get(i);
                }
            }
            if (selectedCountry != null)
                showSelectedCountry();
        }
    }

    /**
     * Same as selectDefaultCountry, keyed on the state code "S05".
     */
    private void selectDefaultState() {
        if (selectedState == null) {
            if (states != null && states.size() != 0) {
                for (int i = 0; i < states.size(); i++) {
                    if (states.get(i).getStateCode().equals("S05"))
                        selectedState = states.get(i);
                }
            }
            if (selectedState != null)
                showSelectedState();
        }
    }

    private void showSelectedCountry() {
        if (selectedCountry != null) {
            countryField.setText(selectedCountry.getName());
            // State and pincode are used only for the "IN" key, so switching to any other country
            // drops the state selection and clears both fields.
            if (!selectedCountry.getKey().equals("IN")) {
                selectedState = null;
                stateField.setText("");
                pincodeField.setText("");
            }
            pincodeField.setEnabled(selectedCountry.getKey().equals("IN") ? true : false);
        }
        // Runs even when no country is selected, so the button always reflects the current form.
        updateSubmitState();
    }

    private void showSelectedState() {
        if (selectedState != null)
            stateField.setText(selectedState.getStateName());
        updateSubmitState();
    }

    /**
     * Expects validateForm(true) to have passed first. Values the form does not collect, such as
     * date of birth, gender, PAN and vCode, are sent as fixed literals.
     */
    private void submitRegistration() {
        Logger.logError("##test", "inside setValueProceed");

        String mobile = mobileField.getText().toString();
        String name = nameField.getText().toString();
        String address = addressField.getText().toString();
        String email = emailField.getText().toString();
        // With no country selected, "IN" is sent as the country code, with an empty state code and
        // pincode.
        String cCode = "IN";
        String stCode = "";
        String pinCode = "";
        String dOB = "01-Jan-1900";
        String gender = "X";
        String pan = "";
        String vCode = "NA";

        if (selectedCountry != null) {
            cCode = selectedCountry.getKey();

            if (selectedCountry.getKey().equals("IN")) {
                // selectedState is non-null here only because validateForm requires a state for
                // "IN"; calling this method without that validation could throw.
                stCode = selectedState.getStateCode();
                pinCode = pincodeField.getText().toString();
            }
        }

        String deviceId = DeviceUtils.getDeviceId(mContext);

        // Arguments are positional and must match registerUserDetails' parameter order. Each call
        // creates a new random UUID, and the device id is fetched twice: once into deviceId and
        // once inline.
        registerUserDetails(name, address, cCode, stCode, pinCode, dOB, gender, pan, UUID.randomUUID().toString(), "Y", mobile, email, vCode,
                deviceId, AppStatusPrefs.getFcmId(mContext), DeviceUtils.getDeviceId(mContext), DeviceUtils.getDeviceModel(),
                DeviceUtils.getOsVersion(), DeviceUtils.getAppVersion(mContext));

    }

    /**
     * Holds the most recently shown dialog; each picker call replaces it.
     */
    BeachPickerDialog picker;

    private void showCountryPicker() {

        // With zero or one country there is nothing to choose, so no dialog opens.
        if (countries == null || countries.size() == 0 || countries.size() == 1)
            return;


        // Items follow list order, but a selection is resolved by its name text, not by its
        // position.
        ArrayList<String> items = new ArrayList<>();
        for (KeyName country : countries
        ) {
            items.add(country.getName());
        }

        picker = new BeachPickerDialog(RegisterUserActivity.this, items, "Select Country", "Close");
        picker.setListener(new BeachPickerListener() {
            @Override
            public void onItemSelected(String text, int pos) {
                selectCountryByName(text);
                // Hiding the keyboard is posted 100 ms later on the current thread's looper
                // instead of running immediately.
                new Handler().postDelayed(
                        this::hideKeyboardAfterSelect,
                        100
                );

            }

            @Override
            public void onCancel() {

                new Handler().postDelayed(
                        this::hideKeyboardAfterClose,
                        100
                );

            }

            private void hideKeyboardAfterSelect() {
                DateUtils.hideKeyboard(RegisterUserActivity.this);
            }

            private void hideKeyboardAfterClose() {
                DateUtils.hideKeyboard(RegisterUserActivity.this);
            }

        });
        picker.show();
    }

    private void showStatePicker() {

        // The state picker opens only when the selected country's key is "IN".
        if (selectedCountry == null || !selectedCountry.getKey().equals("IN"))
            return;

        // With no states loaded, no dialog opens.
        if (states == null || states.size() == 0)
            return;


        ArrayList<String> items = new ArrayList<>();
        for (State state : states
        ) {
            items.add(state.getStateName());
        }

        picker = new BeachPickerDialog(RegisterUserActivity.this, items, "Select State", "Close");
        picker.setListener(new BeachPickerListener() {
            @Override
            public void onItemSelected(String text, int pos) {
                // Resolved by name through selectStateByName, which also refreshes the field and
                // the submit button.
                selectStateByName(text);
                new Handler().postDelayed(
                        this::hideKeyboardAfterSelect,
                        100
                );


            }

            @Override
            public void onCancel() {

                new Handler().postDelayed(
                        this::hideKeyboardAfterClose,
                        100
                );

            }

            private void hideKeyboardAfterSelect() {
                DateUtils.hideKeyboard(RegisterUserActivity.this);
            }

            private void hideKeyboardAfterClose() {
                DateUtils.hideKeyboard(RegisterUserActivity.this);
            }

        });
        picker.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; any other id is ignored.
        switch (v.getId()) {
            case R.id.country:
                showCountryPicker();
                break;

            case R.id.state:
                showStatePicker();
                break;

            case R.id.submit_detail:
                // A failed check shows a dialog for each invalid field. On success, the keyboard
                // is hidden after 100 ms while submitRegistration runs at once, so the submission
                // is not delayed.
                if (validateForm(true)) {
                    new Handler().postDelayed(
                            this::hideKeyboard,
                            100
                    );
                    submitRegistration();
                }
                break;
        }
    }
}

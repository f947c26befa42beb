/*
 * Shows the signed-in user's profile. onCreate binds the views and starts observing the country
 * and state lists. Each onResume refreshes the email row's visibility and calls
 * loadViolationMaster, passing true only on the first call. The override of
 * onViolationMasterLoaded takes the first user it is given as currentUser, saves it to
 * SessionPrefs and fills the views. The address line turns state and country codes into names
 * using the observed lists, so it is rebuilt when the user arrives and again whenever either list
 * changes after that. The toolbar menu opens the editor for currentUser.
 */
package com.welmeria.tougoaonline.activity.profile;

import app.base.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.citizen.model.UserProfile;
import app.model.KeyName;
import app.model.State;
import app.prefs.SessionPrefs;
import app.util.Logger;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

import java.util.ArrayList;
import java.util.List;

import app.image.ImageLoader;

public class UserProfileActivity extends BaseActivity implements View.OnClickListener{


    private final static String TAG = UserProfileActivity.class.getSimpleName();
    private Context context = this;

    private MyToolbar toolbar;
    private ImageView userImage;
    private TextView nameView;
    private TextView emailView;
    private TextView phoneView;
    private TextView genderView;
    /**
     * These views are filled only in onViolationMasterLoaded, so they keep their layout text until
     * a non-empty user list arrives.
     */
    private TextView addressView, dobView, aadhaarView;
    private List<KeyName> countries;
    LiveData<List<KeyName>> countriesLiveData;
    /**
     * Set to true just before loadCountries is called and never reset, so loadCountries is
     * requested at most once per activity instance.
     */
    boolean countriesLoaded;
    private List<State> states;
    LiveData<List<State>> statesLiveData;
    /**
     * Works like countriesLoaded: loadStates runs at most once per activity instance.
     */
    boolean statesLoaded;

    UserProfile currentUser;
    /**
     * Lets only the first resume pass true to loadViolationMaster; every later resume passes
     * false.
     */
    boolean firstLoad = true;

    /**
     * Hides the email row when the email stored in SessionPrefs is blank after trimming. Any
     * exception is recorded rather than thrown, so onResume always goes on to fetch the user.
     */
    private void updateEmailVisibility(){
            // check user has updated the email or not
        try {
            if (SessionPrefs.getEmail(context).trim().length() == 0) {
                emailView.setVisibility(View.GONE);
            } else {
                emailView.setVisibility(View.VISIBLE);
            }
        }catch(Exception e){
            Logger.recordException(e);
        }
    }

    public static Intent newIntent(Context context){

        return new Intent(context, UserProfileActivity.class);
    }
    /**
     * Replaces the observed country LiveData. Observers on the previous instance are removed
     * first, so calling this again does not leave two callbacks updating the same fields.
     */
    private void observeCountries(){
        if ( countriesLiveData != null){

            countriesLiveData.removeObservers(this);
            Logger.logError(TAG, "Removed Observers");
        }

        countriesLiveData = countryModel.getAll();
        countriesLiveData.observe(this, new Observer<List<KeyName>>() {
            @Override
            public void onChanged(List<KeyName> keyNames) {

                if (keyNames != null){
                    Logger.logError(TAG, "Country List "+keyNames.size());
                    // A non-empty list replaces countries only when its size differs. For example,
                    // 0 held against 240 received leads to a swap, and on the first swap
                    // loadCountries(false) is requested. The address is refreshed in either case
                    // once a user is present.
                    if (keyNames.size() != 0){
                        // has objects in list
                        if (countries.size() != keyNames.size()){
                            // lists are different
                            countries = keyNames;
                            if ( ! countriesLoaded){
                                countriesLoaded = true;
                                loadCountries(false);
                            }
                        }
                        // load details
                        if (currentUser != null){
                            updateAddress();
                        }
                        // Returning here skips the fallback below, which runs only for a null or
                        // empty list and requests loadCountries(true) once.
                        return;
                    }
                }
                if ( ! countriesLoaded ){
                    countriesLoaded = true;
                    loadCountries(true);
                }
            }
        });
    }

    private void fetchUserOnResume(){
        loadViolationMaster(firstLoad);
        firstLoad = false;

    }

    /**
     * Does the same for states as observeCountries, including the removal of observers from the
     * previous LiveData. The state list is requested with the fixed code "IN" in both branches.
     */
    private void observeStates(){

        if ( statesLiveData != null){

            statesLiveData.removeObservers(this);
            Logger.logError(TAG, "Removed Observers");
        }


        statesLiveData = stateModel.getAll();
        statesLiveData.observe(this, new Observer<List<State>>() {
            @Override
            public void onChanged(List<State> states) {

                if (states != null){
                    Logger.logError(TAG, "States List "+states.size());
                    if (states.size() != 0){
                        // has objects in list
                        if (UserProfileActivity.this.states.size() != states.size()){
                            // lists are different
                            UserProfileActivity.this.states = states;
                            if ( ! statesLoaded){
                                statesLoaded = true;
                                loadStates("IN", false);
                            }
                        }
                        if (currentUser != null){
                            updateAddress();
                        }
                        return;
                    }
                }
                if ( ! statesLoaded ){
                    statesLoaded = true;
                    loadStates("IN", false);
                }
            }
        });
    }

    private void setupToolbar() {
        toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {
                super.onNavigationClick();
                finish();
            }

            @Override
            public void onMenu1Click() {
                super.onMenu1Click();
                // Taps on the menu are ignored until a user has been loaded, because the editor is
                // opened with currentUser.
                if (currentUser != null) {
                    startActivity(EditProfileActivity.newIntent(context, currentUser));
                }
            }
        });
    }

    private void initViews(){
        toolbar = findViewById(R.id.toolbar);
        // The lists must exist before observeCountries and observeStates run, because their
        // callbacks compare sizes against these lists. This is why onCreate calls initViews first.
        countries = new ArrayList<>();
        states = new ArrayList<>();
        userImage = findViewById(R.id.user_image);
        nameView = findViewById(R.id.name);
        emailView = findViewById(R.id.email);
        phoneView = findViewById(R.id.phone);
        genderView = findViewById(R.id.gender);
        addressView = findViewById(R.id.address);
        dobView = findViewById(R.id.dob);
        aadhaarView = findViewById(R.id.aadhaar_no);

        showProgress(false);

        setupToolbar();
    }

    /**
     * Searches the country list in order for the first entry whose key equals code. It returns
     * "NA" when the list is empty or nothing matches, including a null code.
     */
    private String getCountryName(String code){

        if (countries != null && countries.size() != 0){

            KeyName country = null;
            for(int i = 0; i < countries.size(); i++){
                if (countries.get(i).getKey().equals(code)){
                    country = countries.get(i);
                    break;
                }
            }
            if (country != null){
                return country.getName();
            }
        }
        return "NA";
    }

    /**
     * Searches the state list in order by state code, with the same "NA" fallback as
     * getCountryName.
     */
    private String getStateName(String code){
        if (states != null && states.size() != 0){

            State state = null;
            for(int i = 0; i < states.size(); i++){
                if (states.get(i).getStateCode().equals(code)){
                    state = states.get(i);
                    break;
                }
            }
            if (state != null){
                return state.getStateName();
            }
        }
        return "NA";
    }

    /**
     * Needs a non-null currentUser; every caller checks for it first. It fills txt_full_address
     * with the address, the state name, the country name and the pin code, in that order.
     */
    private void updateAddress(){
        addressView.setText(getString(R.string.txt_full_address,
                currentUser.getAddress(),
                getStateName(currentUser.getStateCode()),
                getCountryName(currentUser.getCountryCode()),
                currentUser.getPinCode()
        ));
    }

    @Override
    protected void onViolationMasterLoaded(List<UserProfile> users) {
        super.onViolationMasterLoaded(users);
        // A null or empty list leaves the screen and the saved profile unchanged.
        if (users != null && users.size() != 0){
            currentUser = users.get(0);
            SessionPrefs.saveUserProfile(context, currentUser);
            // check user has updated the email or not
            updateEmailVisibility();


            // Image loading is skipped once the activity has been destroyed, because the result
            // can arrive after the screen has closed. An empty stored image path shows the default
            // avatar.
            if (!isDestroyed()){
                if (!SessionPrefs.getImage(context).equals(""))
                    loadProfileImage(userImage, SessionPrefs.getImage(context));
                else
                    ImageLoader.with(context).load(R.drawable.ic_default_user)
                            .into(userImage);
            }

            nameView.setText(currentUser.getUserName());
            // An email of "NA" is shown as empty text.
            emailView.setText(!currentUser.getEmail().trim().equals("NA")?currentUser.getEmail():"");
            phoneView.setText(currentUser.getMobile());
            genderView.setText( getGenderLabel(currentUser.getGender()));
            dobView.setText(currentUser.getDob());
            aadhaarView.setText(currentUser.getAadhar());
            updateAddress();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_sentinel){
            startActivity(TrafficSentinelProfileActivity.createIntent(context));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_user);


        // initViews must run before the observers start, because their callbacks use the lists and
        // addressView that it sets up.
        initViews();

        Logger.logError("##test","m in UserProfileACtivity");

        // observe countries & states
        observeCountries();
        observeStates();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logError("##test resume","m in UserProfileACtivity");
        updateEmailVisibility();
        fetchUserOnResume();
    }

    @Override
    protected void onUserRoleChecked(boolean isUser) {
        super.onUserRoleChecked(isUser);
        Logger.logError(TAG, "showUserFeatures " + isUser);
        // Non-users lose the sentinel entry that onClick opens.
        if (!isUser){
            findViewById(R.id.view_sentinel).setVisibility(View.GONE);
        }
    }
}

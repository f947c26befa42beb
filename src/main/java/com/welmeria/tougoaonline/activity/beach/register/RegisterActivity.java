/*
 * Collects a registrant's photo, vehicle numbers, licence, bank details and PAN, and forwards them
 * to RegisterDeclarationActivity once they validate. Editing the IFSC clears any loaded branch
 * and, from 11 characters on, asks the base class to look one up; onBankBranchLoaded stores the
 * result in bank and fills the read-only bank and branch fields. Each text change and each branch
 * result runs updateSubmitButton, which reuses validateInputs without dialogs, so the button
 * follows the current inputs. The photo path comes from a FileSelector created in onCreate and
 * reaches loadImage through its callback; back and toolbar navigation both go through confirmExit.
 */
package com.welmeria.tougoaonline.activity.beach.register;

import app.adapter.VehicleAdapter;
import app.base.BaseActivity;
import app.citizen.model.BankBranch;
import app.citizen.model.StringHolder;
import app.util.DialogHelper;
import app.util.Logger;
import app.util.ValidationUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.util.fileselector.FileSelector;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

import picker.PickerResult;

import java.util.ArrayList;
import java.util.List;

import app.image.ImageLoader;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private static final String logTag = RegisterActivity.class.getSimpleName();
    /**
     * Held as a field so the anonymous listeners below can pass the activity as a Context without
     * writing RegisterActivity.this.
     */
    private Context context = this;

    //views
    private MyToolbar toolbar;
    private ImageView userImage;
    private RecyclerView recyclerView;
    private CardView vehicleHolder;
    private EditText licenceNo;
    private EditText vehicleNo;
    private EditText ifscCode;
    private EditText bankName, branch;
    private EditText accountNo;
    private EditText panCardNo;
    private Button submitButton;

    //vars
    private String imagePath;
    /**
     * Branch from the last IFSC lookup; it is null until a result arrives and becomes null again
     * after any IFSC edit, and validateInputs treats null as an invalid IFSC.
     */
    private BankBranch bank;
    /**
     * Vehicle numbers shown by the adapter; addVehicle and removeVehicle change this list and then
     * push it back through updateVehicleList.
     */
    private List<StringHolder> vehicles;
    private FileSelector fileSelector;
    private VehicleAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Starts the screen with no extras; all data is entered here and handed on from onClick.
     */
    public static Intent createIntent(Context context) {
        Intent i = new Intent(context, RegisterActivity.class);
        return i;
    }

    private void setupToolbar() {
        toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {
                super.onNavigationClick();
                confirmExit();
            }
        });
    }

    /**
     * Must run after setContentView, and the calls at its end (loadImage, updateSubmitButton) rely
     * on the views bound above it.
     */
    private void initViews() {
        //view assign
        toolbar = findViewById(R.id.toolbar);
        userImage = findViewById(R.id.user_image);
        recyclerView = findViewById(R.id.recyclerView);

        //recycler setup
        vehicles = new ArrayList<>();
        adapter = new VehicleAdapter(context, vehicles);
        // The adapter reports the row index of a delete tap, which removeVehicle uses directly as
        // a list index.
        adapter.setListener(new VehicleAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int pos) {
                removeVehicle(pos);
            }
        });
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        vehicleHolder = findViewById(R.id.vehicle_holder);
        licenceNo = findViewById(R.id.licence_no);
        vehicleNo = findViewById(R.id.vehicle_no);
        ifscCode = findViewById(R.id.ifsc_code);
        bankName = findViewById(R.id.bank_name);
        branch = findViewById(R.id.branch);
        accountNo = findViewById(R.id.account_no);
        panCardNo = findViewById(R.id.pan_card_no);
        submitButton = findViewById(R.id.submit_detail);

        // Bank and branch are filled only by onBankBranchLoaded, so they cannot take focus or
        // offer paste through a long press.
        bankName.setFocusable(false);
        bankName.setLongClickable(false);

        branch.setFocusable(false);
        branch.setLongClickable(false);

        //ifsc change listener
        ifscCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An edit to the IFSC drops a branch that is already loaded, so the text and the
                // branch can never disagree, and the new code is looked up.
                if (bank != null) {
                    onBankBranchLoaded(null);
                }
                // lookupIfsc ignores text shorter than 11 characters, so this runs on every
                // keystroke but only searches once the code is long enough.
                lookupIfsc();
                // Needed even when bank was already null, because onBankBranchLoaded, which also
                // refreshes the button, is only called above when a branch was loaded.
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //account no and pan card validation
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        accountNo.addTextChangedListener(watcher);
        panCardNo.addTextChangedListener(watcher);

        //filters assigned here
        ifscCode.setFilters(plateFilters);
        panCardNo.setFilters(idFilters);

        //other local stuffs
        showProgress(false);
        loadImage(null);
        setupToolbar();
        updateSubmitButton();
    }

    /**
     * Checks IFSC, account number and PAN in turn and returns false if any fails, setting or
     * clearing each field's error either way, so errors appear while typing as well. Dialogs open
     * only when showDialog is true, and each failing check opens its own, so one submit can raise
     * several.
     */
    private boolean validateInputs(boolean showDialog) {
        boolean isValid = true;

        // The IFSC counts as valid only through a loaded branch, never by its text alone: a code
        // failing the length check for 11 gets the required message, while one that passes it with
        // no branch loaded gets the IFSC message.
        if (bank == null) {
            isValid = false;
            if (!ValidationUtils.isValidLength(ifscCode.getText().toString(), 11)) {
                if (showDialog) {
                    DialogHelper.showInvalidIfscDialog(context, null);
                }
                ifscCode.setError(getString(R.string.err_message_required));
            } else {
                ifscCode.setError(getString(R.string.err_message_ifsc));
            }
        } else {
            ifscCode.setError(null);
        }

        // Every failure here gets the generic required message, unlike IFSC and PAN, which tell a
        // length problem apart from a format one.
        if (!ValidationUtils.isValidAccountNumber(accountNo.getText().toString(), 9)) {
            isValid = false;
            if (showDialog)
                DialogHelper.showInvalidAccountNoDialog(context, null);
            accountNo.setError(getString(R.string.err_message_required));
        } else {
            accountNo.setError(null);
        }

        boolean panCardAlphaNumericCheck=ValidationUtils.isValidPan(panCardNo.getText().toString());
        if (!panCardAlphaNumericCheck) {
            isValid = false;
            if (showDialog)
                DialogHelper.showInvalidPancardDialog(context, null);

            // A PAN that fails the length check for 10 gets the required message; one that passes
            // it but fails isValidPan gets the PAN message.
            if (!ValidationUtils.isValidLength(panCardNo.getText().toString(), 10)) {
                panCardNo.setError(getString(R.string.err_message_required));
            } else {
                panCardNo.setError(getString(R.string.err_message_pan));
            }

        } else {
            panCardNo.setError(null);
        }


        return isValid;
    }

    /**
     * Runs the full validation silently, so field errors also refresh each time this is called.
     */
    private void updateSubmitButton() {
        if (validateInputs(false)) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    protected void onBankBranchLoaded(BankBranch bank) {
        super.onBankBranchLoaded(bank);
        if (bank != null) {
            RegisterActivity.this.bank = bank;
            bankName.setText(bank.getBankName());
            branch.setText(bank.getBranchName());
        } else {
            RegisterActivity.this.bank = null;
            bankName.setText("");
            branch.setText("");
        }
        updateSubmitButton();
    }

    /**
     * Only text longer than 10 characters, that is 11 or more, goes to loadBankBranch; shorter
     * text triggers nothing, and bank stays null after the edit.
     */
    private void lookupIfsc() {
        String ifVal = ifscCode.getText().toString();
        if (ifVal.length() > 10) {
            //call search function
            Logger.logError(logTag, "IFVal :" + ifVal);
            loadBankBranch(ifVal, true);
        }
    }

    private void addVehicle() {
        // Trims and then removes every space, e.g. " AB 12 CD " becomes "AB12CD"; text that is
        // empty after this is ignored, and the field keeps its content.
        String str = vehicleNo.getText().toString().trim().replace(" ", "");
        if (str.trim().length() != 0) {
            StringHolder vehicle = new StringHolder(str);
            vehicles.add(vehicle);
            updateVehicleList();

            // Clearing matters because submit calls addVehicle again, which would otherwise add
            // the same number a second time.
            vehicleNo.setText("");
        }
    }

    /**
     * pos comes from the adapter's delete callback and must be a valid index into vehicles.
     */
    private void removeVehicle(int pos) {
        vehicles.remove(pos);
        updateVehicleList();
    }

    /**
     * Re-sends the list to the adapter and hides the vehicle card while the list is empty, so the
     * card shows only when at least one number exists.
     */
    private void updateVehicleList() {
        adapter.setItems(vehicles);

        if (vehicles == null || vehicles.size() == 0) {
            vehicleHolder.setVisibility(View.GONE);
        } else {
            vehicleHolder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Records path as imagePath, which onClick forwards on submit; a null or blank path shows the
     * default user drawable instead, and imagePath still keeps the value given.
     */
    private void loadImage(String path) {
        RequestBuilder<Drawable> requestBuilder;
        imagePath = path;
        if (path == null || path.trim().length() == 0) {
            requestBuilder = ImageLoader.with(context).load(R.drawable.ic_default_user);
        } else {
            Logger.logError(logTag, "File Path " + imagePath);
            requestBuilder = ImageLoader.with(context).load(path);
        }

        requestBuilder.into(userImage);
    }

    /**
     * The only way out offered from back or toolbar navigation is the dialog's negative choice,
     * which calls logoutRemote.
     */
    private void confirmExit() {
        DialogHelper.showIncompleteProfileDialog(context, new DialogHelper.DialogCallback() {
            @Override
            public void onNegative() {
                super.onNegative();
                logoutRemote();
            }
        });
    }

    private void openCamera() {
        fileSelector.startCamera(this, 1102);
    }

    private void openGallery() {
        fileSelector.startGallery(this, 1101);
    }

    /**
     * Stops showImageChooser from opening a second dialog while one is up; every dialog outcome
     * resets it.
     */
    boolean capturing = false;

    private void showImageChooser() {
        if (!capturing) {
            capturing = true;
            // Positive opens the gallery and negative the camera; each resets capturing after
            // starting the selector.
            DialogHelper.showCaptureImageDialog(context, getString(R.string.txt_capture_image),
                    getString(R.string.txt_gallery),
                    getString(R.string.txt_camera),
                    new DialogHelper.DialogCallback() {
                        @Override
                        public void onDismiss() {
                            super.onDismiss();
                            capturing = false;
                        }

                        @Override
                        public void onPositive() {
                            openGallery();
                            capturing = false;
                        }

                        @Override
                        public void onNegative() {
                            openCamera();
                            capturing = false;
                        }
                    });
        }
    }

    @Override
    protected void onNameFilterTriggered() {
        super.onNameFilterTriggered();
        updateSubmitButton();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picked file comes back through fileSelector's callback set in onCreate, and so reaches
        // loadImage; the null check covers a result before that callback exists.
        super.onActivityResult(requestCode, resultCode, data);
        if (fileSelector != null) {
            fileSelector.handleActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // fileSelector is used without a null check here and in the two methods below, so they
        // depend on onCreate having created it.
        fileSelector.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        fileSelector.restoreState(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        fileSelector.handlePermissionResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_image_holder:
                showImageChooser();
                break;

            case R.id.add_vehicle_no:
                addVehicle();
                break;

            case R.id.submit_detail:
                // addVehicle runs first so a number still typed in the field but not yet added is
                // included. The list then goes on with the raw field texts, imagePath and the
                // stored branch; a failed check shows dialogs and stays here.
                if (validateInputs(true)) {
                    addVehicle();
                    String ifsc = ifscCode.getText().toString();
                    String accNo = accountNo.getText().toString();
                    String dl = licenceNo.getText().toString();
                    String imgPath = imagePath;
                    String pan = panCardNo.getText().toString();
                    startActivity(RegisterDeclarationActivity.createIntent(context, bank, ifsc, accNo, dl, imgPath, pan,vehicles));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_register_detail);
        // initViews comes before fileSelector is created, and nothing it calls touches
        // fileSelector.
        initViews();

        //initialize and setup filechooser
        fileSelector = new FileSelector(this);
        fileSelector.setMaxSize(800, 600);
        fileSelector.setQuality(80);
        // The picked path goes straight to loadImage; every listed error outcome is ignored,
        // leaving the current image and imagePath as they were.
        fileSelector.setCallback(new FileSelector.Callback() {
            @Override
            public void onError(PickerResult result) {
                switch (result) {
                    case permissionDenied:
                    case canceled:
                    case error:
                        break;
                }
            }

            @Override
            public void onFileSelected(String path) {
                loadImage(path);
            }
        });

        // Hides the vehicle card, since the list starts empty.
        updateVehicleList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

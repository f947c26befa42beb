/*
 * Shows a bundled terms page and, once the declaration box is ticked, submits the registration
 * gathered by RegisterActivity. createIntent packs the details into extras, with the vehicles
 * joined into one string by ApiRequests.joinIds; onCreate reads them back into fields, and
 * buildVehicleList splits that string into a list again. The checkbox changes only through
 * onClick, which keeps the submit button in step, and submit encodes the image path before passing
 * everything to the base class's registerSentinelWithCode.
 */
package com.welmeria.tougoaonline.activity.beach.register;

import app.base.BaseActivity;
import app.citizen.model.BankBranch;
import app.citizen.model.StringHolder;
import app.util.DialogHelper;
import app.util.Logger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.retro.ApiRequests;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

import java.util.ArrayList;
import java.util.List;

public class RegisterDeclarationActivity extends BaseActivity implements View.OnClickListener {

    private static final String logTag = RegisterDeclarationActivity.class.getSimpleName();
    private Context context = this;

    //views
    private MyToolbar toolbar;
    WebView webView;
    private CheckBox checkBox;
    private Button submitButton;

    //vars
    BankBranch bank;
    String imagePath;
    String ifsc;
    String accountNo;
    String licenceNo;
    String panNo;
    /**
     * Joined vehicle numbers as received in the intent; buildVehicleList turns this into vehicles.
     */
    String vehicleNo;
    List<StringHolder> vehicles;

    /**
     * The extra keys written here must match the ones onCreate reads; the branch travels as a
     * Serializable, matching getSerializableExtra there.
     */
    public static Intent createIntent(Context context, BankBranch bankBranch, String ifsc, String accountNo, String licenceNo, String imagePath, String panNo, List<StringHolder> vehicles) {
        Intent intent = new Intent(context, RegisterDeclarationActivity.class);
        intent.putExtra("bank", bankBranch);
        intent.putExtra("ifsc", ifsc);
        intent.putExtra("accno", accountNo);
        intent.putExtra("driver_licence", licenceNo);
        intent.putExtra("image", imagePath);
        intent.putExtra("panno", panNo);
        intent.putExtra("vehno", ApiRequests.joinIds(vehicles));
        return intent;
    }

    /**
     * Splits on commas, trims each part and skips blank ones, e.g. "A, ,B " gives A and B; an
     * empty string yields an empty list.
     */
    private void buildVehicleList() {
        vehicles = new ArrayList<>();
        String[] vNo = vehicleNo.split(",");
        if (vNo != null && vNo.length != 0) {
            for (String str : vNo) {
                if (str.trim().length() != 0) {
                    StringHolder sm = new StringHolder(str.trim());
                    vehicles.add(sm);
                }
            }
        }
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
        checkBox = findViewById(R.id.checkBox);
        // The box does not toggle on its own touch; the click for the declaration_check view in
        // onClick flips it and refreshes the button.
        checkBox.setClickable(false);
        checkBox.setFocusable(false);

        webView = findViewById(R.id.webView);
        submitButton = findViewById(R.id.submit_detail);

        showProgress(false);

        //local stuffs
        setupToolbar();
        updateSubmitButton();
    }

    /**
     * True only when the box is ticked; with showDialog it also shows a dialog explaining why
     * submit did nothing.
     */
    private boolean isDeclarationChecked(boolean showDialog) {
        boolean isValid = true;
        if (!checkBox.isChecked()) {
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

    private void loadTerms() {
        webView.loadUrl("file:///android_asset/pages/terms.html");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.declaration_check:
                Logger.logError(logTag, "Click");
                // Flipped by hand because the box itself ignores clicks.
                if (checkBox.isChecked()) checkBox.setChecked(false);
                else checkBox.setChecked(true);
                updateSubmitButton();
                break;

            case R.id.submit_detail:
                if (isDeclarationChecked(true)) {

                    // Only the path travelled in the intent; the image is encoded by the base
                    // class here, just before sending.
                    String image = encodeImageToBase64(imagePath);

                    registerSentinelWithCode(bank, ifsc, accountNo, licenceNo, image, panNo, vehicles);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_register_declaration);

        // Extras are read before buildVehicleList and initViews, so vehicleNo is set before it is
        // split.
        bank = (BankBranch) getIntent().getSerializableExtra("bank");
        ifsc = getIntent().getStringExtra("ifsc");
        accountNo = getIntent().getStringExtra("accno");
        licenceNo = getIntent().getStringExtra("driver_licence");
        imagePath = getIntent().getStringExtra("image");
        panNo = getIntent().getStringExtra("panno");
        vehicleNo = getIntent().getStringExtra("vehno");

        buildVehicleList();
        initViews();
        loadTerms();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

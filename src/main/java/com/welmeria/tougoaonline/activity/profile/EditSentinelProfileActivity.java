/*
 * Edits a sentinel profile received through the intent: licence, vehicle numbers, IFSC with its
 * looked-up bank and branch, account number, PAN and profile photo. onCreate builds the views,
 * reads the profile from the "Data" extra, sets up the file selector and then fills the fields, so
 * the profile must be read before populateFields runs. The bankDetails field is shared state:
 * onBankBranchLoaded sets or clears it, any IFSC edit clears it, and validateFields treats null as
 * an invalid IFSC, which keeps submit disabled. On submit, validated field texts, the branch, the
 * image choice and the vehicles list go to registerSentinelWithCode.
 */
package com.welmeria.tougoaonline.activity.profile;

import app.base.BaseActivity;
import app.adapter.VehicleAdapter;
import app.citizen.model.BankBranch;
import app.citizen.model.OffenderDetails;
import app.citizen.model.StringHolder;
import app.util.DialogHelper;
import app.util.Logger;
import app.util.ValidationUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.util.fileselector.FileSelector;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

import picker.PickerResult;
import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EditSentinelProfileActivity extends BaseActivity implements View.OnClickListener {
	
	private static final String TAG = EditSentinelProfileActivity.class.getSimpleName();
	private Context context = this;
	
	private ImageView userImage;
	private CardView vehicleHolder;
	private EditText vehicleNoInput;
	
	/**
	 * The same list object is given to the adapter and later passed to setItems and to
	 * registerSentinelWithCode, so edits here are what gets displayed and sent.
	 */
	private List<StringHolder> vehicles;
	private LinearLayoutManager layoutManager;
	private RecyclerView recyclerView;
	private VehicleAdapter vehicleAdapter;
	
	private EditText licenceNoInput;
	private EditText ifscInput;
	private EditText bankNameInput;
	private EditText branchInput;
	private EditText accountNoInput;
	private EditText panCardInput;
	private Button submitButton;
	
	/**
	 * Branch from the last lookup for the current IFSC, or null when none has loaded or the code
	 * was edited since.
	 */
	private BankBranch bankDetails;
	OffenderDetails sentinelProfile;
	
	private MyToolbar toolbar;
	private FileSelector fileSelector;
	/**
	 * Path of a newly picked image, or null; it is encoded on submit.
	 */
	private String filePath;
	
	/**
	 * Trims the text and removes inner spaces, so " ab 12 " is stored as "ab12"; blank input adds
	 * nothing and leaves the field as is, otherwise the field is cleared after adding.
	 */
	private void addVehicleNo() {
		String vehicle = vehicleNoInput.getText().toString().trim().replace(" ", "");
		if (vehicle.trim().length() == 0) return;
		
		StringHolder holder = new StringHolder(vehicle);
		vehicles.add(holder);
		refreshVehicleList();
		vehicleNoInput.setText("");
	}
	
	/**
	 * Splits the comma-separated string, drops blank entries and the literal "NA", and removes
	 * spaces, so "AB 12, ,NA,CD34" yields AB12 and CD34. Entries are appended to the existing list
	 * without clearing it, and sentinelProfile and its vehicle string must be non-null.
	 */
	private void loadVehicles() {
		String vehicleNos = sentinelProfile.getVehicleNo();
		
		String[] vehicleNoArray = vehicleNos.split(",");
		
		if (vehicleNoArray != null && vehicleNoArray.length != 0) {
			for (String s : vehicleNoArray) {
				if (s.trim().length() != 0 && !s.equals("NA")) {
					String d = s.trim().replace(" ", "");
					StringHolder holder = new StringHolder(d.trim());
					vehicles.add(holder);
				}
			}
		}
		
		refreshVehicleList();
	}
	
	private void openCamera() {
		// Request codes 1102 and 1101 come back through onActivityResult, which hands them to
		// fileSelector.handleActivityResult.
		fileSelector.startCamera(this, 1102);
	}
	
	private void openGallery() {
		fileSelector.startGallery(this, 1101);
	}
	
	/**
	 * Calls validation without dialogs, but validateFields still sets or clears the error markers
	 * on each field.
	 */
	private void updateSubmitState() {
		if (validateFields(false)) submitButton.setEnabled(true);
		else submitButton.setEnabled(false);
	}
	
	/**
	 * position comes from the adapter's delete callback and must be a valid index into vehicles.
	 */
	private void removeVehicle(int position) {
		vehicles.remove(position);
		refreshVehicleList();
	}
	
	/**
	 * A lookup starts only when the code is longer than 10 characters, so an 11-character code
	 * triggers loadBankBranch and a 10-character one does not.
	 */
	private void checkIfscAndFetchBank() {
		String ifscCode = ifscInput.getText().toString();
		if (ifscCode.length() > 10)
			loadBankBranch(ifscCode, true);
	}
	
	/**
	 * The profile is stored under "Data", the key onCreate reads back with getSerializableExtra.
	 */
	public static Intent createIntent(Context context, OffenderDetails sentinelProfile) {
		Intent intent = new Intent(context, EditSentinelProfileActivity.class);
		intent.putExtra("Data", sentinelProfile);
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
		toolbar = findViewById(R.id.toolbar);
		userImage = findViewById(R.id.user_image);
		
		vehicles = new ArrayList<>();
		vehicleAdapter = new VehicleAdapter(context, vehicles);
		vehicleAdapter.setListener(new VehicleAdapter.OnDeleteListener() {
			@Override
			public void onDelete(int position) {
				removeVehicle(position);
			}
		});
		vehicleHolder = findViewById(R.id.vehicle_holder);
		layoutManager = new LinearLayoutManager(context);
		recyclerView = findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(vehicleAdapter);
		
		licenceNoInput = findViewById(R.id.licence_no);
		vehicleNoInput = findViewById(R.id.vehicle_no);
		ifscInput = findViewById(R.id.ifsc_code);
		bankNameInput = findViewById(R.id.bank_name);
		branchInput = findViewById(R.id.branch);
		accountNoInput = findViewById(R.id.account_no);
		panCardInput = findViewById(R.id.pan_card_no);
		submitButton = findViewById(R.id.submit_detail);
		
		// Bank and branch are filled only from the IFSC lookup, so they are made non-focusable and
		// not long-clickable.
		bankNameInput.setFocusable(false);
		bankNameInput.setLongClickable(false);
		branchInput.setFocusable(false);
		branchInput.setLongClickable(false);
		
		ifscInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// An edit after a branch has loaded clears it, and the new code is looked up.
				if (bankDetails != null) {
					onBankBranchLoaded(null);
				}
				// Runs on every change, so each edit past 10 characters starts a new lookup.
				checkIfscAndFetchBank();
				
				updateSubmitState();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			
			}
		});
		
		// Shared by the account number and PAN fields; licence and vehicle inputs have no watcher
		// and do not affect the submit state.
		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateSubmitState();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			
			}
		};
		accountNoInput.addTextChangedListener(textWatcher);
		panCardInput.addTextChangedListener(textWatcher);
		
		ifscInput.setFilters(plateFilters);
		panCardInput.setFilters(idFilters);
		
		showProgress(false);
		// Shows the default avatar and also leaves filePath null until an image is picked.
		setProfileImage(null);
		setupToolbar();
	}
	
	/**
	 * Checks all three fields without stopping at the first failure, so every invalid field gets
	 * its error marker; with showAlert true each failing check also opens its own dialog. The IFSC
	 * passes only when a branch has been loaded, whatever the text; its error text depends on
	 * ValidationUtils.isValidLength with 11.
	 */
	private boolean validateFields(boolean showAlert) {
		boolean isValid = true;
		
		if (bankDetails == null) {
			if (!ValidationUtils.isValidLength(ifscInput.getText().toString(), 11)) {
				if (showAlert) {
					DialogHelper.showInvalidIfscDialog(context, null);
				}
				ifscInput.setError(getString(R.string.err_message_required));
			} else {
				ifscInput.setError(getString(R.string.err_message_ifsc));
			}
			
			isValid = false;
		} else {
			ifscInput.setError(null);
		}
		if (!ValidationUtils.isValidAccountNumber(accountNoInput.getText().toString(), 9)) {
			if (showAlert) {
				DialogHelper.showInvalidAccountNoDialog(context, null);
			}
			accountNoInput.setError(getString(R.string.err_message_required));
			isValid = false;
		} else {
			accountNoInput.setError(null);
		}
		// When isValidPan fails, the length check with 10 picks between the required message and
		// the PAN message.
		if (!ValidationUtils.isValidPan(panCardInput.getText().toString())) {
			if (showAlert) {
				DialogHelper.showInvalidPancardDialog(context, null);
			}
			if (!ValidationUtils.isValidLength(panCardInput.getText().toString(), 10))
				panCardInput.setError(getString(R.string.err_message_required));
			else
				panCardInput.setError(getString(R.string.err_message_pan));
			isValid = false;
		} else {
			panCardInput.setError(null);
		}
		
		return isValid;
	}
	
	@Override
	protected void onNameFilterTriggered() {
		super.onNameFilterTriggered();
		// Re-evaluates the submit button after the base-class handling.
		updateSubmitState();
	}
	
	/**
	 * Setting the IFSC text fires the IFSC watcher, which may already start a lookup; the final
	 * checkIfscAndFetchBank repeats the length check once every field is filled. filePath stays
	 * null here, so submit falls back to the stored image.
	 */
	protected void populateFields() {
		if (sentinelProfile.getImage() != null) loadProfileImage(userImage, sentinelProfile.getImage());
		licenceNoInput.setText(sentinelProfile.getDrivingLicence());
		panCardInput.setText(sentinelProfile.getPanNo());
		ifscInput.setText(sentinelProfile.getIfsc());
		bankNameInput.setText(sentinelProfile.getBank());
		branchInput.setText(sentinelProfile.getBranch());
		accountNoInput.setText(sentinelProfile.getAccountNo());
		loadVehicles();
		
		checkIfscAndFetchBank();
	}
	
	@Override
	protected void onBankBranchLoaded(BankBranch bankBranch) {
		super.onBankBranchLoaded(bankBranch);
		
		if (bankBranch != null) {
			this.bankDetails = bankBranch;
			bankNameInput.setText(bankBranch.getBankName());
			branchInput.setText(bankBranch.getBranchName());
		} else {
			bankDetails = null;
			bankNameInput.setText("");
			branchInput.setText("");
		}
		
		updateSubmitState();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// fileSelector is only created in onCreate, hence the null check.
		if (fileSelector != null) fileSelector.handleActivityResult(this, requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.add_vehicle_no:
				addVehicleNo();
				break;
			case R.id.user_image_holder:
				showImagePicker();
				break;
			case R.id.submit_detail:
				// Validation runs again with dialogs, so a failing field both blocks the submit
				// and explains why.
				if (validateFields(true)) {
					// Any number still typed in the vehicle field is added first, so it is
					// included in the vehicles sent.
					addVehicleNo();
					String ifscCode = ifscInput.getText().toString();
					String accountNo = accountNoInput.getText().toString();
					String licence = licenceNoInput.getText().toString();
					String profilePic = null;
					
					// The result is compared with "NA" below; that value selects the stored image,
					// or "NA" when the profile has none.
					String image = encodeImageToBase64(filePath);
					
					String panCard = panCardInput.getText().toString();
					
					// keep the existing image when no new one was picked
					if (image.equals("NA")) {
						if (sentinelProfile.getImage() != null)
							profilePic = sentinelProfile.getImage();
						else
							profilePic = "NA";
					} else {
						profilePic = image;
					}
					
					// bankDetails is non-null here because validateFields fails without it.
					registerSentinelWithCode(bankDetails, ifscCode, accountNo, licence, profilePic, panCard, vehicles);
				}
				break;
		}
	}
	
	/**
	 * Stops a second capture dialog from opening; reset on dismiss or on either button.
	 */
	boolean pickerOpen = false;
	
	private void showImagePicker() {
		if (!pickerOpen) {
			pickerOpen = true;
			// The positive button opens the gallery and the negative button the camera.
			DialogHelper.showCaptureImageDialog(context, getString(R.string.txt_capture_image), getString(R.string.txt_gallery), getString(R.string.txt_camera), new DialogHelper.DialogCallback() {
				@Override
				public void onDismiss() {
					super.onDismiss();
					pickerOpen = false;
				}
				
				@Override
				public void onPositive() {
					openGallery();
					pickerOpen = false;
				}
				
				@Override
				public void onNegative() {
					openCamera();
					pickerOpen = false;
				}
			});
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_sentinel_profile);
		initViews();
		sentinelProfile = (OffenderDetails) getIntent().getSerializableExtra("Data");
		
		fileSelector = new FileSelector(this);
		fileSelector.setMaxSize(800, 600);
		fileSelector.setQuality(80);
		fileSelector.setCallback(new FileSelector.Callback() {
			@Override
			public void onFileSelected(String filePath) {
				setProfileImage(filePath);
			}
			
			@Override
			public void onError(PickerResult errorType) {
				// Every error case is ignored; the current image and filePath stay as they were.
				switch (errorType) {
					case permissionDenied:
						break;
					case canceled:
						break;
					case error:
						break;
				}
			}
		});
		populateFields();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permQueue, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permQueue, grantResults);
		// Forwarded so the selector can handle permission requests it started.
		fileSelector.handlePermissionResult(this, requestCode, permQueue, grantResults);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the selector state written in onSaveInstanceState.
		fileSelector.restoreState(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void refreshVehicleList() {
		vehicleAdapter.setItems(vehicles);
		// Hides the vehicle card when the list is empty and shows it otherwise.
		vehicleHolder.setVisibility((vehicles == null || vehicles.size() == 0) ? View.GONE : View.VISIBLE);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		fileSelector.saveState(outState);
	}
	
	private void setProfileImage(String filePath) {
		// The path is stored before the blank check, so a blank path stays in filePath and is what
		// gets encoded on submit.
		this.filePath = filePath;
		if (filePath == null || filePath.trim().length() == 0) {
			ImageLoader.with(context)
			           .load(R.drawable.ic_default_user)
			           .into(userImage);
		} else {
			Logger.logError(TAG, "File Path " + this.filePath);
			ImageLoader.with(context)
			           .load(filePath)
			           .into(userImage);
		}
	}
	
	@Override
	protected void onSubmitFinished() {
		Logger.logError("##test", "onloaded, EditSentinelprofileActivity");
		super.onSubmitFinished();
		// Closes the editor after the base-class handling.
		finish();
	}
}

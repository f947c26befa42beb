/*
 * Shows the sentinel's profile read-only and opens EditSentinelProfileActivity from the toolbar's
 * first menu action. Each onResume updates email visibility and calls loadSentinel(true), and
 * onSentinelLoaded binds the first returned record to the views, taking name, email, phone and
 * code from SessionPrefs. sentinelProfile stays null until a non-empty result arrives, so the edit
 * action does nothing before then. Because the load repeats on every resume, the screen is loaded
 * again when the user comes back from the editor.
 */
package com.welmeria.tougoaonline.activity.profile;

import app.base.BaseActivity;
import app.adapter.VehicleDisplayAdapter;
import app.citizen.model.OffenderDetails;
import app.citizen.model.StringHolder;
import app.prefs.SessionPrefs;
import app.util.Logger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.view.custom.MyToolbar;
import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TrafficSentinelProfileActivity extends BaseActivity implements View.OnClickListener {
	
	private static final String TAG = TrafficSentinelProfileActivity.class.getSimpleName();
	private Context context = this;
	
	private ImageView userImage;
	private TextView nameView;
	private TextView emailView;
	private TextView phoneView;
	private TextView sentinelCodeView;
	private TextView licenceNoView;
	private TextView panCardView;
	private TextView ifscView;
	private TextView bankNameView;
	private TextView bankBranchView;
	private TextView accountNoView;
	private List<StringHolder> vehicles;
	private LinearLayoutManager layoutManager;
	private RecyclerView recyclerView;
	private VehicleDisplayAdapter vehicleAdapter;
	
	/**
	 * First record of the last non-empty load, or null before one arrives.
	 */
	OffenderDetails sentinelProfile;
	
	private MyToolbar toolbar;
	private String filePath;
	
	/**
	 * Builds a new list each time, so repeated loads replace rather than append. Blank entries are
	 * dropped and each is trimmed, but "NA" and inner spaces are kept: "AB 12, ,NA" shows "AB 12"
	 * and "NA".
	 */
	private void loadVehicles() {
		vehicles = new ArrayList<>();
		String vehicleNos = sentinelProfile.getVehicleNo();
		
		String[] vehicleNoArray = vehicleNos.split(",");
		
		if (vehicleNoArray != null && vehicleNoArray.length != 0) {
			for (String s : vehicleNoArray) {
				if (s.trim().length() != 0) {
					StringHolder holder = new StringHolder(s.trim());
					vehicles.add(holder);
				}
			}
		}
		vehicleAdapter.setItems(vehicles);
	}
	
	/**
	 * Hides the email view when the stored email is blank; any exception, such as from a null
	 * email, is recorded rather than thrown.
	 */
	private void updateEmailVisibility() {
		try {
			if (SessionPrefs.getEmail(context).trim().length() == 0 || SessionPrefs.getEmail(context).trim().equals("")) {
				emailView.setVisibility(View.GONE);
			} else {
				emailView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			Logger.recordException(e);
		}
	}
	
	public static Intent createIntent(Context context) {
		return new Intent(context, TrafficSentinelProfileActivity.class);
	}
	
	private void refreshFromServer() {
		loadSentinel(true);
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
				// Ignored until a profile has loaded.
				if (sentinelProfile == null) return;
				
				startActivity(EditSentinelProfileActivity.createIntent(context, sentinelProfile));
			}
		});
	}
	
	private void initViews() {
		toolbar = findViewById(R.id.toolbar);
		userImage = findViewById(R.id.user_image);
		
		nameView = findViewById(R.id.name);
		emailView = findViewById(R.id.email);
		phoneView = findViewById(R.id.phone);
		sentinelCodeView = findViewById(R.id.sentinel_code);
		licenceNoView = findViewById(R.id.licence_no);
		panCardView = findViewById(R.id.pan_card_no);
		ifscView = findViewById(R.id.ifsc_code);
		bankNameView = findViewById(R.id.bank_name);
		bankBranchView = findViewById(R.id.bank_branch);
		accountNoView = findViewById(R.id.account_no);
		
		vehicles = new ArrayList<>();
		vehicleAdapter = new VehicleDisplayAdapter(context, vehicles);
		layoutManager = new LinearLayoutManager(context);
		recyclerView = findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(vehicleAdapter);
		
		showProgress(false);
		showProfileImage(null);
		setupToolbar();
	}
	
	/**
	 * A null or blank path shows the default avatar, skipped if the activity is already destroyed;
	 * a real path goes to loadProfileImage. Exceptions are recorded rather than thrown.
	 */
	private void showProfileImage(String filePath) {
		this.filePath = filePath;
		
		try {
			if (filePath == null || filePath.trim().length() == 0) {
				if (isDestroyed()) return;
				
				ImageLoader.with(context)
				           .load(R.drawable.ic_default_user)
				           .into(userImage);
			} else {
				Logger.logError(TAG, "File Path " + this.filePath);
				loadProfileImage(userImage, filePath);
			}
			
		} catch (Exception e) {
			Logger.recordException(e);
		}
	}
	
	private void onDataBound() {
	
	}
	
	@Override
	protected void onSentinelLoaded(List<OffenderDetails> offenderDetailsList) {
		super.onSentinelLoaded(offenderDetailsList);
		
		// Null or empty results leave the current display unchanged.
		if (offenderDetailsList == null || offenderDetailsList.size() == 0) return;
		
		this.sentinelProfile = offenderDetailsList.get(0);
		
		nameView.setText(SessionPrefs.getUsername(context));
		// A stored email of "NA" is shown as empty text.
		emailView.setText(SessionPrefs.getEmail(context).trim().equals("NA") ? "" : SessionPrefs.getEmail(context));
		phoneView.setText(SessionPrefs.getMobile(context));
		sentinelCodeView.setText(SessionPrefs.getRegNo(context));
		licenceNoView.setText(sentinelProfile.getDrivingLicence());
		panCardView.setText(sentinelProfile.getPanNo());
		ifscView.setText(sentinelProfile.getIfsc());
		bankNameView.setText(sentinelProfile.getBank());
		bankBranchView.setText(sentinelProfile.getBranch());
		accountNoView.setText(sentinelProfile.getAccountNo());
		showProfileImage(sentinelProfile.getImage());
		loadVehicles();
		
		onDataBound();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_sentinel);
		initViews();
		Logger.logError("##test","m in TrafficSentinelProfileActivity");
	}
	
	@Override
	protected void onResume() {
		// Refreshes on every resume, including the first, so onCreate does not load data itself.
		super.onResume();
		updateEmailVisibility();
		refreshFromServer();
	}
}

/*
 * Runs a screen for reporting one beach item's compliance with a captured photo or video. The
 * caller passes the file path, media type, rotation, location record and item/beach keys as Intent
 * extras built by createIntentWithData. onCreate checks those extras, shows the media and prepares
 * it. Submitting needs two events, the user's submit tap and the media being ready, and proceeds
 * on whichever comes last. Once the base class reports the compliance as added, the media files
 * and any stored MediaItem are deleted and the screen closes.
 */
package com.welmeria.tougoaonline.activity.beach.report;

import app.base.BaseActivity;
import app.citizen.model.LocationRecord;
import app.entity.MediaItem;
import app.image.ImageLoader;
import app.util.DateUtils;
import app.util.DialogHelper;
import app.util.FileUtils2;
import app.util.Logger;
import app.util.RotateTransformation;
import app.util.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.common.FullScreenVidActivity;
import com.welmeria.tougoaonline.activity.common.ZoomPicActivity;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

import java.io.File;
import java.text.DecimalFormat;

public class ReportItemCompliance extends BaseActivity implements View.OnClickListener {
	private final static String TAG = ReportItemCompliance.class.getSimpleName();
	private Context context = ReportItemCompliance.this;
	private ImageView imageView;
	private TextView dateText,beachText,codeText,itemText;
	private Button submitButton;
	private VideoView videoView;
	private EditText landmarkInput, commentsInput;
	private MyToolbar toolbar;
	private static DecimalFormat decimalFormat = new DecimalFormat("#.##");
	MediaItem reportData;
	LocationRecord location;
	/**
	 * submitRequested is set by a submit tap that produced a non-empty payload, and mediaReady is
	 * set once the media file can be sent; submitIfReady needs both.
	 */
	boolean submitRequested, mediaReady;
	String filePath, mediaType,itemKey,itemName,itemCode,beachName,beachId,biKey;
	int rotation;

	// Submits only once the user has asked for it and the media is ready
	private void submitIfReady() {
		if (submitRequested && mediaReady) {
			submitReport(location);
		}
	}

	/**
	 * Deletes the passed-in MediaItem from the repository, if one was given, so that a submitted
	 * report does not stay stored.
	 */
	private void discardDataAndFinish() {
		if (reportData != null) {
			mediaRepository.delete(reportData);
		}
		finish();
	}

	private void showErrorAndFinish(String title, String message) {
		DialogHelper.showMessageDialog(context, title, message, new DialogHelper.DialogCallback() {
			@Override
			public void onPositive() {
				super.onPositive();
				finish();
			}
		});
	}

	/**
	 * Same as createIntentWithData with no stored MediaItem, for media that has just been
	 * captured.
	 */
	public static Intent createIntent(Context context, String filePath, String mediaType, int rotation, LocationRecord location, String biKey, String itemCode,String itemKey,String itemName,String beachName,String beachId) {
		return createIntentWithData(context, null, filePath, mediaType, rotation, location, biKey, itemCode,itemKey,itemName,beachName,beachId);
	}

	public static Intent createIntentWithData(Context context, MediaItem reportData, String filePath, String mediaType, int rotation, LocationRecord location, String biKey, String itemCode,String itemKey,String itemName,String beachName,String beachId) {
		Intent intent = new Intent(context, ReportItemCompliance.class);
		intent.putExtra("Data", reportData);
		intent.putExtra("file", filePath);
		intent.putExtra("type", mediaType);
		intent.putExtra("rotation", rotation);
		intent.putExtra("location", location);
		intent.putExtra("beachname", beachName);
		intent.putExtra("beachid", beachId);
		intent.putExtra("bikey", biKey);
		intent.putExtra("itemcode", itemCode);
		intent.putExtra("itemkey", itemKey);
		intent.putExtra("itemname", itemName);
		return intent;
	}

	/**
	 * Any mediaType other than "image" counts as video here; for example "video" gives "V", "mp4"
	 * and "VIDEO" from these three helpers.
	 */
	private String getMediaCode() {
		return (mediaType.equals("image") ? "P" : "V");
	}

	private String getFileExtension() {
		return (mediaType.equals("image") ? "jpg" : "mp4");
	}

	private String getMediaTypeName() {
		return (mediaType.equals("image") ? "PHOTO" : "VIDEO");
	}

	private void setupToolbarListener() {
		toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
			@Override
			public void onNavigationClick() {
				super.onNavigationClick();
				saveDraft();
				finish();
			}
		});
	}

	private void bindViews() {
		toolbar = findViewById(R.id.toolbar);
		imageView = findViewById(R.id.report_image);
		videoView = findViewById(R.id.report_video);
		submitButton = findViewById(R.id.submit_detail);
		beachText = findViewById(R.id.compliance_beach);
		codeText = findViewById(R.id.compliance_code);
		itemText = findViewById(R.id.compliance_item);
		dateText = findViewById(R.id.compliance_date);
		landmarkInput = findViewById(R.id.landmark);
		commentsInput = findViewById(R.id.compliance_comments);
		commentsInput.setFilters(messageFilters);
		landmarkInput.setFilters(nameFilters);
		showProgress(false);
		setupToolbarListener();
	}

	/**
	 * biKey is checked before beachId, so only the first missing value is alerted. onCreate
	 * already rejects empty values, so this normally returns true.
	 */
	private boolean validateFields(boolean alert) {
		boolean valid = false;
		if (biKey == null) {
			if (alert) {
				DialogHelper.showInvalidTimeslotDialog(context, null);
			}
		} else if (beachId == null) {
			if (alert) {
				DialogHelper.showInvalidBeachDialog(context, null);
			}
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Runs only when the original file extra, the location and the media type are all non-empty,
	 * because the base name is derived from the location's date-time. It passes that base name
	 * twice to the base class's deleteMediaFiles, while onComplianceAdded passes an empty first
	 * name.
	 */
	private void saveDraft() {
		if (getIntent().getStringExtra("file") != null && !getIntent().getStringExtra("file").equals("") && location != null && mediaType != null && !mediaType.equals("")) {
			String newName = FileUtils2.generateFileBaseName(context, location.getDateTime());
			deleteMediaFiles(getIntent().getStringExtra("file"), newName, newName, getFileExtension());
		}

	}

	/**
	 * A video counts as ready at once. An image is handed to the base class's upload task under a
	 * name generated from the location time, and readiness arrives later through
	 * onNotificationError.
	 */
	private void prepareMedia() {
		if (mediaType.equals("video")) {
			mediaReady = true;
		} else {
			String newName = FileUtils2.generateFileBaseName(context, location.getDateTime());
			startMediaUploadTask(filePath, rotation, newName);
		}
	}

	private void showMedia() {
		if (mediaType.equals("video")) {
			imageView.setVisibility(View.GONE);
			Logger.logError(TAG, "Package  " + context.getPackageName());
			// The video is opened through a content URI from the FileProvider with authority
			// packageName + ".provider", so that authority must match the manifest's provider.
			Uri myVideoUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(filePath));
			Logger.logError(TAG, "Video  " + myVideoUri.getPath());
			videoView.setVideoURI(myVideoUri);
			videoView.requestFocus();
			videoView.start();
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// Loops playback, then seeks to 100 ms and pauses, so the view shows a still
					// frame until the user opens full screen.
					mp.setLooping(true);
					videoView.seekTo(100);
					videoView.pause();
				}
			});
		} else if (mediaType.equals("image")) {
			videoView.setVisibility(View.GONE);
			ImageLoader.with(context).load(filePath).transform(new RotateTransformation(rotation)).into(imageView);
		} else {
			DialogHelper.showInvalidMediaDialog(context, new DialogHelper.DialogCallback() {
				@Override
				public void onPositive() {
					super.onPositive();
					finish();
				}
			});
		}
		// Reorders the capture time from year-first to day-first, keeping the time of day.
		dateText.setText(DateUtils.convertDate("yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy HH:mm:ss", location.getDateTime()));
		beachText.setText(beachName);
		itemText.setText(itemName);
		codeText.setText(itemCode);
	}

	private void submitReport(LocationRecord location) {
		// Back stays blocked from here until onComplianceAdded clears the flag, so the screen
		// cannot close while the request is running.
		backDisabled = true;
		String latLong = location.getLocation();
		if (latLong == null) {
			latLong = "";
		}
		// Blank input becomes "", and any other input is sent untrimmed: "  " gives "", while " a
		// " gives " a ". The media code, type name and extension all come from mediaType.
		addComplianceOffence(0, "TOU0601", commentsInput.getText().toString().trim().equals("") ? "" : commentsInput.getText().toString(), "", getMediaCode(), location.getDateTime(), landmarkInput.getText().toString().trim().equals("") ? "" : landmarkInput.getText().toString(), "GPS", filePath, getMediaTypeName(), getFileExtension(), biKey, location.getLatitude(),location.getLongitude(),latLong,beachId,beachName,"",itemKey,itemName,itemCode);
	}

	public void hideKeyboard() {
		// Any failure while hiding the keyboard is ignored, so a missing layout or service cannot
		// stop the submit click.
		try {
			mainLayout = findViewById(R.id.mainLayout);
			mainLayout.clearFocus();
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mainLayout.getWindowToken(), 0);
		} catch (Exception e) {
		}
	}

	@Override
	public void onBackPressed() {
		if (!backDisabled) {
			saveDraft();
			finish();
		} else {
			ToastUtils.showToast(context, "Back button is disabled at the moment.");
		}
	}

	RelativeLayout mainLayout;
	/**
	 * lastClickTime holds the elapsed-realtime ms of the last accepted submit tap and drives the
	 * one-second guard against double taps.
	 */
	String uploadPayload="";long lastClickTime=0;
	/**
	 * While true, onBackPressed only shows a toast instead of saving a draft and closing.
	 */
	boolean backDisabled=false;
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
			case R.id.report_media: {
				if (mediaType.equals("video")) {
					startActivity(FullScreenVidActivity.createIntent(context, filePath));
				} else {
					startActivity(ZoomPicActivity.createIntentWithRotation(context, filePath, "file_path", rotation));
				}
				break;
			}
			case R.id.submit_detail: {
				hideKeyboard();
				// For example, taps at 5000 ms and 5600 ms are 600 ms apart, under 1000, so the
				// second returns early without resetting lastClickTime.
				if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
					return;
				}
				lastClickTime = SystemClock.elapsedRealtime();
				if (validateFields(true)) {
					String imagePayload="";
					// An image is read through the base class under the generated name. A video's
					// file is read as a whole, and its size is logged in KiB as length / 1024.
					if("image".equals(mediaType)){
						String newName = FileUtils2.generateFileBaseName(context, location.getDateTime());
						imagePayload = readImageAsBase64(filePath,newName,getFileExtension());
					}else{
						File imagefile = new File(filePath);
						long longlength = (imagefile.length() / 1024);
						Logger.logError(TAG, "Video File Size "+ longlength);

						imagePayload = readFileAsBase64(imagefile);
					}
					uploadPayload=imagePayload;
					// A null or empty payload means the media could not be read, so a dialog is
					// shown and no submit is requested.
					if(uploadPayload!=null && !uploadPayload.equals("")) {
						submitRequested = true;
						submitIfReady();
					}else{
						DialogHelper.showInvalidMediaDialog(context, null);
					}
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_item_compliance);
		reportData = (MediaItem) getIntent().getSerializableExtra("Data");
		filePath = getIntent().getStringExtra("file");
		mediaType = getIntent().getStringExtra("type");
		rotation = getIntent().getIntExtra("rotation", 0);

		String title, message;
		// Each required extra is checked in this order, and only the first failure is reported.
		// The dialog finishes the activity, and fields and views stay unset. beachname is not
		// checked and may be null.
		if (getIntent().getStringExtra("itemkey") == null || getIntent().getStringExtra("itemkey").equals("")) {
			title= "Invalid item key";
			message= "Invalid item key selected";
			showErrorAndFinish(title, message);
		}else if (getIntent().getStringExtra("itemname") == null || getIntent().getStringExtra("itemname").equals("")) {
			title= "Invalid item name";
			message= "Invalid item name selected";
			showErrorAndFinish(title, message);
		}else if (getIntent().getStringExtra("bikey") == null || getIntent().getStringExtra("bikey").equals("")) {
			title= "Invalid key";
			message= "Invalid key selected";
			showErrorAndFinish(title, message);
		}else if (getIntent().getStringExtra("itemcode") == null || getIntent().getStringExtra("itemcode").equals("")) {
			title= "Invalid item code";
			message= "Invalid item code selected";
			showErrorAndFinish(title, message);
		}else if (getIntent().getStringExtra("beachid") == null || getIntent().getStringExtra("beachid").equals("")) {
			title= "Invalid Beach";
			message= "Error fetching beach";
			showErrorAndFinish(title, message);
		}
		else if (getIntent().getSerializableExtra("location") == null) {
			title= "Invalid Location";
			message= "Error fetching location";
			showErrorAndFinish(title, message);
		} else {
			itemKey = getIntent().getStringExtra("itemkey");
			itemName = getIntent().getStringExtra("itemname");
			biKey = getIntent().getStringExtra("bikey");
			itemCode = getIntent().getStringExtra("itemcode");
			beachName = getIntent().getStringExtra("beachname");
			beachId = getIntent().getStringExtra("beachid");
			location = (LocationRecord) getIntent().getSerializableExtra("location");
			// Views must be bound before showMedia fills them, and showMedia runs before
			// prepareMedia, so the image is shown from the original path before any upload starts.
			bindViews();
			showMedia();
			prepareMedia();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onNotificationError(String location) {
		super.onNotificationError(location);
		this.filePath = location;
		this.rotation = 0;
		mediaReady = true;
		// A stored MediaItem is updated to point at the new file, so it keeps a valid reference if
		// the screen is left.
		if (reportData != null) {
			reportData.setMedia(filePath);
			reportData.setThumb(filePath);
			reportData.setRotation(rotation);
			mediaRepository.update(reportData);
		}
		// Only acts if the user already tapped submit; otherwise the next valid tap submits at
		// once because mediaReady is now true.
		if (submitRequested) {
			submitIfReady();
		}
	}

	@Override
	protected void onComplianceAdded() {
		super.onComplianceAdded();
		showProgress(false);
		backDisabled = false;
		// Uses the same conditions as saveDraft but passes an empty first name, so
		// deleteMediaFiles receives a different set of names after a successful submit.
		if (getIntent().getStringExtra("file") != null && !getIntent().getStringExtra("file").equals("") && location != null && mediaType != null && !mediaType.equals("")) {
			String newName = FileUtils2.generateFileBaseName(context, location.getDateTime());
			deleteMediaFiles(getIntent().getStringExtra("file"), "", newName, getFileExtension());
		}
		// The activity closes only after the user confirms the alert, and the stored MediaItem is
		// deleted at that point.
		DialogHelper.showComplianceSubmittedAlert(context, new DialogHelper.DialogCallback() {
			@Override
			public void onPositive() {
				super.onPositive();
				discardDataAndFinish();
			}
		});
	}

}

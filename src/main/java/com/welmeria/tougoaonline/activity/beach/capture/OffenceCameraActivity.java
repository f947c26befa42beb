package com.welmeria.tougoaonline.activity.beach.capture;

import android.content.Context;
import android.content.Intent;

import app.citizen.model.LocationRecord;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.detail.OffenceDetailActivity;

/**
 * The responder's camera from an offence's detail screen: the capture, with its GPS fix, goes back
 * to OffenceDetailActivity as the action's media (retakeMode tells a retake from a first capture).
 */
public class OffenceCameraActivity extends AppCameraActivity {

    public static Intent createIntent(Context context, boolean retakeMode, String offenceId, String mode) {
        Intent intent = new Intent(context, OffenceCameraActivity.class);
        intent.putExtra("retake", retakeMode);
        intent.putExtra("id", offenceId);
        intent.putExtra("mode", mode);
        return intent;
    }

    @Override
    protected int contentLayout() {
        return R.layout.activity_offence_camera;
    }

    @Override
    protected Intent formIntent(String file, String type, LocationRecord location) {
        return OffenceDetailActivity.createIntentForFile(this, file, type, 0, location,
                getIntent().getStringExtra("id"), getIntent().getStringExtra("mode"));
    }
}

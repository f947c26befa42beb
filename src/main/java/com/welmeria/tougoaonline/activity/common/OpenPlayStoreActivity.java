package com.welmeria.tougoaonline.activity.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opened by the app-update notice: shows this package's store page (the web page when no store
 * app is installed), then finishes.
 */
public class OpenPlayStoreActivity extends Activity {

    public static Intent createIntent(Context context) {
        return new Intent(context, OpenPlayStoreActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
        finish();
    }
}

/*
 * Shows one image full screen in a zoomable view, taking its path, type and rotation from intent
 * extras. createIntent is createIntentWithRotation with rotation 0, and onCreate reads the same
 * three keys back. A non-empty path is loaded as a URI unless the type is "file_base64", and the
 * rotation extra picks the view's orientation. An empty or missing path shows a default user
 * drawable instead.
 */
package com.welmeria.tougoaonline.activity.common;

import app.base.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.util.Logger;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

public class ZoomPicActivity extends BaseActivity {

    private static final String logTag = ZoomPicActivity.class.getSimpleName();
    private Context context = this;


    /**
     * Get a {@link Intent}, which can be used to start this {@link android.app.Activity}
     *
     * @param context The context of the caller
     * @param imagePath     path of the file to be shown
     * @param imageType     type of file
     * @return The {@link Intent}
     */
    public static Intent createIntent(Context context, String imagePath,String imageType) {
        // Rotation 0 maps to ORIENTATION_0 in onCreate, so images opened through this method do
        // not use EXIF orientation.
        return createIntentWithRotation(context,imagePath,imageType,0);
    }
    public static Intent createIntentWithRotation(Context context, String imagePath,String imageType,int rotation) {
        Intent intent = new Intent(context, ZoomPicActivity.class);
        intent.putExtra("image", imagePath);
        intent.putExtra("type", imageType);
        intent.putExtra("rotation", rotation);
        return intent;
    }
    SubsamplingScaleImageView imageView;
    private MyToolbar toolbar;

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
        imageView = (SubsamplingScaleImageView)findViewById(R.id.content_image);
        // Caps zooming in at a scale of 1.5.
        imageView.setMaxScale(1.5f);
        imageView.setDebug(false);

    }
    String imagePath;String imageType;int rotation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_images);
        initViews();
        setupToolbar();
        imagePath = getIntent().getStringExtra("image");
        imageType = getIntent().getStringExtra("type");
        // A missing extra reads as 0, the same as an explicit 0, so it gives ORIENTATION_0 rather
        // than EXIF.
        rotation=getIntent().getIntExtra("rotation",0);


        Logger.logError(logTag, "Thumb " + imagePath);

        // Null and empty paths both take the default-image branch; with a real path and type
        // "file_base64" the view is given no image at all.
        if (imagePath != null && !imagePath.equals("")){
            // base64 images are not displayed here
            if(!imageType.equals("file_base64"))
            {
                // The path is handed over as a URI string, so it must be in a form ImageSource.uri
                // accepts.
                imageView.setImage(ImageSource.uri(imagePath));

                // This starting value is always overwritten, since every case of the switch below
                // assigns orientation.
                int orientation = SubsamplingScaleImageView.ORIENTATION_USE_EXIF;

                // Only the exact values 0, 90, 180 and 270 are matched; anything else, such as 45
                // or -90, falls to EXIF, which lets the library take the orientation from the
                // file's metadata.
                switch (rotation) {
                    case 0:
                        Logger.logError(logTag, "Rotation Image " + 0);
                        orientation = SubsamplingScaleImageView.ORIENTATION_0;
                        break;
                    case 90:
                        Logger.logError(logTag, "Rotation Image " + 90);
                        orientation = SubsamplingScaleImageView.ORIENTATION_90;
                        break;
                    case 180:
                        Logger.logError(logTag, "Rotation Image " + 180);
                        orientation = SubsamplingScaleImageView.ORIENTATION_180;
                        break;
                    case 270:
                        Logger.logError(logTag, "Rotation Image " + 270);
                        orientation = SubsamplingScaleImageView.ORIENTATION_270;
                        break;
                    default:
                        Logger.logError(logTag, "Rotation Image EXIF");
                        orientation = SubsamplingScaleImageView.ORIENTATION_USE_EXIF;
                        break;
                }
                // Applied after setImage, with the value chosen above.
                imageView.setOrientation(orientation);
            }

        }else{
            // Without a usable path the screen still shows something: the bundled default user
            // drawable.
            imageView.setImage(ImageSource.resource(R.drawable.ic_default_user));

        }

    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}

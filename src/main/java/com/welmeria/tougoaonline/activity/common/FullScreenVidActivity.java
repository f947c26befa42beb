/*
 * Plays one video full screen in a looping VideoView with standard media controls. The caller
 * passes the path and a type in the Intent extras. A "file_url" type is parsed straight into a
 * Uri, and any other type is treated as a local file and exposed through FileProvider. A toolbar
 * navigation click closes the screen.
 */
package com.welmeria.tougoaonline.activity.common;

import app.base.BaseActivity;
import app.util.Logger;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

import java.io.File;

public class FullScreenVidActivity extends BaseActivity {

    private static final String TAG = FullScreenVidActivity.class.getSimpleName();
    private Context context = this;
    String videoPath;
    VideoView videoView;
    private MyToolbar toolbar;
    String videoType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_videos);

        // initViews must come before setupToolbar, because the toolbar field is assigned there.
        initViews();
        setupToolbar();

        // Both extras are read with no null check. createIntentWithType always puts both, so an
        // Intent built another way must set them too.
        videoPath = getIntent().getStringExtra("video");
        videoType = getIntent().getStringExtra("type");

        Logger.logError(TAG, "Video "+videoPath);

        // An empty path skips playback entirely and leaves a blank video view.
        if (!videoPath.equals("")){
            Uri videoUri;
            if (videoType.equals("file_url")){
                videoUri=Uri.parse(videoPath);
            }else {
                // FileProvider turns the local path into a content Uri under the authority
                // packageName + ".provider". The file must sit in a directory that provider is
                // configured to share, or getUriForFile throws IllegalArgumentException.
                videoUri = FileProvider.getUriForFile(context,
                        context.getPackageName() + ".provider",
                        new File(videoPath));
            }
            videoView.setMediaController(new MediaController(this));
            videoView.setVideoURI(videoUri);
            videoView.requestFocus();
            videoView.start();
            // The prepared callback turns on looping, so the video restarts when it reaches the
            // end.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.setLooping(true);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Defaults the type to "file_path", which takes the FileProvider branch in onCreate.
     */
    public static Intent createIntent(Context context, String videoPath) {
        return createIntentWithType(context,videoPath,"file_path");
    }

    public static Intent createIntentWithType(Context context, String videoPath,String videoType) {
        Intent intent = new Intent(context, FullScreenVidActivity.class);
        intent.putExtra("video",videoPath);
        intent.putExtra("type",videoType);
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
        videoView=findViewById(R.id.content_video);
    }

}

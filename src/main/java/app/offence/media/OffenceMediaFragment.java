/*
 * Shows one MediaItem in a zoomable image view, with a tap target that opens the media's URL in a
 * full-screen video activity. newInstance stores the item under the "Data" argument key, and
 * onCreate reads it back. onCreateView inflates the layout and finds the views, and
 * onActivityCreated then chooses between the video thumbnail and the rotated image. That last step
 * reads both media and the views, so it relies on the lifecycle calling onCreate and onCreateView
 * first.
 */
package app.offence.media;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.entity.MediaItem;
import app.util.Logger;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.common.FullScreenVidActivity;

public class OffenceMediaFragment extends Fragment {

    private static final String TAG = OffenceMediaFragment.class.getSimpleName();

    /**
     * Read from the arguments in onCreate; stays null when the fragment was created without
     * arguments.
     */
    MediaItem media;

    /**
     * Assigned in onActivityCreated and read later by the video container's click listener.
     */
    private Context context;

    SubsamplingScaleImageView imageView;
    RelativeLayout videoContainer;

    public OffenceMediaFragment() {

    }

    /*********************************************************************
     * Load image and apply its rotation
     *********************************************************************/
    private void loadThumbnail() {
        String path = media.getMedia();
        int rotation = media.getRotation();

        Logger.logError(TAG, "Thumb " + path);

        // A null or empty path leaves the image view without a source and sets no orientation.
        if ((path != null) && !(path.equals(""))) {
            imageView.setImage(ImageSource.uri(path));

            // -1 lets the view use the EXIF orientation
            int displayRotation = -1;
            // Only the four right angles pass through. Any other value, such as 45 or -90, keeps
            // -1 and takes the EXIF case.
            switch (rotation) {
                case 0:
                    Logger.logError(TAG, "Rotation Image 0");
                    displayRotation = 0;
                    break;
                case 90:
                    Logger.logError(TAG, "Rotation Image 90");
                    displayRotation = 90;
                    break;
                case 180:
                    Logger.logError(TAG, "Rotation Image 180");
                    displayRotation = 180;
                    break;

                case 270:
                    Logger.logError(TAG, "Rotation Image 270");
                    displayRotation = 270;
                    break;
                default:
                    Logger.logError(TAG, "Rotation Image EXIF");
                    break;
            }
            imageView.setOrientation(displayRotation);
        }
    }

    private void loadVideoImage() {
        // Uses the thumbnail path rather than the media path, and applies no rotation.
        String path = media.getThumb();
        imageView.setImage(ImageSource.uri(path));
    }

    /*********************************************************************
     * Override Methods
     *********************************************************************/

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();

        // Calling equals on the literal keeps a null media type from throwing; such items take the
        // image branch.
        if ("video".equals(media.getMediaType())) {
            loadVideoImage();
        } else {
            // INVISIBLE hides the video tap target but keeps its space in the layout.
            videoContainer.setVisibility(View.INVISIBLE);
            loadThumbnail();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // The key must match the one newInstance writes.
            media = (MediaItem) args.getSerializable("Data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_offence_media, container, false);
        imageView = view.findViewById(R.id.content_image);
        videoContainer = view.findViewById(R.id.content_video);

        imageView.setMaxScale(1.5f);
        imageView.setDebug(false);

        videoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url= media.getMedia();
                startActivity(FullScreenVidActivity.createIntent(context,url));
            }
        });
        return view;
    }

    public static OffenceMediaFragment newInstance(MediaItem media) {
        OffenceMediaFragment fragment = new OffenceMediaFragment();

        Bundle args = new Bundle();
        args.putSerializable("Data", media);
        fragment.setArguments(args);

        return fragment;
    }
}

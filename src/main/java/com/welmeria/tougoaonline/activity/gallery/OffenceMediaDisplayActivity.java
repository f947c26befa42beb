/*
 * Shows the stored offence media one page at a time in a swipeable pager, starting at the index
 * passed in the launching intent. onCreate builds the views around an empty list, reads the intent
 * extras and then subscribes to the repository's media LiveData. Each emission goes through
 * onMediaLoaded and updateMediaPager, which refill the pager adapter, jump to currentPosition and
 * write that item's formatted date into the toolbar. currentPosition is shared by the page
 * listener, the delete dialog and the submit option, so each acts on the visible page; an empty
 * list closes the screen.
 */
package com.welmeria.tougoaonline.activity.gallery;

import app.base.BaseActivity;
import app.entity.MediaItem;
import app.offense.OffensePagerAdapter;
import app.citizen.model.LocationRecord;
import app.util.DateUtils;
import app.util.DialogHelper;
import app.util.Logger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.viewpager.widget.ViewPager;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.report.ReportOffenceActivity;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

import java.util.ArrayList;
import java.util.List;

public class OffenceMediaDisplayActivity extends BaseActivity implements View.OnClickListener
{
    private static final String TAG = OffenceMediaDisplayActivity.class.getSimpleName();

    private MyToolbar toolbar;
    private ViewPager viewPager;
    private Context context = this;

    MediaItem offence;
    OffensePagerAdapter pagerAdapter;

    private List<MediaItem> mediaList;
    private LiveData<List<MediaItem>> mediaLiveData;

    /**
     * Index into mediaList of the visible page; set from the intent extra, then updated by
     * onPageSelected.
     */
    int currentPosition;

    /**
     * Passes the item on the visible page to the inherited mediaRepository's deleteMedia; it does
     * not touch the pager, whose contents change only when onMediaLoaded runs again.
     */
    private void useCurrentMedia()
    {
        MediaItem mediaItem = mediaList.get(currentPosition);

        mediaRepository.deleteMedia(mediaItem);
    }

    /**
     * Packs the tapped item under "Data" and its index under "position"; onCreate reads both keys
     * back, defaulting the position to 0.
     */
    public static Intent createIntent(Context context, MediaItem offence, int currentPosition)
    {
        Intent intent = new Intent(context, OffenceMediaDisplayActivity.class);
        intent.putExtra("Data", offence);
        intent.putExtra("position", currentPosition);

        return intent;
    }

    private void setToolbarListeners()
    {
        toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter()
        {
            @Override
            public void onNavigationClick()
            {
                super.onNavigationClick();

                finish();
            }

            @Override
            public void onMenu1Click()
            {
                super.onMenu1Click();

                DialogHelper.showDeleteOffenceMediaDialog(context, new DialogHelper.DialogCallback()
                {
                    @Override
                    public void onPositive()
                    {
                        super.onPositive();

                        useCurrentMedia();
                    }
                });
            }
        });
    }

    /**
     * Starts the adapter with an empty list so the pager can be attached before any data arrives;
     * updateMediaPager later swaps in the real pages.
     */
    private void initViews()
    {
        toolbar = findViewById(R.id.toolbar);

        mediaList = new ArrayList<>();

        Logger.logError(TAG,"Size " + mediaList.size());

        viewPager = findViewById(R.id.myViewPager);

        pagerAdapter = new OffensePagerAdapter(getSupportFragmentManager(),mediaList);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i1)
            {

            }

            @Override
            public void onPageSelected(int postion)
            {
                Logger.logError(TAG,"Page Selected " + postion);

                // Keeps currentPosition in step with swipes so delete and submit use the page now
                // shown.
                currentPosition = postion;

                updateOffenceDetails();
            }

            @Override
            public void onPageScrollStateChanged(int i)
            {

            }
        });
    }

    /**
     * A null or empty emission becomes an empty list rather than null, so updateMediaPager can
     * call size() and close the screen instead of failing.
     */
    private void onMediaLoaded(List<MediaItem> list)
    {
        List<MediaItem> mediaList = null;

        if( list!=null)
        {
            Logger.logError(TAG,"OFFENSE_MEDIA list size " + list.size());

            if( list.size()!=0)
                mediaList = list;
            else
                mediaList = new ArrayList<>();
        }
        else {
            Logger.logError(TAG,"OFFENSE_MEDIA list null");

            mediaList = new ArrayList<>();
        }

        this.mediaList = mediaList;

        updateMediaPager();
    }

    /**
     * The size check guards updateOffenceDetails against an index past the end, for example
     * position 3 when only three items (indexes 0 to 2) remain.
     */
    private void updateMediaPager()
    {
        if( mediaList.size() != 0)
        {
            pagerAdapter.setPages(mediaList);

            viewPager.setCurrentItem(currentPosition);

            if(currentPosition < mediaList.size())
                updateOffenceDetails();

        }
        else
            finish();
    }

    /**
     * Exceptions thrown while detaching are recorded rather than rethrown, so teardown and
     * re-subscription carry on.
     */
    private void removeMediaObserver()
    {
        try
        {
            if( mediaLiveData != null)
            {
                mediaLiveData.removeObservers(this);

                Logger.logError(TAG,"OFFENSE_MEDIA Removed Observers");
            }
        }
        catch (Exception e)
        {
            Logger.recordException(e);
        }
    }

    /**
     * Reads a stored timestamp in 24-hour "yyyy-MM-dd HH:mm:ss" form and shows it as day, short
     * month and year, a literal bar, then 12-hour time with an AM/PM marker.
     */
    private void updateOffenceDetails()
    {
        Logger.logError(TAG,"setOffenceDetails");

        MediaItem offence = mediaList.get(currentPosition);
        Logger.logError(TAG,"OffenceDetails " + offence.getDateTime());

        String date = DateUtils.convertDate("yyyy-MM-dd HH:mm:ss","dd MMM yyyy'|'hh:mm a",offence.getDateTime());
        toolbar.setTextAt(date,1);
    }

    /**
     * Detaches any earlier observer first, so calling this again leaves one subscription and
     * onMediaLoaded is not run twice per change.
     */
    public void observeMedia()
    {
        OffenceMediaDisplayActivity activity = this;

        removeMediaObserver();

        mediaLiveData = mediaRepository.getMediaList(context);
        mediaLiveData.observe(this,list -> activity.onMediaLoaded(list));
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = null;

        // Any other view id leaves intent null, so nothing is started and the screen stays open.
        switch (v.getId())
        {
            case R.id.optionGallery:
                intent = OffenceMediaGalleryActivity.createIntent(context);
                break;
            case R.id.optionSubmit:

                // Builds the report from the visible item, bundling its coordinates, place text
                // and timestamp into a LocationRecord.
                MediaItem mediaItem = mediaList.get(currentPosition);

                double lati = mediaItem.getLatitude();
                double longi = mediaItem.getLongitude();
                String location = mediaItem.getLocation();
                String dateTime = mediaItem.getDateTime();

                String fileType = mediaItem.getMediaType();
                String filePath = mediaItem.getMedia();
                int rotation = mediaItem.getRotation();

                LocationRecord locationRecord = new LocationRecord(lati,longi,location,dateTime);

                // only images pass their rotation on
                if( fileType.equals("image"))
                    intent = ReportOffenceActivity.createIntentWithData(context,mediaItem,filePath,fileType,rotation,locationRecord);
                else
                    intent = ReportOffenceActivity.createIntentWithData(context,mediaItem,filePath,fileType,0,locationRecord);
                break;
        }

        // Both options close this pager after launching the next screen.
        if( intent!=null)
        {
            startActivity(intent);

            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_offence_media_pager);

        // Views must exist before observeMedia, because the first emission uses the adapter, pager
        // and toolbar.
        initViews();
        setToolbarListeners();

        offence = (MediaItem) getIntent().getSerializableExtra("Data");
        // Read before observeMedia so the first emission opens on the requested page rather than
        // page 0.
        currentPosition = getIntent().getIntExtra("position",0);

        observeMedia();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        removeMediaObserver();
    }

    @Override
    protected void onResume()
    {
        super.onResume();


    }
}

/*
 * Shows all stored offence media in a four-column grid grouped under date headers, with
 * multi-select and bulk delete. onCreate sets up the adapter, grid and toolbar, then observes the
 * repository's media LiveData. Each emission runs onMediaLoaded, updateGallery and
 * buildGalleryItems, which flatten the media into one list of headers and items for the adapter.
 * mediaList (null when there is nothing) and galleryItems must match: taps index galleryItems,
 * while select-all and deletion count against mediaList. Tapping an item opens
 * OffenceMediaDisplayActivity at that item's index in mediaList, and the toolbar title and delete
 * menu follow the adapter's selection count.
 */
package com.welmeria.tougoaonline.activity.gallery;

import app.base.BaseActivity;
import app.entity.MediaItem;
import app.citizen.model.ReportTarget;
import app.offense.OffenseAdapter;
import app.util.DialogHelper;
import app.util.FileUtils2;
import app.util.Logger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

import java.util.ArrayList;
import java.util.List;

public class OffenceMediaGalleryActivity extends BaseActivity
{
    private static final String TAG = "OffenceMediaGalleryActivity";

    private Context context = this;
    private MyToolbar toolbar;
    private ImageView errorImage;
    private TextView errorMessage;

    private RecyclerView recyclerView;

    private OffenseAdapter gallerySelectionAdapter;
    private GridLayoutManager gridLayoutManager;

    /**
     * Flattened rows handed to the adapter, with headers mixed in among media entries; rebuilt on
     * every emission.
     */
    private List<ReportTarget> galleryItems;
    /**
     * Raw media from the repository, without headers; null when the last emission was null or
     * empty.
     */
    private List<MediaItem> mediaList;

    private LiveData<List<MediaItem>> mediaLiveData;

    /**
     * Compares selected ids with the media count, so headers never count. With 5 items, 5 selected
     * gives true and 3 selected gives false; a null list counts as 0.
     */
    private boolean allSelected()
    {
        int selectedCount = gallerySelectionAdapter.getSelectedIds().size();
        int galleryCount = mediaList!=null ? mediaList.size() : 0;

        return selectedCount == galleryCount;
    }

    private void setAllSelected(boolean isSelected)
    {
        gallerySelectionAdapter.selectAll(isSelected);
    }

    /**
     * Collects the MediaItems whose ids are selected, deletes them in one call, then clears the
     * selection and resets the title and delete menu.
     */
    private void deleteSelectedMedia()
    {
        List<Long> offenceIdList = gallerySelectionAdapter.getSelectedIds();
        List<MediaItem> offenceList = new ArrayList<>();

        for (MediaItem offense : mediaList)
        {
            if( offenceIdList.contains(offense.getId()))
                offenceList.add(offense);
        }

        mediaRepository.deleteMediaList(offenceList);

        gallerySelectionAdapter.selectAll(false);
        updateToolbarTitle(0);
    }

    public static Intent createIntent(Context context)
    {
        Intent intent = new Intent(context,OffenceMediaGalleryActivity.class);
        return intent;
    }

    private void setToolbarListeners()
    {
        updateToolbarTitle(0);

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

                // Toggles: when everything is already selected the tap clears the selection,
                // otherwise it selects every item.
                if( allSelected())
                    setAllSelected(false);
                else
                    setAllSelected(true);

                // Selection made through selectAll is reported here from the adapter's count.
                updateToolbarTitle(gallerySelectionAdapter.getSelectedIds().size());
            }

            @Override
            public void onMenu2Click()
            {
                super.onMenu2Click();

                DialogHelper.showDeleteOffenceMediaDialog(context, new DialogHelper.DialogCallback()
                {
                    @Override
                    public void onPositive()
                    {
                        super.onPositive();

                        deleteSelectedMedia();
                    }
                });
            }
        });
    }

    private void initViews()
    {
        toolbar = findViewById(R.id.toolbar);

        galleryItems = new ArrayList<>();

        gallerySelectionAdapter = new OffenseAdapter(context,galleryItems);
        gallerySelectionAdapter.setListener(new OffenseAdapter.ItemActionListener()
        {
            @Override
            public void onItemClick(View v, int position)
            {
                ReportTarget target = galleryItems.get(position);

                // 100 marks a date header
                if( target.getCount() != 100)
                {
                    // Headers carry no media, so only entries that hold a MediaItem open the
                    // pager.
                    MediaItem mediaItem = target.getReport();

                    if(mediaItem!=null)
                    {
                        // The pager holds mediaList without headers, so the index is found by id
                        // in mediaList rather than taken from the grid position. With ids 7, 4, 9
                        // and a tap on 4, the index is 1; if no id matches, it ends equal to
                        // mediaList.size().
                        int currentPosition = 0;

                        for (MediaItem item : mediaList)
                        {
                            Logger.logError(TAG,"Pos " + currentPosition);

                            if( item.getId().equals(mediaItem.getId()))
                                break;

                            currentPosition += 1;
                        }

                        startActivity(OffenceMediaDisplayActivity.createIntent(context, mediaItem, currentPosition));
                    }
                }
            }

            @Override
            public void onSelectionCountChanged(int selectedCount)
            {
                updateToolbarTitle(selectedCount);
            }

        });

        gridLayoutManager = new GridLayoutManager(context, 4);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                int n = gallerySelectionAdapter.getItemViewType(position);

                // view type 200 spans the whole row
                if (n != 200)
                    return 1;

                return 4;
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(gallerySelectionAdapter);

        recyclerView.setNestedScrollingEnabled(false);

        errorImage = findViewById(R.id.error_image);
        errorMessage = findViewById(R.id.error_message);

        errorImage.setImageResource(R.drawable.empty_state);

        showProgress(false);
        showErrorLayout(false);

        setToolbarListeners();
    }

    /**
     * Empty and null emissions both become null, which updateGallery treats as nothing to show.
     */
    private void onMediaLoaded(List<MediaItem> list)
    {
        if( list!=null)
        {
            Logger.logError(TAG,"OFFENSE_MEDIA list size " + list.size());

            if( list.size()!=0)
                mediaList = list;
            else
                mediaList = null;
        }
        else {
            Logger.logError(TAG,"OFFENSE_MEDIA list null");

            mediaList = null;
        }

        updateGallery();
    }

    private void updateGallery()
    {
        List<ReportTarget> items = new ArrayList<>();

        if( mediaList != null)
            items = buildGalleryItems();

        // The field is replaced before setItems, so taps resolve against the same list the adapter
        // shows.
        galleryItems = items;

        gallerySelectionAdapter.setItems(galleryItems);

        if( galleryItems.size()!=0)
        {
            toolbar.setMenu1Visible(true);

            showErrorLayout(false);
        }
        else
        {
            // With nothing to show, the select-all menu is hidden and the empty-state message is
            // filled in through onOtpError before the error layout appears.
            toolbar.setMenu1Visible(false);

            onOtpError(getString(R.string.txt_error_no_media));
            showErrorLayout(true);
        }
    }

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
     * A count of 0 hides the delete menu and restores the default title; any other count shows the
     * delete menu and a title formatted with that count.
     */
    private void updateToolbarTitle(int selectedItemCnt)
    {
        if( selectedItemCnt == 0)
        {
            toolbar.setMenu2Visible(false);
            toolbar.setToolBarTitle(getString(R.string.activity_offence_media_list));
        }
        else
        {
            toolbar.setMenu2Visible(true);

            String selectedItem =  getString(R.string.activity_offence_media_selected,selectedItemCnt);
            toolbar.setToolBarTitle(selectedItem);
        }

    }

    // groups the media under a header per date type (101, 102, 103)
    private List<ReportTarget> buildGalleryItems()
    {
        List<ReportTarget> galleryDataItems = new ArrayList();

        // Starts at 0 so the first item always gets a header.
        int prevItemType = 0;

        // Each header is built once and reused, so a date type seen again after a different one
        // adds the same header object a second time.
        ReportTarget headTodayItem = new ReportTarget(FileUtils2.getDateHeader(FileUtils2.DATE_TODAY), 100);
        ReportTarget headWeekItem = new ReportTarget(FileUtils2.getDateHeader(FileUtils2.DATE_THIS_WEEK), 100);
        ReportTarget headBeforeItem = new ReportTarget(FileUtils2.getDateHeader(FileUtils2.DATE_EARLIER), 100);

        for (MediaItem item : mediaList)
        {
            Logger.logError(TAG, "Check Media: " + item.toString());

            int currDateType = FileUtils2.getDateType(item.getDateTime());

            ReportTarget dataItem = new ReportTarget(item, currDateType);

            // Items of the same date type as the previous one are added without a header. Types
            // TODAY, TODAY, THIS_WEEK give: today header, item, item, week header, item.
            if (currDateType == prevItemType)
            {
                galleryDataItems.add(dataItem);
                continue;
            }

            // A date type matching none of the cases adds no header but still becomes the previous
            // type.
            switch (currDateType)
            {
                case FileUtils2.DATE_TODAY:
                    galleryDataItems.add(headTodayItem);
                    break;

                case FileUtils2.DATE_THIS_WEEK:
                    galleryDataItems.add(headWeekItem);
                    break;

                case FileUtils2.DATE_EARLIER:
                    galleryDataItems.add(headBeforeItem);
                    break;
            }

            prevItemType = currDateType;

            galleryDataItems.add(dataItem);
        }

        return galleryDataItems;
    }

    public void observeMedia()
    {
        OffenceMediaGalleryActivity activity = this;
        removeMediaObserver();

        mediaLiveData = mediaRepository.getMediaList(context);
        mediaLiveData.observe(this,list -> activity.onMediaLoaded(list));
    }

    /**
     * Mirrors the error text into this screen's own empty-state message view.
     */
    @Override
    protected void onOtpError(String error)
    {
        super.onOtpError(error);

        errorMessage.setText(error);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offence_media_list);

        // initViews must run first: the first emission uses the adapter, toolbar and error views
        // it sets up.
        initViews();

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

/*
 * Lists notifications. A tapped one opens through the inherited buildNotificationIntent, and one
 * or all can be deleted after a confirmation dialog. Both deletions go through the inherited
 * saveQuery, with the notification id as text for one item or "all" for every item. Each onResume
 * calls loadNotificationList, whose result arrives in onNotificationsLoaded. That callback
 * replaces the list shared with the click handlers, toggles the empty-state layout, and shows the
 * toolbar's delete-all menu only when items exist.
 */
package com.welmeria.tougoaonline.activity.common.notification;

import app.base.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DialogHelper;
import app.util.Logger;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.view.custom.MyToolbar;

import app.adapter.NotificationAdapter;

import java.util.ArrayList;
import java.util.List;

import app.citizen.model.Notification2;

public class NotificationListActivity extends BaseActivity {

    private static final String TAG = "NotificationListActivity";
    private Context context = this;

    public static Intent newIntent(Context context) {
        Intent i = new Intent(context, NotificationListActivity.class);
        return i;
    }

    private MyToolbar toolbar;
    private ImageView errorImage;
    private TextView errorMessage;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private NotificationAdapter adapter;

    private List<Notification2> notifications;

    private void setupToolbar() {
        toolbar.setTitle(R.string.activity_notification_list);

        // Kept hidden until a load returns items, so delete-all is not offered for an empty list.
        toolbar.setMenu1Visible(false);

        toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {
                super.onNavigationClick();
                finish();
            }

            @Override
            public void onMenu1Click() {
                super.onMenu1Click();

                DialogHelper.showDeleteAllNotificationsDialog(context, new DialogHelper.DialogCallback() {
                    @Override
                    public void onPositive() {
                        super.onPositive();
                        // Any exception from saveQuery is recorded rather than escaping the dialog
                        // callback.
                        try {
                            saveQuery("all");
                        } catch (Exception e) {
                            Logger.recordException(e);
                        }
                    }
                });
            }
        });
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);

        // Setup the recycler view
        notifications = new ArrayList<>();
        adapter = new NotificationAdapter(context, notifications);
        adapter.setOnItemClickListener(new NotificationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Logger.logError(TAG, "Clicked " + position);
                Intent intent = buildNotificationIntent(notifications.get(position));
                // A null intent means no screen is opened for this notification; the tap is only
                // logged.
                if (intent != null) {
                    startActivity(intent);
                }
            }

            @Override
            public void onDeleteClick(View view, int position) {
                DialogHelper.showDeleteNotificationDialog(context, new DialogHelper.DialogCallback() {
                    @Override
                    public void onPositive() {
                        super.onPositive();
                        try {
                            // The item is read from notifications when the user confirms, not when
                            // the delete icon is tapped, so it uses whatever list is current at
                            // that moment.
                            String id = String.valueOf(notifications.get(position).getNotificationId());
                            saveQuery(id);
                        } catch (Exception e) {
                            Logger.recordException(e);
                        }
                    }
                });
            }
        });

        layoutManager = new LinearLayoutManager(context);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        errorImage = findViewById(R.id.error_image);
        errorMessage = findViewById(R.id.error_message);
        errorImage.setImageResource(R.drawable.empty_state);

        showProgress(false);
        showErrorLayout(false);

        setupToolbar();
    }

    @Override
    protected void onNotificationsLoaded(List<Notification2> notificationList) {
        super.onNotificationsLoaded(notificationList);
        // A null result becomes an empty list, so the adapter and the click handlers never hold
        // null. In this branch the list is always empty, so the delete-all menu ends up hidden.
        if (notificationList == null || notificationList.size() == 0) {
            this.notifications = notificationList != null ? notificationList : new ArrayList<>();
            if (this.notifications.size() == 0) {
                toolbar.setMenu1Visible(false);
            } else {
                toolbar.setMenu1Visible(true);
            }
            adapter.setItems(this.notifications);
            showErrorLayout(true);
        } else {
            this.notifications = notificationList;
            adapter.setItems(notificationList);
            showErrorLayout(false);
            // Items exist, so delete-all is offered.
            toolbar.setMenu1Visible(true);
        }
    }

    @Override
    protected void onOtpError(String message) {
        super.onOtpError(message);
        // The message goes into the empty-state text view; its visibility is set only by the load
        // callback.
        errorMessage.setText(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the list reflects deletions and any changes made in the
        // screens opened from it.
        loadNotificationList(true);
    }
}

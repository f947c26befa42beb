/*
 * Turns Firebase data messages into system notifications. The "text" field holds a JSON array of
 * payloads, and only the first payload is used. When a user is logged in, a payload must carry
 * that user's id. BLOCK_USER and LOGOUT_USER are queued and then trigger a server logout.
 * UPD_PROFILE fetches the profile before queuing. When no user is logged in, only a few types
 * pass, and UNBLOCK_USER also logs out. Items wait in pendingNotifications. showNextNotification
 * takes the head of the queue, and picture payloads ("P") go through Picasso first.
 * showNotification builds a back stack of intents for the type, posts the notification and removes
 * the item. currentNotification and imageLoaded are shared by these steps.
 */
package com.welmeria.tougoaonline.fcm;

import response.UserProfileResponse;
import api.response.ApiResponse;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.citizen.model.UserProfile;
import app.prefs.AppStatusPrefs;
import app.prefs.SessionPrefs;
import app.util.DateUtils;
import app.util.Logger;

import com.google.gson.Gson;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.SplashGifActivity;
import com.welmeria.tougoaonline.activity.beach.DashboardActivity;
import com.welmeria.tougoaonline.activity.beach.detail.OffenceDetailActivity;
import com.welmeria.tougoaonline.activity.beach.list.ApprovedListActivity;
import com.welmeria.tougoaonline.activity.beach.list.DisbursementListActivity;
import com.welmeria.tougoaonline.activity.beach.list.OffenceListActivity;
import com.welmeria.tougoaonline.activity.beach.list.RewardListActivity;
import com.welmeria.tougoaonline.activity.common.OpenPlayStoreActivity;
import com.welmeria.tougoaonline.activity.common.feedback.FeedbackDetailActivity;
import com.welmeria.tougoaonline.activity.common.feedback.FeedbackListActivity;
import com.welmeria.tougoaonline.activity.common.notification.NotificationDetailActivity;
import com.welmeria.tougoaonline.activity.profile.EditProfileActivity;
import com.welmeria.tougoaonline.activity.profile.UserProfileActivity;
import com.welmeria.tougoaonline.retro.ApiRequests;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import app.notification.NotificationData;

import push.NotificationItem;
import push.NotificationPayload;

import com.google.gson.reflect.TypeToken;

import retrofit.RetrofitError;
import retrofit.client.Response;

import org.greenrobot.eventbus.EventBus;

public class MyFirebaseMessagingService extends FirebaseMessagingService {



    /**
     * Set in processNotification but never read by the code in this class.
     */
    NotificationPayload currentMessage;
    NotificationItem currentNotification;
    /**
     * A queue in arrival order. It is created on first use by queueNotification and trimmed by
     * showNotification after each item is handled.
     */
    List<NotificationItem> pendingNotifications;

    NotificationChannelHelper notificationHelper;
    /**
     * Marks that the picture for currentNotification has been handled, either loaded or failed.
     * loadImageThenNotify reads it to choose between starting a load and moving to the next item.
     */
    boolean imageLoaded;
    /**
     * Assigned in processNotification. The queue, intent and notification helpers all use it, so
     * they must run after a message has been processed.
     */
    Context context;

    private void logoutLocally(){
        // clear session
        SessionPrefs.clearSession(context);
    }
    /**
     * Takes the head of the queue. When nothing is in progress, a payload with content type "P"
     * waits for its picture and any other type is shown at once. When an item is still in
     * progress, the head is shown straight away without a picture. Exceptions, such as get(0) on
     * an empty queue, are recorded rather than thrown.
     */
    private synchronized void showNextNotification(){

        try {
            if (currentNotification == null){
                currentNotification = pendingNotifications.get(0);
                String image = currentNotification.getPayload().getContentType();

                if (image != null && image.equals("P")){
                    loadImageThenNotify();
                }
                else {
                    showNotificationWithoutImage();
                }
            }
            else {
              Logger.logError("MyFirebaseMsgService", " create Notification else "+pendingNotifications.size());

              for (int i=0; i< pendingNotifications.size(); i++) {
              Logger.logError("MyFirebaseMsgService", " loop Notification ID "+pendingNotifications.get(i).getPayload().getId());
                }
            pendingNotifications.size();
             currentNotification = pendingNotifications.get(0);
             showNotificationWithoutImage();

            }

            Logger.logError("MyFirebaseMsgService", "Send Notification "+currentNotification.getPayload().getTitle() + " Size "+pendingNotifications.size());
        }
        catch (Exception e){
            Logger.recordException(e);
        }
    }
    private int getNotificationColor() {
        return ContextCompat.getColor(context, R.color.colorPrimary);
    }

    private int getSmallIcon() {
        return R.drawable.logo_goa;
    }

    /**
     * Builds the back stack for a tap. The dashboard always comes first, so pressing back from the
     * target screen lands on it, and the last intent is the one that opens. A type with no
     * matching case opens only the dashboard. The result is null for NEW_VIOLATIONS and when
     * anything throws, for example a null type or a non-numeric id in Long.valueOf for FB_COMMENT.
     * A null result means no notification is posted.
     */
    private Intent[] buildIntents(){

        String type = currentNotification.getPayload().getType();
        try{

            List<Intent> intents = new ArrayList<>();
            Intent intent;
            intents.add(DashboardActivity.createIntent(context));

            switch (type) {
                case "TO_RECEIVED":{
                    // show offence details
                    intent = OffenceDetailActivity.createOnlineIntent(context, currentNotification.getPayload().getId());
                    intents.add(intent);
                    break;
                }
                case "TO_CLOSED":{
                    // show offence details
                    intent = OffenceDetailActivity.createOnlineIntent(context, currentNotification.getPayload().getId());
                    intents.add(intent);
                    break;
                }
                case "NEW_VIOLATIONS": {
                    postNotificationEvent();
                    // This type only posts the payload on the EventBus and shows nothing in the
                    // tray.
                    return null;
                }
                case "BLOCK_USER":
                case "UNBLOCK_USER":
                case "LOGOUT_USER": {
                    // Open the Splash Activity
                    postNotificationEvent();
                    intent = SplashGifActivity.createIntent(context);
                    // Account-state changes post the event and return only the splash screen, with
                    // no dashboard beneath it.
                    return new Intent[]{intent};
                }

                case "O_APPROVED":{
                    intent = ApprovedListActivity.newIntent(context);
                    intents.add(intent);
                    intent = OffenceDetailActivity.createOnlineIntent(context, currentNotification.getPayload().getId());
                    intents.add(intent);
                    break;
                }
                case "O_REWARD":{
                    intent = RewardListActivity.newIntent(context);
                    intents.add(intent);
                    break;
                }
                case "O_DEPOSIT":{
                    intent = DisbursementListActivity.newIntent(context);
                    intents.add(intent);
                    break;
                }
                case "O_REJECTED":{
                    intent = OffenceListActivity.newIntent(context);
                    intents.add(intent);
                    intent = OffenceDetailActivity.createOnlineIntent(context, currentNotification.getPayload().getId());
                    intents.add(intent);
                    break;
                }
                case "FB_COMMENT": {
                    intent = FeedbackListActivity.newIntent(context);
                    intents.add(intent);
                    intent = FeedbackDetailActivity.newIntent(context, Long.valueOf(currentNotification.getPayload().getId()));
                    intents.add(intent);
                    break;
                }
                case "APP_UPDATE":{
                    // open play store
                    intent = OpenPlayStoreActivity.createIntent(context);
                    intents.add(intent);
                    break;
                }
                case "UPD_PROFILE":{

                    // add user profile activity
                    // add edit profile activity
                     UserProfile user = currentNotification.getUser();
                    // When the profile fetch attached a user, the editor opens on top of the
                    // profile screen. Otherwise only the profile screen opens.
                    if (user != null){
                        intent = UserProfileActivity.newIntent(context);
                        intents.add(intent);
                        intent = EditProfileActivity.newIntent(context, user);
                        intents.add(intent);
                    }
                    else {
                        intent = UserProfileActivity.newIntent(context);
                        intents.add(intent);
                    }
                    break;
                }
                case "GEN_TXT":
                case "GEN_PIC":
                case "GEN_VID":{

                    // The receive time is the moment the tap intent is built, formatted as a local
                    // ISO-like timestamp without a zone.
                    String received = DateUtils.formatDate("yyyy-MM-dd'T'HH:mm:ss", new Date());


                    NotificationData data = new NotificationData(currentNotification.getPayload().getTitle(),
                            currentNotification.getPayload().getMessage(),
                            currentNotification.getPayload().getType(),
                            "Y",
                            currentNotification.getPayload().getContentType(),
                            currentNotification.getPayload().getImageUrl(),
                            received);
                    intent = NotificationDetailActivity.newIntent(context, data);
                    intents.add(intent);
                    break;
                }
            }

            return intents.toArray(new Intent[intents.size()]);
        }
        catch (Exception e){
            Logger.recordException(e);
        }
        return null;
    }

    /**
     * Asks the server for the current profile and queues the item only when at least one user
     * comes back, attaching the first user for buildIntents. An empty reply, an exception or a
     * failure drops the notification without showing anything.
     */
    private void fetchProfileForNotification(NotificationItem item){

        ApiRequests.fetchUserProfile(context, new retrofit.Callback<UserProfileResponse>() {
            @Override
            public void success(UserProfileResponse listResponse, Response response) {
                try {
                    Logger.logError("MyFirebaseMsgService","UserProfile Notification Success");
                    List<UserProfile> users = listResponse.getUsers();
                    if (users != null && users.size() != 0){
                        UserProfile profile = users.get(0);

                        item.setUser(profile);

                        queueNotification(item);

                    }
                }catch (Exception e){
                    Logger.recordException(e);
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Combines the hash codes of the payload id and the type, letting the int arithmetic wrap on
     * overflow. The same id and type always give the same number, so a repeat replaces the earlier
     * notification in the tray. A null id or type throws, and onMessageReceived records the
     * exception.
     */
    private int computeNotificationId(String id, String type){

        return id.hashCode() * 31 + type.hashCode();
    }

    /**
     * Sends the raw payload of currentNotification to the default EventBus for any subscriber that
     * is registered.
     */
    private void postNotificationEvent(){

        NotificationPayload payload = currentNotification.getPayload();
        EventBus.getDefault().post(payload);


    }

    private void processNotification(NotificationPayload payload){

        Logger.logError("MyFirebaseMsgService", "sendNotification " + payload.getType());
        // The context and the lazily created channel helper must be set before anything is queued,
        // because the queue and display methods use both.
        context = this;
        currentMessage = payload;

        int notificationId = computeNotificationId(payload.getId(), payload.getType());
        if (notificationHelper == null){
            // create NotificationHelper
            notificationHelper = new NotificationChannelHelper(this);
        }

        NotificationItem item = new NotificationItem(payload, notificationId);


        String id = payload.getType();

        if (SessionPrefs.getLoggedIn(context)) {
            // A logged-in session accepts only payloads whose userId equals the stored user id. A
            // missing userId is dropped.
            if (payload.getUserId() == null || ! (SessionPrefs.getUserId(context).equals(payload.getUserId()))){
                // user don't match
                return;
            }
            Logger.logError("MyFirebaseMsgService", "sendNotification User " + payload.getType());
            // Types listed together with break fall through to the queueing at the end. Unknown
            // types are dropped.
            switch (id) {
                case "BLOCK_USER": {
                    // The notification is queued before logging out, so it is already posted by
                    // the time the session is cleared.
                    queueNotification(item);
                    logoutAutomatically();
                    return;
                }

                case "GEN_TXT":
                case "GEN_PIC":
                case "GEN_VID":
                case "TO_CLOSED":
                case "TO_RECEIVED":
                case "APP_UPDATE":
                case "NEW_VIOLATIONS":
                case "O_REJECTED":
                case "O_APPROVED":
                case "O_DEPOSIT":
                case "O_REWARD":
                case "FB_COMMENT":
                    break;

                case "LOGOUT_USER":
                    queueNotification(item);
                    logoutAutomatically();
                    return;

                case "UPD_PROFILE":
                    // Queueing waits for the profile fetch to finish, so nothing is queued here.
                    fetchProfileForNotification(item);
                    return;

                default:
                    return;
            }
        }
        else {
            Logger.logError("MyFirebaseMsgService", "sendNotification No User " + payload.getType());
            // Without a session, only these four types are shown, and UNBLOCK_USER also logs out.
            switch (id) {
                case "NEW_VIOLATIONS":
                case "TO_CLOSED":
                case "TO_RECEIVED":
                case "APP_UPDATE": {
                    break;
                }
                case "UNBLOCK_USER":{
                    queueNotification(item);
                    logoutAutomatically();
                    return;
                }
                default:
                    return;
            }
        }

        queueNotification(item);
    }


    /**
     * The device is linked only while a session is logged in. Both the success and the failure
     * callback ignore the outcome.
     */
    private void sendTokenToServer(String fcmId){

        if (SessionPrefs.getLoggedIn(this)) {
            ApiRequests.linkDevice(this, new retrofit.Callback<ApiResponse>() {
                @Override
                public void success(ApiResponse apiResponse, Response response) {

                }

                @Override
                public void failure(RetrofitError error) {

                }
            });
        }
    }


    /**
     * Kept in a field so that the Target is strongly referenced while Picasso loads into it;
     * Picasso holds targets weakly.
     */
    private Target imageTarget = new Target() {
        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            Logger.logError("MyFirebaseMsgService", "onBitmapFailed");
            // show the notification without the image and let the pending check move on
            imageLoaded = true;
            // Setting imageLoaded first lets the onPrepareLoad poll notice that the picture was
            // handled and move on.
            showNotificationWithoutImage();
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            Logger.logError("MyFirebaseMsgService", "onPrepareLoad");

            // check again after a short time and move on once the image has been handled
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (imageLoaded) {
                        loadImageThenNotify();
                    }
                    else {
                        new Handler(Looper.getMainLooper()).postDelayed(this, 5000);
                    }
                }
            }, 5000);
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

            Logger.logError("MyFirebaseMsgService", "onBitmapLoaded");

            // The flag is set before showNotification, so the pending poll can advance the queue
            // after this picture has been shown.
            imageLoaded = true;
            // show notification
            showNotification(bitmap);
        }
    };

    /**
     * When no picture has been handled yet, the load is started on the main thread, because
     * Picasso's into must be called there. Once a picture has been handled, it resets imageLoaded,
     * clears currentNotification and calls showNextNotification.
     */
    private synchronized void loadImageThenNotify(){

        if (! imageLoaded){

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Picasso.with(context)
                            .load(currentNotification.getPayload().getImageUrl())
                            .into(imageTarget);
                }
            });

        }
        else {
            // dont load the image again

            // clear prev notification
            imageLoaded = false;
            currentNotification = null;
            showNextNotification();
        }
    }

    /**
     * Duplicates, as judged by NotificationItem's equals, are not added again, but
     * showNextNotification still runs. A null item is ignored.
     */
    private synchronized void queueNotification(NotificationItem item){
        if ( item != null){

            if (pendingNotifications != null){
                if ( ! pendingNotifications.contains(item)){
                    pendingNotifications.add(item);
                }
            }
            else {
                pendingNotifications = new ArrayList<>();
                pendingNotifications.add(item);
            }

            showNextNotification();
        }
    }

    private void showNotificationWithoutImage(){
        showNotification(null);
    }

    /**
     * Posts currentNotification to the tray under its computed id. A picture adds a big-picture
     * style, and no picture uses big-text style with the launcher icon. When buildIntents returns
     * null, nothing is posted. In both cases the item is then removed from the queue.
     * currentNotification is not cleared here.
     */
    private synchronized void showNotification(Bitmap bitmap){

        Intent[] intents = buildIntents();
        if (intents != null){

            // The notification id doubles as the request code, so tap intents of different
            // notifications do not replace each other. FLAG_ONE_SHOT allows the intent to be sent
            // only once; Android 12 and later also require the mutability flag.
            PendingIntent contentIntent = PendingIntent.getActivities(this, currentNotification.getNotificationId(),
                    intents, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            String title = currentNotification.getPayload().getTitle();
            String message = currentNotification.getPayload().getMessage();
            Uri uriSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder notificationBuilder = null;

            if (bitmap != null){

                Logger.logError("MyFirebaseMsgService", "noti::bitmap!=null");
                notificationBuilder = new NotificationCompat.Builder(this, NotificationChannelHelper.CHANNEL_ID)
                        .setSmallIcon(getSmallIcon())
                        .setColor(getNotificationColor())
                        .setContentTitle(title)
                        .setContentText(message)
                        .setLargeIcon(bitmap)
                        .setStyle(new NotificationCompat.BigPictureStyle()
                                .bigPicture(bitmap)
                                .setSummaryText(message));
            }
            else {
                Logger.logError("MyFirebaseMsgService", "noti::");

                notificationBuilder = new NotificationCompat.Builder(this, NotificationChannelHelper.CHANNEL_ID)
                        .setSmallIcon(getSmallIcon())
                        .setLargeIcon( BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_6))
                        .setColor(getNotificationColor())
                        .setContentTitle(title)
                        .setContentText(message)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .setBigContentTitle(title)
                                .bigText(message));
            }

            notificationBuilder
                    .setAutoCancel(true)
                    .setSound(uriSound)
                    .setContentIntent(contentIntent);

            notificationHelper.getNotificationManager().notify(currentNotification.getNotificationId(), notificationBuilder.build());
        }
        Logger.logError("MyFirebaseMsgService", "Remove Notification "+currentNotification.getNotificationId()+": "+currentNotification.getPayload().getTitle());
        Logger.logError("MyFirebaseMsgService", "Size Before Notification "+pendingNotifications.size());
        // remove the current
        if (pendingNotifications.contains(currentNotification)) {
            pendingNotifications.remove(currentNotification);
            Logger.logError("MyFirebaseMsgService", "Size After Notification "+pendingNotifications.size());
        }

    }

    protected void logoutAutomatically(){

        // The local session is cleared only after the server confirms the logout. A failed request
        // leaves the session in place.
        ApiRequests.logoutUser(context, "AUTOLOGOUT", new retrofit.Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse apiResponse, Response response) {
                Logger.logError("MyFirebaseMsgService","Logout Success");
                logoutLocally();
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.logError("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        String jsonText = null;
        // Only the "text" entry of the data map is parsed. The notification part of a message is
        // only logged.
        if (remoteMessage.getData().size() > 0) {
            Logger.logError("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
            jsonText  = remoteMessage.getData().get("text");

        }
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Logger.logError("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        if (jsonText != null){
            try {
                NotificationPayload payload;
                List<NotificationPayload> items =
                        new Gson().fromJson(jsonText, new TypeToken<ArrayList<NotificationPayload>>() { }.getType());

                // An empty array throws here, and the exception is recorded below, so nothing is
                // processed.
                payload = items.get(0);

                processNotification(payload);
            }
            catch (Exception e){
                Logger.recordException(e);
            }
        }

    }

    @Override
    public void onNewToken(String token) {
        Logger.logError("MyFirebaseMsgService", "Refreshed token");
        // Stored first: the device link sends the stored id.
        AppStatusPrefs.setFcmId(this, token);
        sendTokenToServer(token);
        // The id is marked as updated right after the link request is issued, without waiting for
        // its result.
        AppStatusPrefs.setFcmUpdated(this, true);

    }
}

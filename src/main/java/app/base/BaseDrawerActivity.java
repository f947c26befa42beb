/*
 * Wraps every subclass screen in a navigation drawer. onCreate installs the drawer layout and
 * binds its views, and the setContentView overrides then place the subclass's content in the
 * view_stub frame inside it. The semicolon-separated role string from session prefs decides which
 * drawer entries are visible and which list type and mode the pending and closed entries open. A
 * tap enters onDrawerClick, which blocks further taps with the navigating flag, then
 * closeDrawerAndNavigate schedules the drawer to close and starts the target screen through
 * navigateTo. onResume binds the views again and reloads the user's image, name and email.
 */
package app.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import app.image.ImageLoader;
import app.prefs.SessionPrefs;
import app.util.DeviceUtils;
import app.util.Logger;
import app.util.NetworkUtil;
import app.util.ViewUtil;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.list.ApprovedListActivity;
import com.welmeria.tougoaonline.activity.beach.beachList.list.PendingListActivity;
import com.welmeria.tougoaonline.activity.beach.beachList.list.ReportedListActivity;
import com.welmeria.tougoaonline.activity.beach.dashboard.Inventory;
import com.welmeria.tougoaonline.activity.beach.grievance.GrievanceAddActivity;
import com.welmeria.tougoaonline.activity.beach.list.DisbursementListActivity;
import com.welmeria.tougoaonline.activity.beach.list.RewardListActivity;
import com.welmeria.tougoaonline.activity.beach.report.CaptureLatLong;
import com.welmeria.tougoaonline.activity.common.FaqActivity;
import com.welmeria.tougoaonline.activity.common.WebViewActivity;
import com.welmeria.tougoaonline.activity.common.feedback.FeedbackListActivity;
import com.welmeria.tougoaonline.activity.common.notification.NotificationListActivity;
import com.welmeria.tougoaonline.activity.profile.UserProfileActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseDrawerActivity extends BaseActivity {

  private static final String TAG = "w";
  /**
   * Container for subclass content. It stays null until bindDrawerViews runs, and all three
   * setContentView overrides check it.
   */
  private FrameLayout viewStub;
  private DrawerLayout drawerLayout;
  private LinearLayout navView;
  LinearLayout headerLayout;
  /**
   * Entry icons found in bindDrawerViews. onDrawerClick picks the one matching the tapped entry.
   */
  ImageView userImage,profileLogo,settingsLogo,homeLogo,offencesLogo,
          approvedLogo,rewardsLogo,disbursementLogo,feedbackLogo,notificationsLogo,instructionsLogo,
          changePassLogo,logoutLogo,pendingLogo,closedLogo,resolvedLogo,pendingConfirmationLogo,binInventoryLogo,
          captureLocLogo,grievanceLogo,termsLogo,privacyLogo;
  TextView userName,appVersionText, userEmail;
  LinearLayout profileLayout,settingsLayout,homeLayout,offencesLayout,
          approvedLayout,rewardsLayout,disbursementLayout,feedbackLayout,notificationsLayout,instructionsLayout,
          changePassLayout,logoutLayout,pendingLayout,closedLayout,resolvedLayout,pendingConfirmationLayout,binInventoryLayout,captureLocLayout,grievanceLayout,termsLayout,privacyLayout;

  private Context context=this;
  /**
   * Replaced on every bindDrawerViews with a fixed-size list built by Arrays.asList, so it must
   * not be added to or removed from.
   */
  List<String> roles = new ArrayList<>();
  /**
   * Set when onDrawerClick accepts a tap and cleared only by the delayed task in
   * closeDrawerDelayed, so taps arriving within 500 ms of an accepted tap are ignored.
   */
  boolean navigating=false;

  private void closeDrawerDelayed() {
    // The no-argument Handler posts to the calling thread's looper. After 500 ms it closes the
    // drawers and frees the next tap.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        drawerLayout.closeDrawers();
           navigating=false;
      }
    }, 500);
  }

  /** Navigate to the page represented by the clicked view. */
  private void navigateTo(View view) {
    Intent intent = null;

    switch (view.getId()) {
      case R.id.drawer_profile:
      case R.id.drawer_header:
        intent = UserProfileActivity.newIntent(context);
        break;

      case R.id.drawer_offences:
        intent = ReportedListActivity.createIntent(context);
        break;

      case R.id.drawer_approved:
        intent = ApprovedListActivity.newIntent(context);
        break;

      case R.id.drawer_rewards:
        intent = RewardListActivity.newIntent(context);
        break;

      case R.id.drawer_disbursement:
        intent = DisbursementListActivity.newIntent(context);
        break;

      case R.id.drawer_feedback:
        intent = FeedbackListActivity.newIntent(context);
        break;

      case R.id.drawer_notifications:
        intent = NotificationListActivity.newIntent(context);
        break;

      case R.id.drawer_instructions:
        intent = FaqActivity.createIntent(context);
        break;

      case R.id.drawer_terms:
        intent = WebViewActivity.createIntent(context, context.getString(R.string.nav_terms), context.getString(R.string.terms_url));
        break;

      case R.id.drawer_privacy:
        intent = WebViewActivity.createIntent(context, context.getString(R.string.nav_privacy), context.getString(R.string.privacy_url));
        break;

      // Role checks run in a fixed order. SUPERVISOR or WARDEN wins over AGENCY RESPONDER, which
      // wins over AGENCY SUPERVISOR or AGENCY WARDEN. For example, "RESPONDER;AGENCY WARDEN" opens
      // all_bspend online, and plain "RESPONDER" reaches the last branch with an empty mode.
      case R.id.drawer_pending:
              intent = new Intent(this, PendingListActivity.class);
        if (roles.contains("SUPERVISOR")||roles.contains("WARDEN"))
              {
                intent.putExtra("listType", "r_pendall");
                intent.putExtra("mode", "online");
              }
        else if ( roles.contains("AGENCY RESPONDER"))
              {
                intent.putExtra("listType", "r_pendclose");
                intent.putExtra("mode", "Offline");
                // Only the agency responder path starts the list with CLEAR_TOP, finishes this
                // screen and returns early, so the shared startActivity at the end is skipped.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return;
              }
        else if ( roles.contains("AGENCY SUPERVISOR")||roles.contains("AGENCY WARDEN"))
              {
                intent.putExtra("listType", "all_bspend");
                intent.putExtra("mode", "online");
              }
        else
              {
                intent.putExtra("listType", "r_pendclose");
                intent.putExtra("mode", "");
              }
        break;
      // Uses the same role order as the pending entry, but agency responders stay on this screen
      // and get the online closed list.
      case R.id.drawer_closed:
              intent = new Intent(this, PendingListActivity.class);
        if (roles.contains("SUPERVISOR")||roles.contains("WARDEN"))
              {
                intent.putExtra("listType", "r_pendconf");
                intent.putExtra("mode", "online");
              }
        else if ( roles.contains("AGENCY RESPONDER"))
              {
                intent.putExtra("listType", "r_closed");
                intent.putExtra("mode", "online");
              }
        else if ( roles.contains("AGENCY SUPERVISOR")||roles.contains("AGENCY WARDEN"))
              {
                intent.putExtra("listType", "all_bsresolved");
                intent.putExtra("mode", "online");
              }
        else
              {
                intent.putExtra("listType", "r_closed");
                intent.putExtra("mode", "");
              }
        break;
      case R.id.drawer_resolved:
              intent = new Intent(this, PendingListActivity.class);
              intent.putExtra("listType", "r_resolved");
              intent.putExtra("mode", "online");
        break;
      case R.id.drawer_pending_confirmation:
              intent = new Intent(this, PendingListActivity.class);
              intent.putExtra("listType", "r_pendconf");
              intent.putExtra("mode", "online");
        break;
      case R.id.drawer_bin_inventory:
        intent = Inventory.newIntent(context);
        break;
      case R.id.drawer_capture_loc:
        intent = CaptureLatLong.createIntent(context);
        break;
      case R.id.drawer_grievance:
        intent= GrievanceAddActivity.createIntent(context);
        break;
      case R.id.drawer_logout:
        // Logout proceeds only with a network connection. Otherwise a toast is shown and nothing
        // else happens.
        if (NetworkUtil.isConnected(context)) {

          logoutRemote();
        }
        else {

          Logger.logError(TAG,"m in else");
          Toast.makeText(context, "Please Check your Internet Connection", Toast.LENGTH_SHORT).show();

        }
        return;
      default:
        return;
    }

    // Reached only with a non-null intent, because every case that leaves intent unset returns
    // first.
    startActivity(intent);

  }

  private void setupDrawer() {
  }

  /** Close the drawer after a short delay and navigate to the clicked entry. */
  private void closeDrawerAndNavigate(final View view, final View clickedView) {
    closeDrawerDelayed();
    navigateTo(clickedView);
  }

  public void openDrawer() {
    drawerLayout.openDrawer(navView);
  }

  /**
   * Uses the stored image when the session value is non-empty and the bundled default otherwise.
   * Any exception is recorded and the rest of the loading steps are skipped.
   */
  protected void loadUserProfile() {
    try{
      if(!SessionPrefs.getImage(context).equals("")){
        loadProfileImage(userImage, SessionPrefs.getImage(context));
      }else{
        ImageLoader.with(context).load(R.drawable.ic_default_user).into(userImage);
      }
      showUserEmail();
      userName.setText(SessionPrefs.getUsername(context));
    }catch (Exception e){
      Logger.recordException(e);
    }
  }

  /**
   * Hides the email row when the stored email is blank or "NA" after trimming. For example, " NA "
   * is hidden and "a@b" is shown.
   */
  private void showUserEmail() {
    try{
      if(SessionPrefs.getEmail(context).trim().length()==0 || SessionPrefs.getEmail(context).trim().equals("NA")){
        userEmail.setVisibility(View.GONE);
      }else{
        userEmail.setVisibility(View.VISIBLE);
        userEmail.setText(SessionPrefs.getEmail(context));
      }
    }catch (Exception e){
      Logger.recordException(e);
    }
  }

  /**
   * Runs in onCreate and again on every onResume, so views are found and role rules are applied
   * each time. Apart from notifications and grievance, the rules here only make entries visible,
   * and entries not touched keep whatever visibility they already have.
   */
  private void bindDrawerViews() {
    viewStub = findViewById(R.id.view_stub);

    drawerLayout = findViewById(R.id.drawer_layout);
    // A transparent scrim leaves the content behind an open drawer undimmed.
    drawerLayout.setScrimColor(Color.TRANSPARENT);

    navView = findViewById(R.id.nvView);

    headerLayout = findViewById(R.id.drawer_header);
    userImage = findViewById(R.id.drawer_user_image);
    userName = findViewById(R.id.drawer_user_name);
    userEmail = findViewById(R.id.drawer_user_email);

    profileLayout = findViewById(R.id.drawer_profile);
    profileLogo = findViewById(R.id.logo_profile);

    settingsLayout = findViewById(R.id.drawer_settings);
    settingsLogo = findViewById(R.id.logo_settings);

    homeLayout = findViewById(R.id.drawer_home);
    homeLogo = findViewById(R.id.logo_home);

    offencesLayout = findViewById(R.id.drawer_offences);
    offencesLogo = findViewById(R.id.logo_offences);

    approvedLayout = findViewById(R.id.drawer_approved);
    approvedLogo = findViewById(R.id.logo_approved);

    rewardsLayout = findViewById(R.id.drawer_rewards);
    rewardsLogo = findViewById(R.id.logo_rewards);

    disbursementLayout = findViewById(R.id.drawer_disbursement);
    disbursementLogo = findViewById(R.id.logo_disbursement);

    feedbackLayout = findViewById(R.id.drawer_feedback);
    feedbackLogo = findViewById(R.id.logo_feedback);

    notificationsLayout = findViewById(R.id.drawer_notifications);
    notificationsLogo = findViewById(R.id.logo_notifications);

    instructionsLayout = findViewById(R.id.drawer_instructions);
    instructionsLogo = findViewById(R.id.logo_instructions);

    termsLayout = findViewById(R.id.drawer_terms);
    termsLogo = findViewById(R.id.logo_terms);

    privacyLayout = findViewById(R.id.drawer_privacy);
    privacyLogo = findViewById(R.id.logo_privacy);

    changePassLayout = findViewById(R.id.drawer_change_pass);
    changePassLogo = findViewById(R.id.logo_change_pass);

    logoutLayout = findViewById(R.id.drawer_logout);
    logoutLogo = findViewById(R.id.logo_logout);

    pendingLayout = findViewById(R.id.drawer_pending);
    pendingLogo = findViewById(R.id.logo_pending);

    resolvedLayout = findViewById(R.id.drawer_resolved);
    resolvedLogo = findViewById(R.id.logo_resolved);

    closedLayout = findViewById(R.id.drawer_closed);
    closedLogo = findViewById(R.id.logo_closed);

    pendingConfirmationLayout = findViewById(R.id.drawer_pending_confirmation);
    pendingConfirmationLogo = findViewById(R.id.logo_pending_confirmation);

    appVersionText = findViewById(R.id.appVersion);
    appVersionText.setText(getString(R.string.nav_app_version, DeviceUtils.getAppVersion(context)));

    binInventoryLayout = findViewById(R.id.drawer_bin_inventory);
    binInventoryLogo = findViewById(R.id.logo_bin_inventory);

    captureLocLayout = findViewById(R.id.drawer_capture_loc);
    captureLocLogo = findViewById(R.id.logo_capture_loc);

    grievanceLayout = findViewById(R.id.drawer_grievance);
    grievanceLogo = findViewById(R.id.logo_grievance);



    // Splits on ';' into whole role names, and contains compares whole elements. So
    // "REPORTER;WARDEN" gives two roles, and "WARDEN" never matches "AGENCY WARDEN".
    roles=Arrays.asList(SessionPrefs.getUserRole(context).split(";"));

    Logger.logError("##rolelist","size"+roles.size());
    // The checks are cumulative, not exclusive, so a user holding several roles sees the union of
    // their entries. For example, WARDEN alone shows pending, resolved, pending confirmation, bin
    // inventory and capture location.
    if(roles.contains("REPORTER")) {
      offencesLayout.setVisibility(View.VISIBLE);
      notificationsLayout.setVisibility(View.GONE);
    }
    if(roles.contains("RESPONDER")) {
      Logger.logError("##rolelist","contains RESPONDER");
      pendingLayout.setVisibility(View.VISIBLE);
      closedLayout.setVisibility(View.VISIBLE);
    }
    if(roles.contains("SUPERVISOR") ||roles.contains("WARDEN") ){
      Logger.logError("##rolelist","contains SUPERVISOR");
      pendingLayout.setVisibility(View.VISIBLE);
      resolvedLayout.setVisibility(View.VISIBLE);
      pendingConfirmationLayout.setVisibility(View.VISIBLE);
    }
    if(roles.contains("WARDEN") )
    {
      binInventoryLayout.setVisibility(View.VISIBLE);
      captureLocLayout.setVisibility(View.VISIBLE);
    }
    if( roles.contains("AGENCY RESPONDER"))
    {
      pendingLayout.setVisibility(View.VISIBLE);
      closedLayout.setVisibility(View.VISIBLE);
    }
    if( roles.contains("AGENCY SUPERVISOR") ) {
      pendingLayout.setVisibility(View.VISIBLE);
      closedLayout.setVisibility(View.VISIBLE);
      captureLocLayout.setVisibility(View.VISIBLE);
    }
    if(roles.contains("ADMIN"))
    {
      captureLocLayout.setVisibility(View.VISIBLE);
    }

    // Applied after all role checks, so grievance is hidden for every role.
    grievanceLayout.setVisibility(View.GONE);


  }



  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Calls super because this class's own setContentView only adds into viewStub, which is still
    // null before bindDrawerViews.
    super.setContentView(R.layout.base_drawer_layout);
    // Must follow the layout call so findViewById resolves and viewStub is non-null before a
    // subclass calls setContentView.
    bindDrawerViews();
    setupDrawer();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    try{
      // Hands the drawer root to ViewUtil.releaseViews. Any exception is recorded rather than
      // thrown during teardown.
      ViewUtil.releaseViews(findViewById(R.id.drawer_layout));
    }catch (Exception e){
      Logger.recordException(e);
    }
  }

  /** Handle drawer navigation. */
  public void onDrawerClick(View view) {
    // Each accepted tap schedules the delayed close that resets the flag, so two quick taps start
    // only one screen.
    if(navigating==false){
      navigating=true;
     ImageView logo = null;

      switch (view.getId()) {
        case R.id.drawer_profile:
        case R.id.drawer_header:
          logo = profileLogo;
          break;
        case R.id.drawer_settings:
          logo = settingsLogo;
          break;
        case R.id.drawer_home:
          logo = homeLogo;
          break;
        case R.id.drawer_offences:
          logo = offencesLogo;
          break;
        case R.id.drawer_approved:
          logo = approvedLogo;
          break;
        case R.id.drawer_rewards:
          logo = rewardsLogo;
          break;
        case R.id.drawer_disbursement:
          logo = disbursementLogo;
          break;
        case R.id.drawer_feedback:
          logo = feedbackLogo;
          break;
        case R.id.drawer_notifications:
          logo = notificationsLogo;
          break;
        case R.id.drawer_instructions:
          logo = instructionsLogo;
          break;
        case R.id.drawer_terms:
          logo = termsLogo;
          break;
        case R.id.drawer_privacy:
          logo = privacyLogo;
          break;
        case R.id.drawer_change_pass:
          logo = changePassLogo;
          break;
        // Logout returns here instead of reaching the shared call below, but takes the same
        // close-and-navigate path, where navigateTo runs the connectivity check.
        case R.id.drawer_logout:
          logo = logoutLogo;
          closeDrawerAndNavigate(logo, view);
          Logger.logError(TAG,"logout clicked");
          return;
        case R.id.drawer_pending:
        // Pending confirmation shares the pending icon, but navigateTo still opens its own list
        // type.
        case R.id.drawer_pending_confirmation:
          logo = pendingLogo;
          break;
       case R.id.drawer_resolved:
          logo = resolvedLogo;
          break;
        case R.id.drawer_closed:
          logo = closedLogo;
          break;
        case R.id.drawer_bin_inventory:
          logo = binInventoryLogo;
          break;
        case R.id.drawer_capture_loc:
          logo = captureLocLogo;
          break;
        case R.id.drawer_grievance:
          logo = grievanceLogo;
          break;
        // Unknown ids still close the drawer and free the flag after 500 ms, without navigating.
        default:
          closeDrawerDelayed();
          return;
      }
      closeDrawerAndNavigate(logo, view);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Binding again re-reads the roles from the session, so role changes made while paused are
    // reflected on return.
    bindDrawerViews();
    setupDrawer();
    loadUserProfile();
  }

  @Override
  public void setContentView(int layoutResID) {
    // While viewStub is null, meaning before bindDrawerViews has run, content is silently dropped.
    // Subclasses must set content after super.onCreate.
    if (viewStub != null) {
      LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      ViewGroup.LayoutParams lp =
          new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      // The frame is passed only to resolve the layout's params, with attachToRoot false. addView
      // then applies the MATCH_PARENT params built above in their place.
      View stubView = inflater.inflate(layoutResID, viewStub, false);
      viewStub.addView(stubView, lp);
    }
  }

  @Override
  public void setContentView(View view) {
    if (viewStub != null) {
      ViewGroup.LayoutParams lp =
          new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      viewStub.addView(view, lp);
    }
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    // The caller's params are used as given, unlike the other two overloads, which force
    // MATCH_PARENT.
    if (viewStub != null) {
      viewStub.addView(view, params);
    }
  }

}

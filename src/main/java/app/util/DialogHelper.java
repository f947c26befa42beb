/*
 * Shows the app's modal dialogs. Public show methods only choose string resources and button
 * labels, then funnel into one of three private builders: buildAlertDialog, whose buttons run the
 * callback and then dismiss; buildAlertDialogWithCallback, whose positive button hands the open
 * dialog to the callback to close; and buildCaptureImageDialog, a plain Dialog that also closes on
 * a tap on its root. Each builder hides the image, message or negative button when its argument is
 * 0 or null, and the two alert builders also hide a null title. Clicks go to a DialogCallback that
 * may be null, and exceptions go to Logger.recordException instead of the caller.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.font.FontHelper;

import com.welmeria.tougoaonline.R;

public class DialogHelper {

    /**
     * Every showInvalid method reuses the generic invalid-input title except the time and location
     * variants, which have their own. Only the message resource differs between them, and each
     * gets the single OK button of showMessageDialog.
     */
    public static void showInvalidMediaDialog(Context context, DialogCallback callback) {
        showMessageDialog(context, context.getString(R.string.dialog_invalid_input_title), context.getString(R.string.dialog_invalid_media_message), callback);
    }

    public static void showInvalidModeDialog(Context context, DialogCallback callback) {
        showMessageDialog(context, context.getString(R.string.dialog_invalid_input_title), context.getString(R.string.dialog_invalid_mode_message), callback);
    }

    public static void showInvalidNameDialog(Context context, DialogCallback callback) {
        showMessageDialog(context, context.getString(R.string.dialog_invalid_input_title), context.getString(R.string.dialog_invalid_name_message), callback);
    }

    /**
     * invalidTimes is passed as the format argument of the message resource through getString with
     * arguments.
     */
    public static void showInvalidOtpInputDialog(Context context, String invalidTimes, DialogCallback callback) {
        showMessageDialog(context, context.getString(R.string.dialog_invalid_input_title), context.getString(R.string.dialog_invalid_otp_input_message, invalidTimes), callback);
    }

    public static void showInvalidPancardDialog(Context context, DialogCallback callback) {
        showMessageDialog(context, context.getString(R.string.dialog_invalid_input_title), context.getString(R.string.dialog_invalid_pancard_no_message), callback);
    }

    public static void showInvalidPhoneDialog(Context context, DialogCallback callback) {
        showMessageDialog(context, context.getString(R.string.dialog_invalid_input_title), context.getString(R.string.dialog_invalid_phone_message), callback);
    }

    public static void showInvalidStateDialog(Context context, DialogCallback callback) {
        showMessageDialog(context, context.getString(R.string.dialog_invalid_input_title), context.getString(R.string.dialog_invalid_state_message), callback);
    }

    public static void showInvalidTimeDialog(Context context, DialogCallback callback) {
        showMessageDialog(context, context.getString(R.string.dialog_invalid_time_title), context.getString(R.string.dialog_invalid_time_message), callback);
    }

    public static void showInvalidTimeslotDialog(Context context, DialogCallback callback) {
        showMessageDialog(context, context.getString(R.string.dialog_invalid_input_title), context.getString(R.string.dialog_invalid_timeslot_message), callback);
    }

    public static void showInvalidViolationDialog(Context context, DialogCallback callback) {
        showMessageDialog(context, context.getString(R.string.dialog_invalid_input_title), context.getString(R.string.dialog_invalid_violation_message), callback);
    }

    /**
     * Builds and shows an AlertDialog from a layout that must hold views with the ids root, image,
     * title, message, negative and positive. If one of the image, title, message or button ids is
     * missing, its lookup returns null and a later call on it throws. The catch below logs that,
     * and no dialog appears. Every caller in this class passes image 0.
     */
    private static void buildAlertDialog(Context context, int layout, int image, String title, String message,
                                         String positive, String negative, boolean tapOutside, DialogCallback callback) {
        try {

            final AlertDialog.Builder builder = new AlertDialog.Builder(context);

            // Inflating with a null parent drops the layout root's own layout params; setView then
            // places the view in the AlertDialog's content area.
            View dialogView = LayoutInflater.from(context).inflate(layout, null);
            builder.setView(dialogView);

            FontHelper fontHelper = new FontHelper(context);
            fontHelper.applyFont((ViewGroup) dialogView.findViewById(R.id.root), "Rubik-Regular.ttf");

            ImageView imageIcon = (ImageView) dialogView.findViewById(R.id.image);
            TextView titleTV = (TextView) dialogView.findViewById(R.id.title);
            TextView messageTV = (TextView) dialogView.findViewById(R.id.message);
            TextView negativeTV = (TextView) dialogView.findViewById(R.id.negative);
            TextView positiveTV = (TextView) dialogView.findViewById(R.id.positive);

            // These run after the root call, so bold is the last font set on the title and both
            // buttons.
            fontHelper.applyFont(titleTV, "Rubik-Bold.ttf");
            fontHelper.applyFont(negativeTV, "Rubik-Bold.ttf");
            fontHelper.applyFont(positiveTV, "Rubik-Bold.ttf");

            // 0 is not a valid resource id, so it means no icon and collapses the view with GONE
            // rather than leaving empty space.
            if (image == 0) {
                imageIcon.setVisibility(View.GONE);
            } else {
                imageIcon.setImageResource(image);
            }

            // A null title collapses the title view; showMessageOnlyDialog relies on this to show
            // just the message and the button.
            if (title != null) {
                titleTV.setText(title);
            } else {
                titleTV.setVisibility(View.GONE);
            }

            if (message != null) {
                messageTV.setText(message);
            } else {
                messageTV.setVisibility(View.GONE);
            }

            // The positive label is always set. A null negative hides that button, leaving the
            // single-button dialog that showMessageDialog asks for.
            positiveTV.setText(positive);

            if (negative != null) {
                positiveTV.setHint(negative);

                negativeTV.setText(negative);
                negativeTV.setHint(positive);
            } else {
                negativeTV.setVisibility(View.GONE);
            }

            // The dialog is created before the listeners are attached so the anonymous listeners
            // can capture this final reference and dismiss it.
            final AlertDialog dialog = builder.create();

            // The callback runs before dismiss, so work it starts, such as opening another dialog,
            // happens while this one is still on screen.
            positiveTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) callback.onPositive();
                    dialog.dismiss();
                }
            });

            negativeTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) callback.onNegative();
                    dialog.dismiss();
                }
            });

            // With tapOutside false, neither an outside touch nor the back key closes the dialog,
            // so the buttons are the only way out. Every caller of this builder passes false, so
            // the else branch is not reached from this class.
            if (!tapOutside) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
            } else {
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (callback != null) {
                            callback.onNegative();
                            dialogInterface.dismiss();
                        }
                    }
                });
            }
            dialog.show();
        } catch (Exception e) {
            Logger.recordException(e);
        }
    }


    public static void showMessageOnlyDialog(Context context, String message, DialogCallback callback) {
        // A null title makes the builder hide the title view, so only the message and the OK
        // button show.
        showMessageDialog(context, null, message, callback);
    }


    public static void showMessageDialog(Context context, String title, String message, DialogCallback callback) {
        // Central one-button path: the OK label comes from resources, there is no negative button,
        // the dialog is not cancellable, and tapping OK runs onPositive and then dismisses. Most
        // show methods in this class end here.
        buildAlertDialog(context, R.layout.dialog_message, 0, title, message, context.getString(R.string.ok), null, false, callback);
    }

    public static void showRequestFailedDialog(Context mContext, String message, DialogCallback callback) {
        // Unlike the other titles, this one is a literal string and is not looked up from
        // resources.
        showMessageDialog(mContext, "Request Failed", message, callback);
    }

    public static void showOtpSentDialog(Context context, String message, DialogCallback callback) {
        showMessageDialog(context, context.getString(R.string.dialog_otp_sent_title), message, callback);
    }

    public static void showOffenceRegisteredDialog(Context context, DialogCallback callback) {
        // The title resource is passed as the message, so it appears as body text with no title
        // above it.
        showMessageOnlyDialog(context, context.getString(R.string.dialog_offence_registered_title), callback);
    }

    public static void showCustomConfirmDialog(Context context, String title, String message, String positive, String negative, DialogCallback callback) {
        // Two-button path: onPositive or onNegative runs and then the dialog closes; neither back
        // nor an outside touch closes it.
        buildAlertDialog(context, R.layout.dialog_message, 0, title, message, positive, negative, false, callback);
    }

    public static void showServerErrorMessageDialog(Context context, String message, DialogCallback callback) {
        showMessageDialog(context, context.getString(R.string.dialog_server_error_title), message, callback);
    }


    public static void showDialogWithTitle(Context context, String title, String message, DialogCallback callback) {
        showMessageDialog(context, title, message, callback);
    }

    public static void showSentinelRegisteredDialog(Context context, String message, DialogCallback callback) {
        showMessageDialog(context, context.getString(R.string.dialog_sentinel_registered_title), message, callback);
    }

    public static void showServerErrorMessageDialog(Context context, DialogCallback callback) {
        // Without a message argument, the default server-error message resource is shown under the
        // same title as the overload above.
        showMessageDialog(context, context.getString(R.string.dialog_server_error_title), context.getString(R.string.dialog_server_error_message), callback);
    }

    public static void showServiceErrorDialog(Context context, DialogCallback callback) {
        showMessageDialog(context, context.getString(R.string.dialog_server_error_title), context.getString(R.string.dialog_service_error_message), callback);
    }

    public static void showComplianceSubmittedDialog(Context context, DialogCallback callback) {
        // Produces the same dialog as showComplianceSubmittedAlert.
        showMessageOnlyDialog(context, context.getString(R.string.dialog_compliance_submitted_title), callback);
    }

    /**
     * Asks to turn on the automatic date and time; date is the device date shown in the message.
     */
    public static void showAutoTimeDialog(Context context, String date, DialogCallback callback) {
        // date fills the format placeholder of the message resource.
        showMessageDialog(context, context.getString(R.string.dialog_auto_time_title), context.getString(R.string.dialog_auto_time_message, date), callback);
    }

    public static void showInterferenceDialog(Context context, DialogCallback callback) {
        showMessageOnlyDialog(context, context.getString(R.string.dialog_interference), callback);
    }

    /**
     * status decides whether a No button appears. "N" in either case adds it, and any other value
     * leaves a single Yes button; for example "n" gives Yes and No, while "Y" gives only Yes.
     * status must not be null, because equalsIgnoreCase runs outside the builder's try and would
     * throw to the caller.
     */
    public static void showConditionalYesNoDialog(Context context, String status, String title, String message, DialogCallback callback) {
        String negativeText = null;

        if (status.equalsIgnoreCase("N"))
            negativeText = context.getString(R.string.no);

        buildAlertDialog(context, R.layout.dialog_message, 0, title, message, context.getString(R.string.yes), negativeText, false, callback);
    }

    public static void showConfirmActionDialog(Context context, String message, DialogCallback callback) {
        showCustomConfirmDialog(context, context.getString(R.string.confirm_action_title), message, context.getString(R.string.yes), context.getString(R.string.no), callback);
    }

    public static void showYesNoDialog(Context context, String title, String message, DialogCallback callback) {
        showCustomConfirmDialog(context, title, message, context.getString(R.string.yes), context.getString(R.string.no), callback);
    }

    public static void showPlainMessageDialog(Context context, String message, DialogCallback callback) {
        showMessageOnlyDialog(context, message, callback);
    }

    public static void showConfirmSelectionDialog(Context context, String message, DialogCallback callback) {
        // This uses the variant whose Yes button only calls onPositiveWithDialog. The callback
        // must override that method and dismiss the dialog; otherwise Yes leaves the dialog open,
        // and because it is not cancellable, only No closes it. onPositive is not called here.
        buildAlertDialogWithCallback(context, R.layout.dialog_message, 0, context.getString(R.string.confirm_selection), message, context.getString(R.string.yes), context.getString(R.string.no), false, callback);
    }

    public static void showConfirmViewPlayStoreDialog(Context context, String message, DialogCallback callback) {
        showCustomConfirmDialog(context, context.getString(R.string.confirm_view_play_store), message, context.getString(R.string.yes), context.getString(R.string.no), callback);
    }


    public static void showCaptureImageDialog(Context context, String title, String positiveText, String negativeText, DialogCallback callback) {
        // tapOutside is true, so back, an outside touch or a tap on the root also close this
        // dialog, and each of these reaches callback.onDismiss. The message argument is null, so
        // its view is hidden.
        buildCaptureImageDialog(context, R.layout.dialog_capture_image, 0, title, null, positiveText, negativeText, true, callback);
    }

    public static void showComplianceSubmittedAlert(Context mContext, DialogCallback callback) {
        showMessageOnlyDialog(mContext, mContext.getString(R.string.dialog_compliance_submitted_title), callback);
    }

    public static void showDeleteAllNotificationsDialog(Context context, DialogCallback callback) {
        showCustomConfirmDialog(context, context.getString(R.string.dialog_delete_notification_title), context.getString(R.string.dialog_delete_all_notification_message),
                context.getString(R.string.delete), context.getString(R.string.cancel), callback);
    }

    public static void showDeleteNotificationDialog(Context context, DialogCallback callback) {
        showCustomConfirmDialog(context, context.getString(R.string.dialog_delete_notification_title), context.getString(R.string.dialog_delete_notification_message),
                context.getString(R.string.delete), context.getString(R.string.cancel), callback);
    }

    public static void showDeleteOffenceMediaDialog(Context context, DialogCallback callback) {
        showCustomConfirmDialog(context, context.getString(R.string.dialog_delete_offence_media_title),
                context.getString(R.string.dialog_delete_offence_media_message), context.getString(R.string.delete), context.getString(R.string.cancel), callback);
    }


    /**
     * Same construction as buildAlertDialog; only the positive button's listener differs. Its only
     * caller passes image 0 and tapOutside false.
     */
    private static void buildAlertDialogWithCallback(Context context, int layout, int image, String title, String message,
                                                     String positive, String negative, boolean tapOutside, DialogCallback callback) {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);

            View dialogView = LayoutInflater.from(context).inflate(layout, null);
            builder.setView(dialogView);

            FontHelper fontHelper = new FontHelper(context);
            fontHelper.applyFont((ViewGroup) dialogView.findViewById(R.id.root), "Rubik-Regular.ttf");

            ImageView imageIcon = (ImageView) dialogView.findViewById(R.id.image);
            TextView titleTV = (TextView) dialogView.findViewById(R.id.title);
            TextView messageTV = (TextView) dialogView.findViewById(R.id.message);
            TextView negativeTV = (TextView) dialogView.findViewById(R.id.negative);
            TextView positiveTV = (TextView) dialogView.findViewById(R.id.positive);

            fontHelper.applyFont(titleTV, "Rubik-Bold.ttf");
            fontHelper.applyFont(negativeTV, "Rubik-Bold.ttf");
            fontHelper.applyFont(positiveTV, "Rubik-Bold.ttf");

            if (image == 0) {
                imageIcon.setVisibility(View.GONE);
            } else {
                imageIcon.setImageResource(image);
            }

            if (title != null) {
                titleTV.setText(title);
            } else {
                titleTV.setVisibility(View.GONE);
            }

            if (message != null) {
                messageTV.setText(message);
            } else {
                messageTV.setVisibility(View.GONE);
            }

            positiveTV.setText(positive);

            if (negative != null) {
                positiveTV.setHint(negative);

                negativeTV.setText(negative);
                negativeTV.setHint(positive);
            } else {
                negativeTV.setVisibility(View.GONE);
            }

            final AlertDialog dialog = builder.create();

            // The callback decides when to dismiss the dialog
            positiveTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This builder never calls onPositive; the positive tap reaches only
                    // onPositiveWithDialog.
                    if (callback != null) callback.onPositiveWithDialog(dialog);
                }
            });

            negativeTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) callback.onNegative();
                    dialog.dismiss();
                }
            });

            // The only caller passes false, so the dialog stays open until the callback dismisses
            // it or No is tapped.
            if (!tapOutside) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
            } else {
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (callback != null) {
                            callback.onNegative();
                            dialogInterface.dismiss();
                        }
                    }
                });
            }
            dialog.show();
        } catch (Exception e) {
            Logger.recordException(e);
        }
    }


    public static void showExistCodeDialog(Context mContext, DialogCallback callback) {
        showMessageDialog(mContext, mContext.getString(R.string.dialog_invalid_input_title), mContext.getString(R.string.dialog_exist_code_message), callback);
    }


    /**
     * Builds a plain Dialog with the positive_layout and negative_layout rows as click targets,
     * and closes it on a tap on root. Its only caller passes image 0, a null message and
     * tapOutside true.
     */
    private static void buildCaptureImageDialog(Context context, int layout, int image, String title, String message,
                                                String positive, String negative, boolean tapOutside, DialogCallback callback) {
        try {
            final Dialog  dialog = new Dialog(context);

            // requestWindowFeature has to come before setContentView; Android throws if a window
            // feature is requested after content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);

            FontHelper fontHelper = new FontHelper(context);
            fontHelper.applyFont((ViewGroup) dialog.findViewById(R.id.root));

            // A tap on root that no clickable child consumes closes the dialog. With tapOutside
            // true this reaches callback.onDismiss, not onNegative.
            dialog.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            ImageView imageIcon = (ImageView) dialog.findViewById(R.id.image);
            TextView titleTV = (TextView) dialog.findViewById(R.id.title);
            TextView messageTV = (TextView) dialog.findViewById(R.id.message);

            LinearLayout positiveLayout = (LinearLayout) dialog.findViewById(R.id.positive_layout);
            LinearLayout negativeLayout = (LinearLayout) dialog.findViewById(R.id.negative_layout);

            TextView negativeTV = (TextView) dialog.findViewById(R.id.negative);
            TextView positiveTV = (TextView) dialog.findViewById(R.id.positive);

            fontHelper.applyFont(titleTV, "Rubik-Bold.ttf");
            fontHelper.applyFont(negativeTV, "Rubik-Bold.ttf");
            fontHelper.applyFont(positiveTV, "Rubik-Bold.ttf");

            if (image == 0) {
                imageIcon.setVisibility(View.GONE);
            } else {
                imageIcon.setImageResource(image);
            }

            // The title is set without a null check. TextView shows null text as empty, so a null
            // title leaves a blank but visible title view.
            titleTV.setText(title);

            if (message != null) {
                messageTV.setText(message);
            } else {
                messageTV.setVisibility(View.GONE);
            }

            positiveTV.setText(positive);

            if (negative != null) {
                positiveTV.setHint(negative);

                negativeTV.setText(negative);
                negativeTV.setHint(positive);
            } else {
                // Both the row and its text are hidden, so the row's click listener below cannot
                // fire and only the positive row remains.
                negativeLayout.setVisibility(View.GONE);
                negativeTV.setVisibility(View.GONE);
            }

            // The listeners sit on the rows, so a tap anywhere in a row counts. Each listener
            // calls the callback and then dismisses, which with tapOutside true also triggers
            // onDismiss.
            positiveLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) callback.onPositive();
                    dialog.dismiss();
                }
            });

            negativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) callback.onNegative();
                    dialog.dismiss();
                }
            });

            // The only caller passes true, so this Dialog stays cancellable by back and by an
            // outside touch, and the else branch installs the dismiss listener.
            if (!tapOutside) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
            } else {
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    // When the callback is non-null, onDismiss runs on every close. That includes
                    // a close by outside touch, back, a tap on root, and the dismiss that follows
                    // onPositive or onNegative.
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (callback != null) {
                            callback.onDismiss();
                            dialogInterface.dismiss();
                        }
                    }
                });
            }
            dialog.show();
        } catch (Exception e) {
            Logger.recordException(e);
        }
    }


    public static void showIncompleteProfileDialog(Context mContext, DialogCallback callback) {
        showCustomConfirmDialog(mContext, mContext.getString(R.string.dialog_incomplete_profile_title), mContext.getString(R.string.dialog_incomplete_profile_message), mContext.getString(R.string.ok), mContext.getString(R.string.cancel), callback);
    }

    public static void showInvalidAccountNoDialog(Context mContext, DialogCallback callback) {
        showMessageDialog(mContext, mContext.getString(R.string.dialog_invalid_input_title), mContext.getString(R.string.dialog_invalid_account_no_message), callback);
    }

    public static void showInvalidAddressDialog(Context mContext, DialogCallback callback) {
        showMessageDialog(mContext, mContext.getString(R.string.dialog_invalid_input_title), mContext.getString(R.string.dialog_invalid_address_message), callback);
    }

    public static void showInvalidBeachDialog(Context mContext, DialogCallback callback) {
        showMessageDialog(mContext, mContext.getString(R.string.dialog_invalid_input_title), mContext.getString(R.string.dialog_invalid_beach_message), callback);
    }

    public static void showInvalidCodeDialog(Context mContext, DialogCallback callback) {
        showMessageDialog(mContext, mContext.getString(R.string.dialog_invalid_input_title), mContext.getString(R.string.dialog_invalid_code_message), callback);
    }

    public static void showInvalidDobDialog(Context mContext, DialogCallback callback) {
        showMessageDialog(mContext, mContext.getString(R.string.dialog_invalid_input_title), mContext.getString(R.string.dialog_invalid_dob_message), callback);
    }

    public static void showInvalidDeclarationDialog(Context mContext, DialogCallback callback) {
        showMessageDialog(mContext, mContext.getString(R.string.dialog_invalid_input_title), mContext.getString(R.string.dialog_invalid_declaration_message), callback);
    }

    public static void showInvalidEmailDialog(Context mContext, DialogCallback callback) {
        showMessageDialog(mContext, mContext.getString(R.string.dialog_invalid_input_title), mContext.getString(R.string.dialog_invalid_email_message), callback);
    }

    public static void showInvalidGrievanceNoDialog(Context mContext, DialogCallback callback) {
        showMessageDialog(mContext, mContext.getString(R.string.dialog_invalid_input_title), mContext.getString(R.string.dialog_invalid_grievance_no_comment), callback);
    }

    public static void showInvalidIfscDialog(Context mContext, DialogCallback callback) {
        showMessageDialog(mContext, mContext.getString(R.string.dialog_invalid_input_title), mContext.getString(R.string.dialog_invalid_ifsc_message), callback);
    }

    public static void showInvalidInOutTimeDialog(Context mContext, DialogCallback callback) {
        showMessageDialog(mContext, mContext.getString(R.string.dialog_invalid_input_title), mContext.getString(R.string.dialog_invalid_inOuttime_message), callback);
    }

    public static void showInvalidKeyDialog(Context mContext, DialogCallback callback) {
        showMessageDialog(mContext, mContext.getString(R.string.dialog_invalid_input_title), mContext.getString(R.string.dialog_invalid_key_message), callback);
    }

    public static void showInvalidLocationDialog(Context mContext, DialogCallback callback) {
        showMessageDialog(mContext, mContext.getString(R.string.dialog_invalid_location_title), mContext.getString(R.string.dialog_invalid_location_message), callback);
    }

    /**
     * This is a class with empty methods, so a caller subclasses it and overrides only the events
     * it cares about. onPositive is called by buildAlertDialog and buildCaptureImageDialog, and
     * onNegative by all three builders. onDismiss is called only by buildCaptureImageDialog, and
     * onPositiveWithDialog only by buildAlertDialogWithCallback.
     */
    public static class DialogCallback {

        /**
         * Callback function that will be invoked when user clicks Positive Button.
         */
        public void onPositive() {

        }

        /**
         * Callback function that will be invoked when user clicks Negative Button.
         */
        public void onNegative() {

        }

        /**
         * Callback function that will be invoked when the dialog is dismissed.
         */
        public void onDismiss() {

        }

        /**
         * Receives the still-open dialog from the positive button of buildAlertDialogWithCallback;
         * an override must call dismiss on it to close it.
         */
        public void onPositiveWithDialog(AlertDialog dialog) {

        }
    }
}

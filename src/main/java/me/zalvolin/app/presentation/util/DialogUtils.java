/*
 * Builds and shows AlertDialogs for an activity and returns each one already shown. Every method
 * except showNoInternetDialog starts from createErrorDialogBuilder, which sets a generic error
 * title, the message and no cancelling. Later builder calls replace those values, so a caller's
 * title, button or cancel flag wins.
 */
package me.zalvolin.app.presentation.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import me.zalvolin.app.R;

public class DialogUtils {

    /**
     * The dialog cannot be cancelled, and its title, body and button text all come from string
     * resources; the listener runs on its only button.
     */
    public static AlertDialog showNoInternetDialog(Activity activity, DialogInterface.OnClickListener clickListener) {
        String message = activity.getString(R.string.dialog_error_generic_no_internet_body);
        String title = activity.getString(R.string.dialog_error_generic_no_internet_title);
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setTitle(title)
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.dialog_error_generic_no_internet_action), clickListener)
                .show();
    }

    /**
     * With a null listener, the OK button only closes the dialog.
     */
    public static AlertDialog showOkDialog(Activity activity, String message) {
        return createErrorDialogBuilder(activity, message)
                .setPositiveButton(activity.getString(R.string.ok), null)
                .show();
    }

    public static AlertDialog showOkDialogWithListener(Activity activity, String message, DialogInterface.OnClickListener listener) {
        return createErrorDialogBuilder(activity, message)
                .setPositiveButton(activity.getString(R.string.ok), listener)
                .show();
    }

    /**
     * Passes true, so unlike the other error dialogs this one can be dismissed with back or an
     * outside touch.
     */
    public static AlertDialog showDialog(Activity activity, String title, String buttonText, String message, DialogInterface.OnClickListener listener) {
        return showCancelableDialog(activity, title, buttonText, message, listener, true);
    }

    public static AlertDialog showCancelableDialog(Activity activity, String title, String buttonText, String message, DialogInterface.OnClickListener listener, boolean isCancelable) {
        return createErrorDialogBuilder(activity, message)
                .setTitle(title)
                .setPositiveButton(buttonText, listener)
                .setCancelable(isCancelable)
                .show();
    }

    /**
     * Keeps the builder's no-cancel setting, so the user has to pick one of the two buttons.
     */
    public static AlertDialog showTwoButtonDialog(Activity activity, String positiveButtonText, String negativeButtonText, String title, String message, DialogInterface.OnClickListener positiveButtonListener, DialogInterface.OnClickListener negativeButtonListener) {
        return createErrorDialogBuilder(activity, message)
                .setTitle(title)
                .setPositiveButton(positiveButtonText, positiveButtonListener)
                .setNegativeButton(negativeButtonText, negativeButtonListener)
                .show();
    }

    /**
     * The cancel listener only logs, so a cancelled dialog triggers nothing else; a user can only
     * cancel after a later setCancelable(true).
     */
    private static AlertDialog.Builder createErrorDialogBuilder(Activity activity, String message){
        return new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.dialog_error_generic_body))
                .setMessage(message)
                .setCancelable(false)
                .setOnCancelListener(dialog -> {
                    // OnCancel
                    Log.d("DialogUtils", "Do not cancel.");
                });
    }
}

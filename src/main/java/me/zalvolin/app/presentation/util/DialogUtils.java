package me.zalvolin.app.presentation.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.b_2;
import android.util.Log;

import me.zalvolin.app.R;

public class DialogUtils {

    /**
     * Builds the no-internet dialog; clickListener is attached to its only action button.
     */
    public static android.support.v7.app.b_2 showNoInternetDialog(Activity activity, DialogInterface.OnClickListener clickListener) {
        String message = activity.getString(R.string.dialog_error_generic_no_internet_body);
        String title = activity.getString(R.string.dialog_error_generic_no_internet_title);
        return new b_2.a_2(activity)
                .a(message)
                .b(title)
                .a(false)
                .a(activity.getString(R.string.dialog_error_generic_no_internet_action), clickListener)
                .c();
    }

    /**
     * Shared error builder finished with an OK button that has no listener.
     */
    public static b_2 showOkDialog(Activity activity, String message) {
        return createErrorDialogBuilder(activity, message)
                .a(activity.getString(R.string.ok), null)
                .c();
    }

    public static b_2 showOkDialogWithListener(Activity activity, String message, DialogInterface.OnClickListener listener) {
        return createErrorDialogBuilder(activity, message)
                .a(activity.getString(R.string.ok), listener)
                .c();
    }

    /**
     * Same as showCancelableDialog with isCancelable set to true.
     */
    public static b_2 showDialog(Activity activity, String title, String buttonText, String message, DialogInterface.OnClickListener listener) {
        return showCancelableDialog(activity, title, buttonText, message, listener, true);
    }

    /**
     * The title and isCancelable are applied after the shared builder's own values.
     */
    public static b_2 showCancelableDialog(Activity activity, String title, String buttonText, String message, DialogInterface.OnClickListener listener, boolean isCancelable) {
        return createErrorDialogBuilder(activity, message)
                .a(title)
                .a(buttonText, listener)
                .a(isCancelable)
                .c();
    }

    /**
     * Shared error builder plus a title and separate positive and negative buttons, each with its
     * own listener.
     */
    public static b_2 showTwoButtonDialog(Activity activity, String positiveButtonText, String negativeButtonText, String title, String message, DialogInterface.OnClickListener positiveButtonListener, DialogInterface.OnClickListener negativeButtonListener) {
        return createErrorDialogBuilder(activity, message)
                .a(title)
                .a(positiveButtonText, positiveButtonListener)
                .b(negativeButtonText, negativeButtonListener)
                .c();
    }

    /**
     * Shared base for the error dialogs: generic error text, the caller's message and a cancel
     * listener that only logs. Each show method adds its own buttons.
     */
    private static b_2.a_2 createErrorDialogBuilder(Activity activity, String message){
        return new b_2.a_2(activity)
                .a(activity.getString(R.string.dialog_error_generic_body))
                .b(message)
                .a(false)
                .a((DialogInterface.OnCancelListener) dialog -> {
                    // OnCancel
                    Log.d("DialogUtils", "Do not cancel.");
                });
    }
}

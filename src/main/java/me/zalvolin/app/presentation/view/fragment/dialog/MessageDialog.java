package me.zalvolin.app.presentation.view.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import me.zalvolin.app.R;

/**
 * Shows a message with a single OK button that only closes the dialog. The message travels in the
 * arguments, so it survives the fragment being recreated.
 */
public class MessageDialog extends DialogFragment {

    private static final String MESSAGE = "message";

    public static MessageDialog newInstance(String message) {
        MessageDialog dialog = new MessageDialog();
        Bundle args = new Bundle();
        args.putString(MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString(MESSAGE))
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}

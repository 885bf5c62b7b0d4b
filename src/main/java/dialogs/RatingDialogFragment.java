/*
 * Builds a prompt to rate the app, whose positive button opens the app's store page. The checkbox
 * is read from the stored preference when the dialog is built and written back on every toggle.
 * The box is therefore already saved whichever button the user then picks, or if the dialog is
 * dismissed.
 */
package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jalsanex.ThoughtsSad.R;

/**
 * Asks the user to rate the app on its store page. Its "don't remind me" box is kept under
 * cb_dont_remind_me in RateNotification, where CategoryActivity reads it.
 */
public class RatingDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The checkbox is the dialog's whole custom view, made in code and handed to the builder
        // below.
        CheckBox dontRemindMe = new CheckBox(getActivity());
        dontRemindMe.setText(R.string.dont_remind_me);
        // The box starts unchecked when the preference was never written, because the default is
        // false.
        dontRemindMe.setChecked(getActivity().getSharedPreferences("RateNotification", Context.MODE_PRIVATE)
                .getBoolean("cb_dont_remind_me", false));
        dontRemindMe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Each toggle is stored at once with apply(), so choosing Later still keeps the
                // new value.
                getActivity().getSharedPreferences("RateNotification", Context.MODE_PRIVATE).edit()
                        .putBoolean("cb_dont_remind_me", checked).apply();
            }
        });
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.rate)
                .setMessage(R.string.rate_the_app)
                .setView(dontRemindMe)
                .setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String packageName = getActivity().getPackageName();
                        try {
                            // The market: link needs an app that can handle it; if none is
                            // installed, ActivityNotFoundException sends the same package id to
                            // the web store address instead.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                        }
                    }
                })
                .setNegativeButton(R.string.later, null)
                .create();
    }
}

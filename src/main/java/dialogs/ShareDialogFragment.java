/*
 * Shows a confirmation dialog whose positive button sends a plain-text share through the system
 * chooser; the negative button only closes the dialog.
 */
package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.jalsanex.ThoughtsSad.R;

import utils.ConnectionUtils;

/**
 * Offers to share the app's link, with the text of the posts screen's share button.
 */
public class ShareDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.share_app)
                .setPositiveButton(R.string.share, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_SEND with type text/plain lets any app that accepts plain text
                        // receive the share; the subject is the app name.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        // The body joins two resource strings with no separator and then the store
                        // link, so any spacing has to be inside the strings themselves.
                        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_read)
                                + getString(R.string.from_here) + ConnectionUtils.appLink);
                        // Wrapping in a chooser shows the app list even when a default handler
                        // exists; its title is a fixed literal, not a resource.
                        startActivity(Intent.createChooser(intent, "مشاركة"));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}

package app.services.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.internal.Preconditions;

/**
 * A fragment that displays a given dialog.
 */
public class ErrorDialogFragment extends DialogFragment {
    /**
     * Stays null when the fragment is recreated by the system instead of built through
     * newInstance.
     */
    private Dialog dialog = null;
    private DialogInterface.OnCancelListener cancelListener = null;

    private Dialog fallbackDialog;
    /**
     * Create a new DialogFragment that shows the given dialog.
     *
     * @param dialog An error dialog to show.
     */
    public static ErrorDialogFragment newInstance(
            Dialog dialog, DialogInterface.OnCancelListener cancelListener) {
        ErrorDialogFragment dialogFragment = new ErrorDialogFragment();
        // Set a dialog to display.
        Dialog checkedDialog = Preconditions.checkNotNull(dialog, "Cannot display null dialog");
        // Clears the dialog's own listeners so cancel and dismiss events go through this fragment.
        checkedDialog.setOnCancelListener(null);
        checkedDialog.setOnDismissListener(null);
        dialogFragment.dialog = checkedDialog;
        // Optional: Set an additional cancellation callback.
        if (cancelListener != null) {
            dialogFragment.cancelListener = cancelListener;
        }
        return dialogFragment;
    }

    /** Return a Dialog instance to be displayed by this DialogFragment. */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Return the default dialog instance now.
        Dialog dialog = this.dialog;
        // Handles the no-dialog case, such as after recreation, where there is nothing to show.
        if (dialog == null) {
            // Called with false before returning a plain fallback dialog.
            setShowsDialog(false);
            // The fallback is built once and reused on later calls.
            if (fallbackDialog == null) {
                fallbackDialog = new AlertDialog.Builder(Preconditions.checkNotNull(getContext())).create();
            }
            dialog = fallbackDialog;
        }
        return dialog;
    }

    /** Shows this dialog fragment. */
    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    /** Forward the cancellation event to any listener that was specified in newInstance. */
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Copied to a local before the null check and the call.
        DialogInterface.OnCancelListener cancelListener = this.cancelListener;
        if (cancelListener != null) {
            cancelListener.onCancel(dialogInterface);
        }
    }
}

/*
 * Shows a dialog that cannot be cancelled and holds only a progress spinner, and hides it again.
 * Each showDialog call builds a new dialog and stores it in the dialog field.
 */
package com.dorvidor.ratan.matka;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

public class ViewDialog {
    Activity activity;
    Dialog dialog;

    public ViewDialog(Activity activity) {
        this.activity = activity;
    }

    public void showDialog() {
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(new ProgressBar(activity));
        dialog.show();
    }

    public void hideDialog() {
        // Does nothing if showDialog was never called or the dialog is no longer showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

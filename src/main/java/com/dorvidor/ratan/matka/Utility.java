/*
 * Small helpers bound to one context. getSharedValue reads a string from the private preferences
 * file named by Constants.prefs. showExitDialog builds a yes/no quit dialog.
 */
package com.dorvidor.ratan.matka;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class Utility {
    Context context;

    public Utility(Context context) {
        this.context = context;
    }

    public String getSharedValue(String key, String defaultValue) {
        return context.getSharedPreferences(Constants.prefs, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public void showExitDialog(final Activity activity, String title, String message) {
        // Yes calls finishAffinity, which closes this activity and the ones below it in the same
        // task; No only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Yes", (dialog, which) -> activity.finishAffinity())
                .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                .show();
    }
}

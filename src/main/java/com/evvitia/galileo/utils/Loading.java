/*
 * Wraps one reusable blocking progress dialog per activity. show creates the dialog on first use,
 * indeterminate and not cancellable by the user, and afterwards only updates its title and
 * message. dismiss does nothing when the dialog is not showing.
 */
package com.evvitia.galileo.utils;

import android.app.Activity;
import android.app.ProgressDialog;

public class Loading {

    private Activity activity;
    private ProgressDialog dialog = null;

    public Loading(Activity activity) {
        this.activity = activity;
    }

    public void show(String title, String text) {
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
        }
        dialog.setTitle(title);
        dialog.setMessage(text);
        dialog.show();
    }

    public void dismiss() {
        if (isShown())
            dialog.dismiss();
    }

    public boolean isShown() {
        return dialog != null && dialog.isShowing();
    }
}

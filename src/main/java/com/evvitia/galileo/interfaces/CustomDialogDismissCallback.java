/*
 * Listener with three hooks, for close-button, outside-click and dismiss events, each receiving
 * the AlertDialog.
 */
package com.evvitia.galileo.interfaces;

import android.app.AlertDialog;

public interface CustomDialogDismissCallback
{
    void onCloseButtonClicked(final AlertDialog dialog);
    void onClickedOut(final AlertDialog dialog);
    void onDismiss(final AlertDialog dialog);
}

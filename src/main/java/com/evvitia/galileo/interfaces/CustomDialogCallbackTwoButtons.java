/*
 * Listener with confirm and cancel hooks, each given the AlertDialog involved.
 */
package com.evvitia.galileo.interfaces;

import android.app.AlertDialog;

public interface CustomDialogCallbackTwoButtons
{
    void onConfirm(final AlertDialog dialog);
    void onCancel(final AlertDialog dialog);
}

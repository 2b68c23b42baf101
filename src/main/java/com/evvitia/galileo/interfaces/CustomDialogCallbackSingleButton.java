/*
 * Listener with a single confirm hook that receives the AlertDialog involved.
 */
package com.evvitia.galileo.interfaces;

import android.app.AlertDialog;

public interface CustomDialogCallbackSingleButton
{
    void onConfirm(final AlertDialog dialog);
}

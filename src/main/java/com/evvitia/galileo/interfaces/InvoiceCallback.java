/*
 * Single-method listener handed the selected invoice as a Gson JsonObject.
 */
package com.evvitia.galileo.interfaces;

import com.google.gson.JsonObject;

public interface InvoiceCallback {
    void onInvoiceSelected(JsonObject invoice);
}

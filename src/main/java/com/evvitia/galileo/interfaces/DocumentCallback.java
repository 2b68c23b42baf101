/*
 * Single-method listener handed the clicked document as a Gson JsonObject.
 */
package com.evvitia.galileo.interfaces;

import com.google.gson.JsonObject;

public interface DocumentCallback {
    void onDocumentClicked(JsonObject document);
}

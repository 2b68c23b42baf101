/*
 * Single-method listener handed the clicked news item as a Gson JsonObject.
 */
package com.evvitia.galileo.interfaces;

import com.google.gson.JsonObject;

public interface NewsCallback {
    void onNewsClicked(JsonObject news);
}

/*
 * Single-method listener handed the clicked promotion as a Gson JsonObject.
 */
package com.evvitia.galileo.interfaces;

import com.google.gson.JsonObject;

public interface PromotionsCallback {
    void onPromotionClicked(JsonObject promotion);
}

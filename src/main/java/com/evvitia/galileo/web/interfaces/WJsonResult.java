/*
 * Callback that receives a Gson JsonObject on success, or an error message string on failure.
 */
package com.evvitia.galileo.web.interfaces;

import com.google.gson.JsonObject;

public interface WJsonResult { public void onSuccess(JsonObject result); public void onFailure(String error_msg); }

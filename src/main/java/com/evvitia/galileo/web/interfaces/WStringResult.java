/*
 * Callback that receives a String result on success, or an error message string on failure.
 */
package com.evvitia.galileo.web.interfaces;

public interface WStringResult { public void onSuccess(String result); public void onFailure(String error_msg); }

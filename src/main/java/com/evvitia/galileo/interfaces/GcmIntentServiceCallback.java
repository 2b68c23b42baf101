/*
 * Listener given mittente_id, destinatario_id and a message JsonObject; both IDs are boxed
 * Integers and may be null.
 */
package com.evvitia.galileo.interfaces;

import com.google.gson.JsonObject;

public interface GcmIntentServiceCallback
{
    void onMessageReceived(Integer mittente_id, Integer destinatario_id, JsonObject message);
}

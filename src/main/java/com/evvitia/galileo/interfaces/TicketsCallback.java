/*
 * Single-method listener handed the clicked ticket as a Gson JsonObject.
 */
package com.evvitia.galileo.interfaces;

import com.google.gson.JsonObject;

public interface TicketsCallback {
    void onTicketClicked(JsonObject ticket);
}

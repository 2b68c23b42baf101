/*
 * Single-method listener invoked with a message ID string through onCallStarted.
 */
package com.evvitia.galileo.interfaces;

public interface CallStartedCallback {
    void onCallStarted(String messageID);
}

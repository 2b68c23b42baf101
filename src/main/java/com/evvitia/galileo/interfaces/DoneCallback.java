/*
 * Completion listener given an untyped Object result, which implementers must cast.
 */
package com.evvitia.galileo.interfaces;

public interface DoneCallback {
    void onDone(Object result);
}

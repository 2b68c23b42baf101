/*
 * Empty interface with no methods, so implementing it requires nothing.
 */
package com.evvitia.galileo.interfaces;

public interface ChatCallback {
}

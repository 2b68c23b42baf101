/*
 * Pairs an int position with a Gson JsonObject, both set once in the constructor and read back
 * through getters without setters.
 */
package com.evvitia.galileo.adapters;

import com.google.gson.JsonObject;

public class JsonAdapterItem {
    /**
     * These defaults are always overwritten, since the constructor assigns both fields.
     */
    private int position = 0;
    private JsonObject element = null;

    public JsonAdapterItem(int position, JsonObject element) {
        this.position = position;
        this.element = element;
    }

    public int getPosition() {
        return this.position;
    }

    public JsonObject getElement() {
        return this.element;
    }
}

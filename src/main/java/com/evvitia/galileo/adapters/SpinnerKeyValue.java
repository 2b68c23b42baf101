/*
 * Pairs an id with its display text for a spinner entry; all three fields are set only at
 * construction or declaration and have no setters.
 */
package com.evvitia.galileo.adapters;

public class SpinnerKeyValue {

    private String id;
    private String text;
    private String extra = "";

    public SpinnerKeyValue(String id, String text) {
        this.id = id;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getExtra() {
        return extra;
    }
}

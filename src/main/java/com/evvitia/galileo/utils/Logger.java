/*
 * Logs info messages under a tag, by default the Context's simple class name; String.valueOf makes
 * a null message log as "null".
 */
package com.evvitia.galileo.utils;

import android.content.Context;
import android.util.Log;

public class Logger {

    private String tag;

    public Logger(Context context) {
        this(context.getClass().getSimpleName());
    }

    public Logger(String tag) {
        this.tag = tag;
    }

    public void i(Object message) {
        Log.i(tag, String.valueOf(message));
    }
}

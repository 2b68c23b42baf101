/*
 * An edit text that swaps its background drawable as it gains or loses focus; each constructor
 * stores the context, then installs the focus listener.
 */
package com.evvitia.galileo.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.evvitia.galileo.R;

public class GalileoEdittext extends AppCompatEditText {

    /**
     * Kept for the listener, which loads drawables through it on every focus change.
     */
    private Context context;

    public GalileoEdittext(Context context) {
        super(context);

        this.context = context;
        setFocusChange();
    }

    public GalileoEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        setFocusChange();
    }

    public GalileoEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        setFocusChange();
    }

    /**
     * A later setOnFocusChangeListener call replaces this listener and stops the swapping. Until
     * the first focus change, the view keeps its initial background.
     */
    public void setFocusChange() {
        this.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_ln_edittext));
                } else {
                    v.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_ln_edittext_nonactive));
                }
            }
        });
    }
}

/*
 * An activity that only inflates the activity_dettaglio_pdf layout after the base setup, with no
 * state or other logic.
 */
package com.evvitia.galileo.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evvitia.galileo.R;

public class DettaglioPdfActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dettaglio_pdf);
    }
}

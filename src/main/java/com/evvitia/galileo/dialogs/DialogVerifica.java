/*
 * Activity that only inflates the dialog_verifica layout as its content and adds no other
 * behaviour.
 */
package com.evvitia.galileo.dialogs;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evvitia.galileo.R;

public class DialogVerifica extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_verifica);

    }
}

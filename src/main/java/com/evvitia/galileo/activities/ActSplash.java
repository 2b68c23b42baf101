/*
 * Shows the splash layout and immediately hands off to ActAuth, finishing itself so Back does not
 * return to the splash.
 */
package com.evvitia.galileo.activities;

import android.content.Intent;
import android.os.Bundle;

import com.evvitia.galileo.R;
import com.evvitia.galileo.utils.AppActivity;

public class ActSplash extends AppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash, true);

        // ActAuth sceglie la pagina successiva: operatore, login, home o attivazione
        startActivity(new Intent(this, ActAuth.class));
        finish();
    }
}

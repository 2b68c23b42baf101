/*
 * Intro screen for the line speed test. Its start button shows a greeting dialog asking the user
 * to keep this device alone on the home network, and the test screen opens only from that dialog's
 * button; a second button opens the new-ticket screen.
 */
package com.evvitia.galileo.activities;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvitia.galileo.R;
import com.evvitia.galileo.interfaces.CustomDialogCallbackSingleButton;
import com.evvitia.galileo.utils.AppActivity;

public class ActLineTestIntro extends AppActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_line_intro, true);

        // Binding must follow setContentView so the clicked views exist in the inflated layout.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_avvio)
    void btn_avio() {
        // The cast tells the compiler which callback type the lambda implements.
        dialogHelper.showCustom(R.layout.dialog_simple, true, 0, "", "Ciao " + shared.getUserName() + ",\n\nse vuoi effettuare lo speed test\nassicurati che il dispositivo con il quale\nintendi farlo sia l'unico presente nella\ntua rete domestica, in modo da non\nalterarne l'esito.", "Avvia il test", "", (CustomDialogCallbackSingleButton) dialog -> {
            // The dialog is closed before the test screen opens, so it is not left showing behind
            // it.
            dialog.dismiss();
            startActivity(new Intent(ActLineTestIntro.this, ActLineTest.class));
        });
    }

    @OnClick(R.id.btn_ticket_add)
    void addTicket() {
        startActivity(new Intent(this, ActTicketsNew.class));
    }
}

/*
 * Shows the user's stored profile fields for review. On confirmation it records the confirmation
 * through shared and moves on to the waiting screen. Views are bound after the layout is set, so
 * the fields are filled only once binding has run.
 */
package com.evvitia.galileo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvitia.galileo.R;
import com.evvitia.galileo.utils.AppActivity;

public class ActActivation extends AppActivity {

    @BindView(R.id.txt_name) TextView txt_name;
    @BindView(R.id.txt_lastname) TextView txt_lastname;
    @BindView(R.id.txt_email) TextView txt_email;
    @BindView(R.id.txt_phone) TextView txt_phone;
    @BindView(R.id.txt_address) TextView txt_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation, true);
        ButterKnife.bind(this);

        txt_name.setText(shared.getUserName());
        txt_lastname.setText(shared.getUserLastname());
        txt_email.setText(shared.getUserEmail());
        txt_phone.setText(shared.getUserPhone());
        txt_address.setText(shared.getUserAddress());
    }

    @OnClick(R.id.btn_confirm)
    void confirm() {
        shared.saveUserConfirmedData(true);
        startActivity(new Intent(this, ActActivationWaiting.class));
        // finish removes this screen from the back stack, so Back from the waiting screen does not
        // return here.
        finish();
    }
}

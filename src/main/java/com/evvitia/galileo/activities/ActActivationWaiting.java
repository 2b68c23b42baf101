/*
 * Displays the subscription status name read from shared and offers logout, which calls
 * shared.userLogout and then opens ActAuth.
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

public class ActActivationWaiting extends AppActivity {

    @BindView(R.id.txt_status) TextView txt_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_waiting, true);
        ButterKnife.bind(this);

        txt_status.setText(shared.getUserSubscriptionStatusName());
    }

    @OnClick(R.id.btn_logout)
    void logout() {
        shared.userLogout();
        startActivity(new Intent(this, ActAuth.class));
        // Unlike ActMenu's logout, no task-clearing flags are set; only this screen is finished.
        finish();
    }
}

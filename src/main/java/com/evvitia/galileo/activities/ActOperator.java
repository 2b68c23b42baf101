/*
 * Lets the user pick one of two operators by tapping its image, stores the choice as 1 or 2, then
 * hands over to ActAuth.
 */
package com.evvitia.galileo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvitia.galileo.R;
import com.evvitia.galileo.utils.AppActivity;

public class ActOperator extends AppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operator, true);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.img_operator_1, R.id.img_operator_2})
    void chooseOperator(View v) {
        // Any id other than img_operator_1 counts as operator 2.
        shared.saveChoosenOperator(v.getId() == R.id.img_operator_1 ? 1 : 2);
        startActivity(new Intent(this, ActAuth.class));
        finish();
    }
}

/*
 * Navigation menu in which each menu button opens its screen on top of the menu. Logout ends the
 * session through shared and restarts at ActAuth in a fresh task. Views are bound after the layout
 * is set so that the click handlers attach.
 */
package com.evvitia.galileo.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvitia.galileo.R;
import com.evvitia.galileo.utils.AppActivity;

public class ActMenu extends AppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu, true);
        ButterKnife.bind(this);
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.btn_home, R.id.btn_lines, R.id.btn_invoices, R.id.btn_documents, R.id.btn_tickets, R.id.btn_line_test, R.id.btn_chat})
    void open(View v) {
        Class<?> page;
        switch (v.getId()) {
            case R.id.btn_lines: page = ActLines.class; break;
            case R.id.btn_invoices: page = ActInvoices.class; break;
            case R.id.btn_documents: page = ActDocuments.class; break;
            case R.id.btn_tickets: page = ActTickets.class; break;
            case R.id.btn_line_test: page = ActLineTestIntro.class; break;
            case R.id.btn_chat: page = ActChat.class; break;
            // btn_home, and any id not listed above, falls through to ActMain.
            default: page = ActMain.class; break;
        }
        startActivity(new Intent(this, page));
    }

    @OnClick(R.id.btn_logout)
    void logout() {
        shared.userLogout();
        // NEW_TASK with CLEAR_TASK drops every activity in the task, so Back after logout cannot
        // reach screens opened before it.
        startActivity(new Intent(this, ActAuth.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }
}

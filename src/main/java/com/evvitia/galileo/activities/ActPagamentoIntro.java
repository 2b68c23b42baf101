/*
 * Shows how many invoices remain to pay, using a count read from shared, with a button that opens
 * the invoice list.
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

public class ActPagamentoIntro extends AppActivity {

    @BindView(R.id.txt_invoices) TextView txt_invoices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagamento_intro, true);
        ButterKnife.bind(this);

        txt_invoices.setText("Fatture da pagare: " + shared.getTotalInvoicesToPay());
    }

    @OnClick(R.id.btn_invoices)
    void goToInvoices() {
        // This screen is not finished, so Back from the invoice list returns here.
        startActivity(new Intent(this, ActInvoices.class));
    }
}

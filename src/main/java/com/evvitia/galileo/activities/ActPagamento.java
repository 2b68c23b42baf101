/*
 * Payment screen for a set of invoices, which the caller passes in as ids together with their
 * total. It shows the total and offers two options: online payment in a web view, or a bank
 * account charge screen.
 */
package com.evvitia.galileo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvitia.galileo.R;
import com.evvitia.galileo.utils.AppActivity;

import java.util.ArrayList;

public class ActPagamento extends AppActivity {

    @BindView(R.id.txt_total) TextView txt_total;

    private ArrayList<Integer> invoices_ids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagamento, true);
        ButterKnife.bind(this);

        // Both values come from the caller's intent; a missing total shows as "0,00 €" because
        // formatMoney uses Italian formatting with two decimals.
        invoices_ids = getIntent().getIntegerArrayListExtra("invoices_ids");
        txt_total.setText(helper.formatMoney(getIntent().getFloatExtra("total", 0), true));
    }

    @OnClick(R.id.btn_pay_online)
    void payOnline() {
        Intent i = new Intent(this, ActWebview.class);
        i.putExtra("title", "Pagamento online");
        // The invoice ids are joined with commas, so for example [12, 15] becomes 12,15 in the
        // invoices parameter.
        i.putExtra("link", "https://backend.example/mobile/payment/pay.php?hash=" + shared.getUserHash() + "&invoices=" + TextUtils.join(",", invoices_ids));
        startActivity(i);
    }

    @OnClick(R.id.btn_bank_account_charge)
    void bankAccountCharge() {
        startActivity(new Intent(this, ActBankAccountCharge.class));
    }
}

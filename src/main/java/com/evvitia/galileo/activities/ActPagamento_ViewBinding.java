/*
 * Binds ActPagamento's total text and its two payment buttons, sending each button's debounced
 * taps to payOnline or bankAccountCharge, and clears all three on unbind. Every id is required, so
 * a layout missing one fails when the binding is built.
 */
package com.evvitia.galileo.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvitia.galileo.R;

public class ActPagamento_ViewBinding implements Unbinder {
  private ActPagamento target;

  private View viewPayOnline;

  private View viewBankAccountCharge;

  public ActPagamento_ViewBinding(ActPagamento target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActPagamento_ViewBinding(final ActPagamento target, View source) {
    this.target = target;

    View view;
    target.txt_total = Utils.findRequiredViewAsType(source, R.id.txt_total, "field 'txt_total'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_pay_online, "method 'payOnline'");
    viewPayOnline = view;
    // Debouncing drops a tap that follows another too closely, so a single click does not open the
    // payment web view twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payOnline();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bank_account_charge, "method 'bankAccountCharge'");
    viewBankAccountCharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bankAccountCharge();
      }
    });
  }

  @Override
  public void unbind() {
    ActPagamento target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on references
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_total = null;

    viewPayOnline.setOnClickListener(null);
    viewPayOnline = null;
    viewBankAccountCharge.setOnClickListener(null);
    viewBankAccountCharge = null;
  }
}

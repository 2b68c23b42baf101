/*
 * Binds ActPagamentoIntro's invoice-count text and its invoices button, sending taps to
 * goToInvoices. Both are cleared on unbind, which is allowed only once.
 */
package com.evvitia.galileo.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvitia.galileo.R;

public class ActPagamentoIntro_ViewBinding implements Unbinder {
  private ActPagamentoIntro target;

  private View viewInvoices;

  public ActPagamentoIntro_ViewBinding(ActPagamentoIntro target) {
    // With no root given, views are found under the decor view, so binding must follow
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public ActPagamentoIntro_ViewBinding(final ActPagamentoIntro target, View source) {
    this.target = target;

    View view;
    target.txt_invoices = Utils.findRequiredViewAsType(source, R.id.txt_invoices, "field 'txt_invoices'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_invoices, "method 'goToInvoices'");
    viewInvoices = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToInvoices();
      }
    });
  }

  @Override
  public void unbind() {
    ActPagamentoIntro target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is nulled before the fields, so a repeat unbind throws instead of touching a cleared
    // target.
    this.target = null;

    target.txt_invoices = null;

    viewInvoices.setOnClickListener(null);
    viewInvoices = null;
  }
}

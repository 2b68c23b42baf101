/*
 * Connects ActActivation's five text fields and its confirm button to the layout's views, and
 * clears them again on unbind. Each lookup is required, so a layout missing any of these ids fails
 * at bind time with a message naming the field or method.
 */
package com.evvitia.galileo.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvitia.galileo.R;

public class ActActivation_ViewBinding implements Unbinder {
  private ActActivation target;

  private View viewConfirm;

  public ActActivation_ViewBinding(ActActivation target) {
    // Searches from the decor view, which holds the content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public ActActivation_ViewBinding(final ActActivation target, View source) {
    this.target = target;

    View view;
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.txt_lastname = Utils.findRequiredViewAsType(source, R.id.txt_lastname, "field 'txt_lastname'", TextView.class);
    target.txt_email = Utils.findRequiredViewAsType(source, R.id.txt_email, "field 'txt_email'", TextView.class);
    target.txt_phone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'txt_phone'", TextView.class);
    target.txt_address = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txt_address'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'confirm'");
    viewConfirm = view;
    // The debouncing listener drops a click that follows another too closely, so a double tap does
    // not run confirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  public void unbind() {
    ActActivation target = this.target;
    // Target is cleared first, so a repeat unbind throws rather than working on a half-cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_name = null;
    target.txt_lastname = null;
    target.txt_email = null;
    target.txt_phone = null;
    target.txt_address = null;

    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}

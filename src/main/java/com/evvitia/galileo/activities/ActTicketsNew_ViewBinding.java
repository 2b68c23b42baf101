/*
 * Connects an ActTicketsNew's fields and click handlers to the views of its layout, and
 * disconnects them again. The constructor finds each required view by id under the given root and
 * assigns it to the activity's field. It also wires the cancel and save buttons to the activity's
 * methods and keeps those two button views for unbind(). unbind() nulls every field it set and
 * removes both listeners, and it works only once.
 */
package com.evvitia.galileo.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvitia.galileo.R;

public class ActTicketsNew_ViewBinding implements Unbinder {
  private ActTicketsNew target;

  private View btnCancelView;

  private View btnSaveView;

  public ActTicketsNew_ViewBinding(ActTicketsNew target) {
    // Uses the window's decor view as the root, so every bound id must be somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public ActTicketsNew_ViewBinding(final ActTicketsNew target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type. The quoted name labels
    // the failing member in that error.
    target.cmb_router = Utils.findRequiredViewAsType(source, R.id.cmb_router, "field 'cmb_router'", AppCompatSpinner.class);
    target.txt_router_extra = Utils.findRequiredViewAsType(source, R.id.txt_router_extra, "field 'txt_router_extra'", TextView.class);
    target.edt_router_extra = Utils.findRequiredViewAsType(source, R.id.edt_router_extra, "field 'edt_router_extra'", EditText.class);
    target.cmb_device = Utils.findRequiredViewAsType(source, R.id.cmb_device, "field 'cmb_device'", AppCompatSpinner.class);
    target.txt_device_extra = Utils.findRequiredViewAsType(source, R.id.txt_device_extra, "field 'txt_device_extra'", TextView.class);
    target.edt_device_extra = Utils.findRequiredViewAsType(source, R.id.edt_device_extra, "field 'edt_device_extra'", EditText.class);
    target.cmb_device_connection = Utils.findRequiredViewAsType(source, R.id.cmb_device_connection, "field 'cmb_device_connection'", AppCompatSpinner.class);
    target.edt_description = Utils.findRequiredViewAsType(source, R.id.edt_description, "field 'edt_description'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'cancel'");
    btnCancelView = view;
    // The debouncing listener ignores repeated clicks in quick succession, which keeps a double
    // tap from calling save() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'save'");
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  public void unbind() {
    ActTicketsNew target = this.target;
    // A second call finds target null and throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cmb_router = null;
    target.txt_router_extra = null;
    target.edt_router_extra = null;
    target.cmb_device = null;
    target.txt_device_extra = null;
    target.edt_device_extra = null;
    target.cmb_device_connection = null;
    target.edt_description = null;

    // Removing the listeners drops the references that lead from the buttons back to the activity.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}

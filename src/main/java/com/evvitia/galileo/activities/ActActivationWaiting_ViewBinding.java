/*
 * Wires ActActivationWaiting's status text field and logout button to the views in its layout, and
 * undoes that wiring on unbind. Construction looks the views up under the given root, and unbind
 * may run only once.
 */
package com.evvitia.galileo.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvitia.galileo.R;

public class ActActivationWaiting_ViewBinding implements Unbinder {
  private ActActivationWaiting target;

  private View viewLogout;

  public ActActivationWaiting_ViewBinding(ActActivationWaiting target) {
    // Without an explicit root, the window's decor view is searched, so the activity's layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ActActivationWaiting_ViewBinding(final ActActivationWaiting target, View source) {
    this.target = target;

    View view;
    target.txt_status = Utils.findRequiredViewAsType(source, R.id.txt_status, "field 'txt_status'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'logout'");
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override
  public void unbind() {
    ActActivationWaiting target = this.target;
    // A second unbind throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_status = null;

    viewLogout.setOnClickListener(null);
    viewLogout = null;
  }
}

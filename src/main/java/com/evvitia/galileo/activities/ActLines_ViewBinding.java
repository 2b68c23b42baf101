/*
 * Looks up the back label and the lines container in a view tree, stores them in fields of an
 * ActLines activity, and clears those fields on unbind, which succeeds only once per instance.
 */
package com.evvitia.galileo.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvitia.galileo.R;

public class ActLines_ViewBinding implements Unbinder {
  private ActLines target;

  public ActLines_ViewBinding(ActLines target) {
    // Binds against the window's decor view, so both IDs must be present in the activity's
    // inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  public ActLines_ViewBinding(ActLines target, View source) {
    this.target = target;

    target.txt_back = Utils.findRequiredViewAsType(source, R.id.txt_back, "field 'txt_back'", TextView.class);
    target.lin_lines = Utils.findRequiredViewAsType(source, R.id.lin_lines, "field 'lin_lines'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ActLines target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_back = null;
    target.lin_lines = null;
  }
}

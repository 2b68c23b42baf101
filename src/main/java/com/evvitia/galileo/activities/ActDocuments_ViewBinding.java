/*
 * Wires the txt_empty text view and list_view list of an ActDocuments screen into its fields, and
 * nulls both fields on unbind.
 */
package com.evvitia.galileo.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvitia.galileo.R;
import com.evvitia.galileo.utils.ScrollListView;

public class ActDocuments_ViewBinding implements Unbinder {
  private ActDocuments target;

  public ActDocuments_ViewBinding(ActDocuments target) {
    // Views are looked up under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ActDocuments_ViewBinding(ActDocuments target, View source) {
    this.target = target;

    target.txt_empty = Utils.findRequiredViewAsType(source, R.id.txt_empty, "field 'txt_empty'", TextView.class);
    target.list_view = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'list_view'", ScrollListView.class);
  }

  @Override
  public void unbind() {
    ActDocuments target = this.target;
    // Because target is cleared below, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_empty = null;
    target.list_view = null;
  }
}

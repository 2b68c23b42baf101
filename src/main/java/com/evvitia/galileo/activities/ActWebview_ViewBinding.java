/*
 * Copies ActWebview's title text view and web view from its layout into the activity's fields,
 * then clears them on unbind. Construction fails if either view is missing or has the wrong type.
 */
package com.evvitia.galileo.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvitia.galileo.R;

public class ActWebview_ViewBinding implements Unbinder {
  private ActWebview target;

  public ActWebview_ViewBinding(ActWebview target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ActWebview_ViewBinding(ActWebview target, View source) {
    this.target = target;

    target.txt_titolo = Utils.findRequiredViewAsType(source, R.id.txt_titolo, "field 'txt_titolo'", TextView.class);
    target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
  }

  @Override
  public void unbind() {
    ActWebview target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_titolo = null;
    target.web_view = null;
  }
}

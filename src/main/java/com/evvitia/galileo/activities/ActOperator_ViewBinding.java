/*
 * Routes taps on both operator images to chooseOperator, passing the tapped view so the handler
 * can tell them apart by id. unbind removes both listeners.
 */
package com.evvitia.galileo.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvitia.galileo.R;

public class ActOperator_ViewBinding implements Unbinder {
  private ActOperator target;

  private View viewOperator1;

  private View viewOperator2;

  public ActOperator_ViewBinding(ActOperator target) {
    // Looks views up from the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ActOperator_ViewBinding(final ActOperator target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_operator_1, "method 'chooseOperator'");
    viewOperator1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseOperator(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_operator_2, "method 'chooseOperator'");
    viewOperator2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseOperator(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Only the target reference is cleared here, since ActOperator has no bound fields; a second
    // unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewOperator1.setOnClickListener(null);
    viewOperator1 = null;
    viewOperator2.setOnClickListener(null);
    viewOperator2 = null;
  }
}

package com.evvitia.galileo.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvitia.galileo.R;

public class ActLineTestIntro_ViewBinding implements Unbinder {
  private ActLineTestIntro target;

  private View view7f090068;

  private View view7f090083;

  public ActLineTestIntro_ViewBinding(ActLineTestIntro target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActLineTestIntro_ViewBinding(final ActLineTestIntro target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_avvio, "method 'btn_avio'");
    view7f090068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_avio();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ticket_add, "method 'addTicket'");
    view7f090083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTicket();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f090068.setOnClickListener(null);
    view7f090068 = null;
    view7f090083.setOnClickListener(null);
    view7f090083 = null;
  }
}

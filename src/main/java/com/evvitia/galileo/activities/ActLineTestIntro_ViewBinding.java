/*
 * Wires two buttons of ActLineTestIntro to its btn_avio and addTicket methods through debouncing
 * click listeners, which ignore a second tap that comes right after the first. Both button views
 * are kept in fields so unbind can detach their listeners.
 */
package com.evvitia.galileo.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvitia.galileo.R;

public class ActLineTestIntro_ViewBinding implements Unbinder {
  private ActLineTestIntro target;

  private View btnAvvioView;

  private View btnTicketAddView;

  public ActLineTestIntro_ViewBinding(ActLineTestIntro target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActLineTestIntro_ViewBinding(final ActLineTestIntro target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_avvio, "method 'btn_avio'");
    btnAvvioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_avio();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ticket_add, "method 'addTicket'");
    btnTicketAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTicket();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind throw. Removing the listeners stops late taps
    // from calling into an unbound activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnAvvioView.setOnClickListener(null);
    btnAvvioView = null;
    btnTicketAddView.setOnClickListener(null);
    btnTicketAddView = null;
  }
}

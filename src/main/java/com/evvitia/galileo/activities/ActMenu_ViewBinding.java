/*
 * Attaches ActMenu's click handlers. All seven menu buttons go to open, which tells them apart by
 * view id, and the logout button goes to logout. unbind detaches every listener and may run only
 * once.
 */
package com.evvitia.galileo.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvitia.galileo.R;

public class ActMenu_ViewBinding implements Unbinder {
  /**
   * The order here matches viewEntries, so index i holds the view for ENTRIES[i]. Adding a menu
   * button needs its id here and a case in ActMenu.open.
   */
  private static final int[] ENTRIES = {R.id.btn_home, R.id.btn_lines, R.id.btn_invoices, R.id.btn_documents, R.id.btn_tickets, R.id.btn_line_test, R.id.btn_chat};

  private ActMenu target;

  private View[] viewEntries = new View[ENTRIES.length];

  private View viewLogout;

  public ActMenu_ViewBinding(ActMenu target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActMenu_ViewBinding(final ActMenu target, View source) {
    this.target = target;

    View view;
    for (int i = 0; i < ENTRIES.length; i++) {
      view = Utils.findRequiredView(source, ENTRIES[i], "method 'open'");
      viewEntries[i] = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // p0 is the clicked view, passed on so that open can switch on its id.
          target.open(p0);
        }
      });
    }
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    for (View view : viewEntries) view.setOnClickListener(null);
    viewEntries = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
  }
}

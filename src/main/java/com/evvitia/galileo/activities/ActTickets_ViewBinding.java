/*
 * Binds an ActTickets activity's empty-state text and scrolling list to its layout, and routes the
 * add-ticket and chat buttons to addTicket() and goToChat(). The constructor looks up views under
 * the decor view or a given root. A single unbind() nulls the fields and removes the button
 * listeners, and throws if called again.
 */
package com.evvitia.galileo.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvitia.galileo.R;
import com.evvitia.galileo.utils.ScrollListView;

public class ActTickets_ViewBinding implements Unbinder {
  private ActTickets target;

  private View btnTicketAddView;

  private View btnChatView;

  public ActTickets_ViewBinding(ActTickets target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActTickets_ViewBinding(final ActTickets target, View source) {
    this.target = target;

    View view;
    target.txt_empty = Utils.findRequiredViewAsType(source, R.id.txt_empty, "field 'txt_empty'", TextView.class);
    // The layout's list_view must be a ScrollListView; a view of another type with this id fails
    // the type check.
    target.list_view = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'list_view'", ScrollListView.class);
    view = Utils.findRequiredView(source, R.id.btn_ticket_add, "method 'addTicket'");
    btnTicketAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTicket();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_chat, "method 'goToChat'");
    btnChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToChat();
      }
    });
  }

  @Override
  public void unbind() {
    ActTickets target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_empty = null;
    target.list_view = null;

    // The button views are kept in this binder because the activity has no fields for them, and
    // their listeners must still be removed.
    btnTicketAddView.setOnClickListener(null);
    btnTicketAddView = null;
    btnChatView.setOnClickListener(null);
    btnChatView = null;
  }
}

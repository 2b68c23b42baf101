/*
 * Binds ActChat's annotated view fields by id from a root view and wires the send button to
 * ActChat.send through ButterKnife's debouncing click listener. unbind nulls every bound field and
 * detaches the listener; calling it a second time throws.
 */
package com.evvitia.galileo.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvitia.galileo.R;
import com.evvitia.galileo.utils.ScrollListView;

public class ActChat_ViewBinding implements Unbinder {
  private ActChat target;

  private View btnSendView;

  public ActChat_ViewBinding(ActChat target) {
    // Uses the window's decor view as the root, so lookups cover the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  public ActChat_ViewBinding(final ActChat target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or has the wrong type; the string names the
    // field in that error.
    target.txt_date = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txt_date'", TextView.class);
    target.btn_back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btn_back'", ImageView.class);
    target.list_view = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'list_view'", ScrollListView.class);
    target.txt_empty = Utils.findRequiredViewAsType(source, R.id.txt_empty, "field 'txt_empty'", TextView.class);
    target.txt_intro = Utils.findRequiredViewAsType(source, R.id.txt_intro, "field 'txt_intro'", TextView.class);
    target.edt_message = Utils.findRequiredViewAsType(source, R.id.edt_message, "field 'edt_message'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btn_send' and method 'send'");
    target.btn_send = Utils.castView(view, R.id.btn_send, "field 'btn_send'", ImageButton.class);
    // Kept so unbind can detach the click listener.
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
    target.prg_send = Utils.findRequiredViewAsType(source, R.id.prg_send, "field 'prg_send'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ActChat target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_date = null;
    target.btn_back = null;
    target.list_view = null;
    target.txt_empty = null;
    target.txt_intro = null;
    target.edt_message = null;
    target.btn_send = null;
    target.prg_send = null;

    btnSendView.setOnClickListener(null);
    btnSendView = null;
  }
}

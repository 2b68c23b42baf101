/*
 * Looks up every view field of ActLineTest by id in a source view and hooks the chat button to
 * goToChat; unbind undoes both. Every lookup is required, so the layout must hold each listed id
 * with a compatible type, or construction throws and names the field. ActLineTest relies on these
 * fields being set before it builds its collapsers and calls checkLine.
 */
package com.evvitia.galileo.activities;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvitia.galileo.R;

public class ActLineTest_ViewBinding implements Unbinder {
  private ActLineTest target;

  private View btnChatView;

  /**
   * Searches the activity's whole window decor view, so it only works after the content view has
   * been set.
   */
  public ActLineTest_ViewBinding(ActLineTest target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the chat click listener below captures it.
   */
  public ActLineTest_ViewBinding(final ActLineTest target, View source) {
    this.target = target;

    View view;
    // The panels are bound as RelativeLayout because CheckManager takes a RelativeLayout and finds
    // its children inside it by tag.
    target.rel_check_line = Utils.findRequiredViewAsType(source, R.id.rel_check_line, "field 'rel_check_line'", RelativeLayout.class);
    target.txt_check_line_percentage = Utils.findRequiredViewAsType(source, R.id.txt_check_line_percentage, "field 'txt_check_line_percentage'", TextView.class);
    target.skb_check_line = Utils.findRequiredViewAsType(source, R.id.skb_check_line, "field 'skb_check_line'", SeekBar.class);
    target.txt_check_line_result = Utils.findRequiredViewAsType(source, R.id.txt_check_line_result, "field 'txt_check_line_result'", TextView.class);
    // The connector views are plain View fields, since only their background color changes, after
    // the step above them succeeds.
    target.view_vertical_line_check_line = Utils.findRequiredView(source, R.id.view_vertical_line_check_line, "field 'view_vertical_line_check_line'");
    target.rel_signal = Utils.findRequiredViewAsType(source, R.id.rel_signal, "field 'rel_signal'", RelativeLayout.class);
    target.lin_signal = Utils.findRequiredViewAsType(source, R.id.lin_signal, "field 'lin_signal'", LinearLayout.class);
    target.txt_signal_percentage = Utils.findRequiredViewAsType(source, R.id.txt_signal_percentage, "field 'txt_signal_percentage'", TextView.class);
    target.skb_signal = Utils.findRequiredViewAsType(source, R.id.skb_signal, "field 'skb_signal'", SeekBar.class);
    target.txt_signal_result = Utils.findRequiredViewAsType(source, R.id.txt_signal_result, "field 'txt_signal_result'", TextView.class);
    target.view_vertical_line_signal = Utils.findRequiredView(source, R.id.view_vertical_line_signal, "field 'view_vertical_line_signal'");
    target.rel_ping = Utils.findRequiredViewAsType(source, R.id.rel_ping, "field 'rel_ping'", RelativeLayout.class);
    target.txt_ping_percentage = Utils.findRequiredViewAsType(source, R.id.txt_ping_percentage, "field 'txt_ping_percentage'", TextView.class);
    target.skb_ping = Utils.findRequiredViewAsType(source, R.id.skb_ping, "field 'skb_ping'", SeekBar.class);
    target.txt_ping_result = Utils.findRequiredViewAsType(source, R.id.txt_ping_result, "field 'txt_ping_result'", TextView.class);
    target.view_vertical_line_ping = Utils.findRequiredView(source, R.id.view_vertical_line_ping, "field 'view_vertical_line_ping'");
    target.rel_speedtest = Utils.findRequiredViewAsType(source, R.id.rel_speedtest, "field 'rel_speedtest'", RelativeLayout.class);
    target.txt_speedtest_percentage = Utils.findRequiredViewAsType(source, R.id.txt_speedtest_percentage, "field 'txt_speedtest_percentage'", TextView.class);
    target.skb_speedtest = Utils.findRequiredViewAsType(source, R.id.skb_speedtest, "field 'skb_speedtest'", SeekBar.class);
    target.txt_speedtest_result = Utils.findRequiredViewAsType(source, R.id.txt_speedtest_result, "field 'txt_speedtest_result'", TextView.class);
    // The open-ticket button gets a field but no click handler here; ActLineTest only changes its
    // visibility.
    target.btn_open_ticket = Utils.findRequiredViewAsType(source, R.id.btn_open_ticket, "field 'btn_open_ticket'", Button.class);
    // The chat button has no field on the activity. Its view is kept in btnChatView only so unbind
    // can remove the listener.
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
    // Reads target into a local before clearing this.target, so the activity's fields can still be
    // nulled. A second call finds null and throws.
    ActLineTest target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rel_check_line = null;
    target.txt_check_line_percentage = null;
    target.skb_check_line = null;
    target.txt_check_line_result = null;
    target.view_vertical_line_check_line = null;
    target.rel_signal = null;
    target.lin_signal = null;
    target.txt_signal_percentage = null;
    target.skb_signal = null;
    target.txt_signal_result = null;
    target.view_vertical_line_signal = null;
    target.rel_ping = null;
    target.txt_ping_percentage = null;
    target.skb_ping = null;
    target.txt_ping_result = null;
    target.view_vertical_line_ping = null;
    target.rel_speedtest = null;
    target.txt_speedtest_percentage = null;
    target.skb_speedtest = null;
    target.txt_speedtest_result = null;
    target.btn_open_ticket = null;

    // Removing the listener keeps a late tap from calling goToChat after the views have been
    // released.
    btnChatView.setOnClickListener(null);
    btnChatView = null;
  }
}

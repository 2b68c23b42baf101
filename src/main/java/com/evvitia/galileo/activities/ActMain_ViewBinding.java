/*
 * Wires an ActMain activity to its layout: the constructor finds sixteen views by ID and assigns
 * them to the activity's fields, then attaches click listeners to three buttons that forward to
 * the activity's piani, btn_diagnostica and goToChat methods. The button views are held in this
 * object's own fields, because the activity has none for them and unbind needs them to detach the
 * listeners. unbind nulls every activity field and every stored button reference. Calling it a
 * second time throws, because target is already null.
 */
package com.evvitia.galileo.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvitia.galileo.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public class ActMain_ViewBinding implements Unbinder {
  private ActMain target;

  /**
   * These references exist only so unbind can reach the buttons later to remove their listeners.
   */
  private View view_piani;
  private View view_diagnostica;
  private View view_chat;

  public ActMain_ViewBinding(ActMain target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners below capture it and call its methods on each
   * click.
   */
  public ActMain_ViewBinding(final ActMain target, View source) {
    this.target = target;

    target.vpa_promotions = Utils.findRequiredViewAsType(source, R.id.viewpager_promozione, "field 'vpa_promotions'", ViewPager.class);
    target.dotsIndicator = Utils.findRequiredViewAsType(source, R.id.dots_indicator, "field 'dotsIndicator'", DotsIndicator.class);
    target.txt_news_empty = Utils.findRequiredViewAsType(source, R.id.txt_news_empty, "field 'txt_news_empty'", TextView.class);
    target.rcv_news = Utils.findRequiredViewAsType(source, R.id.rcv_news, "field 'rcv_news'", RecyclerView.class);
    target.txt_name_lastname = Utils.findRequiredViewAsType(source, R.id.txt_name_lastname, "field 'txt_name_lastname'", TextView.class);
    target.txt_account = Utils.findRequiredViewAsType(source, R.id.txt_account, "field 'txt_account'", TextView.class);
    target.txt_line = Utils.findRequiredViewAsType(source, R.id.txt_line, "field 'txt_line'", TextView.class);
    target.txt_downrate_mb = Utils.findRequiredViewAsType(source, R.id.txt_downrate_mb, "field 'txt_downrate_mb'", TextView.class);
    target.txt_uprate_mb = Utils.findRequiredViewAsType(source, R.id.txt_uprate_mb, "field 'txt_uprate_mb'", TextView.class);
    target.txt_plan = Utils.findRequiredViewAsType(source, R.id.txt_plan, "field 'txt_plan'", TextView.class);
    target.txt_downrate = Utils.findRequiredViewAsType(source, R.id.txt_downrate, "field 'txt_downrate'", TextView.class);
    target.txt_uprate = Utils.findRequiredViewAsType(source, R.id.txt_uprate, "field 'txt_uprate'", TextView.class);
    // The field name differs from the layout ID here. The description string names the field, so
    // that is what a lookup failure reports.
    target.rel_fatture = Utils.findRequiredViewAsType(source, R.id.rel_invoices, "field 'rel_fatture'", RelativeLayout.class);
    target.lin_invoices_price = Utils.findRequiredViewAsType(source, R.id.lin_invoices_price, "field 'lin_invoices_price'", LinearLayout.class);
    target.txt_invoices_text = Utils.findRequiredViewAsType(source, R.id.txt_invoices_text, "field 'txt_invoices_text'", TextView.class);
    target.txt_invoices_price = Utils.findRequiredViewAsType(source, R.id.txt_invoices_price, "field 'txt_invoices_price'", TextView.class);
    view_piani = Utils.findRequiredView(source, R.id.btn_piani, "method 'piani'");
    // The debouncing listener filters taps that arrive in quick succession before forwarding to
    // the activity.
    view_piani.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.piani();
      }
    });
    view_diagnostica = Utils.findRequiredView(source, R.id.btn_diagnostica, "method 'btn_diagnostica'");
    view_diagnostica.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_diagnostica();
      }
    });
    view_chat = Utils.findRequiredView(source, R.id.btn_chat, "method 'goToChat'");
    view_chat.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToChat();
      }
    });
  }

  @Override
  public void unbind() {
    ActMain target = this.target;
    // Copying target into a local and nulling the field first makes a repeated unbind fail at once
    // instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpa_promotions = null;
    target.dotsIndicator = null;
    target.txt_news_empty = null;
    target.rcv_news = null;
    target.txt_name_lastname = null;
    target.txt_account = null;
    target.txt_line = null;
    target.txt_downrate_mb = null;
    target.txt_uprate_mb = null;
    target.txt_plan = null;
    target.txt_downrate = null;
    target.txt_uprate = null;
    target.rel_fatture = null;
    target.lin_invoices_price = null;
    target.txt_invoices_text = null;
    target.txt_invoices_price = null;

    // Listeners are removed before dropping the references, since each one still holds the
    // activity through the captured target and the buttons may outlive the activity.
    view_piani.setOnClickListener(null);
    view_piani = null;
    view_diagnostica.setOnClickListener(null);
    view_diagnostica = null;
    view_chat.setOnClickListener(null);
    view_chat = null;
  }
}

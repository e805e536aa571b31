/*
 * Connects CenterFragment to its inflated layout. The constructor looks up each required view in
 * source, stores typed references in the fragment's fields, and attaches a debouncing click
 * listener that forwards to onViewClicked for the eight clickable ids. The clickable views are
 * also kept here, so unbind can detach their listeners and drop every reference. unbind may run
 * only once: target is nulled first, and a second call throws.
 */
package com.galnero.discoveryou.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.galnero.discoveryou.R;

public class CenterFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to tell whether the bindings were
   * already cleared.
   */
  private CenterFragment target;

  /**
   * Clickable views are held separately because some, such as the set and header-edit icons, have
   * no field on the fragment, yet unbind must still remove their listeners.
   */
  private View superNickView;

  private View superMsgView;

  private View ivSetView;

  private View ivHeaderEditView;

  private View superVipView;

  private View superAboutView;

  private View superShareView;

  private View superVipCodeView;

  public CenterFragment_ViewBinding(final CenterFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
    // another type, so a layout mismatch shows up at bind time.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    // Views that are both a field and a click target are looked up once, then cast, then given the
    // listener.
    view = Utils.findRequiredView(source, R.id.super_nick, "field 'superNick' and method 'onViewClicked'");
    target.superNick = Utils.castView(view, R.id.super_nick, "field 'superNick'", SuperTextView.class);
    superNickView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not, for
    // example, start the same activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.super_msg, "field 'superMsg' and method 'onViewClicked'");
    target.superMsg = Utils.castView(view, R.id.super_msg, "field 'superMsg'", SuperTextView.class);
    superMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvVipDate = Utils.findRequiredViewAsType(source, R.id.tv_vip_date, "field 'tvVipDate'", TextView.class);
    target.tvVip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tvVip'", TextView.class);
    target.tvNoVip = Utils.findRequiredViewAsType(source, R.id.tv_no_vip, "field 'tvNoVip'", TextView.class);
    // From here on the views are click targets only; nothing is assigned on the fragment.
    view = Utils.findRequiredView(source, R.id.iv_set, "method 'onViewClicked'");
    ivSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_header_edit, "method 'onViewClicked'");
    ivHeaderEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.super_vip, "method 'onViewClicked'");
    superVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.super_about, "method 'onViewClicked'");
    superAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.super_share, "method 'onViewClicked'");
    superShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.super_vip_code, "method 'onViewClicked'");
    superVipCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is nulled, so the fragment's fields can still be cleared
    // below.
    CenterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeader = null;
    target.tvNick = null;
    target.superNick = null;
    target.superMsg = null;
    target.tvStatus = null;
    target.tvVipDate = null;
    target.tvVip = null;
    target.tvNoVip = null;

    // Each listener is removed before its reference is dropped, so no later click reaches the
    // fragment.
    superNickView.setOnClickListener(null);
    superNickView = null;
    superMsgView.setOnClickListener(null);
    superMsgView = null;
    ivSetView.setOnClickListener(null);
    ivSetView = null;
    ivHeaderEditView.setOnClickListener(null);
    ivHeaderEditView = null;
    superVipView.setOnClickListener(null);
    superVipView = null;
    superAboutView.setOnClickListener(null);
    superAboutView = null;
    superShareView.setOnClickListener(null);
    superShareView = null;
    superVipCodeView.setOnClickListener(null);
    superVipCodeView = null;
  }
}

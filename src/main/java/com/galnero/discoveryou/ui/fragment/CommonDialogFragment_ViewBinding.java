/*
 * Binds CommonDialogFragment's title, message and two buttons from its layout. Clicks on both
 * buttons go through a debouncing listener to onViewClicked, which tells them apart by view id.
 * unbind clears the fields and listeners and throws if it is called a second time.
 */
package com.galnero.discoveryou.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnero.discoveryou.R;

public class CommonDialogFragment_ViewBinding implements Unbinder {
  private CommonDialogFragment target;

  /**
   * Kept so unbind can detach the listeners even though the fragment's own button fields are
   * nulled first.
   */
  private View btNoView;

  private View btYesView;

  public CommonDialogFragment_ViewBinding(final CommonDialogFragment target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_no, "field 'btNo' and method 'onViewClicked'");
    target.btNo = Utils.castView(view, R.id.bt_no, "field 'btNo'", TextView.class);
    btNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The confirm button shares the cancel button's handler; onViewClicked decides by view id.
    view = Utils.findRequiredView(source, R.id.bt_yes, "field 'btYes' and method 'onViewClicked'");
    target.btYes = Utils.castView(view, R.id.bt_yes, "field 'btYes'", TextView.class);
    btYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CommonDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tvMsg = null;
    target.btNo = null;
    target.btYes = null;

    btNoView.setOnClickListener(null);
    btNoView = null;
    btYesView.setOnClickListener(null);
    btYesView = null;
  }
}

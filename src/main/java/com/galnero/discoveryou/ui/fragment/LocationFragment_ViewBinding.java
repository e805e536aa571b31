/*
 * Connects LocationFragment's view fields and its click handler to an inflated layout, and
 * releases them again. The constructor finds each required view by id, fills the five view fields,
 * and gives five clickable views a debouncing listener that forwards to onViewClicked. It keeps
 * those clickable views so that unbind can remove their listeners, clear the fields and detach
 * from the fragment.
 */
package com.galnero.discoveryou.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.galnero.discoveryou.R;

public class LocationFragment_ViewBinding implements Unbinder {
  private LocationFragment target;

  /**
   * Held only so unbind can remove this view's click listener; the same holds for the other four
   * view fields.
   */
  private View currentositionView;

  private View ivTrackView;

  private View tvAddView;

  private View tvContactListView;

  private View tvAddressListView;

  public LocationFragment_ViewBinding(final LocationFragment target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredViewAsType throws if the id is missing or the view has another
    // type; the description string names the field in that error.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.tracing_mapView, "field 'mMapView'", MapView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.currentosition, "method 'onViewClicked'");
    currentositionView = view;
    // The debouncing listener drops a second click that arrives before the main thread re-enables
    // clicks, so a quick double tap normally calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_track, "method 'onViewClicked'");
    ivTrackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'onViewClicked'");
    tvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contactList, "method 'onViewClicked'");
    tvContactListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_addressList, "method 'onViewClicked'");
    tvAddressListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LocationFragment target = this.target;
    // target is cleared first, so a second unbind call fails here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.tvTime = null;
    target.tvAddressName = null;
    target.tvAddress = null;
    target.etPhone = null;

    // Listeners are removed so the views no longer hold the anonymous classes that reference the
    // fragment.
    currentositionView.setOnClickListener(null);
    currentositionView = null;
    ivTrackView.setOnClickListener(null);
    ivTrackView = null;
    tvAddView.setOnClickListener(null);
    tvAddView = null;
    tvContactListView.setOnClickListener(null);
    tvContactListView = null;
    tvAddressListView.setOnClickListener(null);
    tvAddressListView = null;
  }
}

/*
 * Looks up the fragment's RecyclerView and SwipeRefreshLayout in its inflated view by id and
 * assigns them to its fields, failing if either is missing or of another type. unbind nulls those
 * fields and the stored target.
 */
package com.galnero.discoveryou.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnero.discoveryou.R;

public class FriendMsgFragment_ViewBinding implements Unbinder {
  private FriendMsgFragment target;

  public FriendMsgFragment_ViewBinding(FriendMsgFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.mSwipeRefresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FriendMsgFragment target = this.target;
    // The target is cleared before the fields, so a second unbind call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefresh = null;
  }
}

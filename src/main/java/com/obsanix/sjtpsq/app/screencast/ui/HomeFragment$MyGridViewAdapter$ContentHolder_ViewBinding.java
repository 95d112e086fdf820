/*
 * Fills a grid cell's ContentHolder with its two views when built, and sets both fields back to
 * null on unbind.
 */
package com.obsanix.sjtpsq.app.screencast.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsanix.sjtpsq.app.screencast.R;

public class HomeFragment$MyGridViewAdapter$ContentHolder_ViewBinding implements Unbinder {
  private HomeFragment.MyGridViewAdapter.ContentHolder target;

  /**
   * Each lookup throws if the id is missing from the cell layout or the view has a different type,
   * so a bad layout fails here rather than at first use.
   */
  public HomeFragment$MyGridViewAdapter$ContentHolder_ViewBinding(HomeFragment.MyGridViewAdapter.ContentHolder target,
      View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeFragment.MyGridViewAdapter.ContentHolder target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.iv_icon = null;
  }
}

/*
 * View binding for HomeFragment. The constructor finds each required view in source and stores it
 * in the fragment's fields. It attaches a debouncing click listener that forwards to
 * target.onClick on four views: the search field, the error layout, the empty layout and the
 * delete icon. unbind undoes this once by nulling the fragment's fields and detaching the four
 * listeners; a second call throws.
 */
package com.obsanix.sjtpsq.app.screencast.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obsanix.sjtpsq.app.screencast.R;

/**
 * Binds HomeFragment's views and routes the search field, delete-all, empty-list and retry taps
 * to onClick.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * The clickable views are kept here, apart from the fragment's fields, so unbind can detach
   * their listeners. iv_delete has no fragment field and is reachable only through deleteView.
   */
  private View goodsnameView;
  private View deleteView;
  private View nodataView;
  private View errorView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is missing from source, so a
    // layout without this view fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.et_goodsname, "field 'et_goodsname' and method 'onClick'");
    target.et_goodsname = Utils.castView(view, R.id.et_goodsname, "field 'et_goodsname'", EditText.class);
    goodsnameView = view;
    // DebouncingOnClickListener ignores clicks that come before the previous one's reset, so a
    // rapid double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.rv_history = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rv_history'", RecyclerView.class);
    target.swipeRefreshView = Utils.findRequiredViewAsType(source, R.id.swipeRefreshView, "field 'swipeRefreshView'", SwipeRefreshLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.pointGroup = Utils.findRequiredViewAsType(source, R.id.point_group, "field 'pointGroup'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_error, "field 'll_error' and method 'onClick'");
    target.ll_error = Utils.castView(view, R.id.ll_error, "field 'll_error'", LinearLayout.class);
    errorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mExpressContainer = Utils.findRequiredViewAsType(source, R.id.bannerContainer, "field 'mExpressContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_nodata, "field 'll_nodata' and method 'onClick'");
    target.ll_nodata = Utils.castView(view, R.id.ll_nodata, "field 'll_nodata'", LinearLayout.class);
    nodataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The delete icon gets only the click handler, so target.onClick has to tell the four views
    // apart by id.
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onClick'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A cleared target means unbind already ran; BaseFragment calls it once for each view it
    // creates.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the old view tree be collected while the fragment itself lives on.
    target.et_goodsname = null;
    target.viewPager = null;
    target.rv_history = null;
    target.swipeRefreshView = null;
    target.tv_title = null;
    target.pointGroup = null;
    target.ll_error = null;
    target.mExpressContainer = null;
    target.ll_nodata = null;

    goodsnameView.setOnClickListener(null);
    goodsnameView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    nodataView.setOnClickListener(null);
    nodataView = null;
    errorView.setOnClickListener(null);
    errorView = null;
  }
}

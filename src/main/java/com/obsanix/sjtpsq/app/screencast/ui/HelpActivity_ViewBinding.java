/*
 * Fills the seven view fields of HelpActivity (the toolbar and six image views) by id from a
 * source view, and unbind sets them back to null once. None of these views get listeners, so
 * unbind only has to clear fields. A required id missing from the layout makes the constructor
 * throw.
 */
package com.obsanix.sjtpsq.app.screencast.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsanix.sjtpsq.app.screencast.R;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set when
   * this is called.
   */
  public HelpActivity_ViewBinding(HelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HelpActivity_ViewBinding(HelpActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.widget_toolbar, "field 'toolbar'", Toolbar.class);
    target.iv_devicelist = Utils.findRequiredViewAsType(source, R.id.iv_devicelist, "field 'iv_devicelist'", ImageView.class);
    target.iv_succse = Utils.findRequiredViewAsType(source, R.id.iv_succse, "field 'iv_succse'", ImageView.class);
    target.iv_device1 = Utils.findRequiredViewAsType(source, R.id.iv_device1, "field 'iv_device1'", ImageView.class);
    target.iv_device2 = Utils.findRequiredViewAsType(source, R.id.iv_device2, "field 'iv_device2'", ImageView.class);
    target.iv_tydevice = Utils.findRequiredViewAsType(source, R.id.iv_tydevice, "field 'iv_tydevice'", ImageView.class);
    target.iv_tyfinish = Utils.findRequiredViewAsType(source, R.id.iv_tyfinish, "field 'iv_tyfinish'", ImageView.class);
  }

  @Override
  public void unbind() {
    HelpActivity target = this.target;
    // Calling unbind a second time throws, because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.iv_devicelist = null;
    target.iv_succse = null;
    target.iv_device1 = null;
    target.iv_device2 = null;
    target.iv_tydevice = null;
    target.iv_tyfinish = null;
  }
}

/*
 * Looks up the required toolbar view by id when constructed and assigns it to the
 * DeviceListActivity's toolbar field. unbind nulls that field and throws if it is called a second
 * time.
 */
package com.obsanix.sjtpsq.app.screencast.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsanix.sjtpsq.app.screencast.R;

public class DeviceListActivity_ViewBinding implements Unbinder {
  private DeviceListActivity target;

  public DeviceListActivity_ViewBinding(DeviceListActivity target) {
    // Defaults the search root to the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceListActivity_ViewBinding(DeviceListActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.widget_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    DeviceListActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.toolbar = null;
  }
}

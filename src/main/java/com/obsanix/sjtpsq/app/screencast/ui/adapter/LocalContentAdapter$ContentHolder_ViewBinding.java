/*
 * Binds a ContentHolder's three view fields from its item view in the constructor, and sets them
 * back to null in unbind. The holder is kept in target until unbind, so it can be cleared only
 * once.
 */
package com.obsanix.sjtpsq.app.screencast.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsanix.sjtpsq.app.screencast.R;

public class LocalContentAdapter$ContentHolder_ViewBinding implements Unbinder {
  private LocalContentAdapter.ContentHolder target;

  @UiThread
  public LocalContentAdapter$ContentHolder_ViewBinding(LocalContentAdapter.ContentHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the source view or has another type,
    // so the row layout must contain all three views.
    target.nameView = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'nameView'", TextView.class);
    target.iconView = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'iconView'", ImageView.class);
    target.img_file = Utils.findRequiredViewAsType(source, R.id.img_file, "field 'img_file'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalContentAdapter.ContentHolder target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is dropped before the fields are nulled, so this binding no longer refers to the
    // holder.
    this.target = null;

    target.nameView = null;
    target.iconView = null;
    target.img_file = null;
  }
}

/*
 * Binds a ViewHolder's three history-row views from its item view in the constructor, and sets
 * them back to null in unbind. The holder is kept in target until unbind, so it can be cleared
 * only once.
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

public class RecyclerLLHistroyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecyclerLLHistroyAdapter.ViewHolder target;

  @UiThread
  public RecyclerLLHistroyAdapter$ViewHolder_ViewBinding(RecyclerLLHistroyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the source view or has another type,
    // so the history layout must contain all three views.
    target.iv_ico = Utils.findRequiredViewAsType(source, R.id.iv_ico, "field 'iv_ico'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecyclerLLHistroyAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is dropped before the fields are nulled, so this binding no longer refers to the
    // holder.
    this.target = null;

    target.iv_ico = null;
    target.tv_name = null;
    target.tv_time = null;
  }
}

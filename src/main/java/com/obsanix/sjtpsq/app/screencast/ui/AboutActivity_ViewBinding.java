/*
 * Connects an AboutActivity to its layout. The constructor looks up the toolbar and version text
 * views by id and stores them in the activity's fields. It also routes clicks on the tv_fwxy view
 * to the activity's onClick. unbind reverses all of this and may run only once per binding.
 */
package com.obsanix.sjtpsq.app.screencast.ui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obsanix.sjtpsq.app.screencast.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View tvFwxyView;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as the search root, so the required views must already be in
    // the window when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.widget_toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_fwxy, "method 'onClick'");
    tvFwxyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before anything else makes a second unbind call throw instead of clearing
    // twice.
    this.target = null;

    target.toolbar = null;
    target.tv_version = null;

    tvFwxyView.setOnClickListener(null);
    tvFwxyView = null;
  }
}

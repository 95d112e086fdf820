/*
 * Binds views from an AddControllerActivity layout to the activity's fields and sends clicks on
 * the two key effect buttons to the activity's onClick. The constructor looks up each view by id
 * under the given root view and fails if any id is missing. unbind clears those fields and
 * listeners and may run only once.
 */
package com.obsanix.sjtpsq.app.screencast.yk.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obsanix.sjtpsq.app.screencast.R;

public class AddControllerActivity_ViewBinding implements Unbinder {
  private AddControllerActivity target;

  /**
   * Holds the raw button views so unbind can still remove their listeners after the target's
   * fields are nulled.
   */
  private View keyEffectNoView;
  private View keyEffectYesView;

  public AddControllerActivity_ViewBinding(AddControllerActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public AddControllerActivity_ViewBinding(final AddControllerActivity target, View source) {
    this.target = target;

    target.keyTestList = Utils.findRequiredViewAsType(source, R.id.key_test_list, "field 'keyTestList'", RecyclerView.class);
    target.keyEffectContainer = Utils.findRequiredViewAsType(source, R.id.key_effect_container, "field 'keyEffectContainer'", ConstraintLayout.class);
    target.keyTestNum = Utils.findRequiredViewAsType(source, R.id.key_test_num, "field 'keyTestNum'", TextView.class);
    target.keyTestName = Utils.findRequiredViewAsType(source, R.id.key_test_name, "field 'keyTestName'", TextView.class);
    View view;
    // Fetched as a plain View first so the same reference gets the click listener and is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.key_effect_no, "field 'keyEffectNo' and method 'onClick'");
    target.keyEffectNo = Utils.castView(view, R.id.key_effect_no, "field 'keyEffectNo'", Button.class);
    keyEffectNoView = view;
    // The debouncing listener ignores a click that follows another too closely, so a fast double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Both buttons share this handler, so the activity tells them apart by the clicked view.
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.key_effect_yes, "field 'keyEffectYes' and method 'onClick'");
    target.keyEffectYes = Utils.castView(view, R.id.key_effect_yes, "field 'keyEffectYes'", Button.class);
    keyEffectYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.keyLoadProgress = Utils.findRequiredViewAsType(source, R.id.key_load_progress, "field 'keyLoadProgress'", ProgressBar.class);
    target.remind_text_name = Utils.findRequiredViewAsType(source, R.id.remind_text_name, "field 'remind_text_name'", TextView.class);
  }

  @Override
  public void unbind() {
    AddControllerActivity target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.keyTestList = null;
    target.keyEffectContainer = null;
    target.keyTestNum = null;
    target.keyTestName = null;
    target.keyEffectNo = null;
    target.keyEffectYes = null;
    target.keyLoadProgress = null;
    target.remind_text_name = null;

    // Removing the listeners stops late clicks from reaching the unbound activity.
    keyEffectNoView.setOnClickListener(null);
    keyEffectNoView = null;
    keyEffectYesView.setOnClickListener(null);
    keyEffectYesView = null;
  }
}

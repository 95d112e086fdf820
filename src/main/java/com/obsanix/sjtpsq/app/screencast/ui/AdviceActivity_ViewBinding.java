/*
 * Binds an AdviceActivity's two edit fields, its counter text, its submit button and its toolbar
 * from the layout, and forwards submit clicks to the activity's onClick. Each lookup throws if a
 * required id is absent. unbind clears every field and the listener, and it can run only once.
 */
package com.obsanix.sjtpsq.app.screencast.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obsanix.sjtpsq.app.screencast.R;

public class AdviceActivity_ViewBinding implements Unbinder {
  private AdviceActivity target;

  private View btnSubmitView;

  public AdviceActivity_ViewBinding(AdviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AdviceActivity_ViewBinding(final AdviceActivity target, View source) {
    this.target = target;

    View view;
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.et_contact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'et_contact'", EditText.class);
    target.tv_wordxz = Utils.findRequiredViewAsType(source, R.id.tv_wordxz, "field 'tv_wordxz'", TextView.class);
    // The submit view is fetched once, then cast for the field and also kept in btnSubmitView so
    // that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
    btnSubmitView = view;
    // The listener passes the clicked view through, so the activity's onClick can still switch on
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.widget_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    AdviceActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target before the fields are cleared makes any later unbind call throw instead of
    // clearing twice.
    this.target = null;

    target.et_content = null;
    target.et_contact = null;
    target.tv_wordxz = null;
    target.btn_submit = null;
    target.toolbar = null;

    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}

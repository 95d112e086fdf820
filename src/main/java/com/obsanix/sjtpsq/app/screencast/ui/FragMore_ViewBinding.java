/*
 * Connects FragMore to its inflated view. The constructor looks up each required id, casts and
 * stores the typed fields, and gives every clickable view a DebouncingOnClickListener that
 * forwards to target.onClick, where the view's id picks the action. unbind undoes this: it nulls
 * the fields on FragMore and removes the listeners, and can run once only. A required id that is
 * absent from the layout makes the constructor throw rather than leave a field null.
 */
package com.obsanix.sjtpsq.app.screencast.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obsanix.sjtpsq.app.screencast.R;

public class FragMore_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null value marks the bindings as cleared.
   */
  private FragMore target;

  /**
   * The twelve clickable views are kept only so that unbind can remove their listeners; they match
   * the twelve ids in FragMore's OnClick list.
   */
  private View rdOneView;
  private View rdTwoView;
  private View loadX5View;
  private View shareView;
  private View pingjiaView;
  private View qchcView;
  private View checknewView;
  private View ljtpView;
  private View lllsView;
  private View aboutView;
  private View yjfkView;
  private View tpbzView;

  public FragMore_ViewBinding(final FragMore target, View source) {
    this.target = target;

    target.ll_pj = Utils.findRequiredViewAsType(source, R.id.ll_pj, "field 'll_pj'", LinearLayout.class);
    target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.bannerContainer, "field 'bannerContainer'", ViewGroup.class);
    target.radio_group = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radio_group'", RadioGroup.class);
    View view;
    // rd_one is both a field and a click target, so one lookup feeds both. The description names
    // both for the error message if the view is missing.
    view = Utils.findRequiredView(source, R.id.rd_one, "field 'rd_one' and method 'onClick'");
    target.rd_one = Utils.castView(view, R.id.rd_one, "field 'rd_one'", RadioButton.class);
    rdOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rd_two, "field 'rd_two' and method 'onClick'");
    target.rd_two = Utils.castView(view, R.id.rd_two, "field 'rd_two'", RadioButton.class);
    rdTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_loadx5, "field 'rl_loadx5' and method 'onClick'");
    target.rl_loadx5 = Utils.castView(view, R.id.rl_loadx5, "field 'rl_loadx5'", LinearLayout.class);
    loadX5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // From here on the views are click-only; FragMore holds no field for them, so only this class
    // keeps a reference.
    view = Utils.findRequiredView(source, R.id.rl_share, "method 'onClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pingjia, "method 'onClick'");
    pingjiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_qchc, "method 'onClick'");
    qchcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_checknew, "method 'onClick'");
    checknewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ljtp, "method 'onClick'");
    ljtpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Binds R.id.rl_llls, the id FragMore routes to MyCollectActivity. The same applies to the
    // other ids here: each must match a case in onClick or the click does nothing.
    view = Utils.findRequiredView(source, R.id.rl_llls, "method 'onClick'");
    lllsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about, "method 'onClick'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_yjfk, "method 'onClick'");
    yjfkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tpbz, "method 'onClick'");
    tpbzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    FragMore target = this.target;
    // A second call throws, because the first has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these nulls, FragMore's onResume guard sees null radio buttons and skips its sync.
    target.ll_pj = null;
    target.bannerContainer = null;
    target.radio_group = null;
    target.rd_one = null;
    target.rd_two = null;
    target.tv_title = null;
    target.rl_loadx5 = null;

    // Each listener is removed before the reference is dropped, so the views no longer call back
    // into the fragment.
    rdOneView.setOnClickListener(null);
    rdOneView = null;
    rdTwoView.setOnClickListener(null);
    rdTwoView = null;
    loadX5View.setOnClickListener(null);
    loadX5View = null;
    shareView.setOnClickListener(null);
    shareView = null;
    pingjiaView.setOnClickListener(null);
    pingjiaView = null;
    qchcView.setOnClickListener(null);
    qchcView = null;
    checknewView.setOnClickListener(null);
    checknewView = null;
    ljtpView.setOnClickListener(null);
    ljtpView = null;
    lllsView.setOnClickListener(null);
    lllsView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    yjfkView.setOnClickListener(null);
    yjfkView = null;
    tpbzView.setOnClickListener(null);
    tpbzView = null;
  }
}

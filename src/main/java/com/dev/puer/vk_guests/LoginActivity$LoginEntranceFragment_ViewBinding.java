/*
 * Binds a LoginEntranceFragment to its inflated view: the login button and the inform-problem text
 * are found, stored in the fragment's fields, and both routed through debounced click listeners to
 * onViewClicked, which tells them apart by view id. unbind, called from the fragment's
 * onDestroyView, nulls the fields and drops both listeners; calling it a second time throws.
 */
package com.dev.puer.vk_guests;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity$LoginEntranceFragment_ViewBinding implements Unbinder {
  private LoginActivity.LoginEntranceFragment target;

  private View view7f0901c3;

  private View view7f0901c5;

  public LoginActivity$LoginEntranceFragment_ViewBinding(final LoginActivity.LoginEntranceFragment target,
      View source) {
    this.target = target;

    View view;
    // A missing view here throws at bind time, so the layout must contain both ids even though the
    // fragment's fields are marked nullable.
    view = Utils.findRequiredView(source, R.id.login_enter, "method 'onViewClicked'");
    target.mBtnLoginEnter = Utils.castView(view, R.id.login_enter, "field 'mBtnLoginEnter'", Button.class);
    view7f0901c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_inform_problem, "method 'onViewClicked'");
    target.mTvLoginInformProblem = Utils.castView(view, R.id.login_inform_problem, "field 'mTvLoginInformProblem'", TextView.class);
    view7f0901c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity.LoginEntranceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnLoginEnter = null;
    target.mTvLoginInformProblem = null;

    view7f0901c3.setOnClickListener(null);
    view7f0901c3 = null;
    view7f0901c5.setOnClickListener(null);
    view7f0901c5 = null;
  }
}

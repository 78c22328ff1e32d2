/*
 * Binds a LoginNotificationFragment to its view: the enable button and the disable text are looked
 * up, stored in the fragment's fields, and both given debounced click listeners that call
 * onViewClicked with the tapped view. unbind, run from onDestroyView, clears the fields and
 * listeners; a second call throws IllegalStateException.
 */
package com.dev.puer.vk_guests;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity$LoginNotificationFragment_ViewBinding implements Unbinder {
  private LoginActivity.LoginNotificationFragment target;

  private View view7f0901c7;

  private View view7f0901c6;

  public LoginActivity$LoginNotificationFragment_ViewBinding(
      final LoginActivity.LoginNotificationFragment target, View source) {
    this.target = target;

    View view;
    // Both ids are required, so binding throws if the inflated layout lacks either one; the
    // fragment's null checks only matter after unbind.
    view = Utils.findRequiredView(source, R.id.login_notification_enabled, "method 'onViewClicked'");
    target.mBtnNotificationEnabled = Utils.castView(view, R.id.login_notification_enabled, "field 'mBtnNotificationEnabled'", Button.class);
    view7f0901c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_notification_disabled, "method 'onViewClicked'");
    target.mTvNotificationDisabled = Utils.castView(view, R.id.login_notification_disabled, "field 'mTvNotificationDisabled'", TextView.class);
    view7f0901c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity.LoginNotificationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnNotificationEnabled = null;
    target.mTvNotificationDisabled = null;

    // Listeners are removed because the views may outlive this binding, and a leftover listener
    // would still reference the fragment.
    view7f0901c7.setOnClickListener(null);
    view7f0901c7 = null;
    view7f0901c6.setOnClickListener(null);
    view7f0901c6 = null;
  }
}

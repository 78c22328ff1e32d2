/*
 * Connects TrapLinkFragment to its layout. The constructor looks up the link TextView and both
 * action buttons, and routes clicks on either button to chooseTrapLinkAction through debouncing
 * listeners. unbind clears the field and the listeners, and it must be called only once.
 */
package com.dev.puer.vk_guests.fragments.nav_action.trap_tabs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.puer.vk_guests.R;

public class TrapLinkFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null target marks the bindings as already released.
   */
  private TrapLinkFragment target;

  /**
   * Keeps the on-wall button so unbind can remove its listener.
   */
  private View view2131297156;

  /**
   * Keeps the copy button for the same reason.
   */
  private View view2131297155;

  @UiThread
  public TrapLinkFragment_ViewBinding(final TrapLinkFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the layout lacks the id, so a layout missing any of the three
    // views fails at bind time.
    target.mTrapLinkValue = Utils.findRequiredViewAsType(source, R.id.trap_link_value, "field 'mTrapLinkValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.trap_link_on_wall, "method 'chooseTrapLinkAction'");
    view2131297156 = view;
    // DebouncingOnClickListener drops clicks that arrive while a previous click is still being
    // handled, so a quick double tap triggers one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseTrapLinkAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.trap_link_copy, "method 'chooseTrapLinkAction'");
    view2131297155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseTrapLinkAction(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TrapLinkFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the field lets the fragment's asynchronous callbacks detect that the view is gone.
    target.mTrapLinkValue = null;

    view2131297156.setOnClickListener(null);
    view2131297156 = null;
    view2131297155.setOnClickListener(null);
    view2131297155 = null;
  }
}

/*
 * Binds only the swipe-refresh container of an EventFragment from source. No click handlers are
 * set, so unbind just nulls that field, and it throws if it was already called.
 */
package com.dev.puer.vk_guests.notifications.fragments.nav_action;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.puer.vk_guests.R;

public class EventFragment_ViewBinding implements Unbinder {
  private EventFragment target;

  public EventFragment_ViewBinding(EventFragment target, View source) {
    this.target = target;

    // This throws at bind time if the layout lacks this id or the view is not a
    // SwipeRefreshLayout.
    target.mSwipeEvent = Utils.findRequiredViewAsType(source, R.id.swipe_event, "field 'mSwipeEvent'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    EventFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeEvent = null;
  }
}

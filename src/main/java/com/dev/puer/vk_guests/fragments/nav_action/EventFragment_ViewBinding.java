/*
 * Binds the fragment's swipe-refresh field by id from the root view, and unbind nulls it, throwing
 * if called a second time.
 */
package com.dev.puer.vk_guests.fragments.nav_action;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.puer.vk_guests.R;

public class EventFragment_ViewBinding implements Unbinder {
  private EventFragment target;

  public EventFragment_ViewBinding(EventFragment target, View source) {
    this.target = target;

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

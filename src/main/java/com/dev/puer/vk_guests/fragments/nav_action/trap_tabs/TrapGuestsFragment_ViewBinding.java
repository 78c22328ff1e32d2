/*
 * Binds the fragment's swipe layout and its empty-list placeholder from the inflated view and
 * clears both again on unbind.
 */
package com.dev.puer.vk_guests.fragments.nav_action.trap_tabs;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.puer.vk_guests.R;

public class TrapGuestsFragment_ViewBinding implements Unbinder {
  private TrapGuestsFragment target;

  public TrapGuestsFragment_ViewBinding(TrapGuestsFragment target, View source) {
    this.target = target;

    target.mTrapGuestsSwipe = Utils.findRequiredViewAsType(source, R.id.trap_guests_swipe, "field 'mTrapGuestsSwipe'", SwipeRefreshLayout.class);
    target.mNoTrapGuests = Utils.findRequiredViewAsType(source, R.id.no_trapGuests, "field 'mNoTrapGuests'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    TrapGuestsFragment target = this.target;
    // Unbinding twice throws. After the first call both fields are null, and the fragment's
    // mNoTrapGuests checks rely on that to tell that its view is gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTrapGuestsSwipe = null;
    target.mNoTrapGuests = null;
  }
}

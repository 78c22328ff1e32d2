/*
 * Wires the promotion button in the NoEventsFragment view so a tap calls clickBuyPromotion on the
 * fragment; unbind detaches that listener and drops both references, and may run only once.
 */
package com.dev.puer.vk_guests.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.puer.vk_guests.R;

public class NoEventsFragment_ViewBinding implements Unbinder {
  private NoEventsFragment target;

  private View view7f0901fa;

  public NoEventsFragment_ViewBinding(final NoEventsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.no_event_orderPromotion_btn, "method 'clickBuyPromotion'");
    view7f0901fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickBuyPromotion();
      }
    });
  }

  @Override
  public void unbind() {
    // A null target means unbind already ran, so a repeat call fails instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0901fa.setOnClickListener(null);
    view7f0901fa = null;
  }
}

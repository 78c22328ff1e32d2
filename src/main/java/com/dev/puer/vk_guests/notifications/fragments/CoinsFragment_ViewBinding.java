/*
 * Connects a CoinsFragment to its inflated layout. The constructor finds the balance text and four
 * buy buttons in source, stores them on the fragment, and sends each button's click to buyCoins
 * with the clicked view, so buyCoins must tell the buttons apart by that argument. unbind may be
 * called once; it clears the fragment's fields and the four listeners.
 */
package com.dev.puer.vk_guests.notifications.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.puer.vk_guests.R;

public class CoinsFragment_ViewBinding implements Unbinder {
  private CoinsFragment target;

  /**
   * These button references are kept only so that unbind can remove the click listeners.
   */
  private View view7f0a0061;

  private View view7f0a0062;

  private View view7f0a0063;

  private View view7f0a0064;

  public CoinsFragment_ViewBinding(final CoinsFragment target, View source) {
    this.target = target;

    View view;
    // The findRequiredView calls throw if the id is absent from source or the view is of another
    // type, so a layout missing any of these views fails here at bind time, not at first use.
    target.mYourBalanceValue = Utils.findRequiredViewAsType(source, R.id.coins_yourBalance_value, "field 'mYourBalanceValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.coins_buy100_btn, "field 'mBtnBuy100Coins' and method 'buyCoins'");
    target.mBtnBuy100Coins = Utils.castView(view, R.id.coins_buy100_btn, "field 'mBtnBuy100Coins'", Button.class);
    view7f0a0061 = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not cause two buyCoins
    // calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyCoins(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.coins_buy500_btn, "field 'mBtnBuy500Coins' and method 'buyCoins'");
    target.mBtnBuy500Coins = Utils.castView(view, R.id.coins_buy500_btn, "field 'mBtnBuy500Coins'", Button.class);
    view7f0a0062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyCoins(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.coins_buy1000_btn, "field 'mBtnBuy1000Coins' and method 'buyCoins'");
    target.mBtnBuy1000Coins = Utils.castView(view, R.id.coins_buy1000_btn, "field 'mBtnBuy1000Coins'", Button.class);
    view7f0a0063 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyCoins(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.coins_buy10000_btn, "field 'mBtnBuy10000Coins' and method 'buyCoins'");
    target.mBtnBuy10000Coins = Utils.castView(view, R.id.coins_buy10000_btn, "field 'mBtnBuy10000Coins'", Button.class);
    view7f0a0064 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyCoins(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CoinsFragment target = this.target;
    // Nulling target first makes a second unbind throw instead of touching fields that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mYourBalanceValue = null;
    target.mBtnBuy100Coins = null;
    target.mBtnBuy500Coins = null;
    target.mBtnBuy1000Coins = null;
    target.mBtnBuy10000Coins = null;

    // Removing the listeners drops the anonymous classes' hold on the fragment, so it can be
    // collected while the views live on.
    view7f0a0061.setOnClickListener(null);
    view7f0a0061 = null;
    view7f0a0062.setOnClickListener(null);
    view7f0a0062 = null;
    view7f0a0063.setOnClickListener(null);
    view7f0a0063 = null;
    view7f0a0064.setOnClickListener(null);
    view7f0a0064 = null;
  }
}

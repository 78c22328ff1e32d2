/*
 * Connects CoinsFragment's view fields and button clicks to an inflated layout, and undoes the
 * connection in unbind. ButterKnife.bind in onCreateView calls the constructor, which looks up the
 * balance text and the four buttons and stores them in the fragment. It also gives each button a
 * debounced click listener that calls buyCoins. unbind, called from onDestroyView, nulls those
 * fields and removes the listeners.
 */
package com.dev.puer.vk_guests.fragments;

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
   * Each of these fields holds one button, so unbind can still remove that button's listener after
   * the fragment's own fields are cleared.
   */
  private View view2131296458;

  private View view2131296455;

  private View view2131296462;

  private View view2131296451;

  public CoinsFragment_ViewBinding(final CoinsFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with its description string if the layout lacks the id or the view
    // has the wrong type.
    target.mYourBalanceValue = Utils.findRequiredViewAsType(source, R.id.coins_yourBalance_value, "field 'mYourBalanceValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.coins_buy100_btn, "field 'mBtnBuy100Coins' and method 'buyCoins'");
    target.mBtnBuy100Coins = Utils.castView(view, R.id.coins_buy100_btn, "field 'mBtnBuy100Coins'", Button.class);
    view2131296458 = view;
    // The debouncing listener drops further clicks until the main thread has handled the current
    // one, so a fast double tap calls buyCoins once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.buyCoins(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.coins_buy500_btn, "field 'mBtnBuy500Coins' and method 'buyCoins'");
    target.mBtnBuy500Coins = Utils.castView(view, R.id.coins_buy500_btn, "field 'mBtnBuy500Coins'", Button.class);
    view2131296462 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.buyCoins(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.coins_buy1000_btn, "field 'mBtnBuy1000Coins' and method 'buyCoins'");
    target.mBtnBuy1000Coins = Utils.castView(view, R.id.coins_buy1000_btn, "field 'mBtnBuy1000Coins'", Button.class);
    view2131296455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.buyCoins(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.coins_buy10000_btn, "field 'mBtnBuy10000Coins' and method 'buyCoins'");
    target.mBtnBuy10000Coins = Utils.castView(view, R.id.coins_buy10000_btn, "field 'mBtnBuy10000Coins'", Button.class);
    view2131296451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.buyCoins(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CoinsFragment target = this.target;
    // The first call nulls target, so unbinding a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mYourBalanceValue = null;
    target.mBtnBuy100Coins = null;
    target.mBtnBuy500Coins = null;
    target.mBtnBuy1000Coins = null;
    target.mBtnBuy10000Coins = null;

    view2131296458.setOnClickListener(null);
    view2131296458 = null;
    view2131296462.setOnClickListener(null);
    view2131296462 = null;
    view2131296455.setOnClickListener(null);
    view2131296455 = null;
    view2131296451.setOnClickListener(null);
    view2131296451 = null;
  }

}

/*
 * Connects the fragment's six TextView fields and four buttons to the inflated layout and sends
 * each button click to choosePrType. The constructor looks up every view as required and keeps
 * each button in its own field, so that unbind can later remove that button's listener. unbind
 * nulls the fragment's view fields, removes the listeners, and throws if it is called a second
 * time.
 */
package com.dev.puer.vk_guests.fragments.nav_action.pr_tabs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.puer.vk_guests.R;

public class UserPrOrderFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private UserPrOrderFragment target;

    /**
     * These fields are kept only so that unbind can detach the listeners from the four buttons.
     */
    private View view7f090241;
    private View view7f090235;
    private View view7f09023b;
    private View view7f090247;

    public UserPrOrderFragment_ViewBinding(final UserPrOrderFragment target, View source) {
        this.target = target;

        // Reused as a temporary for each button lookup before it is stored in its own field.
        View view;
        // Each lookup fails with the quoted field name if the id is absent from the layout or the
        // view is not a TextView.
        target.mStandartCoinsAmount = Utils.findRequiredViewAsType(source, R.id.pr_order_card_standart_coins_amount, "field 'mStandartCoinsAmount'", TextView.class);
        target.mStandartCoinsTitle = Utils.findRequiredViewAsType(source, R.id.pr_order_card_standart_title, "field 'mStandartCoinsTitle'", TextView.class);
        target.mStandartCoinsCount = Utils.findRequiredViewAsType(source, R.id.pr_order_card_standart_count, "field 'mStandartCoinsCount'", TextView.class);
        target.mGoldCoinsAmount = Utils.findRequiredViewAsType(source, R.id.pr_order_card_gold_coins_amount, "field 'mGoldCoinsAmount'", TextView.class);
        target.mPlatinumCoinsAmount = Utils.findRequiredViewAsType(source, R.id.pr_order_card_platinum_coins_amount, "field 'mPlatinumCoinsAmount'", TextView.class);
        target.mVipCoinsAmount = Utils.findRequiredViewAsType(source, R.id.pr_order_card_vip_coins_amount, "field 'mVipCoinsAmount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.pr_order_card_standart_btn, "method 'choosePrType'");
        view7f090241 = view;
        // The debouncing listener ignores a repeated click that arrives before the previous one
        // has been handled, which helps keep a quick double tap from calling choosePrType twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.choosePrType(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.pr_order_card_gold_btn, "method 'choosePrType'");
        view7f090235 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.choosePrType(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.pr_order_card_platinum_btn, "method 'choosePrType'");
        view7f09023b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.choosePrType(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.pr_order_card_vip_btn, "method 'choosePrType'");
        view7f090247 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.choosePrType(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // The field is copied and then nulled, so a second call reaches the null check and throws
        // instead of clearing twice.
        UserPrOrderFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStandartCoinsAmount = null;
        target.mStandartCoinsTitle = null;
        target.mStandartCoinsCount = null;
        target.mGoldCoinsAmount = null;
        target.mPlatinumCoinsAmount = null;
        target.mVipCoinsAmount = null;

        // Removing the listeners stops the buttons from holding the fragment through their click
        // callbacks after the view is destroyed.
        view7f090241.setOnClickListener(null);
        view7f090241 = null;
        view7f090235.setOnClickListener(null);
        view7f090235 = null;
        view7f09023b.setOnClickListener(null);
        view7f09023b = null;
        view7f090247.setOnClickListener(null);
        view7f090247 = null;
    }
}

/*
 * Wires the user_pr_how_work_order view in UserPrHowWorkFragment's layout to its openPrOrder
 * method. The constructor finds the required view, installs a DebouncingOnClickListener that drops
 * clicks arriving in quick succession, and keeps the view so unbind can remove that listener.
 * unbind clears the target first, so a second call throws IllegalStateException.
 */
package com.dev.puer.vk_guests.fragments.nav_action.pr_tabs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dev.puer.vk_guests.R;

public class UserPrHowWorkFragment_ViewBinding implements Unbinder {
    private UserPrHowWorkFragment target;

    private View userPrHowWorkOrderView;

    public UserPrHowWorkFragment_ViewBinding(final UserPrHowWorkFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.user_pr_how_work_order, "method 'openPrOrder'");
        userPrHowWorkOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openPrOrder();
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        userPrHowWorkOrderView.setOnClickListener(null);
        userPrHowWorkOrderView = null;
    }
}

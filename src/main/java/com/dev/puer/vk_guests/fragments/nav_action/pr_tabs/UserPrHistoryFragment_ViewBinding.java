/*
 * Connects UserPrHistoryFragment's two view fields to views in its inflated layout and disconnects
 * them again. The constructor looks up no_prHistory and user_pr_history_list and casts each to its
 * field type, and Utils fails if either is missing. unbind nulls both fields and its own target,
 * so a second unbind throws IllegalStateException.
 */
package com.dev.puer.vk_guests.fragments.nav_action.pr_tabs;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dev.puer.vk_guests.R;

public class UserPrHistoryFragment_ViewBinding implements Unbinder {
    private UserPrHistoryFragment target;

    public UserPrHistoryFragment_ViewBinding(UserPrHistoryFragment target, View source) {
        this.target = target;

        target.mNoPrHistory = Utils.findRequiredViewAsType(source, R.id.no_prHistory, "field 'mNoPrHistory'", ConstraintLayout.class);
        target.mUserPrHistoryList = Utils.findRequiredViewAsType(source, R.id.user_pr_history_list, "field 'mUserPrHistoryList'", ExpandableListView.class);
    }

    @Override
    public void unbind() {
        UserPrHistoryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNoPrHistory = null;
        target.mUserPrHistoryList = null;
    }
}

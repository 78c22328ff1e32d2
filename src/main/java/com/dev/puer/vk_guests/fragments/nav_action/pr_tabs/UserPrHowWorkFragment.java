/*
 * Explanation screen with a single order button. onAttach requires the host activity to implement
 * UserPrOrderListener and fails at once otherwise; ButterKnife wires the button click when the
 * view is created and drops it when the view goes, and a click asks the host to open the package
 * list.
 */
package com.dev.puer.vk_guests.fragments.nav_action.pr_tabs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.fragments.nav_action.UserPrOrderListener;

/**
 * "How promotion works": an explanation screen whose order button opens the package list
 * (UserPrOrderFragment) through the host's UserPrOrderListener.
 */
public class UserPrHowWorkFragment extends Fragment {

    private Unbinder mUnbinder;
    private UserPrOrderListener mUserPrOrderListener;

    public UserPrHowWorkFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity currentActivity = (Activity) context;
        try {
            mUserPrOrderListener = (UserPrOrderListener) currentActivity;
        } catch (ClassCastException e) {
            // The cast failure is rethrown with a message naming the activity and the interface it
            // lacks, so a wrong host fails on attach rather than on the first click.
            throw new ClassCastException(currentActivity.toString()
                    + " должен реализовывать UserPrOrderListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_pr_how_work, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings and the click handler made in onCreateView, which a later
        // onCreateView makes again.
        mUnbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mUserPrOrderListener = null;
    }

    @OnClick(R.id.user_pr_how_work_order)
    void openPrOrder() {
        // Clicks arrive only while the view is bound, which lies between onAttach and onDetach, so
        // the listener is set here.
        mUserPrOrderListener.replaceUserPrOrder();
    }
}

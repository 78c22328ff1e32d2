/*
 * ButterKnife binds the button's click when the view is created and releases it when the view is
 * destroyed. The host activity is cast to BuyPromotionListener on attach and forgotten on detach,
 * and it receives that click.
 */
package com.dev.puer.vk_guests.fragments;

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
import com.dev.puer.vk_guests.fragments.nav_action.BuyPromotionListener;

/**
 * Shown in place of the feed when there are no events yet. Its only action is the "order
 * promotion" button, which the host activity handles through BuyPromotionListener.
 */
public class NoEventsFragment extends Fragment {

    private Unbinder mUnbinder;
    private BuyPromotionListener mBuyPromotionListener;

    public NoEventsFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This cast already throws ClassCastException if the context is not an Activity at all.
        Activity currentActivity = (Activity) context;
        try {
            // Failing here, at attach time, surfaces a host without the interface before any
            // click. The rethrown exception carries the activity's toString in its message.
            mBuyPromotionListener = (BuyPromotionListener) currentActivity;
        } catch (ClassCastException e) {
            throw new ClassCastException(currentActivity.toString()
                    + " должен реализовывать BuyPromotionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_events, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mUnbinder is set in onCreateView, which runs before any view exists to destroy.
        // Unbinding drops the references bound to the old view.
        mUnbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment keeps no reference to its old activity.
        mBuyPromotionListener = null;
    }

    @OnClick(R.id.no_event_orderPromotion_btn)
    void clickBuyPromotion() {
        // Clicks come only from the bound view, which exists between attach and detach, so the
        // listener is set here.
        mBuyPromotionListener.buyPromotion();
    }
}

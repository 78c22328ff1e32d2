/*
 * Wraps support FragmentManager transactions that add or replace a fragment in a container view
 * with the open transition, committed with commitAllowingStateLoss. The variants differ only in
 * add versus replace, and in whether and under what name the transaction goes on the back stack.
 */
package com.dev.puer.vk_guests.utils;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

public final class FragmentUtils {

    public static void addFragment(int container, Activity activity, Fragment fragment, String tag, boolean addToStack) {
        // The activity must be a FragmentActivity; any other Activity throws ClassCastException
        // here.
        FragmentTransaction transaction = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
        if(addToStack) transaction.addToBackStack(null);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.add(container, fragment, tag);
        // Commits even after the activity has saved its state, in which case the change can be
        // lost on restore instead of throwing IllegalStateException.
        transaction.commitAllowingStateLoss();
    }

    public static void changeFragment(int container, Activity activity, Fragment fragment, String tag, String str) {
        FragmentTransaction transaction = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
        // Naming the entry lets callers pop back to it by name with popBackStack.
        transaction.addToBackStack(str);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(container, fragment, tag);
        transaction.commitAllowingStateLoss();
    }

    public static void changeFragment(int container, Activity activity, Fragment fragment, String tag) {
        FragmentTransaction transaction = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(container, fragment, tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Skips the back stack, so Back does not restore the replaced fragment.
     */
    public static void replaceFragment(int container, Activity activity, Fragment fragment, String tag) {
        FragmentTransaction transaction = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(container, fragment, tag);
        transaction.commitAllowingStateLoss();
    }

}

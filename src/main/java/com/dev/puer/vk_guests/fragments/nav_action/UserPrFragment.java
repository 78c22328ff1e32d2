/*
 * Builds the promotion screen from a ViewPager and a TabLayout bound to it, so tab titles come
 * from the adapter's getPageTitle and a tab tap moves the pager. The adapter puts its tabs in this
 * fragment's child FragmentManager, creating the photo tab for position 0 and the history tab for
 * position 1, and the starting tab is read from the arguments once the pager has its adapter.
 */
package com.dev.puer.vk_guests.fragments.nav_action;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.fragments.nav_action.pr_tabs.UserPrHistoryFragment;
import com.dev.puer.vk_guests.fragments.nav_action.pr_tabs.UserPrPhotoFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * "Promotion" screen with two tabs: 0 the promotion showing (UserPrPhotoFragment), 1 the history
 * of the bought packages (UserPrHistoryFragment). The tab to open comes in the argument
 * "index_pr_fragment".
 */
public class UserPrFragment extends Fragment {

    public UserPrFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_pr, container, false);

        ViewPager userPrViewPager = view.findViewById(R.id.user_pr_view_pager);
        userPrViewPager.setAdapter(new UserPrPagerAdapter());

        TabLayout userPrTabs = view.findViewById(R.id.user_pr_tabs);
        userPrTabs.setupWithViewPager(userPrViewPager);

        Bundle args = getArguments();
        if (args != null) {
            // The tab is switched without a scroll animation; a missing key opens tab 0, and with
            // no arguments at all the pager keeps its default first page.
            userPrViewPager.setCurrentItem(args.getInt("index_pr_fragment", 0), false);
        }

        return view;
    }

    private class UserPrPagerAdapter extends FragmentPagerAdapter {

        UserPrPagerAdapter() {
            // The child manager makes this fragment own the tabs. With this behaviour only the
            // visible tab is resumed and the other stops at started.
            super(getChildFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Any position but 1 gives the photo tab, and with a count of 2 that is only position
            // 0.
            if (position == 1) return new UserPrHistoryFragment();
            return new UserPrPhotoFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 0 ? R.string.user_pr_tab_showing : R.string.user_pr_tab_history);
        }
    }
}

package com.dev.puer.vk_guests.fragments.nav_action;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.fragments.nav_action.trap_tabs.TrapGuestsFragment;
import com.dev.puer.vk_guests.fragments.nav_action.trap_tabs.TrapLinkFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * "Trap" screen: two tabs, 0 the guests caught by the trap link (TrapGuestsFragment) and 1 the
 * link itself (TrapLinkFragment). Opens on the guests tab.
 *
 * The tabs are added to the activity's FragmentManager, not to the child one: TrapLinkFragment
 * shows its dialogs on the activity's FragmentManager with itself as target fragment, and a
 * target must belong to the same FragmentManager as the dialog.
 */
public class TrapFragment extends Fragment {

    private static final String KEY_PAGER_ID = "trap_pager_id";

    private final Fragment[] mTabs = new Fragment[2];
    private ViewPager mTrapViewPager;
    private int mPagerId;

    public TrapFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tabs find their pager by id in the whole activity, and BaseActivity may show a new
        // TrapFragment while the old one is still animating out, so each pager gets an id of its
        // own. It is kept over a restore so the restored tabs find the new pager.
        mPagerId = savedInstanceState != null ? savedInstanceState.getInt(KEY_PAGER_ID) : View.generateViewId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trap, container, false);

        mTrapViewPager = view.findViewById(R.id.trap_view_pager);
        mTrapViewPager.setId(mPagerId);
        mTrapViewPager.setAdapter(new TrapPagerAdapter(getParentFragmentManager()));

        TabLayout trapTabs = view.findViewById(R.id.trap_tabs);
        trapTabs.setupWithViewPager(mTrapViewPager);

        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_PAGER_ID, mPagerId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The tabs live in the activity's FragmentManager, so they go with this view. When the
        // whole manager is being destroyed they are saved with it instead.
        FragmentManager fragmentManager = getParentFragmentManager();
        if (!fragmentManager.isDestroyed()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment tab : mTabs) {
                if (tab != null) transaction.remove(tab);
            }
            transaction.commitAllowingStateLoss();
        }
        mTabs[0] = null;
        mTabs[1] = null;
        mTrapViewPager = null;
    }

    /**
     * The selected tab: 0 guests, 1 link.
     */
    public int getTrapTabIndex() {
        return mTrapViewPager.getCurrentItem();
    }

    /**
     * The tab fragment shown at this index (0 TrapGuestsFragment, 1 TrapLinkFragment).
     */
    public Fragment getFragmentByIndex(int index) {
        return mTabs[index];
    }

    private class TrapPagerAdapter extends FragmentPagerAdapter {

        TrapPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            if (position == 0) return new TrapGuestsFragment();
            return new TrapLinkFragment();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Either a new tab or the one already in the manager under this pager's tag.
            Fragment tab = (Fragment) super.instantiateItem(container, position);
            mTabs[position] = tab;
            return tab;
        }

        @Override
        public int getCount() {
            return mTabs.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 0 ? R.string.trap_tab_guests : R.string.trap_tab_link);
        }
    }
}

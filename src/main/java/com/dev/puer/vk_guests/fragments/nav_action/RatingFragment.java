package com.dev.puer.vk_guests.fragments.nav_action;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.fragments.nav_action.rating_tabs.RatingUsersFragment;

/**
 * "Rating" screen. Holds the users rating (RatingUsersFragment), the only rating tab there is, in
 * its child FragmentManager.
 */
public class RatingFragment extends Fragment {

    public RatingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rating, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After a restore the child manager brings the tab back by itself.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.rating_container, new RatingUsersFragment())
                    .commit();
        }
    }
}

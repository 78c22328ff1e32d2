package com.dev.puer.vk_guests.fragments.game_profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.fragments.game_profile.registration.GameAddLocationFragment;
import com.dev.puer.vk_guests.fragments.game_profile.registration.GameAddPhotoFragment;

/**
 * Game registration: holds container_game_registration and puts the first missing step in it.
 * State 0 (no photo, no city) starts with the photo step, which then leads to the city step;
 * 1 (city only) shows the photo step alone; 2 (photo only) shows the city step.
 */
public class GameRegistrationFragment extends Fragment {

    private static final String REGISTRATION_FRAGMENT_STATE = "registration_fragment_state";

    private int mState = 0;

    public GameRegistrationFragment() {
    }

    public static GameRegistrationFragment newInstance(int state) {
        Bundle args = new Bundle();
        args.putInt(REGISTRATION_FRAGMENT_STATE, state);

        GameRegistrationFragment fragment = new GameRegistrationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mState = getArguments().getInt(REGISTRATION_FRAGMENT_STATE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_registration, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The steps replace each other in container_game_registration through the activity's
        // FragmentManager (GameAddPhotoFragment does so), so the first step goes there too. After
        // a recreation the manager restores the step itself.
        if (savedInstanceState == null) {
            Fragment step;
            switch (mState) {
                case 1:
                    step = GameAddPhotoFragment.newInstance(1);
                    break;
                case 2:
                    step = GameAddLocationFragment.newInstance(2);
                    break;
                default:
                    step = GameAddPhotoFragment.newInstance(0);
                    break;
            }

            requireActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_game_registration, step)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        // When this fragment is replaced, the step it holds goes with it; otherwise the activity's
        // FragmentManager would keep a step whose container no longer exists.
        if (isRemoving()) {
            FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
            Fragment step = fragmentManager.findFragmentById(R.id.container_game_registration);
            if (step != null) {
                fragmentManager.beginTransaction().remove(step).commitAllowingStateLoss();
            }
        }
        super.onDestroyView();
    }
}

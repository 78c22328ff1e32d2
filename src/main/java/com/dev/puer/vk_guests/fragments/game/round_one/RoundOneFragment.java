/*
 * Runs the first game round screen, which shows six players in two columns of three. The column
 * each list goes to depends on the current user's sex value: 0 puts the women list on the left and
 * the men list on the right, and any other value swaps them. The right column's avatars pulse and
 * can be tapped, which opens PlayerSendAnswerFragment for slot 0 to 2. That fragment reports back
 * through onIndexResponse, which stops the pulse. setPlayerStatus and setCheckedAnswer can come
 * from any thread; they find a player by id and repaint that slot's state views on the UI thread.
 */
package com.dev.puer.vk_guests.fragments.game.round_one;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.fragment.app.Fragment;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.application.Const;
import com.dev.puer.vk_guests.fragments.game.PlayerStatusManager;
import com.dev.puer.vk_guests.fragments.game.PlayersControl;
import com.dev.puer.vk_guests.helpers.SettingsHelper;
import com.dev.puer.vk_guests.models.game.UserGameProfile;
import com.dev.puer.vk_guests.models.game.rounds.player_info.Player;
import com.dev.puer.vk_guests.utils.DataUtils;
import com.dev.puer.vk_guests.utils.FragmentUtils;

import java.util.List;

/**
 * The host activity must implement PlayersControl, which supplies the player lists. The fragment
 * also serves as the Callback target of the PlayerSendAnswerFragment instances it opens.
 */
public class RoundOneFragment extends Fragment implements PlayerStatusManager, PlayerSendAnswerFragment.Callback {

    /**
     * Each bound list has three views, and index i shows player i of whichever list is placed in
     * that column. Left state layouts are ImageViews, while the right ones are TextViews so they
     * can show the "?" text.
     */
    @BindViews({R.id.round_one_player_one_state_layout, R.id.round_one_player_two_state_layout, R.id.round_one_player_three_state_layout})
    List<ImageView> mPlayersLeftStateLayout;

    @BindViews({R.id.round_one_player_one_info, R.id.round_one_player_two_info, R.id.round_one_player_three_info})
    List<TextView> mPlayersLeftInfo;

    @BindViews({R.id.round_one_player_one_name, R.id.round_one_player_two_name, R.id.round_one_player_three_name})
    List<TextView> mPlayersLeftName;

    @BindViews({R.id.round_one_player_one_avatar, R.id.round_one_player_two_avatar, R.id.round_one_player_three_avatar})
    List<ImageView> mPlayersLeftAvatar;

    @BindViews({R.id.round_one_player_one_avatar_state_ic, R.id.round_one_player_two_avatar_state_ic, R.id.round_one_player_three_avatar_state_ic})
    List<ImageView> mPlayersLeftStateIc;

    @BindViews({R.id.round_one_player_one_avatar_base, R.id.round_one_player_two_avatar_base, R.id.round_one_player_three_avatar_base})
    List<FrameLayout> mPlayersLeftAvatarBase;

    /**
     * The right state icons in mPlayersRightStateIc carry a tag, "inactive" or empty, which
     * checkRightPlayersLeave writes and onIndexResponse reads.
     */
    @BindViews({R.id.round_one_player_four_state_layout, R.id.round_one_player_five_state_layout, R.id.round_one_player_six_state_layout})
    List<TextView> mPlayersRightStateLayout;

    @BindViews({R.id.round_one_player_four_info, R.id.round_one_player_five_info, R.id.round_one_player_six_info})
    List<TextView> mPlayersRightInfo;

    @BindViews({R.id.round_one_player_four_name, R.id.round_one_player_five_name, R.id.round_one_player_six_name})
    List<TextView> mPlayersRightName;

    @BindViews({R.id.round_one_player_four_avatar, R.id.round_one_player_five_avatar, R.id.round_one_player_six_avatar})
    List<ImageView> mPlayersRightAvatar;

    @BindViews({R.id.round_one_player_four_avatar_state_ic, R.id.round_one_player_five_avatar_state_ic, R.id.round_one_player_six_avatar_state_ic})
    List<ImageView> mPlayersRightStateIc;

    @BindViews({R.id.round_one_player_four_avatar_base, R.id.round_one_player_five_avatar_base, R.id.round_one_player_six_avatar_base})
    List<FrameLayout> mPlayersRightAvatarBase;

    /**
     * Set in onAttach and cleared in onDetach; the status methods test it for null before posting
     * work, so updates after detach are dropped.
     */
    private Activity mCurrentActivity;
    private PlayersControl mPlayersControl;
    private UserGameProfile mCurrentUser;

    /**
     * Must match the three views per bound list. fillWithPlayers and the status lookups read
     * indices 0 to 2 of both player lists, so each list needs at least three players.
     */
    private int mPlayersCount = 3;
    /**
     * Incremented once for each answer index that onIndexResponse receives for slots 0 to 2.
     */
    private int mAnswersCount = 0;

    public static RoundOneFragment newInstance() {
        return new RoundOneFragment();
    }

    private Unbinder mUnbinder;

    public RoundOneFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The context must be an Activity; any other context fails on this cast before the
        // PlayersControl check is reached.
        mCurrentActivity = (Activity) context;
        try {
            // A host that does not implement PlayersControl gets a ClassCastException whose
            // message starts with its class name.
            mPlayersControl = (PlayersControl) mCurrentActivity;
        } catch (ClassCastException e) {
            throw new ClassCastException(mCurrentActivity.getClass().getName() + "должен реализовывать PlayersControl");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on mCurrentActivity, which onAttach sets before onCreate runs.
        mCurrentUser = SettingsHelper.getsInstance().getUserGameProfile(mCurrentActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_round_one, container, false);
        // Released in onDestroyView; after unbinding, the bound lists are null, which
        // setPlayerStatus and setCheckedAnswer check for.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound the view lists, which fillWithPlayers writes into.
        fillWithPlayers();
        // One Animation instance is shared by the three right-column avatar bases, so they pulse
        // in step until onIndexResponse clears each one.
        Animation avatar = AnimationUtils.loadAnimation(mCurrentActivity, R.anim.player_avatar_pulse);
        mPlayersRightAvatarBase.get(0).startAnimation(avatar);
        mPlayersRightAvatarBase.get(1).startAnimation(avatar);
        mPlayersRightAvatarBase.get(2).startAnimation(avatar);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Nulling these makes setPlayerStatus and setCheckedAnswer skip calls that arrive after
        // the fragment leaves its activity.
        mCurrentActivity = null;
        mPlayersControl = null;
    }

    /**
     * Reads only the first entry of each player's user info list. The info line is built as city,
     * a comma and a space, then the result of DataUtils.parseBirth on the birth value.
     */
    private void fillWithPlayers() {
        for (int i = 0; i < mPlayersCount; i++) {
            Player woman = mPlayersControl.getPlayers().getWomenList().get(i);
            Player man = mPlayersControl.getPlayers().getMenList().get(i);

            // With sex 0, slot i shows women.get(i) on the left and men.get(i) on the right; with
            // any other value, men.get(i) goes left and women.get(i) right.
            if (mCurrentUser.getSex() == 0) {
                setAvatar(mPlayersLeftAvatar.get(i), woman.getUserInfoList().get(0).getPhoto());
                setAvatar(mPlayersRightAvatar.get(i), man.getUserInfoList().get(0).getPhoto());

                mPlayersLeftName.get(i)
                        .setText(woman.getUserInfoList().get(0).getName());
                mPlayersRightName.get(i)
                        .setText(man.getUserInfoList().get(0).getName());

                mPlayersLeftInfo.get(i)
                        .setText(woman.getUserInfoList().get(0).getCity() + ", " + DataUtils.parseBirth(woman.getUserInfoList().get(0).getBirth()));
                mPlayersRightInfo.get(i)
                        .setText(man.getUserInfoList().get(0).getCity() + ", " + DataUtils.parseBirth(man.getUserInfoList().get(0).getBirth()));
            } else {
                setAvatar(mPlayersLeftAvatar.get(i), man.getUserInfoList().get(0).getPhoto());
                setAvatar(mPlayersRightAvatar.get(i), woman.getUserInfoList().get(0).getPhoto());

                mPlayersLeftName.get(i)
                        .setText(man.getUserInfoList().get(0).getName());
                mPlayersRightName.get(i)
                        .setText(woman.getUserInfoList().get(0).getName());

                mPlayersLeftInfo.get(i).
                        setText(man.getUserInfoList().get(0).getCity() + ", " + DataUtils.parseBirth(man.getUserInfoList().get(0).getBirth()));
                mPlayersRightInfo.get(i)
                        .setText(woman.getUserInfoList().get(0).getCity() + ", " + DataUtils.parseBirth(woman.getUserInfoList().get(0).getBirth()));
            }
        }
    }

    /**
     * The photo reference is appended to a fixed base path. A half-size thumbnail loads first, and
     * the image is cropped to a circle. The placeholder shows while loading and on error. With
     * both the disk and memory caches turned off, every call loads the image again.
     */
    private void setAvatar(ImageView avatar, String link) {
        Glide.with(mCurrentActivity)
                .load("https://photos.example/uploads/p200x200/" + link)
                .thumbnail(0.5f)
                .apply(new RequestOptions()
                        .centerCrop()
                        .circleCrop()
                        .placeholder(R.drawable.avatar_placeholder)
                        .error(R.drawable.avatar_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true))
                .into(avatar);
    }

    /**
     * hasLeft true paints the inactive backgrounds and shows the state layout and icon; false
     * restores the normal look. The work is posted to the UI thread, so this can be called from
     * any thread.
     */
    @Override
    public void setPlayerStatus(int playerId, boolean hasLeft) {
        // If the fragment is detached, the update is dropped rather than queued.
        if (mCurrentActivity != null) {
            mCurrentActivity.runOnUiThread(() -> {

                // Views are already unbound
                if (mPlayersLeftStateIc == null) return;

                // For each index, the player in the left-column list is tested first and then the
                // one in the right-column list. The first id match updates that slot and returns,
                // so at most one slot changes. If no player matches, nothing is repainted and
                // repeatCheckUserAnswers is not called.
                for (int i = 0; i < mPlayersCount; i++) {
                    if (mCurrentUser.getSex() == 0) {
                        if (mPlayersControl.getPlayers().getWomenList().get(i).getUserInfoList().get(0).getId() == playerId) {
                            // The cancel icon is set first and its visibility is decided
                            // afterwards. With hasLeft false, checkLeftPlayersLeave hides it
                            // again.
                            mPlayersLeftStateIc
                                    .get(i)
                                    .setImageDrawable(AppCompatDrawableManager.get().getDrawable(mCurrentActivity, R.drawable.ic_cancel));
                            checkLeftPlayersLeave(i, hasLeft);
                            // Called only after a matching slot has been repainted, with the same
                            // player id.
                            mPlayersControl.repeatCheckUserAnswers(playerId);
                            return;
                        } else if (mPlayersControl.getPlayers().getMenList().get(i).getUserInfoList().get(0).getId() == playerId) {
                            mPlayersRightStateIc
                                    .get(i)
                                    .setImageDrawable(AppCompatDrawableManager.get().getDrawable(mCurrentActivity, R.drawable.ic_cancel));
                            // hasAnswer is true when the answers list in the player's first
                            // all-info entry is non-empty. It chooses between the "?" state and
                            // the hidden state when the player comes back.
                            checkRightPlayersLeave(i, hasLeft, mPlayersControl.getPlayers().getMenList().get(i).getAllInfoList().get(0).getAnswers().size() > 0);
                            mPlayersControl.repeatCheckUserAnswers(playerId);
                            return;
                        }
                    } else {
                        if (mPlayersControl.getPlayers().getMenList().get(i).getUserInfoList().get(0).getId() == playerId) {
                            mPlayersLeftStateIc
                                    .get(i)
                                    .setImageDrawable(AppCompatDrawableManager.get().getDrawable(mCurrentActivity, R.drawable.ic_cancel));
                            checkLeftPlayersLeave(i, hasLeft);
                            mPlayersControl.repeatCheckUserAnswers(playerId);
                            return;
                        } else if (mPlayersControl.getPlayers().getWomenList().get(i).getUserInfoList().get(0).getId() == playerId) {
                            mPlayersRightStateIc
                                    .get(i)
                                    .setImageDrawable(AppCompatDrawableManager.get().getDrawable(mCurrentActivity, R.drawable.ic_cancel));
                            checkRightPlayersLeave(i, hasLeft, mPlayersControl.getPlayers().getWomenList().get(i).getAllInfoList().get(0).getAnswers().size() > 0);
                            mPlayersControl.repeatCheckUserAnswers(playerId);
                            return;
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows a check icon on the slot of the player with this id, found in the same order and with
     * the same single-match return as setPlayerStatus. The icon changes only while it is
     * INVISIBLE, so a visible cancel icon from a departed player, or an existing check, is kept.
     */
    @Override
    public void setCheckedAnswer(int playerId) {
        // Dropped when detached, as in setPlayerStatus.
        if (mCurrentActivity != null) {
            mCurrentActivity.runOnUiThread(() -> {

                // Views are already unbound
                if (mPlayersLeftStateIc == null) return;

                for (int i = 0; i < mPlayersCount; i++) {
                    if (mCurrentUser.getSex() == 0) {
                        if (mPlayersControl.getPlayers().getWomenList().get(i).getUserInfoList().get(0).getId() == playerId) {
                            if (mPlayersLeftStateIc.get(i).getVisibility() == View.INVISIBLE) {
                                mPlayersLeftStateIc.get(i).setVisibility(View.VISIBLE);
                                mPlayersLeftStateIc
                                        .get(i)
                                        .setImageDrawable(AppCompatDrawableManager.get().getDrawable(mCurrentActivity, R.drawable.ic_check));
                            }
                            return;
                        } else if (mPlayersControl.getPlayers().getMenList().get(i).getUserInfoList().get(0).getId() == playerId) {
                            if (mPlayersRightStateIc.get(i).getVisibility() == View.INVISIBLE) {
                                mPlayersRightStateIc.get(i).setVisibility(View.VISIBLE);
                                mPlayersRightStateIc
                                        .get(i)
                                        .setImageDrawable(AppCompatDrawableManager.get().getDrawable(mCurrentActivity, R.drawable.ic_check));
                            }
                            return;
                        }
                    } else {
                        if (mPlayersControl.getPlayers().getMenList().get(i).getUserInfoList().get(0).getId() == playerId) {
                            if (mPlayersLeftStateIc.get(i).getVisibility() == View.INVISIBLE) {
                                mPlayersLeftStateIc.get(i).setVisibility(View.VISIBLE);
                                mPlayersLeftStateIc
                                        .get(i)
                                        .setImageDrawable(AppCompatDrawableManager.get().getDrawable(mCurrentActivity, R.drawable.ic_check));
                            }
                            return;
                        } else if (mPlayersControl.getPlayers().getWomenList().get(i).getUserInfoList().get(0).getId() == playerId) {
                            if (mPlayersRightStateIc.get(i).getVisibility() == View.INVISIBLE) {
                                mPlayersRightStateIc.get(i).setVisibility(View.VISIBLE);
                                mPlayersRightStateIc
                                        .get(i)
                                        .setImageDrawable(AppCompatDrawableManager.get().getDrawable(mCurrentActivity, R.drawable.ic_check));
                            }
                            return;
                        }
                    }
                }
            });
        }
    }

    /**
     * Left column, hasLeft true: inactive backgrounds with the state layout and icon shown.
     * False: normal avatar base with both hidden.
     */
    private void checkLeftPlayersLeave(int i, boolean hasLeft) {
        // Unlike the right column, the left column has no text or tag to keep, so a returning
        // player just gets the normal base back with the state views hidden.
        if (hasLeft) {
            mPlayersLeftAvatarBase
                    .get(i)
                    .setBackground(AppCompatDrawableManager.get().getDrawable(mCurrentActivity, R.drawable.avatar_base_inactive_background));
            mPlayersLeftStateLayout
                    .get(i)
                    .setBackground(AppCompatDrawableManager.get().getDrawable(mCurrentActivity, R.drawable.player_inactive_background));

            mPlayersLeftStateLayout.get(i).setVisibility(View.VISIBLE);
            mPlayersLeftStateIc.get(i).setVisibility(View.VISIBLE);
        } else {
            mPlayersLeftAvatarBase
                    .get(i)
                    .setBackground(AppCompatDrawableManager.get().getDrawable(mCurrentActivity, R.drawable.avatar_base_background));

            mPlayersLeftStateLayout.get(i).setVisibility(View.INVISIBLE);
            mPlayersLeftStateIc.get(i).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The right column remembers an inactive player through the state icon's tag: "inactive" when
     * hasLeft is true, an empty string otherwise. onIndexResponse reads this tag to decide
     * whether the state layout may be hidden.
     */
    private void checkRightPlayersLeave(int i, boolean hasLeft, boolean hasAnswer) {
        // A departed player shows the inactive backgrounds and an empty-text state layout with the
        // cancel icon set by the caller. The tag then keeps onIndexResponse from hiding this
        // layout.
        if (hasLeft) {
            mPlayersRightAvatarBase
                    .get(i)
                    .setBackground(AppCompatDrawableManager.get().getDrawable(mCurrentActivity, R.drawable.avatar_base_inactive_background));
            mPlayersRightStateLayout
                    .get(i)
                    .setBackground(AppCompatDrawableManager.get().getDrawable(mCurrentActivity, R.drawable.player_inactive_background));
            mPlayersRightStateLayout.get(i).setText("");
            mPlayersRightStateLayout.get(i).setVisibility(View.VISIBLE);
            mPlayersRightStateIc.get(i).setVisibility(View.VISIBLE);
            mPlayersRightStateIc.get(i).setTag("inactive");
        } else {
            // Cleared first so that a player who returns no longer counts as inactive in
            // onIndexResponse.
            mPlayersRightStateIc.get(i).setTag("");
            // A returning player with no answers gets the "?" marker on the without-answer
            // background, and the cancel icon is hidden.
            if (!hasAnswer) {
                mPlayersRightAvatarBase
                        .get(i)
                        .setBackground(AppCompatDrawableManager.get().getDrawable(mCurrentActivity, R.drawable.avatar_base_background));
                mPlayersRightStateLayout
                        .get(i)
                        .setBackground(AppCompatDrawableManager.get().getDrawable(mCurrentActivity, R.drawable.player_without_answer_background));
                mPlayersRightStateLayout.get(i).setText("?");
                mPlayersRightStateLayout.get(i).setVisibility(View.VISIBLE);
                mPlayersRightStateIc.get(i).setVisibility(View.INVISIBLE);
            } else {
                if (!mPlayersRightStateIc.get(i).getTag().toString().trim().equalsIgnoreCase("inactive")) {
                    mPlayersRightAvatarBase
                            .get(i)
                            .setBackground(AppCompatDrawableManager.get().getDrawable(mCurrentActivity, R.drawable.avatar_base_background));
                    mPlayersRightStateLayout.get(i).setVisibility(View.INVISIBLE);
                    mPlayersRightStateIc.get(i).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Only the three right-column avatar bases are clickable, so answers are written only for
     * players in that column.
     */
    @OnClick({R.id.round_one_player_four_avatar_base, R.id.round_one_player_five_avatar_base, R.id.round_one_player_six_avatar_base})
    void writeAnswer(View view) {
        // Nothing opens until the user profile has loaded in onCreate.
        if (mCurrentUser != null) {
            int indexPlayer = 0;
            // Maps the tapped base to slot 0, 1 or 2; these are the same indices that
            // onIndexResponse later receives.
            switch (view.getId()) {
                case R.id.round_one_player_four_avatar_base: {
                    indexPlayer = 0;
                    break;
                }
                case R.id.round_one_player_five_avatar_base: {
                    indexPlayer = 1;
                    break;
                }
                case R.id.round_one_player_six_avatar_base: {
                    indexPlayer = 2;
                    break;
                }
            }

            PlayerSendAnswerFragment playerSendAnswerFragment = PlayerSendAnswerFragment.newInstance(indexPlayer);
            // Making this fragment the target lets PlayerSendAnswerFragment call back
            // onIndexResponse through its Callback interface.
            playerSendAnswerFragment.setTargetFragment(this, 0);
            // Shown in the game container under Const.PLAYER_ANSWERS_FRAGMENT_TAG, and the final
            // argument is passed as true.
            FragmentUtils.addFragment(R.id.container_game, mCurrentActivity, playerSendAnswerFragment, Const.PLAYER_ANSWERS_FRAGMENT_TAG, true);
        }
    }

    /**
     * Handles indices 0 to 2 from writeAnswer and ignores any other value. For that slot it stops
     * the pulse and hides the state layout only when the icon's tag is empty, then counts the
     * answer. For example, if the player in slot 1 has left, the tag is "inactive" and the layout
     * stays visible, but the pulse still stops and the count still rises.
     */
    @Override
    public void onIndexResponse(int index) {
        switch (index) {
            case 0: {
                mPlayersRightAvatarBase.get(0).clearAnimation();
                if (mPlayersRightStateIc.get(0).getTag().toString().isEmpty()) {
                    mPlayersRightStateLayout.get(0).setVisibility(View.INVISIBLE);
                }
                mAnswersCount++;
                break;
            }
            case 1: {
                mPlayersRightAvatarBase.get(1).clearAnimation();
                if (mPlayersRightStateIc.get(1).getTag().toString().isEmpty()) {
                    mPlayersRightStateLayout.get(1).setVisibility(View.INVISIBLE);
                }
                mAnswersCount++;
                break;
            }
            case 2: {
                mPlayersRightAvatarBase.get(2).clearAnimation();
                if (mPlayersRightStateIc.get(2).getTag().toString().isEmpty()) {
                    mPlayersRightStateLayout.get(2).setVisibility(View.INVISIBLE);
                }
                mAnswersCount++;
                break;
            }
        }
    }
}

/*
 * Shows round two of the game: up to three players, each with avatar, name, city and age. The
 * players come from the men or women list, chosen by the current user's sex field, and each row
 * also shows the answer whose guest id matches that player. Those answers come from the entry in
 * the other list whose id equals the current user's id. The host activity must implement
 * PlayersControl, which supplies the players, and RoundTwoMark, which receives like and dislike
 * marks. onAttach captures both, onCreate loads the current profile and onViewCreated fills the
 * rows. Tapping like or dislike locks that row and forwards the mark, and tapping an avatar opens
 * an answers screen for that player.
 */
package com.dev.puer.vk_guests.fragments.game.round_two;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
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
import com.dev.puer.vk_guests.fragments.game.answers.AnswersOnQuestionsFragment;
import com.dev.puer.vk_guests.helpers.SettingsHelper;
import com.dev.puer.vk_guests.models.game.UserGameProfile;
import com.dev.puer.vk_guests.models.game.rounds.all_user_info.AllInfo;
import com.dev.puer.vk_guests.models.game.rounds.all_user_info.Answer;
import com.dev.puer.vk_guests.models.game.rounds.all_user_info.UserInfo;
import com.dev.puer.vk_guests.models.game.rounds.player_info.Player;
import com.dev.puer.vk_guests.utils.DataUtils;
import com.dev.puer.vk_guests.utils.FragmentUtils;

import java.util.List;

public class RoundTwoFragment extends Fragment implements PlayerStatusManager {

    /**
     * Set in onAttach and cleared in onDetach, so code that uses them must run while the fragment
     * is attached.
     */
    private Activity mCurrentActivity;
    private PlayersControl mPlayersControl;
    private RoundTwoMark mRoundTwoMark;

    private Unbinder mUnbinder;

    @BindView(R.id.round_two_user_question)
    TextView mUserQuestion;

    @BindViews({R.id.round_two_player_one_avatar_state_ic, R.id.round_two_player_two_avatar_state_ic,
            R.id.round_two_player_three_avatar_state_ic})
    List<ImageView> mPlayersStateIc;
    @BindViews({R.id.round_two_player_one_state_layout, R.id.round_two_player_two_state_layout,
            R.id.round_two_player_three_state_layout})
    List<ImageView> mPlayersStateLayout;
    @BindViews({R.id.round_two_player_one_dislike_ic, R.id.round_two_player_two_dislike_ic,
            R.id.round_two_player_three_dislike_ic})
    List<ImageView> mPlayersDislikeIcList;
    @BindViews({R.id.round_two_player_one_like_ic, R.id.round_two_player_two_like_ic,
            R.id.round_two_player_three_like_ic})
    List<ImageView> mPlayersLikeIcList;
    @BindViews({R.id.round_two_player_one_avatar_base, R.id.round_two_player_two_avatar_base,
            R.id.round_two_player_three_avatar_base})
    List<FrameLayout> mPlayersAvatarBaseList;
    @BindViews({R.id.round_two_player_one_avatar, R.id.round_two_player_two_avatar, R.id.round_two_player_three_avatar})
    List<ImageView> mPlayersAvatarList;
    @BindViews({R.id.round_two_player_one_answer, R.id.round_two_player_two_answer, R.id.round_two_player_three_answer})
    List<TextView> mPlayersAnswerList;
    @BindViews({R.id.round_two_player_one_name, R.id.round_two_player_two_name, R.id.round_two_player_three_name})
    List<TextView> mPlayersNameList;
    @BindViews({R.id.round_two_player_one_info, R.id.round_two_player_two_info, R.id.round_two_player_three_info})
    List<TextView> mPlayersInfoList;

    /**
     * mPlayers drives the displayed rows and the player ids used by the click handlers.
     * mOppositePlayers is only searched for the current user's answers. Both are set in
     * fillWithPlayers.
     */
    private List<Player> mPlayers;
    private List<Player> mOppositePlayers;

    private UserGameProfile mCurrentUser;

    public static RoundTwoFragment newInstance() {
        return new RoundTwoFragment();
    }

    @Override
    public void setPlayerStatus(int playerId, boolean hasLeft) {

    }

    @Override
    public void setCheckedAnswer(int playerId) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the context is not an Activity.
        mCurrentActivity = (Activity)context;

        // Each failed cast is rethrown with a message naming the activity class and the missing
        // interface. A host without PlayersControl or RoundTwoMark therefore fails at attach time
        // instead of on first use.
        try {
            mPlayersControl = (PlayersControl) mCurrentActivity;
        } catch (ClassCastException cce) {
            throw new ClassCastException(mCurrentActivity.getClass().getName()
                    + "должен реализовывать PlayersControl");
        }
        try {
            mRoundTwoMark = (RoundTwoMark) mCurrentActivity;
        } catch (ClassCastException cce) {
            throw new ClassCastException(mCurrentActivity.getClass().getName()
                    + "должен реализовывать RoundTwoMark");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loaded once per creation. fillWithPlayers and getAnswers read it without a null check,
        // while showAnswersOnQuestions does check it.
        mCurrentUser = SettingsHelper.getsInstance().getUserGameProfile(mCurrentActivity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_round_two, container, false);
        // The Unbinder is kept for onDestroyView; the bound fields are null before this line and
        // again after unbind.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mUserQuestion.setText(SettingsHelper.getsInstance().getUserGameProfileQuestion(mCurrentActivity));
        // Must run after binding, because it writes into the bound lists.
        fillWithPlayers();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views and removes the click listeners. A fragment returning
        // from the back stack binds fresh views in its next onCreateView.
        mUnbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mCurrentActivity = null;
        mPlayersControl = null;
        mRoundTwoMark = null;

        mPlayers = null;
    }

    /**
     * A sex value of 0 shows the men list and searches the women list for answers; any other value
     * swaps the two lists. mPlayers must have at most three entries, or the three-element view
     * lists throw IndexOutOfBoundsException. Each player needs at least one UserInfo entry.
     */
    private void fillWithPlayers() {
        if (mCurrentUser.getSex() == 0) {
            mPlayers = mPlayersControl.getPlayers().getMenList();
            mOppositePlayers = mPlayersControl.getPlayers().getWomenList();
        } else {
            mPlayers = mPlayersControl.getPlayers().getWomenList();
            mOppositePlayers = mPlayersControl.getPlayers().getMenList();
        }

        for (int i = 0; i < mPlayers.size(); i++) {
            setAvatar(mPlayersAvatarList.get(i), mPlayers.get(i).getUserInfoList().get(0).getPhoto());
            //set name
            mPlayersNameList.get(i).setText(mPlayers.get(i).getUserInfoList().get(0).getName());
            //set city and age
            mPlayersInfoList.get(i).setText(mPlayers.get(i).getUserInfoList().get(0).getCity() + ", " +
                    DataUtils.parseBirth(mPlayers.get(i).getUserInfoList().get(0).getBirth()));
            //set answer
            int playerId = mPlayers.get(i).getUserInfoList().get(0).getId();
            // The loop stops at the first answer whose guest id equals the player's id and shows
            // its text. If it reaches the last answer without a match, the row's like and dislike
            // icons are locked as inactive. Example with answers for guests 7 and 9: player 9
            // matches at j=1 and gets its text, while player 5 misses at j=1, the last index, so
            // its row is disabled. When getAnswers returns null or an empty list, the loop does
            // not run and the row keeps its default, clickable icons.
            for (int j = 0; getAnswers() != null && j < getAnswers().size(); j++) {
                if (getAnswers().get(j).getGuestId() == playerId) {
                    mPlayersAnswerList.get(i).setText(getAnswers().get(j).getAnswer());
                    break;
                } else if (j == getAnswers().size() - 1) {
                    setViewsInactive(i);
                }
            }
        }
    }

    /**
     * Scans the other list for the entry whose first UserInfo id equals the current user's id. It
     * returns the answers of that entry's first AllInfo, or null when no entry matches.
     */
    private List<Answer> getAnswers() {
        for (int i = 0; i < mOppositePlayers.size(); i++) {
            if (mCurrentUser.getId() == mOppositePlayers.get(i).getUserInfoList().get(0).getId()) {
                return mOppositePlayers.get(i).getAllInfoList().get(0).getAnswers();
            }
        }
        return null;
    }


    @OnClick({R.id.round_two_player_one_like_ic, R.id.round_two_player_one_dislike_ic,
            R.id.round_two_player_two_like_ic, R.id.round_two_player_two_dislike_ic,
            R.id.round_two_player_three_like_ic, R.id.round_two_player_three_dislike_ic})
    void sendMark(View view) {
        int mark = -1;
        int userId = -1;
        int index = -1;
        switch (view.getId()) {
            case R.id.round_two_player_one_dislike_ic:
                mark = Const.ROUND_TWO_DISLIKE;
                index = 0;
                userId = mPlayers.get(index).getUserInfoList().get(0).getId();
                break;
            case R.id.round_two_player_one_like_ic:
                mark = Const.ROUND_TWO_LIKE;
                index = 0;
                userId = mPlayers.get(index).getUserInfoList().get(0).getId();
                break;
            case R.id.round_two_player_two_dislike_ic:
                mark = Const.ROUND_TWO_DISLIKE;
                index = 1;
                userId = mPlayers.get(index).getUserInfoList().get(0).getId();
                break;
            case R.id.round_two_player_two_like_ic:
                mark = Const.ROUND_TWO_LIKE;
                index = 1;
                userId = mPlayers.get(index).getUserInfoList().get(0).getId();
                break;
            case R.id.round_two_player_three_dislike_ic:
                mark = Const.ROUND_TWO_DISLIKE;
                index = 2;
                userId = mPlayers.get(index).getUserInfoList().get(0).getId();
                break;
            case R.id.round_two_player_three_like_ic:
                mark = Const.ROUND_TWO_LIKE;
                index = 2;
                userId = mPlayers.get(index).getUserInfoList().get(0).getId();
                break;
        }
        if (userId == -1) return;
        // Icons are locked before the mark is sent, so that row cannot be tapped again to send a
        // second mark.
        setViewsState(index, mark);
        mRoundTwoMark.onSendMark(mark, userId);
    }

    private void setViewsState(int index, int mark) {
        Drawable dislikeIc =
                AppCompatDrawableManager.get().getDrawable(mCurrentActivity, R.drawable.ic_dislike_inactive);
        Drawable likeIc =
                AppCompatDrawableManager.get().getDrawable(mCurrentActivity, R.drawable.ic_like_pressed);
        // The default pair is like pressed and dislike inactive; any mark other than
        // ROUND_TWO_LIKE switches to dislike pressed and like inactive.
        if (mark != Const.ROUND_TWO_LIKE) {
            dislikeIc = AppCompatDrawableManager.get().getDrawable(mCurrentActivity, R.drawable.ic_dislike_pressed);
            likeIc = AppCompatDrawableManager.get().getDrawable(mCurrentActivity, R.drawable.ic_like_inactive);
        }

        mPlayersDislikeIcList.get(index).setImageDrawable(dislikeIc);
        // Turning off clickable and focusable on both icons makes the row accept a single mark.
        mPlayersDislikeIcList.get(index).setClickable(false);
        mPlayersDislikeIcList.get(index).setFocusable(false);

        mPlayersLikeIcList.get(index).setImageDrawable(likeIc);
        mPlayersLikeIcList.get(index).setClickable(false);
        mPlayersLikeIcList.get(index).setFocusable(false);
    }

    /**
     * Same locking as setViewsState but both icons show inactive; used for rows with no matching
     * answer.
     */
    private void setViewsInactive(int index) {
        mPlayersDislikeIcList.get(index).
                setImageDrawable(AppCompatDrawableManager.get().getDrawable(mCurrentActivity, R.drawable.ic_dislike_inactive));
        mPlayersDislikeIcList.get(index).setClickable(false);
        mPlayersDislikeIcList.get(index).setFocusable(false);

        mPlayersLikeIcList.get(index).
                setImageDrawable(AppCompatDrawableManager.get().getDrawable(mCurrentActivity, R.drawable.ic_like_inactive));
        mPlayersLikeIcList.get(index).setClickable(false);
        mPlayersLikeIcList.get(index).setFocusable(false);
    }

    private void setAvatar(ImageView imageView, String photoUrl) {
        // Loads a half-size thumbnail first, then the full image, center-cropped and
        // circle-cropped, showing the placeholder while loading and on error. Both disk and memory
        // caching are skipped, so the photo is fetched again on every call.
        Glide.with(mCurrentActivity)
                .load("https://media.example/uploads/p200x200/" + photoUrl)
                .thumbnail(0.5f)
                .apply(new RequestOptions()
                        .centerCrop()
                        .circleCrop()
                        .placeholder(R.drawable.avatar_placeholder)
                        .error(R.drawable.avatar_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true))
                .into(imageView);
    }

    @SuppressWarnings("ConstantConditions")
    @OnClick({R.id.round_two_player_one_avatar_base, R.id.round_two_player_two_avatar_base,
            R.id.round_two_player_three_avatar_base})
    void showAnswersOnQuestions(View view) {
        // Does nothing without a current user profile.
        if (mCurrentUser != null) {
            int allInfoId = -1;
            String photoUrl = "";
            String name = "";
            String info = "";
            // The tapped avatar base picks row 0, 1 or 2. The screen receives the first AllInfo
            // id, the photo, the name and a "city, birth" text built the same way as in
            // fillWithPlayers. The defaults of -1 and empty strings reach the new fragment only
            // for an id outside the switch.
            switch (view.getId()) {
                case R.id.round_two_player_one_avatar_base:
                    allInfoId = mPlayers.get(0).getAllInfoList().get(0).getId();
                    photoUrl = mPlayers.get(0).getUserInfoList().get(0).getPhoto();
                    name = mPlayers.get(0).getUserInfoList().get(0).getName();
                    info = mPlayers.get(0).getUserInfoList().get(0).getCity() + ", " +
                            DataUtils.parseBirth(mPlayers.get(0).getUserInfoList().get(0).getBirth());
                    break;
                case R.id.round_two_player_two_avatar_base:
                    allInfoId = mPlayers.get(1).getAllInfoList().get(0).getId();
                    photoUrl = mPlayers.get(1).getUserInfoList().get(0).getPhoto();
                    name = mPlayers.get(1).getUserInfoList().get(0).getName();
                    info = mPlayers.get(1).getUserInfoList().get(0).getCity() + ", " +
                            DataUtils.parseBirth(mPlayers.get(1).getUserInfoList().get(0).getBirth());
                    break;
                case R.id.round_two_player_three_avatar_base:
                    allInfoId = mPlayers.get(2).getAllInfoList().get(0).getId();
                    photoUrl = mPlayers.get(2).getUserInfoList().get(0).getPhoto();
                    name = mPlayers.get(2).getUserInfoList().get(0).getName();
                    info = mPlayers.get(2).getUserInfoList().get(0).getCity() + ", " +
                            DataUtils.parseBirth(mPlayers.get(2).getUserInfoList().get(0).getBirth());
                    break;
            }
            AnswersOnQuestionsFragment answersOnQuestionsFragment =
                    AnswersOnQuestionsFragment.newInstance(allInfoId, photoUrl, name, info);
            // Setting this fragment as the target lets the answers screen reach it; the new screen
            // is added into container_game under its tag.
            answersOnQuestionsFragment.setTargetFragment(this, 0);
            FragmentUtils.addFragment(R.id.container_game, mCurrentActivity, answersOnQuestionsFragment,
                    Const.ANSWERS_ON_QUESTIONS_FRAGMENT_TAG, true);
        }
    }
}

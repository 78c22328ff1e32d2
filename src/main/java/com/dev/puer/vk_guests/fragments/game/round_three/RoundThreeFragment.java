/*
 * Runs the third game round, in which three players are shown in a left column and three in a
 * right column, and the current user picks one player from the right column. The host activity
 * must act as both PlayersControl, which supplies the player lists, and RoundThreeMutually, which
 * receives the pick. Before a pick the right avatars pulse; tapping one draws an arrow through
 * RoundThreeLayout and reports the tagged player id. The deselect button then allows a new pick.
 * Later the host pushes results, marks and the finish state through the public methods, and once a
 * choice has been made, taps open that player's answers instead.
 */
package com.dev.puer.vk_guests.fragments.game.round_three;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.fragment.app.Fragment;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.transition.Fade;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dev.puer.vk_guests.BaseActivity;
import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.application.Const;
import com.dev.puer.vk_guests.custom.game_layout.RoundThreeLayout;
import com.dev.puer.vk_guests.fragments.game.PlayerStatusManager;
import com.dev.puer.vk_guests.fragments.game.PlayersControl;
import com.dev.puer.vk_guests.fragments.game.answers.AnswersOnQuestionsFragment;
import com.dev.puer.vk_guests.helpers.SettingsHelper;
import com.dev.puer.vk_guests.models.game.UserGameProfile;
import com.dev.puer.vk_guests.models.game.rounds.all_user_info.AllInfo;
import com.dev.puer.vk_guests.models.game.rounds.all_user_info.UserInfo;
import com.dev.puer.vk_guests.models.game.rounds.game_over_space.MarkOnAnswer;
import com.dev.puer.vk_guests.models.game.rounds.game_over_space.Sympathy;
import com.dev.puer.vk_guests.models.game.rounds.player_info.Player;
import com.dev.puer.vk_guests.utils.DataUtils;
import com.dev.puer.vk_guests.utils.FragmentUtils;

import java.util.ArrayList;
import java.util.List;

public class RoundThreeFragment extends Fragment implements
        PlayerStatusManager,
        RoundThreeLayout.RoundThreeLayoutListener {

    /**
     * Bundle keys used by newInstance and read back in onCreateView.
     */
    private static final String PARAM_ROOM = "PARAM_ROOM";
    private static final String PARAM_ROOM_ID = "PARAM_ROOM_ID";

    @BindView(R.id.round_three_layout)
    RoundThreeLayout mRoundThreeLayout;

    @BindView(R.id.round_three_title)
    TextView mRoundThreeTitle;

    /**
     * The left and right lists are index-aligned: fillWithPlayers fills position i of every list
     * from the same pair of players.
     */
    @BindViews({R.id.round_three_player_one_avatar,
            R.id.round_three_player_two_avatar,
            R.id.round_three_player_three_avatar})
    List<ImageView> mPlayersLeftAvatar;
    @BindViews({R.id.round_three_player_four_avatar,
            R.id.round_three_player_five_avatar,
            R.id.round_three_player_six_avatar})
    List<ImageView> mPlayersRightAvatar;

    @BindViews({R.id.round_three_player_one_avatar_base,
            R.id.round_three_player_two_avatar_base,
            R.id.round_three_player_three_avatar_base})
    List<FrameLayout> mPlayersLeftAvatarBase;
    @BindViews({R.id.round_three_player_four_avatar_base,
            R.id.round_three_player_five_avatar_base,
            R.id.round_three_player_six_avatar_base})
    List<FrameLayout> mPlayersRightAvatarBase;

    @BindViews({R.id.round_three_player_one_name,
            R.id.round_three_player_two_name,
            R.id.round_three_player_three_name})
    List<TextView> mPlayersLeftName;
    @BindViews({R.id.round_three_player_four_name,
            R.id.round_three_player_five_name,
            R.id.round_three_player_six_name})
    List<TextView> mPlayersRightName;

    @BindViews({R.id.round_three_player_one_info,
            R.id.round_three_player_two_info,
            R.id.round_three_player_three_info})
    List<TextView> mPlayersLeftInfo;
    @BindViews({R.id.round_three_player_four_info,
            R.id.round_three_player_five_info,
            R.id.round_three_player_six_info})
    List<TextView> mPlayersRightInfo;

    /**
     * These mark icons are index-aligned with mPlayersRightAvatarBase, so displayMark can set icon
     * i from the tag on right base i.
     */
    @BindViews({R.id.round_three_player_four_avatar_mark_ic,
            R.id.round_three_player_five_avatar_mark_ic,
            R.id.round_three_player_six_avatar_mark_ic})
    List<ImageView> mPlayersMarkIc;

    @BindView(R.id.round_three_deselect)
    Button mDeselect;
    @BindView(R.id.round_three_finish)
    Button mFinish;

    private String mRoom;
    private int mRoomId;

    /**
     * Number of rows per column; fillWithPlayers reads this many players from each list, so both
     * lists must hold at least three.
     */
    private int mPlayersCount = 3;

    private Activity mCurrentActivity;
    private UserGameProfile mCurrentUser;

    private PlayersControl mPlayersControl;

    private Unbinder mUnbinder;

    private Animation mAnimPulse;

    private boolean isChoosedPlayer;

    private RoundThreeMutually mRoundThreeMutually;

    private List<Sympathy> mSympathiesList = new ArrayList<>();

    /**
     * Set by showFinishButton and checked in finishGame, where -1 leads to the fallback path
     * instead of displayGameMutually.
     */
    private int mMutuallyUserId;

    /**
     * Room values travel as fragment arguments, so they are restored when the system recreates the
     * fragment.
     */
    public static RoundThreeFragment newInstance(String room, int roomId) {
        RoundThreeFragment fragment = new RoundThreeFragment();

        Bundle args = new Bundle();
        args.putString(PARAM_ROOM, room);
        args.putInt(PARAM_ROOM_ID, roomId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts below need the host to implement the interface; a host that doesn't makes
        // attach fail with a ClassCastException naming the activity class.
        mCurrentActivity = (Activity) context;

        try {
            mPlayersControl = (PlayersControl) mCurrentActivity;
        } catch (ClassCastException e) {
            throw new ClassCastException(mCurrentActivity.getClass().getName()
                    + "должен реализовывать PlayersControl");
        }

        try {
            mRoundThreeMutually = (RoundThreeMutually) mCurrentActivity;
        } catch (ClassCastException e) {
            throw new ClassCastException(mCurrentActivity.getClass().getName()
                    + "должен реализовывать RoundThreeMutually");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on onAttach having already set mCurrentActivity; the profile's sex decides column
        // layout, click targets and sides throughout.
        mCurrentUser = SettingsHelper.getsInstance().getUserGameProfile(mCurrentActivity);
        mAnimPulse = AnimationUtils.loadAnimation(mCurrentActivity, R.anim.player_avatar_pulse);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_round_three,
                container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        mUnbinder = ButterKnife.bind(this, rootView);

        if (getArguments() != null) {
            mRoom = getArguments().getString(PARAM_ROOM);
            mRoomId = getArguments().getInt(PARAM_ROOM_ID);
        }

        mRoundThreeLayout.setListener(this);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Filling runs after binding and needs mPlayersControl from onAttach; the pulse starts
        // last, so the right avatars are ready to be picked.
        fillWithPlayers();

        startPulse();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding here releases view references that would otherwise outlive the view hierarchy.
        mUnbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // References to the host are dropped here, so methods that use mCurrentActivity or the
        // host interfaces need the fragment to still be attached.
        mCurrentActivity = null;

        mPlayersControl = null;
        mRoundThreeMutually = null;
    }

    /**
     * Reads the first entry of each player's AllInfo and UserInfo lists, so those lists must not
     * be empty; an out-of-range index throws.
     */
    private void fillWithPlayers() {
        for (int i = 0; i < mPlayersCount; i++) {
            Player playerFemale = mPlayersControl.getPlayers().getWomenList().get(i);
            Player playerMale = mPlayersControl.getPlayers().getMenList().get(i);

            // Sex 0 puts women on the left and men on the right, and any other value swaps them,
            // so the right column always shows the list that createArrow and getSideCallback treat
            // as the user's own pool.
            if (mCurrentUser.getSex() == 0) {
                // игрок - парень
                mPlayersLeftAvatarBase.get(i).setTag(playerFemale.getAllInfoList().get(0).getId());
                mPlayersRightAvatarBase.get(i).setTag(playerMale.getAllInfoList().get(0).getId());

                setAvatar(mPlayersLeftAvatar.get(i), playerFemale.getUserInfoList().get(0).getPhoto());
                setAvatar(mPlayersRightAvatar.get(i), playerMale.getUserInfoList().get(0).getPhoto());

                mPlayersLeftName.get(i).setText(playerFemale.getUserInfoList().get(0).getName());
                mPlayersRightName.get(i).setText(playerMale.getUserInfoList().get(0).getName());

                // Info line is the city, a comma and the birth value passed through
                // DataUtils.parseBirth.
                mPlayersLeftInfo.get(i).setText(playerFemale.getUserInfoList().get(0).getCity()
                        + ", " + DataUtils
                        .parseBirth(playerFemale.getUserInfoList().get(0).getBirth()));
                mPlayersRightInfo.get(i).setText(playerMale.getUserInfoList().get(0).getCity()
                        + ", " + DataUtils
                        .parseBirth(playerMale.getUserInfoList().get(0).getBirth()));
            } else {
                // игрок - девушка
                mPlayersLeftAvatarBase.get(i).setTag(playerMale.getAllInfoList().get(0).getId());
                mPlayersRightAvatarBase.get(i).setTag(playerFemale.getAllInfoList().get(0).getId());

                setAvatar(mPlayersLeftAvatar.get(i), playerMale.getUserInfoList().get(0).getPhoto());
                setAvatar(mPlayersRightAvatar.get(i), playerFemale.getUserInfoList().get(0).getPhoto());

                mPlayersLeftName.get(i).setText(playerMale.getUserInfoList().get(0).getName());
                mPlayersRightName.get(i).setText(playerFemale.getUserInfoList().get(0).getName());

                mPlayersLeftInfo.get(i).setText(playerMale.getUserInfoList().get(0).getCity()
                        + ", " + DataUtils
                        .parseBirth(playerMale.getUserInfoList().get(0).getBirth()));
                mPlayersRightInfo.get(i).setText(playerFemale.getUserInfoList().get(0).getCity()
                        + ", " + DataUtils
                        .parseBirth(playerFemale.getUserInfoList().get(0).getBirth()));
            }
        }
    }

    /**
     * One shared Animation instance is started on all three right avatar bases, so they pulse in
     * step.
     */
    private void startPulse() {
        isChoosedPlayer = false;

        for (FrameLayout frameLayout : mPlayersRightAvatarBase) {
            frameLayout.startAnimation(mAnimPulse);
        }
    }

    /**
     * Clearing the animation on each right base freezes the pulse while a choice is active or the
     * round is finishing.
     */
    private void stopPulse() {
        isChoosedPlayer = true;

        for (FrameLayout frameLayout : mPlayersRightAvatarBase) {
            frameLayout.clearAnimation();
        }
    }

    @OnClick({R.id.round_three_player_four_avatar_base,
            R.id.round_three_player_five_avatar_base,
            R.id.round_three_player_six_avatar_base})
    void createArrow(View v) {
        // показываем фотографии и информацию о соответствующем игроке по надавливанию на аватар
        if (mDeselect.getVisibility() == View.VISIBLE
                || mFinish.getVisibility() == View.VISIBLE) {
            // текущий пользователь
            if (mCurrentUser != null) {
                // выбираем 'мужской' или 'женский' пулл игроков
                List<Player> playerList;
                // Must pick the same list fillWithPlayers put in the right column, so that
                // playerNumber lines up with the tapped avatar.
                if (mCurrentUser.getSex() == 0) {
                    playerList = mPlayersControl.getPlayers().getMenList();
                } else {
                    playerList = mPlayersControl.getPlayers().getWomenList();
                }

                // номер игрока
                int playerNumber = -1;
                // The view id maps to the column index: the fourth, fifth and sixth avatar bases
                // are indices 0, 1 and 2.
                switch (v.getId()) {
                    case R.id.round_three_player_four_avatar_base:
                        playerNumber = 0;
                        break;
                    case R.id.round_three_player_five_avatar_base:
                        playerNumber = 1;
                        break;
                    case R.id.round_three_player_six_avatar_base:
                        playerNumber = 2;
                        break;
                    default:
                        break;
                }

                // показываем фоторафии и информацию о соответствующем игроке
                if (playerNumber != -1) {
                    AnswersOnQuestionsFragment answersOnQuestionsFragment =
                            AnswersOnQuestionsFragment.newInstance(
                                    playerList.get(playerNumber).getUserInfoList().get(0).getId(),
                                    playerList.get(playerNumber).getUserInfoList().get(0).getPhoto(),
                                    playerList.get(playerNumber).getUserInfoList().get(0).getName(),
                                    playerList.get(playerNumber).getUserInfoList().get(0).getCity()
                                            + ", " + DataUtils.parseBirth(
                                            playerList.get(playerNumber).getUserInfoList().get(0).getBirth()));

                    // The target fragment links the answers screen back to this fragment; the
                    // final true is passed to FragmentUtils.addFragment along with the container
                    // and tag.
                    answersOnQuestionsFragment.setTargetFragment(this, 0);
                    FragmentUtils.addFragment(R.id.container_game,
                            mCurrentActivity, answersOnQuestionsFragment,
                            Const.ANSWERS_ON_QUESTIONS_FRAGMENT_TAG,
                            true);
                }
            }
        } else {
            // Making a choice stops the pulse and fades in the deselect button, which sends later
            // taps to the first branch.
            stopPulse();
            animDeselectButton(true);

            // The arrow runs from the current user's id to the tagged id, for example from 12 to
            // 57 when the tapped base carries tag "57", and the same target id is reported to the
            // host.
            int from = mCurrentUser.getId(),
                    to = Integer.parseInt(v.getTag().toString());

            mRoundThreeMutually.onSendUserMutually(to);
            mRoundThreeLayout.animateArrows(from, to, 1000);
        }
    }

    @OnClick(R.id.round_three_deselect)
    void deselect() {
        // Zero is reported as the target to withdraw the earlier choice; the arrow is erased and
        // the pulse restarts, so the next tap makes a fresh choice.
        mRoundThreeMutually.onSendUserMutually(0);

        mRoundThreeLayout.clearCanvas();

        animDeselectButton(false);
        startPulse();
    }

    /**
     * beginDelayedTransition must run before the visibility change so the Fade picks it up;
     * showing decelerates in, hiding accelerates out.
     */
    private void animDeselectButton(boolean isShow) {
        TransitionSet transitionSet = new TransitionSet().addTransition(new Fade())
                .setInterpolator(isShow
                        ? new LinearOutSlowInInterpolator()
                        : new FastOutLinearInInterpolator());
        TransitionManager.beginDelayedTransition(mRoundThreeLayout,
                transitionSet);
        mDeselect.setVisibility(isShow
                ? View.VISIBLE
                : View.GONE);
    }

    /**
     * Posted to the UI thread, so it can be called from any thread; all sympathies are animated
     * over 2000 ms.
     */
    public void displayGameResults(List<Sympathy> sympathiesList) {
        mCurrentActivity.runOnUiThread(() -> mRoundThreeLayout.startAnimateArrows(sympathiesList, 2000));
    }

    /**
     * Touches views directly without posting, so it must be called on the UI thread.
     */
    public void displayMark(List<MarkOnAnswer> marksList) {
        mRoundThreeTitle.setText(getResources().getString(R.string.round_three_title_finish));

        // находим лайки и дизлайки, ставим соответствующие иконки
        for (int i = 0; i < mPlayersRightAvatarBase.size(); i++) {
            for (MarkOnAnswer mark : marksList) {
                // Looks for the mark whose sender id equals the tag on this right-hand avatar. Only
                // the first matching mark is used.
                if (Integer.parseInt(mPlayersRightAvatarBase.get(i).getTag().toString())
                        == mark.getFromUserMark()) {
                    // Marks 1 to 3 show a dislike and 4 or 5 a like; any other value leaves the
                    // icon's current drawable, yet the icon is still made visible below.
                    if (mark.getMark() >= 1 && mark.getMark() <= 3) {
                        mPlayersMarkIc.get(i).setImageDrawable(
                                AppCompatDrawableManager.get().getDrawable(mCurrentActivity, R.drawable.ic_dislike_pressed));
                    } else if (mark.getMark() == 4 || mark.getMark() == 5) {
                        mPlayersMarkIc.get(i).setImageDrawable(
                                AppCompatDrawableManager.get().getDrawable(mCurrentActivity, R.drawable.ic_like_pressed));
                    }
                    break;
                }
            }

            mPlayersMarkIc.get(i).setVisibility(View.VISIBLE);
        }

        // анимируем перемещение иконок к аватару первого игрока слева
        float x1 = mPlayersLeftAvatarBase.get(0).getX();
        float y1 = mPlayersLeftAvatarBase.get(0).getY();

        float x2 = mPlayersLeftAvatarBase.get(0).getX()
                - mPlayersMarkIc.get(0).getWidth() / 2.0f;
        // The avatar's width also serves as its height in these offsets.
        float y2 = mPlayersLeftAvatarBase.get(0).getY()
                + mPlayersLeftAvatarBase.get(0).getWidth() / 2.0f
                - mPlayersMarkIc.get(0).getWidth() / 2.0f;

        float x3 = mPlayersLeftAvatarBase.get(0).getX();
        float y3 = mPlayersLeftAvatarBase.get(0).getY()
                + mPlayersLeftAvatarBase.get(0).getWidth()
                - mPlayersMarkIc.get(0).getWidth();

        List<Animator> animatorList = new ArrayList<>();
        animatorList.add(ObjectAnimator.ofFloat(mPlayersMarkIc.get(0) , "x", x1));
        animatorList.add(ObjectAnimator.ofFloat(mPlayersMarkIc.get(0) , "y", y1));

        animatorList.add(ObjectAnimator.ofFloat(mPlayersMarkIc.get(1) , "x", x2));
        animatorList.add(ObjectAnimator.ofFloat(mPlayersMarkIc.get(1) , "y", y2));

        animatorList.add(ObjectAnimator.ofFloat(mPlayersMarkIc.get(2) , "x", x3));
        animatorList.add(ObjectAnimator.ofFloat(mPlayersMarkIc.get(2) , "y", y3));

        // All six x/y animators run together over 2000 ms, so the icons slide to their targets at
        // once.
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animatorList);
        animSet.setDuration(2000);
        animSet.start();
    }

    /**
     * The id is stored at once, off the UI thread, while the view changes are posted; with finish
     * visible, later taps open answers instead of choosing.
     */
    public void showFinishButton(int userId) {
        mMutuallyUserId = userId;

        mCurrentActivity.runOnUiThread(() -> {
            stopPulse();
            mDeselect.setVisibility(View.GONE);
            mFinish.setVisibility(View.VISIBLE);
        });
    }

    @OnClick(R.id.round_three_finish)
    void finishGame() {
        // Otherwise BaseActivity is started with -2 as the mutual user id extra.
        if (mMutuallyUserId != -1) {
            mRoundThreeMutually.displayGameMutually(mMutuallyUserId);
        } else {
            Intent intent = new Intent(mCurrentActivity, BaseActivity.class);
            intent.putExtra(Const.EXTRA_MUTUALLY_USER_ID, -2);
            startActivity(intent);
        }
    }

    /**
     * Empty in this round: player status and checked answers are not shown here.
     */
    @Override
    public void setPlayerStatus(int playerId, boolean hasLeft) {
    }

    @Override
    public void setCheckedAnswer(int playerId) {
    }

    /**
     * Returns 'L' when the id belongs to the list drawn in the left column and 'R' for any other
     * id, including ids in no list. Example: with sex 0 a woman's id gives 'L' and a man's gives
     * 'R'.
     */
    @Override
    public char getSideCallback(int playerId) {
        char side = 'R';
        if (mCurrentUser.getSex() == 0) {
            for (Player player : mPlayersControl.getPlayers().getWomenList()) {
                if (player.getAllInfoList().get(0).getId() == playerId) {
                    side = 'L';
                    break;
                }
            }
        } else {
            for (Player player : mPlayersControl.getPlayers().getMenList()) {
                if (player.getAllInfoList().get(0).getId() == playerId) {
                    side = 'L';
                    break;
                }
            }
        }

        return side;
    }

    /**
     * Loads a half-size thumbnail first, then the full image center-cropped and circle-cropped;
     * the placeholder covers both loading and errors. Disk and memory caches are both bypassed, so
     * each call fetches the photo again.
     */
    private void setAvatar(ImageView imageView, String photoResource) {
        Glide.with(mCurrentActivity)
                .load("https://game-server.example/uploads/p200x200/"
                        + photoResource)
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


}

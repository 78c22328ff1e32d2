/*
 * Shows one player's avatar, name and info together with up to three other participants' questions
 * and answers. The host activity must implement AnswersOnQuestionsManager. onAttach stores it,
 * onCreate reads the player data from the arguments built by newInstance and asks the manager for
 * the answer list, and onCreateView binds the views and fills them. The list is fetched once per
 * fragment creation, before any view exists, and the manager and activity references are dropped
 * in onDetach.
 */
package com.dev.puer.vk_guests.fragments.game.answers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.application.Const;
import com.dev.puer.vk_guests.models.game.rounds.AnswerOnQuestion;
import com.dev.puer.vk_guests.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class AnswersOnQuestionsFragment extends Fragment {

    /**
     * Supplied by the host activity; returns the answers for the given participant id, which fill
     * the three slots in order.
     */
    public interface AnswersOnQuestionsManager {
        ArrayList<AnswerOnQuestion> onGetAnswersOnQuestions(int participantId);
    }

    private AnswersOnQuestionsManager mAnswersOnQuestionsManager;

    private Activity mCurrentActivity;
    private Unbinder mUnbinder;

    private int mPlayerId;
    private String mPlayerPhoto;
    private String mPlayerName;
    private String mPlayerInfo;

    /**
     * Entry i is shown in the i-th slot of each bound view list.
     */
    private ArrayList<AnswerOnQuestion> mAnswersOnQuestionsList;

    @BindView(R.id.answers_on_questions_player_avatar) ImageView mAvatar;
    @BindView(R.id.answers_on_questions_player_name) TextView mName;
    @BindView(R.id.answers_on_questions_player_info) TextView mInfo;

    /**
     * The five lists below each hold three views in the same slot order, so index i across all of
     * them describes one answer.
     */
    @BindViews({R.id.answers_on_questions_player_one_avatar, R.id.answers_on_questions_player_two_avatar, R.id.answers_on_questions_player_three_avatar})
    List<ImageView> mPlayersAvatarList;

    @BindViews({R.id.answers_on_questions_player_one_name, R.id.answers_on_questions_player_two_name, R.id.answers_on_questions_player_three_name})
    List<TextView> mPlayersNameList;

    @BindViews({R.id.answers_on_questions_player_one_info, R.id.answers_on_questions_player_two_info, R.id.answers_on_questions_player_three_info})
    List<TextView> mPlayersInfoList;

    @BindViews({R.id.answers_on_questions_player_one_question, R.id.answers_on_questions_player_two_question, R.id.answers_on_questions_player_three_question})
    List<TextView> mPlayerQuestionsList;

    @BindViews({R.id.answers_on_questions_player_one_answer, R.id.answers_on_questions_player_two_answer, R.id.answers_on_questions_player_three_answer})
    List<TextView> mPlayerAnswersList;

    public AnswersOnQuestionsFragment() {
        //empty default constructor
    }

    /**
     * Packs the player id and display strings into the arguments bundle, where onCreate reads them
     * back, so they survive fragment recreation.
     */
    public static AnswersOnQuestionsFragment newInstance(int playerId, String playerPhoto, String playerName, String playerInfo) {
        AnswersOnQuestionsFragment fragment = new AnswersOnQuestionsFragment();
        Bundle args = new Bundle();
        args.putInt(Const.BUNDLE_PLAYER_ID_FOR_GET_ANSWERS, playerId);
        args.putString(Const.BUNDLE_ROUND_PLAYER_PHOTO, playerPhoto);
        args.putString(Const.BUNDLE_ROUND_PLAYER_NAME, playerName);
        args.putString(Const.BUNDLE_ROUND_PLAYER_INFO, playerInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is kept for the Glide calls in setAvatar; a failing manager cast is
        // rethrown with the activity class name in the message.
        mCurrentActivity = (Activity) context;
        try {
            mAnswersOnQuestionsManager = (AnswersOnQuestionsManager) mCurrentActivity;
        } catch (ClassCastException e) {
            throw new ClassCastException(mCurrentActivity.getClass().getName() + "должен реализовывать AnswersOnQuestionsManager");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            mPlayerId = getArguments().getInt(Const.BUNDLE_PLAYER_ID_FOR_GET_ANSWERS);
            mPlayerPhoto = getArguments().getString(Const.BUNDLE_ROUND_PLAYER_PHOTO);
            mPlayerName = getArguments().getString(Const.BUNDLE_ROUND_PLAYER_NAME);
            mPlayerInfo = getArguments().getString(Const.BUNDLE_ROUND_PLAYER_INFO);
            // onAttach runs before onCreate, so the manager is already set when the answers are
            // requested here.
            mAnswersOnQuestionsList = mAnswersOnQuestionsManager.onGetAnswersOnQuestions(mPlayerId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_answers_on_questions, container, false);

        // Binding must happen before the setters below, which write into the bound fields; the
        // returned Unbinder is released in onDestroyView.
        mUnbinder = ButterKnife.bind(this, view);

        setAvatar(mAvatar, mPlayerPhoto);
        mName.setText(mPlayerName);
        mInfo.setText(mPlayerInfo);

        fillWithPlayers();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so the fragment holds no views between onDestroyView and a
        // later onCreateView.
        mUnbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCurrentActivity = null;
        mAnswersOnQuestionsManager = null;
    }

    /**
     * Fills slot i of each view list from entry i of the answer list, which may hold at most three
     * entries, one per slot. Slots past the list's size keep their layout content: for example,
     * two answers fill slots one and two and leave slot three untouched.
     */
    private void fillWithPlayers() {
        for(int i = 0; i < mAnswersOnQuestionsList.size(); i++) {
            AnswerOnQuestion currentAnswerOnQuestion = mAnswersOnQuestionsList.get(i);
            setAvatar(mPlayersAvatarList.get(i), currentAnswerOnQuestion.getUserInfo().getPhoto());
            mPlayersNameList.get(i).setText(currentAnswerOnQuestion.getUserInfo().getName());
            // The info line is the city, a comma and a space, then the birth value formatted by
            // DataUtils.parseBirth.
            mPlayersInfoList.get(i).setText(currentAnswerOnQuestion.getUserInfo().getCity() + ", " + DataUtils.parseBirth(currentAnswerOnQuestion.getUserInfo().getBirth()));
            mPlayerQuestionsList.get(i).setText(currentAnswerOnQuestion.getQuestion());
            mPlayerAnswersList.get(i).setText(currentAnswerOnQuestion.getAnswer());
        }
    }

    /**
     * Loads the photo cropped to a circle, showing a half-size thumbnail first and the placeholder
     * drawable both while loading and on failure. Disk and memory caches are both bypassed, so
     * every call fetches the image again.
     */
    private void setAvatar(ImageView imageView, String photo) {
        Glide.with(mCurrentActivity)
                //use a special string for get resized photo
                .load("https://media.example/uploads/p200x200/" + photo)
                .thumbnail(0.5f)
                .apply(new RequestOptions().centerCrop().circleCrop()
                        .placeholder(R.drawable.avatar_placeholder).error(R.drawable.avatar_placeholder).
                        diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true))
                .into(imageView);
    }
}

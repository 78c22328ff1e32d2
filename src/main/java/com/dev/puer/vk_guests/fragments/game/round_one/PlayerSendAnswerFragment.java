/*
 * Shows one round-one player card at a time and lets the current user type and send an answer to
 * that player's question. After each send it moves on, cycling the index through 0 to 2. The host
 * activity, cast to RoundOneAnswer in onAttach, supplies players by index and receives answers.
 * The target fragment, cast to Callback in onCreate, is told which index was answered.
 * onCreateView and getNextPlayer fill the card the same way and hide the input when the user's own
 * answer already exists. The activity reference lives from onAttach to onDetach, and the bound
 * views from onCreateView to onDestroyView.
 */
package com.dev.puer.vk_guests.fragments.game.round_one;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.helpers.SettingsHelper;
import com.dev.puer.vk_guests.models.game.UserGameProfile;
import com.dev.puer.vk_guests.models.game.chat.messages.Message;
import com.dev.puer.vk_guests.models.game.rounds.all_user_info.AllInfo;
import com.dev.puer.vk_guests.models.game.rounds.all_user_info.Answer;
import com.dev.puer.vk_guests.models.game.rounds.all_user_info.UserInfo;
import com.dev.puer.vk_guests.models.game.rounds.player_info.Player;
import com.dev.puer.vk_guests.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class PlayerSendAnswerFragment extends Fragment {

    /**
     * Implemented by the target fragment; receives the index of the player whose question was just
     * answered, before this fragment advances to the next one.
     */
    public interface Callback {
        void onIndexResponse(int index);
    }

    /**
     * Argument key under which newInstance stores the starting player index that onCreate reads
     * back.
     */
    private static final String PLAYER_INDEX = "player_index";

    @BindView(R.id.round_one_answer_player_avatar) ImageView mAvatar;
    @BindView(R.id.round_one_answer_player_name) TextView mUserName;
    @BindView(R.id.round_one_answer_player_info) TextView mUserInfo;
    @BindView(R.id.round_one_guest_question_content) TextView mGuestQuestion;
    @BindView(R.id.round_one_self_answer_content) TextView mSelfAnswer;
    @BindView(R.id.round_one_answer_edit) EditText mEditAnswer;
    @BindView(R.id.round_one_answer_send) Button mSendAnswer;

    private Activity mCurrentActivity;
    private Unbinder mUnbinder;
    /**
     * Profile of the signed-in user, whose id is matched against each answer's guest id to find an
     * answer already given.
     */
    private UserGameProfile mCurrentUser;
    private RoundOneAnswer mRoundOneAnswer;
    /**
     * Player currently shown, replaced by getNextPlayer after each send; only the first entries of
     * its user info and all info lists are read.
     */
    private Player mGuestUser;
    /**
     * Index of the shown player, kept in the range 0 to 2 once getNextPlayer has run.
     */
    private int mPlayerIndex;
    private List<Answer> mAnswersList;

    private Callback mCallback;
    private void setCallback(Callback callback) {
        mCallback = callback;
    }

    public PlayerSendAnswerFragment() {
        // Required empty public constructor
    }

    /**
     * The index travels in the arguments bundle, which the framework keeps when it recreates the
     * fragment, so onCreate can read it back.
     */
    public static PlayerSendAnswerFragment newInstance(int index) {
        PlayerSendAnswerFragment fragment = new PlayerSendAnswerFragment();

        Bundle args = new Bundle();
        args.putInt(PLAYER_INDEX, index);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCurrentActivity = (Activity) context;
        // The host activity must implement RoundOneAnswer; otherwise attaching fails with a
        // ClassCastException naming the activity's class.
        try {
            mRoundOneAnswer = (RoundOneAnswer) mCurrentActivity;
        } catch (ClassCastException e) {
            throw new ClassCastException(mCurrentActivity.getClass().getName()
                    + "должен реализовывать RoundOneAnswer");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after onAttach, so mCurrentActivity and mRoundOneAnswer are already set; without
        // arguments the index stays 0.
        mCurrentUser = SettingsHelper.getsInstance().getUserGameProfile(mCurrentActivity);
        if (getArguments() != null)
            mPlayerIndex = getArguments().getInt(PLAYER_INDEX);
        // The first player is fetched before any view exists, so onCreateView can fill the card at
        // once.
        mGuestUser = mRoundOneAnswer.onNextPlayer(mPlayerIndex);
        // The target fragment set by the creator must implement Callback or this cast throws;
        // sendAnswer reports through it.
        setCallback((Callback) getTargetFragment());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player_answers, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // The watcher ties the send button's enabled state to whether the typed text is blank.
        mEditAnswer.addTextChangedListener(mTextWatcherValidate);
        setAvatar(mAvatar, mGuestUser.getUserInfoList().get(0).getPhoto());
        mUserName.setText(mGuestUser.getUserInfoList().get(0).getName());
        mUserInfo.setText(DataUtils.parseBirth(mGuestUser.getUserInfoList().get(0).getBirth()) + ", " +
                mGuestUser.getUserInfoList().get(0).getCity());
        mGuestQuestion.setText(mGuestUser.getAllInfoList().get(0).getQuestion());
        mAnswersList = mGuestUser.getAllInfoList().get(0).getAnswers();
        // Looks for an answer whose guest id equals the current user's id. The first match is
        // shown read-only, the edit field and send button are hidden, and the method returns
        // early.
        for (int i = 0; i < mAnswersList.size(); i++) {
            if (mAnswersList.get(i).getGuestId() == mCurrentUser.getId()) {
                mSelfAnswer.setText(mAnswersList.get(i).getAnswer());
                mSelfAnswer.setVisibility(View.VISIBLE);
                mEditAnswer.setVisibility(View.GONE);
                mSendAnswer.setVisibility(View.GONE);
                return view;
            }
        }
        mEditAnswer.setVisibility(View.VISIBLE);
        mSendAnswer.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views, which is why the text watcher checks mEditAnswer for null.
        mUnbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity references on detach; setAvatar and the adapter constructor rely on
        // mCurrentActivity being set.
        mCurrentActivity = null;
        mRoundOneAnswer = null;
    }

    @OnClick(R.id.round_one_answer_send)
    void sendAnswer() {
        // Reports the index before getNextPlayer increments it, so the callback gets the player
        // just answered, for example 2 rather than the following 0.
        mCallback.onIndexResponse(mPlayerIndex);
        // The answer is trimmed, matching the watcher's blank check, and addressed to the shown
        // player's user id.
        mRoundOneAnswer.onSendAnswer(mEditAnswer.getText().toString().trim(),
                mGuestUser.getUserInfoList().get(0).getId());
        // Clearing the field fires afterTextChanged, which disables the send button until new text
        // is typed.
        mEditAnswer.setText("");
        getNextPlayer();
    }

    private void getNextPlayer() {
        // Wraps after 2: 0 goes to 1, 1 to 2, and 2 to 3 and back to 0; a starting index above 2
        // also resets to 0.
        ++mPlayerIndex;
        if (mPlayerIndex > 2)
            mPlayerIndex = 0;
        mGuestUser = mRoundOneAnswer.onNextPlayer(mPlayerIndex);
        mGuestQuestion.setText(mGuestUser.getAllInfoList().get(0).getQuestion());
        setAvatar(mAvatar, mGuestUser.getUserInfoList().get(0).getPhoto());
        mUserName.setText(mGuestUser.getUserInfoList().get(0).getName());
        mUserInfo.setText(DataUtils.parseBirth(mGuestUser.getUserInfoList().get(0).getBirth()) + ", " +
                mGuestUser.getUserInfoList().get(0).getCity());
        mAnswersList = mGuestUser.getAllInfoList().get(0).getAnswers();
        // Same check as in onCreateView: an answer this user already gave is shown in place of the
        // input.
        for (int i = 0; i < mAnswersList.size(); i++) {
            if (mAnswersList.get(i).getGuestId() == mCurrentUser.getId()) {
                mSelfAnswer.setText(mAnswersList.get(i).getAnswer());
                mSelfAnswer.setVisibility(View.VISIBLE);
                mEditAnswer.setVisibility(View.GONE);
                mSendAnswer.setVisibility(View.GONE);
                return;
            }
        }
        // Shown explicitly because the previous player's card may have hidden the input.
        mEditAnswer.setVisibility(View.VISIBLE);
        mSendAnswer.setVisibility(View.VISIBLE);
    }

    private TextWatcher mTextWatcherValidate = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Guards against a text change arriving after onDestroyView has nulled the views.
            if (mEditAnswer == null)
                return;
            // Whitespace-only text counts as empty; for example, three spaces trim to an empty
            // string and disable sending.
            if (mEditAnswer.getText().toString().trim().isEmpty())
                mSendAnswer.setEnabled(false);
            else
                mSendAnswer.setEnabled(true);
        }
    };

    /**
     * Lists chat messages in two layouts, one for messages whose id matches the current user and
     * one for all others. As an inner class it reads mCurrentActivity in its constructor, so it
     * must be built while the fragment is attached.
     */
    public class PlayerAnswersAdapter extends RecyclerView.Adapter {

        private static final int VIEW_TYPE_MESSAGE_SENT = 1;
        private static final int VIEW_TYPE_MESSAGE_RECEIVED = 2;

        private UserGameProfile mUser;
        private ArrayList<Message> mChatMessagesList;

        PlayerAnswersAdapter(ArrayList<Message> chatMessagesList) {
            mChatMessagesList = chatMessagesList;
            mUser = SettingsHelper.getsInstance().getUserGameProfile(mCurrentActivity);
        }

        @Override
        public int getItemCount() {
            return mChatMessagesList.size();
        }

        @Override
        public int getItemViewType(int position) {
            Message message = mChatMessagesList.get(position);
            // A message counts as sent by this user when its id equals the profile id loaded in
            // the constructor.
            if (message.getId() == mUser.getId()) {
                return VIEW_TYPE_MESSAGE_SENT;
            } else {
                return VIEW_TYPE_MESSAGE_RECEIVED;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // Each view type picks its own layout and holder; onBindViewHolder relies on the same
            // constants to cast the holder back.
            if (viewType == VIEW_TYPE_MESSAGE_SENT) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.answer_self, parent, false);
                return new AnswerSelfViewHolder(view);
            } else if (viewType == VIEW_TYPE_MESSAGE_RECEIVED) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.answer_guest, parent, false);
                return new AnswerGuestViewHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Message message = mChatMessagesList.get(position);
            // Dispatches on the holder's own type rather than recomputing it from the message, so
            // each cast matches the holder created for that type.
            switch (holder.getItemViewType()) {
                case VIEW_TYPE_MESSAGE_SENT:
                    ((AnswerSelfViewHolder) holder).bind(message);
                    break;
                case VIEW_TYPE_MESSAGE_RECEIVED:
                    ((AnswerGuestViewHolder) holder).bind(message);
            }
        }

        class AnswerSelfViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.answer_self_content)
            TextView mSelfContent;

            AnswerSelfViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            void bind(Message message) {
                // Message text is trimmed before display, as it is in the guest holder.
                mSelfContent.setText(message.getData().trim());
            }
        }

        class AnswerGuestViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.answer_guest_content)
            TextView mGuestContent;

            AnswerGuestViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            void bind(Message message) {
                mGuestContent.setText(message.getData().trim());
            }
        }
    }

    /**
     * Appends the photo name to a fixed upload address and loads it into the image as a circle. A
     * half-size thumbnail shows first, and the placeholder shows during loading and on error. Disk
     * and memory caches are both bypassed, so each call fetches the image anew. Needs
     * mCurrentActivity, so it only works while the fragment is attached.
     */
    private void setAvatar(ImageView imageView, String photo) {
        Glide.with(mCurrentActivity)
                .load("https://app.example/uploads/p200x200/" + photo)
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

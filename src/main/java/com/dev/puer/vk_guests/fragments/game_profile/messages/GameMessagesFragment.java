/*
 * Reads a Chat from the arguments and fills the header from it. It then asks all_message for the
 * messages with id, secret and guest_id. The reply replaces the contents of mMessages, which
 * MessagesAdapter draws. The adapter is built in onCreateView with the current game profile id and
 * picks a layout per message by comparing ids. Views are nulled in onDestroyView and the activity
 * in onDetach. The network callbacks check both states before touching anything.
 */
package com.dev.puer.vk_guests.fragments.game_profile.messages;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.application.load_dialog.LoadDialog;
import com.dev.puer.vk_guests.helpers.RetrofitFactory;
import com.dev.puer.vk_guests.helpers.SettingsHelper;
import com.dev.puer.vk_guests.models.game.chat.Chat;
import com.dev.puer.vk_guests.models.game.chat.messages.Message;
import com.dev.puer.vk_guests.utils.DataUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One game chat: the other user's photo, name and "city, age", then the messages of the chat from
 * all_message, the user's own on one side and the other user's on the other.
 */
public class GameMessagesFragment extends Fragment {

    /**
     * Argument key under which newInstance stores the Chat.
     */
    private static final String ARG_CHAT = "arg_chat";

    private ImageView mAvatar;
    private TextView mName;
    private TextView mInfo;
    private TextView mEmpty;
    private RecyclerView mMessagesList;

    /**
     * Set in onAttach and null after onDetach. Both network callbacks test it first.
     */
    private Activity mCurrentActivity;
    /**
     * Built in onCreate. getMessages shows it, and each callback that gets past the activity check
     * dismisses it.
     */
    private LoadDialog mLoadDialog;

    /**
     * Stays null if no arguments were given. onCreateView then fills no header and requests
     * nothing.
     */
    private Chat mChat;
    /**
     * The same list object the adapter holds. Clearing and refilling it, then calling
     * notifyDataSetChanged, redraws the list without a new adapter.
     */
    private ArrayList<Message> mMessages;
    private MessagesAdapter mMessagesAdapter;

    /**
     * The framework recreates fragments through this empty constructor. The chat comes back from
     * the arguments.
     */
    public GameMessagesFragment() {
    }

    /**
     * Chat is Serializable, so it travels in the arguments and survives a recreation.
     */
    public static GameMessagesFragment newInstance(Chat chat) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_CHAT, chat);

        GameMessagesFragment fragment = new GameMessagesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the context is not an Activity.
        mCurrentActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onAttach runs before onCreate, so mCurrentActivity is already set here.
        mLoadDialog = LoadDialog.createSpotDialog(mCurrentActivity);
        if (getArguments() != null) {
            mChat = (Chat) getArguments().getSerializable(ARG_CHAT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_messages, container, false);

        mAvatar = view.findViewById(R.id.game_messages_avatar);
        mName = view.findViewById(R.id.game_messages_name);
        mInfo = view.findViewById(R.id.game_messages_info);
        mEmpty = view.findViewById(R.id.game_messages_empty);
        mMessagesList = view.findViewById(R.id.game_messages_list);

        mMessages = new ArrayList<>();
        // The current user's game profile id is fixed into the adapter here. getItemViewType
        // compares each message's id against it.
        mMessagesAdapter = new MessagesAdapter(mMessages,
                SettingsHelper.getsInstance().getUserGameProfile(mCurrentActivity).getId());
        LinearLayoutManager layoutManager = new LinearLayoutManager(mCurrentActivity);
        // The newest message is at the bottom and in view.
        layoutManager.setStackFromEnd(true);
        mMessagesList.setLayoutManager(layoutManager);
        mMessagesList.setAdapter(mMessagesAdapter);

        if (mChat != null) {
            mName.setText(mChat.getName());
            mInfo.setText(mChat.getCity() + ", " + DataUtils.parseBirth(mChat.getBirth()));
            // Returns early for a null or empty photo, leaving the layout's own image.
            setAvatar(mChat.getPhoto());
            // Called on every view creation, so a view rebuilt from the back stack loads the
            // messages again.
            getMessages();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The fragment can outlive its view, for example on the back stack, so it keeps no
        // references to destroyed views.
        mAvatar = null;
        mName = null;
        mInfo = null;
        mEmpty = null;
        mMessagesList = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so that a network callback arriving later returns early.
        mCurrentActivity = null;
    }

    /**
     * Requests the messages between the current game user and the chat's guest. The load dialog is
     * dismissed on every outcome.
     */
    private void getMessages() {
        mLoadDialog.showLoadDialog();

        Map<String, Object> params = new HashMap<>();
        // The id and secret come from SettingsHelper. guest_id names the other side of the chat.
        params.put("id", SettingsHelper.getsInstance().getCurrentUserIdForGame(mCurrentActivity));
        params.put("secret", SettingsHelper.getsInstance().getCurrentUserSecret(mCurrentActivity));
        params.put("guest_id", mChat.getGuest_id());

        // The request runs asynchronously. Retrofit on Android delivers these callbacks on the
        // main thread, where the views and toasts are used.
        RetrofitFactory.initRetrofitInterface("https://api.example/").allMessage(params).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (mCurrentActivity == null || mCurrentActivity.isFinishing()) {
                    return;
                }
                if (mLoadDialog != null) {
                    mLoadDialog.dismissLoadDialog();
                }
                // isVisible is false once the view is destroyed. This keeps the code below from
                // using mEmpty or the list after they are nulled, while the load dialog above is
                // still dismissed.
                if (!isVisible()) {
                    return;
                }

                // Only 200 is parsed. Any other status is shown as a toast with the code number.
                if (response.code() == 200) {
                    // The body arrives as plain Gson maps, so it is written back to JSON and
                    // parsed again.
                    MessagesResponse messagesResponse = new Gson().fromJson(new Gson().toJson(response.body()), MessagesResponse.class);
                    // A null error means success. A missing msg_info counts as no messages. For
                    // example, {"error":null,"msg_info":[]} empties the list and shows the empty
                    // label.
                    if (messagesResponse.getError() == null) {
                        mMessages.clear();
                        if (messagesResponse.getMsgInfo() != null) {
                            mMessages.addAll(messagesResponse.getMsgInfo());
                        }
                        mMessagesAdapter.notifyDataSetChanged();
                        mEmpty.setVisibility(mMessages.isEmpty() ? View.VISIBLE : View.GONE);
                    } else if (messagesResponse.getError().equals("access denied")) {
                        // The "access denied" text is shown as it arrives. Any other error text is
                        // shown after a prefix.
                        Toast.makeText(mCurrentActivity, messagesResponse.getError(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mCurrentActivity, "Messages. Ошибка: " + messagesResponse.getError(),
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mCurrentActivity, "Messages. Код ошибки: " + response.code(),
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                if (mCurrentActivity == null || mCurrentActivity.isFinishing()) {
                    return;
                }
                // Failure follows the same order as onResponse: activity check, dismiss, then a
                // toast only while the view is visible.
                if (mLoadDialog != null) {
                    mLoadDialog.dismissLoadDialog();
                }
                if (isVisible()) {
                    Toast.makeText(mCurrentActivity, "Messages. Ошибка ответа сервера: " + t.toString(),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void setAvatar(String photo) {
        if (photo == null || photo.isEmpty()) {
            return;
        }
        // Glide.with(Activity) ties the load to the activity's lifecycle. The photo file name is
        // appended to the uploads path, and thumbnail(0.5f) first shows a half-size version. The
        // result is cropped to a circle, and the placeholder stands in while loading and on error.
        Glide.with(mCurrentActivity)
                .load("https://api.example/uploads/p500x500/" + photo)
                .thumbnail(0.5f)
                .apply(new RequestOptions()
                        .centerCrop()
                        .circleCrop()
                        .placeholder(R.drawable.avatar_placeholder)
                        .error(R.drawable.avatar_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .priority(Priority.NORMAL))
                .into(mAvatar);
    }

    /**
     * Reply of all_message, shaped like the all_chat reply: a null error means success, and
     * msg_info then holds the messages, oldest first.
     */
    private static class MessagesResponse {
        @Expose
        @SerializedName("error")
        private String mError;
        @Expose
        @SerializedName("msg_info")
        private List<Message> mMsgInfo;

        String getError() {
            return mError;
        }

        List<Message> getMsgInfo() {
            return mMsgInfo;
        }
    }

    /**
     * A message whose sender id equals the current user's game profile id uses answer_self, any
     * other answer_guest.
     */
    private static class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.MessageViewHolder> {

        /**
         * Only their difference matters, because getItemViewType returns one of the two and
         * onCreateViewHolder tests for the first.
         */
        private static final int VIEW_TYPE_MESSAGE_SENT = 1;
        private static final int VIEW_TYPE_MESSAGE_RECEIVED = 2;

        private final List<Message> mMessages;
        private final int mUserId;

        MessagesAdapter(List<Message> messages, int userId) {
            mMessages = messages;
            mUserId = userId;
        }

        @Override
        public int getItemCount() {
            return mMessages.size();
        }

        @Override
        public int getItemViewType(int position) {
            // With user id 42, a message whose getId is 42 uses answer_self, and one whose getId
            // is 7 uses answer_guest.
            return mMessages.get(position).getId() == mUserId ? VIEW_TYPE_MESSAGE_SENT : VIEW_TYPE_MESSAGE_RECEIVED;
        }

        @Override
        public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view type chooses both the layout and the text view id to look up, since the two
            // layouts name their content differently.
            boolean isSelf = viewType == VIEW_TYPE_MESSAGE_SENT;
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(isSelf ? R.layout.answer_self : R.layout.answer_guest, parent, false);
            return new MessageViewHolder(view, isSelf ? R.id.answer_self_content : R.id.answer_guest_content);
        }

        @Override
        public void onBindViewHolder(MessageViewHolder holder, int position) {
            // Leading and trailing whitespace of the message text is trimmed before display.
            holder.mContent.setText(mMessages.get(position).getData().trim());
        }

        static class MessageViewHolder extends RecyclerView.ViewHolder {
            final TextView mContent;

            /**
             * The text view id is passed in so one holder class serves both layouts.
             */
            MessageViewHolder(View itemView, int contentId) {
                super(itemView);
                mContent = itemView.findViewById(contentId);
            }
        }
    }
}

/*
 * Shows the current player's game chats in a searchable list and passes a tapped chat up to the
 * hosting activity. When the view is created it binds the layout, attaches a ChatAdapter that
 * shares the fragment's mChats list, and requests all chats; the asynchronous response refills
 * that list, or on an empty result swaps the list for the empty-state view. Typing in the search
 * view runs the adapter's filter, which rebuilds the displayed list on a worker thread and
 * publishes it on the main thread. Rows call onChatSelected, which forwards to the activity as
 * GameMessagesListener.
 */
package com.dev.puer.vk_guests.fragments.game_profile.messages;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.application.load_dialog.LoadDialog;
import com.dev.puer.vk_guests.helpers.RetrofitFactory;
import com.dev.puer.vk_guests.helpers.SettingsHelper;
import com.dev.puer.vk_guests.models.User;
import com.dev.puer.vk_guests.models.game.UserGameProfile;
import com.dev.puer.vk_guests.models.game.chat.Chat;
import com.dev.puer.vk_guests.models.game.chat.ChatResponse;
import com.dev.puer.vk_guests.utils.DataUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GameChatFragment extends Fragment implements ChatAdapterListener {

    @BindView(R.id.chat_empty)
    ConstraintLayout mChatEmpty;
    @BindView(R.id.chat)
    ConstraintLayout mChat;
    @BindView(R.id.chat_search)
    SearchView mChatSearch;
    @BindView(R.id.chat_list)
    RecyclerView mChatList;
    private Unbinder mUnbinder;

    /**
     * Set in onAttach and cleared in onDetach; the network callbacks treat null here as a sign
     * that the fragment has left its activity.
     */
    private Activity mCurrentActivity;

    private ChatAdapter mChatAdapter;
    /**
     * The same list object the adapter holds as its full list, so changes here reach the adapter
     * without a setter.
     */
    private ArrayList<Chat> mChats;

    /**
     * Created in onCreate; shown when the request starts and dismissed in each response branch
     * that gets past the activity check.
     */
    private LoadDialog mLoadDialog;

    private GameMessagesListener mGameMessagesListener;

    public GameChatFragment() { }

    public static GameChatFragment newInstance() {
        return new GameChatFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host is cast twice: to Activity for dialogs, toasts and image loading, and to
        // GameMessagesListener for chat selection; a host lacking the interface fails here with
        // its name in the message rather than later on a tap.
        mCurrentActivity = (Activity) context;
        try {
            mGameMessagesListener = (GameMessagesListener) mCurrentActivity;
        } catch (ClassCastException e) {
            throw new ClassCastException(mCurrentActivity.toString()
                    + " должен реализовывать GameMessagesListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onAttach runs before onCreate, so mCurrentActivity is already set here.
        mLoadDialog = LoadDialog.createSpotDialog(mCurrentActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_chat, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        // A fresh list each time the view is created; the adapter stores this reference as both
        // its full and its displayed list.
        mChats = new ArrayList<>();

        mChatAdapter = new ChatAdapter(mChats, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mCurrentActivity);
        mChatList.setLayoutManager(layoutManager);
        mChatList.setItemAnimator(new DefaultItemAnimator());
        // With true, any views already held are removed and recycled rather than reused with the
        // new adapter.
        mChatList.swapAdapter(mChatAdapter, true);

        mChatSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Submitting and every text change both filter, so the results follow typing;
            // returning false leaves the search view's default handling in place.
            @Override
            public boolean onQueryTextSubmit(String query) {
                mChatAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                mChatAdapter.getFilter().filter(newText);
                return false;
            }
        });

        // Starts after the adapter is attached, so the response can go straight into
        // mChats.
        getChat();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // After this the bound views are null; isVisible() then returns false, which is what keeps
        // a late network response away from them.
        mUnbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so callbacks arriving after detachment return at their first check instead of
        // using a gone activity.
        mCurrentActivity = null;
        mGameMessagesListener = null;
    }

    /**
     * Sends the player's id and secret from SettingsHelper to the all-chats endpoint and handles
     * the reply in Retrofit's callback, which on Android runs on the main thread.
     */
    private void getChat() {
        mLoadDialog.showLoadDialog();

        Map<String, Object> params = new HashMap<>();

        params.put("id", SettingsHelper.getsInstance().getCurrentUserIdForGame(mCurrentActivity));
        params.put("secret", SettingsHelper.getsInstance().getCurrentUserSecret(mCurrentActivity));

        Call<Object> callAllChats = RetrofitFactory
                .initRetrofitInterface("https://api.example/")
                .allChats(params);
        callAllChats.enqueue(
                new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        // If the activity is gone or finishing, nothing is shown and the load
                        // dialog is left as it is.
                        if (mCurrentActivity == null || mCurrentActivity.isFinishing()) {
                            return;
                        }
                        //Если пришёл код-200
                        if (response.code() == 200) {
                            if (isVisible()) {
                                // The body arrives as an untyped object, so it is written back to
                                // JSON and read again as ChatResponse to get typed fields.
                                String json = new Gson().toJson(response.body());
                                ChatResponse chatResponse = new Gson().fromJson(json, ChatResponse.class);

                                // A null error means success; the list is only touched while the
                                // fragment's view is still visible.
                                if (chatResponse.getError() == null) {
                                    if (isVisible()) {
                                        List<Chat> chats = chatResponse.getMsg_info();

                                        // A non-empty result replaces the contents of mChats in
                                        // place, keeping the adapter's reference valid; for
                                        // example, three chats replace an earlier two and the
                                        // adapter redraws three rows. An empty result hides the
                                        // list and shows the empty-state layout instead.
                                        if (chats.size() > 0) {
                                            mChats.clear();
                                            mChats.addAll(chats);
                                            mChatAdapter.notifyDataSetChanged();
                                            mChatList.scrollBy(0, 0);
                                        } else {
                                            mChatEmpty.setVisibility(View.VISIBLE);
                                            mChat.setVisibility(View.GONE);
                                        }
                                    }

                                    if (mLoadDialog != null) {
                                        mLoadDialog.dismissLoadDialog();
                                    }
                                } else {
                                    if (isVisible()) {
                                        // An "access denied" error is shown by itself; any other
                                        // error text gets a prefix naming this screen.
                                        if (chatResponse.getError().equals("access denied")) {
                                            Toast.makeText(mCurrentActivity, chatResponse.getError(),
                                                    Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(mCurrentActivity, "Chat. Ошибка: " + chatResponse.getError(),
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    if (mLoadDialog != null) {
                                        mLoadDialog.dismissLoadDialog();
                                    }
                                }
                            } else if (mLoadDialog != null) {
                                // Not visible: the dialog still closes.
                                mLoadDialog.dismissLoadDialog();
                            }
                        } else {
                            //Если прилетел другой код
                            if (isVisible()) {
                                // Any status other than 200 shows only the code, such as 500,
                                // without reading the body.
                                Toast.makeText(mCurrentActivity, "Chat. Код ошибки: " + response.code(),
                                        Toast.LENGTH_LONG).show();
                            }

                            if (mLoadDialog != null) {
                                mLoadDialog.dismissLoadDialog();
                            }
                        }
                    }

                    //Если ошибка при обработке запроса
                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        if (mCurrentActivity == null || mCurrentActivity.isFinishing()) {
                            return;
                        }
                        // Network and conversion failures land here; the toast shows the
                        // exception's text.
                        if (isVisible()) {
                            Toast.makeText(mCurrentActivity, "Chat. Ошибка ответа сервера: "
                                    + t.toString(), Toast.LENGTH_LONG).show();
                        }

                        if (mLoadDialog != null) {
                            mLoadDialog.dismissLoadDialog();
                        }
                    }
                });
    }

    /**
     * Слушатель выбора чата
     */
    @Override
    public void onChatSelected(Chat chat) {
        // Forwards the chosen chat to the host activity, which onAttach has already checked for
        // GameMessagesListener.
        mGameMessagesListener.replaceGameMessages(chat);
    }


    /**
     * A non-static inner class, so it reads the fragment's mCurrentActivity and mChatList
     * directly. It keeps mChat as the full list and mChatFiltered as the list on screen;
     * positions, counts and clicks all use mChatFiltered.
     */
    public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.PersonViewHolder> implements Filterable {
        private ArrayList<Chat> mChat;
        private ArrayList<Chat> mChatFiltered;

        private ChatAdapterListener mChatAdapterListener;

        ChatAdapter(ArrayList<Chat> chat, ChatAdapterListener listener) {
            mChat = chat;
            mChatFiltered = chat;
            mChatAdapterListener = listener;
        }

        class PersonViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.chat_card)
            ConstraintLayout card;
            @BindView(R.id.chat_card_avatar)
            ImageView avatar;
            @BindView(R.id.chat_card_name)
            TextView name;
            @BindView(R.id.chat_card_info)
            TextView info;
            @BindView(R.id.chat_card_date)
            TextView date;
            @BindView(R.id.chat_card_message_avatar)
            ImageView messageAvatar;
            @BindView(R.id.chat_card_message)
            TextView message;

            PersonViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                // The position is read at click time, so the chat taken from mChatFiltered matches
                // the row even after filtering or rebinding.
                itemView.setOnClickListener(view ->
                        mChatAdapterListener.onChatSelected(mChatFiltered.get(getAdapterPosition()))
                );
            }
        }

        @Override
        public ChatAdapter.PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_card, parent, false);
            return new PersonViewHolder(v);
        }

        @Override
        public void onBindViewHolder(PersonViewHolder holder, int position) {
            // The player's own profile is read on every bind, since its id and photo decide
            // whether the last-message avatar shows.
            UserGameProfile myGameProfile = SettingsHelper.getsInstance().getUserGameProfile(mCurrentActivity);

            Chat chat = mChatFiltered.get(position);

            setReadMessage(chat, holder);
            setMessageAvatar(chat, holder, myGameProfile.getId(), myGameProfile.getPhoto());

            holder.name.setText(chat.getName());
            // The info line is the city, a comma, then the birth value as DataUtils.parseBirth
            // formats it.
            holder.info.setText(chat.getCity() + ", " + DataUtils.parseBirth(chat.getBirth()));
            holder.date.setText(DataUtils.parseDateForTime(chat.getDate_last()));

            // A chat with no last message shows a fixed placeholder text in place of the message.
            if (chat.getMsg_last() != null) {
                User currentUser = new User();
                if (chat.getGuest_id() == currentUser.getId()) {
                    holder.message.setText(chat.getMsg_last());
                } else {
                    holder.message.setText(chat.getMsg_last());
                }
                holder.message.setText(chat.getMsg_last());
            } else {
                holder.message.setText("(Пустой чат)");
            }

            // Only a non-empty photo name is loaded; thumbnail(0.5f) first shows a half-size
            // version, the image is cropped to a circle, and the placeholder covers both loading
            // and failure.
            if (chat.getPhoto() != null && !chat.getPhoto().isEmpty()) {
                Glide.with(mCurrentActivity)
                        .load("https://api.example/uploads/p500x500/" + chat.getPhoto())
                        .thumbnail(0.5f)
                        .apply(new RequestOptions()
                                .centerCrop()
                                .circleCrop()
                                .placeholder(R.drawable.avatar_placeholder)
                                .error(R.drawable.avatar_placeholder)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .priority(Priority.NORMAL))
                        .into(holder.avatar);
            } else {
                // A recycled row must not keep the avatar of the chat it showed before.
                Glide.with(mCurrentActivity).clear(holder.avatar);
                holder.avatar.setImageResource(R.drawable.avatar_placeholder);
            }
        }

        @Override
        public int getItemCount() {
            return mChatFiltered.size();
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    // The query is lowercased and trimmed, and each name the same way before a
                    // substring match: for " Sm " the key is "sm", which matches both "Smith" and
                    // "Blacksmith".
                    String charString = charSequence.toString().toLowerCase().trim();
                    // This runs on a worker thread, so the list on screen is swapped only in
                    // publishResults, on the main thread.
                    ArrayList<Chat> chatFiltered;

                    // An empty query returns the full list object itself, not a copy, so clearing
                    // the search shows every chat again.
                    if (charString.isEmpty()) {
                        chatFiltered = mChat;
                    } else {
                        ArrayList<Chat> filtered = new ArrayList<>();
                        for (Chat row : mChat) {
                            if (row.getName().toLowerCase().trim().contains(charString)) {
                                filtered.add(row);
                            }
                        }

                        chatFiltered = filtered;
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = chatFiltered;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // A null result keeps the current list.
                    if (filterResults.values == null) {
                        return;
                    }

                    mChatFiltered = (ArrayList<Chat>) filterResults.values;
                    notifyDataSetChanged();
                    mChatList.scrollBy(0, 0);
                }
            };
        }

        /**
         * Message type 0 gets a highlight background and any other type a transparent one; both
         * branches set a colour because recycled rows would otherwise keep the previous chat's
         * background.
         */
        private void setReadMessage(Chat chat, PersonViewHolder holder) {
            if (chat.getMsg_type() == 0) {
                holder.card.setBackgroundColor(Color.parseColor("#33FFBA67"));
            } else {
                holder.card.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        /**
         * Shows the player's own small avatar only when msg_write equals the player's id;
         * otherwise the view is hidden, which also hides whatever a recycled row showed before.
         */
        private void setMessageAvatar(Chat chat, PersonViewHolder holder, int id, String avatar) {
            if (chat.getMsg_write() == id) {
                holder.messageAvatar.setVisibility(View.VISIBLE);
                Glide.with(mCurrentActivity)
                        .load("https://api.example/uploads/p110x110/" + avatar)
                        .thumbnail(0.5f)
                        .apply(new RequestOptions()
                                .centerCrop()
                                .circleCrop()
                                .placeholder(R.drawable.avatar_placeholder)
                                .error(R.drawable.avatar_placeholder)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .priority(Priority.NORMAL))
                        .into(holder.messageAvatar);
            } else {
                holder.messageAvatar.setVisibility(View.GONE);
            }
        }
    }
}

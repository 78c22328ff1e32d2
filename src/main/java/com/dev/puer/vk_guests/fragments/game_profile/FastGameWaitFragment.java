/*
 * Shows a waiting screen for a quick match and runs the matchmaking exchange with the game server.
 * When the view is built, it pulses six person icons and sends an HTTP request for a pool room. On
 * a good reply it stores the room, connects a socket on the "/games" namespace with four event
 * listeners, and emits "filter_game" every nine seconds. Socket events redraw the icons from
 * player counts, move the user into a game room once the server reports a start, and finally
 * publish the players on RxBus and open GameActivity. The host activity must implement
 * GameFragmentChanger.
 */
package com.dev.puer.vk_guests.fragments.game_profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.application.Const;
import com.dev.puer.vk_guests.bus.RxBus;
import com.dev.puer.vk_guests.fragments.game.GameActivity;
import com.dev.puer.vk_guests.helpers.RetrofitFactory;
import com.dev.puer.vk_guests.helpers.SettingsHelper;
import com.dev.puer.vk_guests.models.game.FastGameResponse;
import com.dev.puer.vk_guests.models.game.FastGameSearchResult;
import com.dev.puer.vk_guests.models.game.UserGameProfile;
import com.dev.puer.vk_guests.models.game.rounds.FastGameStartResponse;
import com.dev.puer.vk_guests.models.game.rounds.GameSpaceCountResponse;
import com.dev.puer.vk_guests.models.game.rounds.all_user_info.AllUsersInfo;
import com.dev.puer.vk_guests.network.SocketManager;
import com.google.gson.Gson;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Search state lives in mRoom, mSocket and mTimer; cancelFastGameWait is the single place that
 * stops both the timer and the socket.
 */
public class FastGameWaitFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach; async callbacks check it before showing toasts.
     */
    private Activity mCurrentActivity;
    private GameFragmentChanger mGameFragmentChanger;
    private Unbinder mUnbinder;
    /**
     * First holds the pool room from the HTTP reply, then is replaced by the game room in
     * onFastGameStart; leaveGame and the timer emit whichever value is current.
     */
    private String mRoom;
    /**
     * Set only when the server reports a start, and passed to GameActivity as an extra.
     */
    private int mRoomId;
    /**
     * The shared socket for the "/games" namespace; every helper re-fetches it from SocketManager,
     * so this always refers to that same instance.
     */
    private Socket mSocket;
    /**
     * Null whenever no search is running; stopFastGameSearch resets it.
     */
    private Timer mTimer;

    /**
     * Index 0 is the first female icon; when the user's profile sex is 0 it stands for the user
     * and is always drawn active.
     */
    @BindViews({R.id.fast_game_wait_anim_dialog_female1, R.id.fast_game_wait_anim_dialog_female2,
            R.id.fast_game_wait_anim_dialog_female3})
    List<ImageView> mFemaleIcList;

    @BindViews({R.id.fast_game_wait_anim_dialog_male1, R.id.fast_game_wait_anim_dialog_male2,
            R.id.fast_game_wait_anim_dialog_male3})
    List<ImageView> mMaleIcList;

    /**
     * Combines both rows, males first, and is used only by startWave to animate all six icons.
     */
    @BindViews({R.id.fast_game_wait_anim_dialog_male1, R.id.fast_game_wait_anim_dialog_male2,
            R.id.fast_game_wait_anim_dialog_male3,
            R.id.fast_game_wait_anim_dialog_female1, R.id.fast_game_wait_anim_dialog_female2,
            R.id.fast_game_wait_anim_dialog_female3})
    List<ImageView> mPeopleIcList;

    public FastGameWaitFragment() {
    }

    public static FastGameWaitFragment newInstance() {
        return new FastGameWaitFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not an Activity fails this cast with its own ClassCastException before
        // the interface check.
        mCurrentActivity = (Activity) context;
        try {
            // Rethrows with the host's name so a host missing GameFragmentChanger fails at attach
            // time, not on the first button press.
            mGameFragmentChanger = (GameFragmentChanger) mCurrentActivity;
        } catch (ClassCastException e) {
            throw new ClassCastException(mCurrentActivity.toString()
                    + " должен реализовывать GameFragmentChanger");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fast_game_wait_anim, container, false);
        // Binding must come before startWave, which reads mPeopleIcList; each new view also starts
        // a fresh server request.
        mUnbinder = ButterKnife.bind(this, view);
        startWave();
        connectToFastGame();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void startWave() {
        for (int i = 0; i < mPeopleIcList.size(); i++) {
            // Scales from full size to 90% around a pivot at 70% of the icon's width and height;
            // with a 600 ms duration and reverse repeat, one shrink and grow takes 1.2 s and runs
            // until the view goes.
            ScaleAnimation animation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.7f,
                    Animation.RELATIVE_TO_SELF, 0.7f);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setDuration(600L);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            mPeopleIcList.get(i).startAnimation(animation);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound lists to null, which the socket listeners test to see that the
        // view is gone.
        mUnbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The search and socket are stopped here, not in onDestroyView, so they keep running after
        // the view is destroyed until the fragment detaches.
        cancelFastGameWait();
        mCurrentActivity = null;
        mGameFragmentChanger = null;
    }

    @OnClick(R.id.fast_game_wait_btn_later)
    void stop() {
        cancelFastGameWait();
        mGameFragmentChanger.changeGameFragments(Const.TAG_USER_GAME_PROFILE);
    }

    /* Проверка подключения к серверу сокетов */

    private void connectSocket() {
        // Connects only when the socket is not yet connected; removing the listeners before adding
        // them keeps each event from being handled twice.
        mSocket = SocketManager.getInstance("/games").getSocket();
        if (!mSocket.connected()) {
            socketOff();
            socketOn();
            mSocket.connect();
        }
    }

    private void socketOn() {
        mSocket = SocketManager.getInstance("/games").getSocket();
        mSocket.on("game_space_sex", onStartFastGameWait);
        mSocket.on("game_space_join", onFastGameStart);
        mSocket.on("all_user_info", onGetAllUserInfo);
        mSocket.on("game_space_count", onGameSpaceCount);
    }

    private void socketOff() {
        mSocket = SocketManager.getInstance("/games").getSocket();
        mSocket.off("game_space_sex", onStartFastGameWait);
        mSocket.off("game_space_join", onFastGameStart);
        mSocket.off("all_user_info", onGetAllUserInfo);
        mSocket.off("game_space_count", onGameSpaceCount);
    }

    private void disconnectSocket() {
        // The socket is disconnected and its listeners removed, also while it is still connecting.
        if (mSocket != null) {
            // Disconnect comes first, then socketOff removes the four listeners so no late event
            // reaches this fragment.
            mSocket.disconnect();
            socketOff();
        }
    }

    private void leaveGame() {
        // Falls back to getContext when the activity reference is already cleared.
        UserGameProfile userGameProfile = mCurrentActivity != null
                ? SettingsHelper.getsInstance().getUserGameProfile(mCurrentActivity)
                : SettingsHelper.getsInstance().getUserGameProfile(getContext());
        JSONObject userGameProfileJson = new JSONObject();
        try {
            userGameProfileJson.put("id", userGameProfile.getId());
            userGameProfileJson.put("room", mRoom);
            // Tells the server to drop this user from the room held in mRoom; a JSON error just
            // skips the emit.
            mSocket.emit("leave_game", userGameProfileJson);
        } catch (JSONException e) {
        }
    }

    /* Соединение с сервером быстрой игры */

    private void connectToFastGame() {
        // The id and secret come from SettingsHelper; the same filter value 6 is sent again as
        // "filter" in startGameSearch.
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("id", SettingsHelper.getsInstance().getCurrentUserIdForGame(mCurrentActivity));
        queryMap.put("secret", SettingsHelper.getsInstance().getCurrentUserSecret(mCurrentActivity));
        queryMap.put("filters", 6);
        RetrofitFactory.initRetrofitInterface("https://game-server.example/").getGameGis(queryMap).enqueue(new Callback<FastGameResponse>() {
            @Override
            public void onResponse(Call<FastGameResponse> call, Response<FastGameResponse> response) {
                // Nothing is done once the activity is gone or finishing; a 200 reply with a null
                // body, or one that arrives while the fragment is not resumed, is ignored without
                // a message.
                if (mCurrentActivity != null && !mCurrentActivity.isFinishing()) {
                    if (response.code() == 200) {
                        if (response.body() != null && isResumed()) {
                            FastGameResponse fastGameResponse = response.body();
                            if (fastGameResponse.getError() == null) {
                                mRoom = fastGameResponse.getGameRoom();
                                // The socket is connected before the search starts because the
                                // timer's first run has no delay and emits on mSocket at once.
                                connectSocket();
                                startGameSearch();
                            } else {
                                Toast.makeText(mCurrentActivity, "GameGis. Ошибка: " + fastGameResponse.getError(), Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        // Non-200 codes are shown only while the fragment is resumed.
                        if (isResumed()) {
                            Toast.makeText(mCurrentActivity, "GameGis. Код ошибки: " + response.code(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<FastGameResponse> call, Throwable t) {
                // A transport failure shows a toast and no retry follows.
                if (mCurrentActivity != null && !mCurrentActivity.isFinishing() && isResumed()) {
                    Toast.makeText(mCurrentActivity, "GameGist. Ошибка ответа сервера: " + t.toString(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /* Ждем ответ от сервера */

    private Emitter.Listener onStartFastGameWait = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args.length != 0) {
                // The first event argument is parsed with Gson from its string form; further
                // arguments are ignored.
                FastGameSearchResult fastGameSearchResult = new Gson().fromJson(args[0].toString(), FastGameSearchResult.class);
                // Null after onDestroyView has unbound the lists, so events that arrive after the
                // view is gone are dropped.
                if (mFemaleIcList == null) return;
                int mySexCount = fastGameSearchResult.getMySex();
                int otherSexCount = fastGameSearchResult.getOtherSex();
                // The user's own row is drawn first: its index 0 is always active, and index i (1
                // or 2) is active while i ≤ mySexCount, while the other row's index i−1 is active
                // while i ≤ otherSexCount; with mySexCount 1 and otherSexCount 2, both rows become
                // active, active, inactive.
                if (SettingsHelper.getsInstance().getUserGameProfile(mCurrentActivity).getSex() == 0) {
                    // Socket callbacks do not run on the UI thread, so the icon changes are posted
                    // to it.
                    mCurrentActivity.runOnUiThread(() -> {
                        // The view may have gone before this block runs.
                        if (mFemaleIcList == null) return;
                        int imgResource = R.drawable.ic_female;
                        mFemaleIcList.get(0).setImageDrawable(ContextCompat.getDrawable(mCurrentActivity, imgResource));
                        for (int i = 1; i <= 2; i++) {
                            imgResource = i <= mySexCount ? R.drawable.ic_female : R.drawable.ic_female_inactive;
                            mFemaleIcList.get(i).setImageDrawable(ContextCompat.getDrawable(mCurrentActivity, imgResource));
                        }
                        for (int i = 1; i <= 3; i++) {
                            imgResource = i <= otherSexCount ? R.drawable.ic_male : R.drawable.ic_male_inactive;
                            mMaleIcList.get(i - 1).setImageDrawable(ContextCompat.getDrawable(mCurrentActivity, imgResource));
                        }
                    });
                } else {
                    // Same drawing as the branch above with the male row as the user's own row.
                    mCurrentActivity.runOnUiThread(() -> {
                        if (mFemaleIcList == null) return;
                        int imgResource = R.drawable.ic_male;
                        mMaleIcList.get(0).setImageDrawable(ContextCompat.getDrawable(mCurrentActivity, imgResource));
                        for (int i = 1; i <= 2; i++) {
                            imgResource = i <= mySexCount ? R.drawable.ic_male : R.drawable.ic_male_inactive;
                            mMaleIcList.get(i).setImageDrawable(ContextCompat.getDrawable(mCurrentActivity, imgResource));
                        }
                        for (int i = 1; i <= 3; i++) {
                            imgResource = i <= otherSexCount ? R.drawable.ic_female : R.drawable.ic_female_inactive;
                            mFemaleIcList.get(i - 1).setImageDrawable(ContextCompat.getDrawable(mCurrentActivity, imgResource));
                        }
                    });
                }
            }
        }
    };

    /* Старт игры. Ответ от сервера. */

    private Emitter.Listener onFastGameStart = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args.length != 0) {
                FastGameStartResponse fastGameStartResponse = new Gson().fromJson(args[0].toString(), FastGameStartResponse.class);
                // Only a parsed reply with the start flag set leads to joining; other replies on
                // this event are ignored.
                if (fastGameStartResponse != null && fastGameStartResponse.isStart()) {
                    // Polling stops first so no further filter_game is emitted for the old room.
                    stopFastGameSearch();
                    // Must run before mRoom is overwritten, so the leave message names the pool
                    // room and not the new game room.
                    leaveGame();
                    mRoom = fastGameStartResponse.getGameRoom();
                    mRoomId = fastGameStartResponse.getGameRoomId();
                    UserGameProfile userGameProfile = mCurrentActivity != null
                            ? SettingsHelper.getsInstance().getUserGameProfile(mCurrentActivity)
                            : SettingsHelper.getsInstance().getUserGameProfile(getContext());
                    JSONObject userGameProfileJson = new JSONObject();
                    try {
                        userGameProfileJson.put("id", userGameProfile.getId());
                        userGameProfileJson.put("room", mRoom);
                        userGameProfileJson.put("question", SettingsHelper.getsInstance().getUserGameProfileQuestion(mCurrentActivity));
                        // Joins the new game room with the user's question; the server then sends
                        // all_user_info.
                        mSocket.emit("join_new_game", userGameProfileJson);
                    } catch (JSONException e) {
                    }
                }
            }
        }
    };

    /* Получаем игроков для игры */

    private Emitter.Listener onGetAllUserInfo = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args.length != 0) {
                // Stops the timer in case this event arrives without a prior start event.
                stopFastGameSearch();
                AllUsersInfo allUsersInfo = new Gson().fromJson(args[0].toString(), AllUsersInfo.class);
                // The player data travels over RxBus; only the user id and the two room values go
                // in the intent.
                RxBus.publish(allUsersInfo);
                Intent intent = new Intent(mCurrentActivity, GameActivity.class);
                // With these flags, an existing GameActivity in the task is brought forward with
                // activities above it cleared, and gets the intent in onNewIntent instead of a new
                // instance being made.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("current_user_id", SettingsHelper.getsInstance().getCurrentUserIdForGame(mCurrentActivity));
                intent.putExtra("current_room", mRoom);
                intent.putExtra("current_room_id", mRoomId);
                startActivity(intent);
            }
        }
    };

    /* Получаем количество игроков в пул комнате */

    private Emitter.Listener onGameSpaceCount = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args.length != 0) {
                GameSpaceCountResponse gameSpaceCountResponse = new Gson().fromJson(args[0].toString(), GameSpaceCountResponse.class);
                // The count is only forwarded on RxBus and does not change this screen.
                RxBus.publish(gameSpaceCountResponse);
            }
        }
    };

    /* Начинаем искать игроков */

    private void startGameSearch() {
        // A new Timer is made for each search; scheduleAtFixedRate with delay 0 and period 9000
        // emits at once and then every nine seconds on the timer's own thread until cancelled.
        mTimer = new Timer();
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                JSONObject userGameProfileJson = new JSONObject();
                try {
                    userGameProfileJson.put("id", SettingsHelper.getsInstance().getCurrentUserIdForGame(mCurrentActivity));
                    userGameProfileJson.put("room", mRoom);
                    userGameProfileJson.put("question", SettingsHelper.getsInstance().getUserGameProfileQuestion(mCurrentActivity));
                    userGameProfileJson.put("filter", 6);
                    mSocket.emit("filter_game", userGameProfileJson);
                } catch (JSONException e) {
                }
            }
        }, 0L, 9000L);
    }

    /* Останавливаем поиск */

    private void stopFastGameSearch() {
        // Cancel and null make repeated calls harmless; this runs from the start event, the
        // all_user_info event and cancelFastGameWait.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /* Отменяем лействия в фоне при переходе с фрагмента */

    private void cancelFastGameWait() {
        // The timer stops before the socket disconnects, so no filter_game emit is queued after
        // the disconnect.
        stopFastGameSearch();
        disconnectSocket();
    }

}

/*
 * Runs a timed three-round game in one room and keeps the shared player state that every round
 * fragment reads. It takes the user and room from the intent extras. It then waits on RxBus for
 * one player snapshot and for repeated timer ticks, splits the players by sex, and swaps the round
 * fragments into the game container as the round number changes. Fragments call back through the
 * implemented interfaces to read players and to emit answers, marks and choices on the "/games"
 * socket. Socket listeners merge other players' answers and marks into the same Player objects.
 * Results come either from the game_over_space event or from a results request made on resume or
 * reconnect. After results, a stored game-over flag stops further leave and join events.
 */
package com.dev.puer.vk_guests.fragments.game;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.application.Const;
import com.dev.puer.vk_guests.bus.RxBus;
import com.dev.puer.vk_guests.custom.progress.AnimatingProgressBar;
import com.dev.puer.vk_guests.fragments.game.answers.AnswersOnQuestionsFragment;
import com.dev.puer.vk_guests.fragments.game.round_one.PlayerSendAnswerFragment;
import com.dev.puer.vk_guests.fragments.game.round_one.RoundOneAnswer;
import com.dev.puer.vk_guests.fragments.game.round_one.RoundOneFragment;
import com.dev.puer.vk_guests.fragments.game.round_three.GameMutuallyFragment;
import com.dev.puer.vk_guests.fragments.game.round_three.RoundThreeFragment;
import com.dev.puer.vk_guests.fragments.game.round_three.RoundThreeMutually;
import com.dev.puer.vk_guests.fragments.game.round_two.RoundTwoFragment;
import com.dev.puer.vk_guests.fragments.game.round_two.RoundTwoMark;
import com.dev.puer.vk_guests.helpers.RetrofitFactory;
import com.dev.puer.vk_guests.helpers.SettingsHelper;
import com.dev.puer.vk_guests.models.game.UserGameProfile;
import com.dev.puer.vk_guests.models.game.rounds.AnswerOnQuestion;
import com.dev.puer.vk_guests.models.game.rounds.GameSpaceCountResponse;
import com.dev.puer.vk_guests.models.game.rounds.GameSpaceLeaveResponse;
import com.dev.puer.vk_guests.models.game.rounds.all_user_info.AllInfo;
import com.dev.puer.vk_guests.models.game.rounds.all_user_info.AllUsersInfo;
import com.dev.puer.vk_guests.models.game.rounds.all_user_info.Answer;
import com.dev.puer.vk_guests.models.game.rounds.all_user_info.UserInfo;
import com.dev.puer.vk_guests.models.game.rounds.game_over_space.GameOverSpace;
import com.dev.puer.vk_guests.models.game.rounds.game_over_space.MarkOnAnswer;
import com.dev.puer.vk_guests.models.game.rounds.game_over_space.Sympathy;
import com.dev.puer.vk_guests.models.game.rounds.player_info.Player;
import com.dev.puer.vk_guests.models.game.rounds.player_info.Players;
import com.dev.puer.vk_guests.network.SocketManager;
import com.dev.puer.vk_guests.utils.DataUtils;
import com.dev.puer.vk_guests.utils.FragmentUtils;
import com.google.gson.Gson;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import io.reactivex.disposables.Disposable;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts the round fragments and is the single callback target behind every interface listed below,
 * so fragments reach the player lists and the socket only through it.
 */
public class GameActivity
        extends AppCompatActivity
        implements InternetConnectivityListener,
        GameManager,
        PlayersControl,
        RoundOneAnswer,
        RoundTwoMark,
        RoundThreeMutually,
        AnswersOnQuestionsFragment.AnswersOnQuestionsManager {

    @BindView(R.id.game_toolbar)
    Toolbar mGameToolbar;

    @BindView(R.id.game_toolbar_back)
    ImageView mToolbarBack;

    @BindView(R.id.game_toolbar_title)
    TextView mToolbarTitle;

    @BindView(R.id.game_progress_timer_container)
    FrameLayout mRoundProgressContainer;

    @BindView(R.id.game_progress_timer)
    AnimatingProgressBar mRoundProgress;

    @BindView(R.id.game_progress_timer_title)
    TextView mRoundProgressTitle;

    private InternetAvailabilityChecker mInternetAvailabilityChecker;
    /**
     * Stays null until the first AllUsersInfo bus message arrives. Once it is set, later snapshots
     * are ignored, so the player lists are built and round one is opened at most once.
     */
    private AllUsersInfo mAllUsersInfo;
    /**
     * Created in the constructor, so getPlayers never returns null, even before the snapshot
     * arrives. Only dividePlayers fills it, and the socket listeners change the Player objects
     * inside it in place.
     */
    private Players mAllPlayers;
    /**
     * Holds the fragment that checkToolbar last found in the container; only checkToolbar reads
     * it.
     */
    private Fragment mCurrentFragment;
    /**
     * Filled from the intent extras, or -1 when they are missing. It is sent as "id" in every
     * emitted event and is compared against the ids in the results.
     */
    private int mCurrentUserId;
    private int mCurrentRoomId;
    private String mCurrentRoom;
    /**
     * Holds the round that the timer handler last reacted to. Zero means no tick has come yet, and
     * onGameSpaceLeave ignores events while it is zero. getGameResults reads it to decide whether
     * round three must still be opened.
     */
    private int mShownRound = 0;
    /**
     * True between onResume and onPause. It lets a restored connection trigger a rejoin only while
     * the screen is in front.
     */
    private boolean isResumed = false; //остановка приложения

    /**
     * Stays null until socketOn runs. Every method that emits first calls socketOn when this is
     * null, so the listeners are attached once per instance.
     */
    private Socket mSocket;

    private Disposable mDisposable;

    /**
     * Set only when the round one fragment is added. It receives player leave and join statuses
     * and the signal that a player has given three answers.
     */
    private PlayerStatusManager mPlayerStatusManager;

    /**
     * Initialises the player container before onCreate, so the fragments' getPlayers calls always
     * have an object to read.
     */
    public GameActivity() {
        mAllPlayers = new Players();
    }

    private void setPlayerStatusManager(PlayerStatusManager playerStatusManager) {
        this.mPlayerStatusManager = playerStatusManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        ButterKnife.bind(this);

        mInternetAvailabilityChecker = InternetAvailabilityChecker.getInstance();
        mInternetAvailabilityChecker.addInternetConnectivityListener(this);

        // Missing extras leave the ids at -1 and the room at an empty string. These values are
        // still sent in the socket payloads.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mCurrentUserId = bundle.getInt("current_user_id", -1);
            mCurrentRoom = bundle.getString("current_room", "");
            mCurrentRoomId = bundle.getInt("current_room_id", -1);

        } else {
            mCurrentUserId = -1;
            mCurrentRoom = "";
            mCurrentRoomId = -1;
        }

        // The toolbar's own title is hidden, and mToolbarTitle shows the per-round text that
        // checkToolbar sets.
        setSupportActionBar(mGameToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Runs checkToolbar after every back-stack change, so the title and back arrow follow
        // whichever fragment is now in the container.
        getSupportFragmentManager().addOnBackStackChangedListener(this::checkToolbar);

        // One subscriber handles both bus message types. All view work is posted with
        // runOnUiThread, so the handler does not depend on which thread delivers the message.
        mDisposable = RxBus.subscribe(message -> {
            if (message instanceof GameSpaceCountResponse) {
                GameSpaceCountResponse countResponse = (GameSpaceCountResponse) message;
                int time = countResponse.getTime();
                // The bar works in milliseconds. For example, a tick with time 30 gives max 30000,
                // and the bar is refilled to 30000 and then animated down.
                int max = time * 1000;
                int round = countResponse.getRound();

                // The bar's max and the fragment change only when the tick carries a new round
                // number, and every tick still refills the bar and the title. For example, two
                // ticks of round 2 switch to the round two layout once; the second tick only
                // resets the timer.
                if (mShownRound != round) {
                    runOnUiThread(() -> {
                        mRoundProgress.setAnimate(false);
                        mRoundProgress.setMax(max);
                    });

                    // Updated before the layout switch, so a later tick of the same round cannot
                    // switch the layout again.
                    mShownRound = round;
                    switch (mShownRound) {
                        // Round one needs nothing here, because the AllUsersInfo branch opens its
                        // fragment when the snapshot arrives.
                        case 1:
                            break;
                        case 2:
                            setRoundTwoLayout(); //поехали проверять ответы

                            runOnUiThread(() -> toastOnCenter("Раунд 2. Посмотрите и оцените ответы на Ваш вопрос."));
                            break;
                        case 3:
                            setRoundThreeLayout(); //поехали выбирать человека

                            runOnUiThread(() -> toastOnCenter("Раунд 3. Выберите понравившегося игрока."));
                            break;
                        default:
                            break;
                    }
                }
                // The animation is turned off only when the round changes. Here it is restarted
                // only if it is off, so within a round each tick refills the bar without toggling
                // the animation.
                runOnUiThread(() -> {
                    mRoundProgress.setProgress(max);
                    mRoundProgressTitle.setText(getResources().getString(R.string.game_progress_timer_title, time));
                    if (!mRoundProgress.isAnimate()) {
                        mRoundProgress.setAnimate(true);
                    }
                });
            } else if (message instanceof AllUsersInfo) {
                // Only the first snapshot is used; any later AllUsersInfo message is dropped.
                if (mAllUsersInfo == null) {
                    mAllUsersInfo = (AllUsersInfo) message;
                    dividePlayers();
                    setRoundOneLayout(); //поехали вопросы
                    // Listeners are attached after the player lists are filled, so incoming
                    // events can find the players they name, unless onResume has attached them.
                    if (mSocket == null) {
                        socketOn();
                    }

                    runOnUiThread(() -> toastOnCenter("Раунд 1. Отвечайте на вопросы противоположного пола."));
                    // The start is stored in whole seconds, and currentRound measures elapsed time
                    // from it. The game-over flag is cleared, so pause, resume and reconnect send
                    // presence events again.
                    SettingsHelper.getsInstance().setStartGameTime(this,
                            System.currentTimeMillis() / 1000);
                    SettingsHelper.getsInstance().setGameOverStatus(this, false);
                }
            }
        });
    }

    /**
     * Round one is added with the back-stack flag set. Its fragment becomes mPlayerStatusManager,
     * and this is the only place that field is set.
     */
    private void setRoundOneLayout() {
        RoundOneFragment roundOneFragment = RoundOneFragment.newInstance();
        FragmentUtils.addFragment(R.id.container_game,
                this,
                roundOneFragment,
                Const.ROUND_ONE_FRAGMENT_TAG,
                true);
        setPlayerStatusManager(roundOneFragment);
    }

    /**
     * Empties the whole back stack first, so round one and any fragment opened over it are gone
     * before round two replaces the container.
     */
    private void setRoundTwoLayout() {
        clearFragmentsBeforeNewRound();
        FragmentUtils.changeFragment(R.id.container_game,
                this,
                RoundTwoFragment.newInstance(),
                Const.ROUND_TWO_FRAGMENT_TAG);

    }

    /**
     * Round three gets the room name and id so it can work with that room.
     */
    private void setRoundThreeLayout() {
        clearFragmentsBeforeNewRound();
        FragmentUtils.changeFragment(R.id.container_game,
                this,
                RoundThreeFragment.newInstance(mCurrentRoom, mCurrentRoomId),
                Const.ROUND_THREE_FRAGMENT_TAG);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * While the game is not over, returning to the screen announces the player again and asks the
     * server for results. The results request acts only when currentRound reports 4.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        if (!SettingsHelper.getsInstance().getGameOverStatus(this)) {
            onJoinAfterLeave();
            getGameResults();
        }
    }

    /**
     * Tells the server that the player stepped away, unless the game is already over.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;

        if (!SettingsHelper.getsInstance().getGameOverStatus(this)) {
            onLeaveAfterStart();
        }
    }

    /**
     * leave_game is sent first, and it may attach the listeners through socketOn. Then the
     * listeners are removed, the bus subscription is disposed and the connectivity callback is
     * unregistered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        onLeaveGame();
        socketOff(); //отключаем сокет
        mDisposable.dispose();
        mInternetAvailabilityChecker.removeInternetConnectivityChangeListener(this);
    }

    /**
     * Pops only when more than one entry is stacked, so the round's base fragment is never popped.
     * With one entry, back does nothing and the activity stays open.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        }
    }

    private void toastOnCenter(String message) {
        Toast toast = Toast.makeText(this,
                message,
                Toast.LENGTH_SHORT);

        // The text is centred only when the toast view has the standard message TextView. A text
        // toast has no view when the app targets API 30 or later.
        View toastView = toast.getView();
        TextView messageTextView = toastView == null ? null : toastView.findViewById(android.R.id.message);
        if (messageTextView != null) {
            messageTextView.setGravity(Gravity.CENTER);
        }
        toast.show();
    }

    /**
     * A null name with the inclusive flag pops every back-stack entry, including the first one.
     */
    public void clearFragmentsBeforeNewRound() {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Both views are reset first, then set for the fragment found. For PlayerSendAnswerFragment
     * and AnswersOnQuestionsFragment the title text is not changed, so it keeps the round title
     * set before.
     */
    private void checkToolbar() {
        mToolbarBack.setVisibility(View.GONE);
        mToolbarTitle.setVisibility(View.VISIBLE);

        mCurrentFragment = getSupportFragmentManager().findFragmentById(R.id.container_game);

        if (mCurrentFragment != null) {
            if (mCurrentFragment instanceof RoundOneFragment) {
                mToolbarBack.setVisibility(View.GONE);
                mToolbarTitle.setText(getResources().getString(R.string.game_toolbar_round_one_title));
                mToolbarTitle.setVisibility(View.VISIBLE);
            } else if (mCurrentFragment instanceof PlayerSendAnswerFragment) {
                mToolbarBack.setVisibility(View.VISIBLE);
                mToolbarTitle.setVisibility(View.VISIBLE);
            } else if (mCurrentFragment instanceof RoundTwoFragment) {
                mToolbarBack.setVisibility(View.GONE);
                mToolbarTitle.setText(getResources().getString(R.string.game_toolbar_round_two_title));
                mToolbarTitle.setVisibility(View.VISIBLE);
            } else if (mCurrentFragment instanceof AnswersOnQuestionsFragment) {
                mToolbarBack.setVisibility(View.VISIBLE);
                mToolbarTitle.setVisibility(View.VISIBLE);
            } else if (mCurrentFragment instanceof RoundThreeFragment) {
                mToolbarBack.setVisibility(View.GONE);
                mToolbarTitle.setText(getResources().getString(R.string.game_toolbar_round_three_title));
                mToolbarTitle.setVisibility(View.VISIBLE);
            } else if (mCurrentFragment instanceof GameMutuallyFragment) {
                mToolbarBack.setVisibility(View.GONE);
                mToolbarTitle.setText(getResources().getString(R.string.game_toolbar_game_mutually_title));
                mToolbarTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    // распределить игроков по полу
    private void dividePlayers() {

        // Pairs getUsersInfo()[i] with getAllInfo()[i] by position, so the two lists must be in
        // the same order. The allInfo list must be at least as long, or get(i) throws. Sex 0 goes
        // to women, and any other value goes to men.
        for (int i = 0; i < mAllUsersInfo.getUsersInfo().size(); i++) {

            // Each Player holds exactly one UserInfo and one AllInfo, and every later lookup reads
            // index 0 of these lists.
            Player player = new Player();
            player.getUserInfoList().add(mAllUsersInfo.getUsersInfo().get(i)); //информация о пользователе
            player.getAllInfoList().add(mAllUsersInfo.getAllInfo().get(i)); //информация об игре - ответы

            if (mAllUsersInfo.getUsersInfo().get(i).getSex() == 0) {
                mAllPlayers.getWomenList().add(player);
            } else {
                mAllPlayers.getMenList().add(player);
            }
        }
        // Runs after both lists are complete, so the current user can be found in their own list.
        checkCurrentPlayerPlace();
    }

    // текущий пользователь ставится на первое место в списке своего пола
    private void checkCurrentPlayerPlace() {

        // The user's sex and id come from the saved game profile, not from the snapshot.
        UserGameProfile userGameProfile = SettingsHelper
                .getsInstance()
                .getUserGameProfile(this);

        if (userGameProfile.getSex() == 0) {
            // The search starts at 1, because a user already at 0 needs no move. This is a swap,
            // not a move. For example, [A, B, C] with the user C becomes [C, B, A].
            for (int i = 1; i < mAllPlayers.getWomenList().size(); i++) {
                if (mAllPlayers.getWomenList().get(i).getUserInfoList().get(0).getId() == userGameProfile.getId()) {
                    Collections.swap(mAllPlayers.getWomenList(), i, 0);
                    break;
                }
            }
        } else {
            for (int i = 1; i < mAllPlayers.getMenList().size(); i++) {
                if (mAllPlayers.getMenList().get(i).getUserInfoList().get(0).getId() == userGameProfile.getId()) {
                    Collections.swap(mAllPlayers.getMenList(), i, 0);
                    break;
                }
            }
        }
    }

    @Override
    public Players getPlayers() {
        return mAllPlayers;
    }

    @Override
    public void repeatCheckUserAnswers(int id) {
        // Adds no answer, while a new answer from the socket adds 1.
        checkUserAnswers(id, 0);
    }

    /**
     * Women are searched before men, and the first id match wins. The count is read back after
     * addAnswerCount, and the status manager is told only when it equals 3.
     */
    private void checkUserAnswers(int id, int newAnswers) {

        for (Player player : mAllPlayers.getWomenList()) {
            if (player.getUserInfoList().get(0).getId() == id) {
                // The counter lives on the player's first AllInfo. For example, a count of 2 plus
                // 1 gives 3, which notifies the manager. Because the test is equality, a count
                // that goes past 3 no longer notifies, while repeat calls at exactly 3 notify
                // again.
                player.getAllInfoList().get(0).addAnswerCount(newAnswers);
                if (player.getAllInfoList().get(0).getAnswerCount() == 3) {
                    mPlayerStatusManager.setCheckedAnswer(id);
                }
                // Returning stops the men's list from also being searched once a woman has
                // matched.
                return;
            }
        }

        for (Player player : mAllPlayers.getMenList()) {
            if (player.getUserInfoList().get(0).getId() == id) {
                player.getAllInfoList().get(0).addAnswerCount(newAnswers);
                if (player.getAllInfoList().get(0).getAnswerCount() == 3) {
                    mPlayerStatusManager.setCheckedAnswer(id);
                }
                break;
            }
        }
    }

    /**
     * Hides the timer container for the rest of the screen's life; nothing here shows it again.
     */
    private void hideProgressBar() {
        runOnUiThread(() -> mRoundProgressContainer.setVisibility(View.GONE));
    }

    //********************RETROFIT
    private void getGameResults() {
        // The request names the user, the room by id and by name, and the stored user secret.
        Map<String, Object> params = new HashMap<>();
        params.put("id", mCurrentUserId);
        params.put("game_room_id", mCurrentRoomId);
        params.put("game_room", mCurrentRoom);
        params.put("secret", SettingsHelper
                .getsInstance()
                .getCurrentUserSecret(GameActivity.this));

        // Retrofit delivers these callbacks on the main thread, so the views and fragments below
        // are touched directly.
        RetrofitFactory.initRetrofitInterface("https://game.example/")
                .currentGameResult(params).enqueue(new Callback<AllUsersInfo>() {
            @Override
            public void onResponse(@NonNull Call<AllUsersInfo> call, @NonNull Response<AllUsersInfo> response) {
                // Responses that arrive while the activity is finishing are dropped.
                if (!isFinishing()) {
                    // Only 200 is handled. A 200 with an empty body does nothing, and any other
                    // code shows a toast with that code.
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            AllUsersInfo answer = response.body();

                            // Results are applied only if the game is not yet marked over and the
                            // estimated round is 4. Earlier rounds ignore the body.
                            if (!SettingsHelper.getsInstance().getGameOverStatus(GameActivity.this)) {
                                // The timer never reached round three here, for example after a
                                // return 130 s after the start with mShownRound still at 1. Round
                                // three is opened first, and the results are applied 1000 ms
                                // later, after the new fragment is looked up in the container.
                                if ((currentRound() == 4) && mShownRound < 3) {
                                    setRoundThreeLayout();

                                    new Handler().postDelayed(() -> {

                                        Fragment roundThreeFragment = getSupportFragmentManager()
                                                .findFragmentById(R.id.container_game);

                                        if ((roundThreeFragment != null)
                                                && (roundThreeFragment instanceof RoundThreeFragment)) {
                                            displayGameResults((RoundThreeFragment) roundThreeFragment, answer);
                                        }
                                    }, 1000);

                                    hideProgressBar();

                                    // This is set at once, not after the delayed fill, so the
                                    // following pauses and resumes stop sending leave and join.
                                    SettingsHelper.getsInstance().setGameOverStatus(GameActivity.this, true);

                                } else if ((currentRound() == 4) && mShownRound == 3) {
                                    Fragment roundThreeFragment = getSupportFragmentManager()
                                            .findFragmentById(R.id.container_game);

                                    if ((roundThreeFragment != null)
                                            && (roundThreeFragment instanceof RoundThreeFragment)) {
                                        displayGameResults((RoundThreeFragment) roundThreeFragment, answer);
                                    }

                                    hideProgressBar();

                                    SettingsHelper.getsInstance().setGameOverStatus(GameActivity.this, true);
                                }
                            }
                        }
                    } else {
                        Toast.makeText(GameActivity.this, "GameResult. Код ошибки: " + response.code(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<AllUsersInfo> call, @NonNull Throwable t) {
                if (!isFinishing()) {
                    Toast.makeText(GameActivity.this, "GameResult. Ошибка ответа сервера: " + t.toString(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private int currentRound() {

        // Counts the seconds since the start time stored when the snapshot arrived.
        long gameTime = (System.currentTimeMillis() / 1000) - SettingsHelper
                .getsInstance()
                .getStartGameTime(this);

        // Under 62 s is round 1, 62 to 93 s is round 2, 94 to 125 s is round 3, and from 126 s it
        // returns 4, which callers treat as finished. For example, 100 s gives 3.
        if (gameTime < 62) {
            return 1;
        } else if (gameTime < 94) {
            return 2;
        } else if (gameTime < 126) {
            return 3;
        } else {
            return 4;
        }
    }

    //*************socket
    private Emitter.Listener onGameSpaceLeave = args -> {
        // Events with no payload are ignored.
        if (args.length == 0) return;
        //Пользователь зашел в игру или вышел из нее
        if (mShownRound > 0) {
            GameSpaceLeaveResponse gameSpaceLeaveResponse = new Gson()
                    .fromJson(args[0].toString(), GameSpaceLeaveResponse.class);

            if (gameSpaceLeaveResponse != null) {
                int id = gameSpaceLeaveResponse.getId();
                boolean isLeaveGame = gameSpaceLeaveResponse.isLeave();
                if (mPlayerStatusManager != null) {
                    mPlayerStatusManager.setPlayerStatus(id, isLeaveGame);
                }
            }
        }
    };

    private Emitter.Listener onGameSpaceEvent = args -> {
        //Ответ на то, что пользователь ввел какой-то ответ
        if (args.length == 0) return;

        // The payload names the owner of the question and carries their answers. Only the last
        // answer is taken as the new one.
        AllInfo allInfo = new Gson().fromJson(args[0].toString(), AllInfo.class);

        for (Player player : mAllPlayers.getMenList()) {
            // The match is on the stored AllInfo id. The new answer is appended to that player's
            // list, and then the answerer, identified by the answer's guest id, gets +1 on their
            // own count. For example, guest 7 answering player 3 adds the answer to player 3 and
            // counts one more for player 7.
            if (allInfo.getId() == player.getAllInfoList().get(0).getId()) {
                //добавили ответ
                player.getAllInfoList().get(0)
                        .getAnswers()
                        .add(allInfo.getAnswers().get(allInfo.getAnswers().size() - 1));

                checkUserAnswers(allInfo.getAnswers().get(allInfo.getAnswers().size() - 1).getGuestId(),
                        1);
                // Men are searched before women. Returning here keeps one answer from being stored
                // twice.
                return;
            }
        }

        for (Player player : mAllPlayers.getWomenList()) {
            if (allInfo.getId() == player.getAllInfoList().get(0).getId()) {
                //добавили ответ
                player.getAllInfoList().get(0)
                        .getAnswers()
                        .add(allInfo.getAnswers().get(allInfo.getAnswers().size() - 1));

                checkUserAnswers(allInfo.getAnswers().get(allInfo.getAnswers().size() - 1).getGuestId(),
                        1);
                break;
            }
        }
    };

    private Emitter.Listener onGameSpaceMark = args -> {
        if (args.length == 0) return;

        // Carries the question owner's answers with their marks from round two.
        AllInfo allInfo = new Gson().fromJson(args[0].toString(), AllInfo.class);

        for (Player player : mAllPlayers.getMenList()) {
            if (allInfo.getId() == player.getAllInfoList().get(0).getId()) {

                // Each incoming mark is copied to the stored answer that has the same guest id. An
                // incoming answer with no stored match is skipped, and no answers are added.
                for (Answer answer : allInfo.getAnswers()) {
                    int ansId = answer.getGuestId();

                    for (Answer storedAnswer : player.getAllInfoList().get(0).getAnswers()) {
                        if (ansId == storedAnswer.getGuestId()) {
                            storedAnswer.setMark(answer.getMark());
                            break;
                        }
                    }
                }
                return;
            }
        }

        for (Player player : mAllPlayers.getWomenList()) {
            if (allInfo.getId() == player.getAllInfoList().get(0).getId()) {

                for (Answer answer : allInfo.getAnswers()) {
                    int ansId = answer.getGuestId();

                    for (Answer storedAnswer : player.getAllInfoList().get(0).getAnswers()) {
                        if (ansId == storedAnswer.getGuestId()) {
                            storedAnswer.setMark(answer.getMark());
                            break;
                        }
                    }
                }
                break;
            }
        }
    };

    // событие принимается, но не обрабатывается
    private Emitter.Listener onGameSpaceMutually = args -> {
    };

    private Emitter.Listener onGameOverSpace = args -> {
        if (args.length == 0) return;

        // Holds the sympathies, every player's answers with marks, and the mutual pairs for the
        // finished game.
        GameOverSpace gameOverSpace = new Gson().fromJson(args[0].toString(), GameOverSpace.class);

        // Looked up by tag, so a round three fragment that is not in the container still receives
        // results. If no such fragment exists, only the timer is hidden and the flag is set.
        Fragment fragment = getSupportFragmentManager()
                .findFragmentByTag(Const.ROUND_THREE_FRAGMENT_TAG);

        if ((fragment != null) && (fragment instanceof RoundThreeFragment)) {

            RoundThreeFragment roundThreeFragment = (RoundThreeFragment) fragment;
            // - лайки
            roundThreeFragment.displayGameResults(gameOverSpace.getSympathies());

            UserGameProfile userGameProfile = SettingsHelper
                    .getsInstance()
                    .getUserGameProfile(GameActivity.this);

            // Collects the marks that other players gave to the current user's answers, one entry
            // per question owner.
            ArrayList<MarkOnAnswer> markOnAnswers = new ArrayList<>();

            // The first answer by the current user under each owner is used. For example, if user
            // 5 answered owners 10 and 12, the list gets (10, mark) and (12, mark).
            for (int i = 0; i < gameOverSpace.getAllInfoList().size(); i++) { // оценки ответов
                for (Answer answer : gameOverSpace.getAllInfoList().get(i).getAnswers()) {

                    if (userGameProfile.getId() == answer.getGuestId()) {

                        markOnAnswers.add(new MarkOnAnswer(gameOverSpace.getAllInfoList().get(i).getId(),
                                answer.getMark()));
                        break;
                    }
                }
            }

            // Only this call is posted to the UI thread. The sympathy display and the finish
            // button are called directly.
            runOnUiThread(() -> roundThreeFragment.displayMark(markOnAnswers));

            int mutuallyId = -1; //человек, которого пользователь выбрал и он выбрал его
            // A pair counts whichever side the current user is on, and the first pair found wins.
            // It stays -1 when the user is in no pair.
            for (Sympathy sympathy : gameOverSpace.getMutuallies()) {
                if (sympathy.getIdTo() == mCurrentUserId) {
                    mutuallyId = sympathy.getIdFrom();
                    break;
                } else if (sympathy.getIdFrom() == mCurrentUserId) {
                    mutuallyId = sympathy.getIdTo();
                    break;
                }
            }
            roundThreeFragment.showFinishButton(mutuallyId);
        }
        hideProgressBar();

        // Set after the fragment work, so later resume and reconnect requests skip the results and
        // presence events.
        SettingsHelper.getsInstance().setGameOverStatus(GameActivity.this, true);
    };

    private void socketOn() {
        // The socket comes from SocketManager for the "/games" namespace. This only attaches the
        // five listeners and does not connect the socket.
        mSocket = SocketManager.getInstance("/games").getSocket();
        mSocket.on("game_space_leave", onGameSpaceLeave);
        mSocket.on("game_space_event", onGameSpaceEvent);
        mSocket.on("game_space_mark", onGameSpaceMark);
        mSocket.on("game_space_mutually", onGameSpaceMutually);
        mSocket.on("game_over_space", onGameOverSpace);
    }

    private void socketOff() {
        // Listeners are removed whether or not the shared socket is connected.
        if (mSocket != null) {
            mSocket.off("game_space_leave", onGameSpaceLeave);
            mSocket.off("game_space_event", onGameSpaceEvent);
            mSocket.off("game_space_mark", onGameSpaceMark);
            mSocket.off("game_space_mutually", onGameSpaceMutually);
            mSocket.off("game_over_space", onGameOverSpace);
        }
    }

    //***********************ROUND ONE FRAGMENT

    @Override
    public void onSendAnswer(String answer, int guestId) {
        // The listeners are attached before emitting when they are not attached yet.
        if (mSocket == null) {
            socketOn();
        }

        JSONObject sendAnswerObject = new JSONObject();
        try {
            sendAnswerObject.put("id", mCurrentUserId);
            sendAnswerObject.put("room", mCurrentRoom);
            sendAnswerObject.put("answer", answer);
            sendAnswerObject.put("guest_id", guestId);
            // The rating is always 0 for a round one answer.
            sendAnswerObject.put("rating", 0);

            // A JSONException is swallowed, so nothing is emitted and the caller is not told.
            mSocket.emit("my_game_event", sendAnswerObject);
        } catch (JSONException e) {
        }
    }

    //***********************ROUND TWO FRAGMENT
    @Override
    public void onSendMark(int mark, int guestId) {
        if (mSocket == null) {
            socketOn();
        }

        JSONObject sendMarkObject = new JSONObject();
        try {
            sendMarkObject.put("id", mCurrentUserId);
            sendMarkObject.put("guest_id", guestId);
            sendMarkObject.put("mark", mark);
            sendMarkObject.put("room", mCurrentRoom);
            // Unlike the answer payload, this one also carries the room id.
            sendMarkObject.put("room_id", mCurrentRoomId);

            mSocket.emit("my_game_mark", sendMarkObject);
        } catch (JSONException e) {
        }
    }

    //***********************ROUND THREE FRAGMENT

    @Override
    public void onSendUserMutually(int guestId) {
        if (mSocket == null) {
            socketOn();
        }

        JSONObject sendMutuallyObject = new JSONObject();
        try {
            sendMutuallyObject.put("id", mCurrentUserId);
            sendMutuallyObject.put("guest_id", guestId);
            sendMutuallyObject.put("room", mCurrentRoom);
            sendMutuallyObject.put("room_id", mCurrentRoomId);

            // Sends the current user's choice of guestId for round three. Any JSON error is
            // ignored, as with the other emits.
            mSocket.emit("my_game_mutually", sendMutuallyObject);
        } catch (JSONException e) {
        }
    }

    @Override
    public void displayGameMutually(int guestId) {
        // The back stack is emptied before the search, so when no player matches, the container
        // keeps only what the pops leave.
        clearFragmentsBeforeNewRound();

        int currentUserSex = SettingsHelper
                .getsInstance()
                .getUserGameProfile(GameActivity.this)
                .getSex();

        List<Player> guestPlayers = new ArrayList<>();
        // The chosen player is searched in the opposite-sex list. A sex other than 0 or 1 leaves
        // the list empty, and no fragment is opened.
        if (currentUserSex == 0) {
            guestPlayers = mAllPlayers.getMenList();
        } else if (currentUserSex == 1) {
            guestPlayers = mAllPlayers.getWomenList();
        }

        for (Player player : guestPlayers) {
            UserInfo userInfo = player.getUserInfoList().get(0);
            if (userInfo.getId() == guestId) {
                // The subtitle joins the parsed birth value and the city with a comma. The
                // fragment is opened with no tag.
                FragmentUtils.changeFragment(R.id.container_game,
                        this,
                        GameMutuallyFragment.newInstance(userInfo.getId(),
                                userInfo.getPhoto(),
                                userInfo.getName(),
                                DataUtils.parseBirth(userInfo.getBirth())
                                        + ", "
                                        + userInfo.getCity()),
                        null);
                break;
            }
        }
    }

    @Override
    public Player onNextPlayer(int position) {
        int userGameSex = SettingsHelper
                .getsInstance()
                .getUserGameProfile(this)
                .getSex();

        // Returns players of the opposite sex: men when the sex is 0, and women for any other
        // value. A position outside the list makes get throw.
        if (userGameSex == 0) {
            return mAllPlayers.getMenList().get(position);
        } else {
            return mAllPlayers.getWomenList().get(position);
        }
    }

    //***********************ANSWERS ON QUESTIONS FRAGMENT
    @Override
    public ArrayList<AnswerOnQuestion> onGetAnswersOnQuestions(int userId) {

        // The list is always non-null. When the sex is -1 it comes back empty, and a sex other
        // than 0, 1 or -1 also gives an empty list.
        ArrayList<AnswerOnQuestion> answersOnQuestionList = new ArrayList<>();

        int gameUserSex = SettingsHelper
                .getsInstance()
                .getUserGameProfile(this)
                .getSex();

        List<Player> playersList = new ArrayList<>();

        // The players come from the current user's own-sex list: women for 0, men for 1.
        if (gameUserSex == 0) {
            playersList = mAllPlayers.getWomenList();
        } else if (gameUserSex == 1) {
            playersList = mAllPlayers.getMenList();
        } else if (gameUserSex == -1) {
            return answersOnQuestionList;
        }

        // There is one entry per player in that list. Each entry holds the player's question and
        // the answer userId gave to it, or the fixed no-answer text when userId did not answer.
        for (Player player : playersList) {
            String answer = "Нет ответа";

            for (Answer playerAnswer : player.getAllInfoList().get(0).getAnswers()) {
                if (playerAnswer.getGuestId() == userId) {
                    answer = playerAnswer.getAnswer();
                    break;
                }
            }
            AnswerOnQuestion answerOnQuestion = new AnswerOnQuestion();
            answerOnQuestion.setUserInfo(player.getUserInfoList().get(0));
            answerOnQuestion.setQuestion(player.getAllInfoList().get(0).getQuestion());
            answerOnQuestion.setAnswer(answer);

            answersOnQuestionList.add(answerOnQuestion);
        }

        return answersOnQuestionList;
    }

    @Override
    public void onJoinAfterLeave() { //заходим после выхода

        // The listeners are attached even when the game has ended and nothing is sent.
        if (mSocket == null) {
            socketOn();
        }

        // From 126 s after the start nothing is emitted.
        if (currentRound() == 4) return; //если все уже закончилось, то и не надо

        JSONObject joinAfterLeaveObject = new JSONObject();
        try {
            joinAfterLeaveObject.put("id", mCurrentUserId);
            joinAfterLeaveObject.put("room", mCurrentRoom);

            mSocket.emit("join_after_leave", joinAfterLeaveObject);
        } catch (JSONException e) {
        }
    }

    @Override
    public void onLeaveAfterStart() { //выходим после запуска

        if (mSocket == null) {
            socketOn();
        }

        // As with joining, nothing is sent once the estimated round is 4.
        if (currentRound() == 4) return; //если все уже закончилось, то и не надо

        JSONObject leaveAfterStartObject = new JSONObject();
        try {
            leaveAfterStartObject.put("id", mCurrentUserId);
            leaveAfterStartObject.put("room", mCurrentRoom);

            mSocket.emit("leave_after_start", leaveAfterStartObject);
        } catch (JSONException e) {
        }
    }

    @Override
    public void onLeaveGame() { //выходим из игры

        if (mSocket == null) {
            socketOn();
        }

        // This has no round check, so leave_game is sent on every destroy, even after the game is
        // over.
        JSONObject leaveGameObject = new JSONObject();
        try {
            leaveGameObject.put("id", mCurrentUserId);
            leaveGameObject.put("room", mCurrentRoom);

            mSocket.emit("leave_game", leaveGameObject);
        } catch (JSONException e) {
        }
    }

    private void displayGameResults(RoundThreeFragment fragment, AllUsersInfo allUsersInfo) {

        // Each player's mutually field is the id they chose. It becomes a Sympathy from that
        // player to the chosen id, in the same form that onGameOverSpace passes.
        List<Sympathy> sympathyList = new ArrayList<>();

        for (AllInfo allInfo : allUsersInfo.getAllInfo()) {
            sympathyList.add(new Sympathy(allInfo.getId(), allInfo.getMutually()));
        }
        fragment.displayGameResults(sympathyList);

        UserGameProfile userGameProfile = SettingsHelper.getsInstance().getUserGameProfile(this);

        List<MarkOnAnswer> markOnAnswers = new ArrayList<>();

        // This mirrors onGameOverSpace: the first answer by the current user under each question
        // owner gives one mark entry.
        for (int i = 0; i < allUsersInfo.getAllInfo().size(); i++) {
            for (Answer answer : allUsersInfo.getAllInfo().get(i).getAnswers()) {
                if (userGameProfile.getId() == answer.getGuestId()) {
                    markOnAnswers.add(new MarkOnAnswer(allUsersInfo.getAllInfo().get(i).getId(),
                            answer.getMark()));
                    break;
                }
            }
        }

        runOnUiThread(() -> fragment.displayMark(markOnAnswers));

        int mutuallyId = -1; //человек, которого пользователь выбрал и он выбрал его
        // The result is the id of the player whose choice is the current user and whom the
        // current user chose back, and -1 when there is none.
        for (AllInfo allInfo : allUsersInfo.getAllInfo()) {
            // For example, if player 8 chose user 5 and user 5's own entry chose 8, the result is
            // 8. The inner break leaves only the inner loop, so the next check stops the outer
            // loop once a match is found.
            if (allInfo.getMutually() == mCurrentUserId) {
                for (AllInfo currentUserInfo : allUsersInfo.getAllInfo()) {
                    if (currentUserInfo.getId() == mCurrentUserId) {
                        if (currentUserInfo.getMutually() == allInfo.getId()) {
                            mutuallyId = allInfo.getId();
                            break;
                        }
                    }
                }
                if (mutuallyId != -1) break;
            }
        }
        // Called on the thread that runs this method, while the marks above are posted to the UI
        // thread.
        fragment.showFinishButton(mutuallyId);
    }

    @OnClick(R.id.game_toolbar_back)
    void toBack() {
        onBackPressed();
    }

    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        // A toast is shown either way. The rejoin and results request run only while the screen is
        // resumed and the game is not over.
        if (isConnected) {
            Toast.makeText(GameActivity.this,
                    "Соединение с сетью восстановлено!",
                    Toast.LENGTH_SHORT)
                    .show();
            if (isResumed && !SettingsHelper.getsInstance().getGameOverStatus(this)) {
                onJoinAfterLeave();
                getGameResults();
            }
        } else {
            Toast.makeText(GameActivity.this,
                    "Соединение с сетью потеряно!",
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }
}

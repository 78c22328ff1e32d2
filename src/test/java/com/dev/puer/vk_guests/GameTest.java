package com.dev.puer.vk_guests;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dev.puer.vk_guests.custom.game_layout.RoundThreeLayout;
import com.dev.puer.vk_guests.fragments.game.GameActivity;
import com.dev.puer.vk_guests.fragments.game.answers.AnswersOnQuestionsFragment;
import com.dev.puer.vk_guests.fragments.game.round_one.PlayerSendAnswerFragment;
import com.dev.puer.vk_guests.fragments.game.round_one.RoundOneFragment;
import com.dev.puer.vk_guests.fragments.game.round_three.GameMutuallyFragment;
import com.dev.puer.vk_guests.fragments.game.round_three.RoundThreeFragment;
import com.dev.puer.vk_guests.fragments.game.round_two.RoundTwoFragment;
import com.dev.puer.vk_guests.fragments.game_profile.FastGameWaitFragment;
import com.dev.puer.vk_guests.fragments.game_profile.UserGameProfileFragment;
import com.dev.puer.vk_guests.helpers.SettingsHelper;
import com.dev.puer.vk_guests.models.game.UserGameProfile;
import com.dev.puer.vk_guests.models.game.rounds.all_user_info.Answer;
import com.dev.puer.vk_guests.models.game.rounds.all_user_info.UserInfo;
import com.dev.puer.vk_guests.models.game.rounds.player_info.Player;
import com.dev.puer.vk_guests.network.SocketManager;

import io.socket.client.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fast game from the game profile's "play": the waiting room (game_gis, the socket's counts, "later"),
 * GameActivity's three rounds with the game stand-in's players (short rounds), the results and the mutual match.
 */
@Config(qualifiers = "w360dp-h640dp")
public class GameTest extends PhoneTest {

    private ActivityController<GameActivity> mGame;

    @Before
    public void shortRounds() {
        // the app makes its socket once a process, at the address the first test's stand-in had
        ReflectionHelpers.setStaticField(SocketManager.class, "mInstance", null);
        mBackend.setGameRounds(6, 4, 4);
    }

    @After
    public void closeGame() {
        if (mGame != null) mGame.pause().stop().destroy();
    }

    /** Signs in, opens the game profile (More -> "Знакомства", with the city the registration stores) and plays. */
    private BaseActivity play() throws InterruptedException {
        BaseActivity base = consent(false);
        // the activities the sign-in started
        while (shadowOf(base).getNextStartedActivity() != null) continue;
        UserGameProfile profile = SettingsHelper.getsInstance().getUserGameProfile(base);
        profile.setCity("Москва");
        SettingsHelper.getsInstance().setUserGameProfile(base, profile);
        ReflectionHelpers.callInstanceMethod(base, "chooseMoreItemFragment", ClassParameter.from(int.class, 1));
        settle();
        assertTrue(shown(base) instanceof UserGameProfileFragment);
        tap(base, R.id.game_user_profile_play);
        assertTrue(shown(base) instanceof FastGameWaitFragment);
        return base;
    }

    /** The stand-in players fill the room and the game starts: GameActivity opens as the system would. */
    private GameActivity startGame(BaseActivity base) throws InterruptedException {
        await("the game to start", () -> shadowOf(base).peekNextStartedActivity() != null, 20);
        Intent intent = shadowOf(base).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        mGame = Robolectric.buildActivity(GameActivity.class, intent).setup();
        GameActivity game = mGame.get();
        assertTrue(shown(game) instanceof RoundOneFragment);
        return game;
    }

    /** Time passes until done, the stand-ins' clock being real time. */
    private static void await(String what, BooleanSupplier done, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            assertTrue("waited in vain for " + what, System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /** Time passes (real time, the stand-ins' clock) with nothing awaited. */
    private static void pass(int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /** She answers the three men's questions in round one. */
    private void answerTheMen(GameActivity game) {
        tap(game, R.id.round_one_player_four_avatar_base);
        for (int i = 0; i < 3; i++) {
            ((EditText) game.findViewById(R.id.round_one_answer_edit)).setText("Ответ " + i);
            tap(game, R.id.round_one_answer_send);
        }
    }

    /**
     * She puts the phone aside and loses the connection for that long while the game ends, then comes back after a
     * whole game's time; returns the app's socket.
     */
    private Socket offlineUntilTheGameEnded(GameActivity game, int seconds) throws InterruptedException {
        mGame.pause();
        Socket socket = SocketManager.getInstance(null).getSocket();
        socket.disconnect();
        pass(seconds);
        SettingsHelper.getsInstance().setStartGameTime(game, System.currentTimeMillis() / 1000 - 130);
        mGame.resume();
        return socket;
    }

    /** Round three's results show a like from each man on her answer. */
    private static void assertTheMenLikedHerAnswers(GameActivity game) {
        for (int id : new int[]{R.id.round_three_player_four_avatar_mark_ic,
                R.id.round_three_player_five_avatar_mark_ic, R.id.round_three_player_six_avatar_mark_ic}) {
            ImageView mark = game.findViewById(id);
            assertEquals(R.drawable.ic_like_pressed, shadowOf(mark.getDrawable()).getCreatedFromResId());
        }
    }

    private static Fragment shown(BaseActivity base) {
        return base.getSupportFragmentManager().findFragmentById(R.id.container_base);
    }

    private static Fragment shown(GameActivity game) {
        return game.getSupportFragmentManager().findFragmentById(R.id.container_game);
    }

    private static String text(GameActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private static boolean visible(GameActivity game, int... ids) {
        for (int id : ids) if (game.findViewById(id).getVisibility() != View.VISIBLE) return false;
        return true;
    }

    private static UserInfo user(Player player) {
        return player.getUserInfoList().get(0);
    }

    @Test
    public void gameToAMatch() throws Exception {
        BaseActivity base = play();
        int me = SettingsHelper.getsInstance().getCurrentUserIdForGame(base);
        GameActivity game = startGame(base);

        // round one: the women on the left, the user (a woman) first; she answers the men's questions
        List<Player> women = game.getPlayers().getWomenList(), men = game.getPlayers().getMenList();
        assertEquals(3, women.size());
        assertEquals(3, men.size());
        assertEquals(me, user(women.get(0)).getId());
        assertEquals(user(men.get(0)).getName(), text(game, R.id.round_one_player_four_name));
        tap(game, R.id.round_one_player_four_avatar_base);
        for (Player man : men) {
            assertTrue(shown(game) instanceof PlayerSendAnswerFragment);
            assertEquals(man.getAllInfoList().get(0).getQuestion(), text(game, R.id.round_one_guest_question_content));
            ((EditText) game.findViewById(R.id.round_one_answer_edit)).setText("Ответ для " + user(man).getName());
            tap(game, R.id.round_one_answer_send);
        }
        tap(game, R.id.game_toolbar_back);
        assertTrue(shown(game) instanceof RoundOneFragment);
        assertFalse(visible(game, R.id.round_one_player_four_state_layout));
        // the answers come back from the server, hers too: whoever has answered three questions gets a check
        await("the checks of three answers", () -> visible(game, R.id.round_one_player_one_avatar_state_ic,
                R.id.round_one_player_two_avatar_state_ic, R.id.round_one_player_three_avatar_state_ic,
                R.id.round_one_player_four_avatar_state_ic, R.id.round_one_player_five_avatar_state_ic,
                R.id.round_one_player_six_avatar_state_ic), 6);

        // round two: the men's answers to her question; she likes the first and dislikes the second
        await("round two", () -> shown(game) instanceof RoundTwoFragment, 6);
        List<Answer> answers = women.get(0).getAllInfoList().get(0).getAnswers();
        assertEquals(3, answers.size());
        for (Answer answer : answers) assertEquals(0, answer.getMark());
        assertEquals(answers.get(0).getAnswer(), text(game, R.id.round_two_player_one_answer));
        tap(game, R.id.round_two_player_one_like_ic);
        tap(game, R.id.round_two_player_two_dislike_ic);
        assertFalse(game.findViewById(R.id.round_two_player_one_dislike_ic).isClickable());
        assertFalse(game.findViewById(R.id.round_two_player_two_like_ic).isClickable());
        await("her marks back from the server",
                () -> answers.get(0).getMark() == 5 && answers.get(1).getMark() == 1, 3);

        // round three: she chooses the first man, an arrow goes to him
        await("round three", () -> shown(game) instanceof RoundThreeFragment, 6);
        tap(game, R.id.round_three_player_four_avatar_base);
        assertTrue(visible(game, R.id.round_three_deselect));
        // once she has chosen, a man's avatar opens his answers
        tap(game, R.id.round_three_player_five_avatar_base);
        assertTrue(shown(game) instanceof AnswersOnQuestionsFragment);
        assertEquals(user(men.get(1)).getName(), text(game, R.id.answers_on_questions_player_name));
        tap(game, R.id.game_toolbar_back);

        // the results: an arrow per player, the men's marks on her answers, and a mutual choice
        await("the results", () -> visible(game, R.id.round_three_finish), 8);
        assertEquals(game.getString(R.string.round_three_title_finish), text(game, R.id.round_three_title));
        RoundThreeLayout board = game.findViewById(R.id.round_three_layout);
        assertEquals(6, ((List<?>) ReflectionHelpers.getField(board, "mSympathyPointsList")).size());
        assertTheMenLikedHerAnswers(game);
        tap(game, R.id.round_three_finish);
        assertTrue(shown(game) instanceof GameMutuallyFragment);
        assertEquals(user(men.get(0)).getName(), text(game, R.id.game_mutually_name));

        // "write" goes to the main screen with the partner, whose chat it opens
        tap(game, R.id.game_mutually_write);
        Intent write = shadowOf(game).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), write.getComponent().getClassName());
        assertEquals(user(men.get(0)).getId(), write.getIntExtra("extra_mutually_user_id", 0));
    }

    @Test
    public void gameWithoutAMatch() throws Exception {
        BaseActivity base = play();
        GameActivity game = startGame(base);
        // she answers nothing; the men answer her question all the same
        await("round two", () -> shown(game) instanceof RoundTwoFragment, 10);
        for (int id : new int[]{R.id.round_two_player_one_answer, R.id.round_two_player_two_answer,
                R.id.round_two_player_three_answer}) {
            assertFalse(text(game, id).isEmpty());
        }
        // the first man's answers to the women's questions, hers first
        String answer = text(game, R.id.round_two_player_one_answer);
        tap(game, R.id.round_two_player_one_avatar_base);
        assertTrue(shown(game) instanceof AnswersOnQuestionsFragment);
        assertEquals(SettingsHelper.getsInstance().getUserGameProfileQuestion(game),
                text(game, R.id.answers_on_questions_player_one_question));
        assertEquals(answer, text(game, R.id.answers_on_questions_player_one_answer));
        assertFalse(text(game, R.id.answers_on_questions_player_three_answer).isEmpty());
        tap(game, R.id.game_toolbar_back);
        assertTrue(shown(game) instanceof RoundTwoFragment);

        // round three: she chooses a man and takes it back
        await("round three", () -> shown(game) instanceof RoundThreeFragment, 6);
        tap(game, R.id.round_three_player_four_avatar_base);
        tap(game, R.id.round_three_deselect);
        assertFalse(visible(game, R.id.round_three_deselect));

        // the men choose the women who answered them: nobody chose her, no mutual choice with her
        await("the results", () -> visible(game, R.id.round_three_finish), 8);
        tap(game, R.id.round_three_finish);
        Intent finish = shadowOf(game).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals(-2, finish.getIntExtra("extra_mutually_user_id", 0));
        // BaseActivity (singleTask) gets it and shows the game profile
        mMain.newIntent(finish);
        settle();
        assertTrue(shown(base) instanceof UserGameProfileFragment);
    }

    @Test
    public void resultsComeFromTheServerWhenTheGameEndedOffline() throws Exception {
        BaseActivity base = play();
        GameActivity game = startGame(base);
        // she answers the three men, who like every answer to their question in round two
        answerTheMen(game);
        await("round two", () -> shown(game) instanceof RoundTwoFragment, 10);
        // offline in round two: back, round three shows the results of game_result, with the marks
        offlineUntilTheGameEnded(game, 10);
        await("the results", () -> shown(game) instanceof RoundThreeFragment
                && visible(game, R.id.round_three_player_four_avatar_mark_ic), 5);
        assertTheMenLikedHerAnswers(game);
    }

    @Test
    public void theMatchComesFromTheServerWhenTheGameEndedOffline() throws Exception {
        mBackend.setGameRounds(6, 4, 10);
        BaseActivity base = play();
        GameActivity game = startGame(base);
        List<Player> men = game.getPlayers().getMenList();
        // she answers the three men first: the men whom no other woman chose choose her
        answerTheMen(game);
        // in round three she chooses the third man, then goes offline until the game has ended
        await("round three", () -> shown(game) instanceof RoundThreeFragment, 16);
        tap(game, R.id.round_three_player_six_avatar_base);
        pass(1);
        Socket socket = offlineUntilTheGameEnded(game, 12);
        // back: game_result holds the second man's choice of her, then the third's
        await("the results", () -> visible(game, R.id.round_three_finish), 5);
        tap(game, R.id.round_three_finish);
        assertTrue(shown(game) instanceof GameMutuallyFragment);
        assertEquals(user(men.get(2)).getName(), text(game, R.id.game_mutually_name));
        // she leaves the game while offline: the shared socket keeps none of the game's listeners
        mGame.pause().stop().destroy();
        mGame = null;
        assertFalse(socket.hasListeners("game_over_space"));
    }

    @Test
    public void waitingRoomLater() throws Exception {
        BaseActivity base = play();
        // the stand-in players come in one a second, and the room's counts light the icons
        ImageView secondWoman = base.findViewById(R.id.fast_game_wait_anim_dialog_female2);
        await("a second woman",
                () -> shadowOf(secondWoman.getDrawable()).getCreatedFromResId() == R.drawable.ic_female, 6);
        tap(base, R.id.fast_game_wait_btn_later);
        assertTrue(shown(base) instanceof UserGameProfileFragment);
        // the search has stopped: no game starts
        pass(8);
        assertNull(shadowOf(base).getNextStartedActivity());
    }
}

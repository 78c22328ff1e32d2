/*
 * Robolectric tests drive the game chat screens of BaseActivity against a fake backend. partner
 * registers a VK user over Retrofit and fills in his game profile, match records the two game
 * choices through mBackend, and openChats switches to the game profile and taps its chat icon. The
 * helpers rows, row, text, tinted and messages read only the RecyclerView children that are
 * currently laid out, so every check on screen state comes after settle(). Each test starts from
 * consent(false) and seeds its matches and messages before it opens the chats.
 */
package com.dev.puer.vk_guests;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.puer.vk_guests.fragments.game_profile.UserGameProfileFragment;
import com.dev.puer.vk_guests.fragments.game_profile.messages.GameChatFragment;
import com.dev.puer.vk_guests.fragments.game_profile.messages.GameMessagesFragment;
import com.dev.puer.vk_guests.helpers.RetrofitFactory;
import com.dev.puer.vk_guests.helpers.SettingsHelper;
import com.dev.puer.vk_guests.models.RegFromVkResponse;
import com.dev.puer.vk_guests.utils.DataUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The game chats (profile toolbar -> all_chat list with search -> one chat's messages from
 * all_message) and the chat a mutual match in the game opens.
 */
@Config(qualifiers = "w360dp-h640dp")
public class GameChatTest extends PhoneTest {

    /**
     * tinted() compares a row's background with exactly this value, so a different colour or a
     * background that is not a ColorDrawable counts as not tinted.
     */
    private static final int UNREAD_TINT = 0x33FFBA67;
    /**
     * Every partner shares this birth value, so each expected info line is the city, a comma and a
     * space, then DataUtils.parseBirth of this value.
     */
    private static final long BIRTH = DataUtils.parseAgeForPr("2.11.1993");

    /** A VK user registers in the game on his phone and fills in his game profile. */
    private static int partner(String vkId, String name, String city) throws Exception {
        Map<String, Object> reg = new HashMap<>();
        reg.put("vk_id", vkId);
        reg.put("access_token", "token");
        reg.put("google_token", "0");
        // Retrofit gives a null body() for a failed response, and the test then stops with a
        // NullPointerException on the next use of user.
        RegFromVkResponse user = RetrofitFactory.initRetrofitInterface("https://game-api.example/")
                .getRegFromVkToken(reg).execute().body();
        Map<String, Object> profile = new HashMap<>();
        profile.put("id", user.getUserId());
        // The profile upgrade needs the id and secret that registration returned, so these two
        // calls must run in this order.
        profile.put("secret", user.getSecret());
        profile.put("name", name);
        profile.put("sex", 1);
        profile.put("birth", BIRTH);
        profile.put("city", city);
        // The upgrade response is not checked; the name and city set here are what the chat rows
        // and message headers show later.
        RetrofitFactory.initRetrofitInterface("https://api.example/").upgradeUserProfile(profile).execute();
        // The game id is returned, not the VK id, because match and sendChatMessage take game ids.
        return user.getUserId();
    }

    /** The signed-in user and that partner choose each other in a game. */
    private void match(BaseActivity base, int partner) {
        // A choice is recorded in each direction, and the tests treat that pair as a mutual match.
        int me = SettingsHelper.getsInstance().getCurrentUserIdForGame(base);
        mBackend.chooseInGame(me, partner);
        mBackend.chooseInGame(partner, me);
    }

    /** The game profile (as after the game registration), then its toolbar's chat icon. */
    private static void openChats(BaseActivity base) throws InterruptedException {
        // Switching by tag puts the profile into container_base without going through
        // registration; settle lets that change finish before the toolbar icon is looked up.
        base.changeGameFragments("tag_user_game_profile");
        settle();
        click(base.findViewById(R.id.toolbar_game_user_profile_chat_ic));
        assertTrue(shown(base) instanceof GameChatFragment);
    }

    private static Fragment shown(BaseActivity base) {
        return base.getSupportFragmentManager().findFragmentById(R.id.container_base);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * settle() after each click lets the fragment change or list layout that the click starts
     * finish before the caller asserts.
     */
    private static void click(View view) throws InterruptedException {
        view.performClick();
        settle();
    }

    private static boolean tinted(View row) {
        Drawable background = row.getBackground();
        return background instanceof ColorDrawable && ((ColorDrawable) background).getColor() == UNREAD_TINT;
    }

    /** The rows on screen, top first. */
    private static List<View> rows(BaseActivity base) {
        // getChildCount counts laid-out views, not adapter items, so rows below the visible area
        // are missing until the list is scrolled.
        RecyclerView list = base.findViewById(R.id.chat_list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static View row(BaseActivity base, String name) {
        // The first visible row with that name is returned; an AssertionError follows when the
        // name is off screen or absent.
        for (View row : rows(base)) if (name.equals(text(row, R.id.chat_card_name))) return row;
        throw new AssertionError("no row of " + name);
    }

    @Test
    public void theChatsListShowsEachPartnerFiltersByNameAndGoesBackToTheProfile() throws Exception {
        BaseActivity base = consent(false);
        int me = SettingsHelper.getsInstance().getCurrentUserIdForGame(base);
        // eight partners without messages (read), then, a second later, three who wrote (unread)
        // and one the user wrote to (read)
        for (int i = 0; i < 8; i++) match(base, partner(String.valueOf(900 + i), "Тихий " + i, "Москва"));
        // Sleeping just over a second puts at least one whole second between the creation times of
        // the silent group and the later group.
        Thread.sleep(1100);
        for (int i = 0; i < 3; i++) {
            int writer = partner(String.valueOf(800 + i), "Пишущий " + i, "Казань");
            match(base, writer);
            mBackend.sendChatMessage(writer, me, "Привет " + i);
        }
        int answered = partner("700", "Ответ", "Казань");
        match(base, answered);
        mBackend.sendChatMessage(me, answered, "Привет, Ответ!");
        openChats(base);

        View row = row(base, "Пишущий 2");
        assertEquals("Казань, " + DataUtils.parseBirth(BIRTH), text(row, R.id.chat_card_info));
        assertEquals("Привет 2", text(row, R.id.chat_card_message));
        // The date reads as two-digit hours and minutes, such as 14:05, for a message sent during
        // this run.
        assertTrue(text(row, R.id.chat_card_date).matches("\\d\\d:\\d\\d"));
        // The partner wrote last here, so the small avatar beside the message stays hidden.
        assertEquals(View.GONE, row.findViewById(R.id.chat_card_message_avatar).getVisibility());
        // the user wrote last: her small photo shows by the message
        row = row(base, "Ответ");
        assertEquals("Привет, Ответ!", text(row, R.id.chat_card_message));
        assertEquals(View.VISIBLE, row.findViewById(R.id.chat_card_message_avatar).getVisibility());

        // down to the end and back: a row is tinted only while its chat is unread
        RecyclerView list = base.findViewById(R.id.chat_list);
        // Twelve rows do not fit at 640dp high, and scrolling 10000 pixels reaches the end, where
        // a silent partner's row shows the empty-chat placeholder.
        list.scrollBy(0, 10000);
        settle();
        View last = rows(base).get(rows(base).size() - 1);
        assertTrue(text(last, R.id.chat_card_name).startsWith("Тихий"));
        assertEquals("(Пустой чат)", text(last, R.id.chat_card_message));
        // The row name serves as the failure message; a row is expected tinted only for the three
        // writers, not for silent partners or the chat the user answered.
        for (View r : rows(base)) assertEquals(text(r, R.id.chat_card_name), text(r, R.id.chat_card_name).startsWith("Пишущий"), tinted(r));
        list.scrollBy(0, -10000);
        settle();
        // The same check after scrolling back covers recycled views that were bound again, which
        // must drop a tint left over from an earlier row.
        for (View r : rows(base)) assertEquals(text(r, R.id.chat_card_name), text(r, R.id.chat_card_name).startsWith("Пишущий"), tinted(r));

        // the search ignores case and surrounding spaces
        ((SearchView) base.findViewById(R.id.chat_search)).setQuery(" тихий 7", false);
        settle();
        // After trimming and ignoring case, " тихий 7" matches only "Тихий 7", because the other
        // silent partners differ in the digit.
        assertEquals(1, rows(base).size());
        assertEquals("Тихий 7", text(rows(base).get(0), R.id.chat_card_name));
        assertEquals(false, tinted(rows(base).get(0)));

        // The chats toolbar's back icon leads back to the game profile.
        click(base.findViewById(R.id.toolbar_game_chats_ic_back));
        assertTrue(shown(base) instanceof UserGameProfileFragment);
    }

    /** The texts of the messages on screen, top first, each marked as the user's own (">") or the partner's ("<"). */
    private static List<String> messages(BaseActivity base) {
        RecyclerView list = base.findViewById(R.id.game_messages_list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View own = list.getChildAt(i).findViewById(R.id.answer_self_content);
            View theirs = list.getChildAt(i).findViewById(R.id.answer_guest_content);
            // A row without self content is read as the partner's, so a row holding neither view
            // ends in a NullPointerException.
            texts.add(own != null ? "> " + ((TextView) own).getText() : "< " + ((TextView) theirs).getText());
        }
        return texts;
    }

    @Test
    public void aChatShowsTheConversationWithOwnAndPartnerMessagesApartAndGoesBackToTheChats() throws Exception {
        BaseActivity base = consent(false);
        int me = SettingsHelper.getsInstance().getCurrentUserIdForGame(base);
        int dima = partner("50213347", "Дмитрий", "Санкт-Петербург");
        match(base, dima);
        mBackend.sendChatMessage(dima, me, "Привет! Ты тоже из Питера?");
        mBackend.sendChatMessage(me, dima, "Да, с Васильевского");
        mBackend.sendChatMessage(dima, me, "Здорово, я рядом");
        openChats(base);
        // The partner sent the last message, so his row starts tinted as unread.
        assertTrue(tinted(row(base, "Дмитрий")));

        click(row(base, "Дмитрий"));
        assertTrue(shown(base) instanceof GameMessagesFragment);
        assertEquals("Дмитрий", text(base.getWindow().getDecorView(), R.id.game_messages_name));
        assertEquals("Санкт-Петербург, " + DataUtils.parseBirth(BIRTH), text(base.getWindow().getDecorView(), R.id.game_messages_info));
        // Messages are listed oldest first, and each one sits on its sender's side.
        assertEquals(List.of("< Привет! Ты тоже из Питера?", "> Да, с Васильевского", "< Здорово, я рядом"), messages(base));
        // The empty-chat hint stays hidden while messages are shown.
        assertEquals(View.GONE, base.findViewById(R.id.game_messages_empty).getVisibility());

        // the chat has been read
        click(base.findViewById(R.id.toolbar_game_messages_ic_back));
        assertTrue(shown(base) instanceof GameChatFragment);
        // The row is looked up again after returning because the chats list was shown anew.
        assertEquals(false, tinted(row(base, "Дмитрий")));
    }

    @Test
    public void theWriteChoiceAfterAMutualMatchOpensThatPartnersChatAndLaterOpensTheProfile() throws Exception {
        BaseActivity base = consent(false);
        int me = SettingsHelper.getsInstance().getCurrentUserIdForGame(base);
        int igor = partner("23904518", "Игорь", "Москва");
        int dima = partner("50213347", "Дмитрий", "Санкт-Петербург");
        match(base, igor);
        match(base, dima);
        mBackend.sendChatMessage(igor, me, "Привет от Игоря");

        // the game's mutual screen ("write") brings the main screen back with the partner's game id
        Intent write = new Intent(base, BaseActivity.class).putExtra("extra_mutually_user_id", igor);
        // The controller takes the activity through pause, stop and restart, hands it the new
        // intent and resumes it, as when the game's mutual screen brings it back.
        mMain.pause().stop().restart().newIntent(write).resume();
        settle();
        assertTrue(shown(base) instanceof GameMessagesFragment);
        assertEquals("Игорь", text(base.getWindow().getDecorView(), R.id.game_messages_name));
        assertEquals(List.of("< Привет от Игоря"), messages(base));
        // No SpotsDialog may still be showing once the chat has opened.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog instanceof SpotsDialog && dialog.isShowing());

        Intent other = new Intent(base, BaseActivity.class).putExtra("extra_mutually_user_id", dima);
        mMain.pause().stop().restart().newIntent(other).resume();
        settle();
        assertEquals("Дмитрий", text(base.getWindow().getDecorView(), R.id.game_messages_name));
        // This partner has no messages, so the empty-chat hint is visible.
        assertEquals(View.VISIBLE, base.findViewById(R.id.game_messages_empty).getVisibility());

        // "later", or a game without a mutual match
        Intent later = new Intent(base, BaseActivity.class).putExtra("extra_mutually_user_id", -2);
        mMain.pause().stop().restart().newIntent(later).resume();
        settle();
        // With this id the activity shows the game profile, with its chat icon, instead of a chat.
        assertTrue(shown(base) instanceof UserGameProfileFragment);
        assertNotNull(base.findViewById(R.id.toolbar_game_user_profile_chat_ic));
    }

    @Test
    public void withoutAMutualMatchTheChatsScreenSaysSoAndARefusedSecretIsShown() throws Exception {
        BaseActivity base = consent(false);
        openChats(base);
        // With no match the empty view replaces the chat container, and its first child shows the
        // game_chat_empty string.
        assertEquals(View.VISIBLE, base.findViewById(R.id.chat_empty).getVisibility());
        assertEquals(View.GONE, base.findViewById(R.id.chat).getVisibility());
        assertEquals(base.getString(R.string.game_chat_empty), ((TextView) ((ViewGroup) base.findViewById(R.id.chat_empty)).getChildAt(0)).getText().toString());

        // the stored secret is no longer the server's
        SettingsHelper.getsInstance().setCurrentUserSecret(base, "old");
        // Going back and tapping the chat icon again makes the chats screen load once more, now
        // with the changed secret, and the test expects a toast reading "access denied".
        click(base.findViewById(R.id.toolbar_game_chats_ic_back));
        click(base.findViewById(R.id.toolbar_game_user_profile_chat_ic));
        assertEquals("access denied", ShadowToast.getTextOfLatestToast());
    }
}

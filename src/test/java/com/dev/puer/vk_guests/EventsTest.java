/*
 * Runs the Events tab against servers and VK data arranged per test. Helpers write snapshots,
 * visits and preview state through the app's own Retrofit interfaces, and the app is started with
 * consent or openMain. Results are read back both from the guests server (what the app sent) and
 * from Realm (what the list shows). Random picks are checked by count range and by membership in
 * the id sets above, and times by their Unix-second distance from now() with some slack. stored()
 * gives Realm's guests in the list's order, which assertListShowsStoredGuests ties to the adapter
 * row by row.
 */
package com.dev.puer.vk_guests;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.puer.vk_guests.custom.dialog.BuyOneDayDialog;
import com.dev.puer.vk_guests.custom.dialog.NoCoinsDialog;
import com.dev.puer.vk_guests.fragments.CoinsFragment;
import com.dev.puer.vk_guests.fragments.NoEventsFragment;
import com.dev.puer.vk_guests.fragments.nav_action.ActivityFragment;
import com.dev.puer.vk_guests.fragments.nav_action.EventFragment;
import com.dev.puer.vk_guests.fragments.nav_action.pr_tabs.UserPrOrderFragment;
import com.dev.puer.vk_guests.helpers.RealmConfig;
import com.dev.puer.vk_guests.helpers.RetrofitFactory;
import com.dev.puer.vk_guests.helpers.SettingsHelper;
import com.dev.puer.vk_guests.models.GetBalanceModel;
import com.dev.puer.vk_guests.models.PreviewModel;
import com.dev.puer.vk_guests.models.new_guests.AddGuestModel;
import com.dev.puer.vk_guests.models.new_guests.AddGuestRequestModel;
import com.dev.puer.vk_guests.models.new_guests.CommonFriends;
import com.dev.puer.vk_guests.models.new_guests.Dates;
import com.dev.puer.vk_guests.models.new_guests.GuestResponse;
import com.dev.puer.vk_guests.models.new_guests.GuestToSend;
import com.dev.puer.vk_guests.models.new_guests.GuestsToSend;
import com.dev.puer.vk_guests.models.new_guests.UserId;
import com.dev.puer.vk_guests.models.realm_model.GuestsRealmModel;
import com.dev.puer.vk_guests.utils.DataUtils;
import com.dev.puer.vk_guests.utils.RetrofitInterface;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.realm.Realm;
import io.realm.Sort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Events tab (the guests pipeline of GuestBuilder on the stand-ins, the list, its gate, the
 * empty state, a row's profile link); one-day access bought for coins. The expected guests are
 * those the rules make of the VK data file (example/vk/vk-users.json; times there are seconds ago).
 */
public class EventsTest extends PhoneTest {

    /** Friends seen within a day, not blacklisted, not deleted: the ones friend guests are picked from. */
    private static final Set<String> FRIENDS_SEEN_TODAY = ids(50213347, 81937420, 23904518, 96420173, 11748265,
            64015932, 38571206, 70268814, 45103967, 57729480, 99185326);
    /** Suggestions seen within the last hour. */
    private static final Set<String> SUGGESTIONS_SEEN_THIS_HOUR = ids(41276590, 73302815, 28814063);
    /** Everyone who left a notification within the last two days (the notifications.get window). */
    private static final Set<String> NOTIFIERS = ids(81937420, 41276590, 64015932, 50213347, 73302815, 23904518,
            28814063, 57729480, 99185326, 66091457, 12507738, 45103967, 70268814);

    /**
     * Ids become strings because CommonFriends carries them as strings and storedIds converts
     * Realm ids the same way; a repeated argument collapses into one entry.
     */
    private static Set<String> ids(long... ids) {
        Set<String> set = new HashSet<>();
        for (long id : ids) set.add(String.valueOf(id));
        return set;
    }

    private static long now() {
        // Unix seconds, the unit of every date used here; integer division drops the milliseconds.
        return System.currentTimeMillis() / 1000;
    }

    private String vkId() {
        return String.valueOf(mVk.accountId());
    }

    private static RetrofitInterface guestsApi() {
        // Each call builds a fresh Retrofit interface; the base URL picks which server is reached.
        return RetrofitFactory.initRetrofitInterface("https://guests-api.example/");
    }

    private static RetrofitInterface payApi() {
        return RetrofitFactory.initRetrofitInterface("https://pay-api.example/");
    }

    /** The guests snapshot the server holds for a user (as the app reads it). */
    private static GuestResponse snapshot(String vkId) throws IOException {
        // body() is null when the call fails, so a caller's first getter would throw and fail the
        // test.
        return guestsApi().getGuests(new UserId(vkId)).execute().body();
    }

    private static CommonFriends guest(long id, long date) {
        // Both id and date go in as strings, the date in Unix seconds.
        CommonFriends guest = new CommonFriends();
        guest.setId(String.valueOf(id));
        guest.setDate(String.valueOf(date));
        return guest;
    }

    /** Stores a snapshot on the server as an earlier run of the app would have sent it. */
    private void seed(long friendsDate, long suggestionsDate, long messagesDate, List<CommonFriends> friends,
                      List<CommonFriends> suggestions, List<CommonFriends> messages) throws IOException {
        Dates dates = new Dates();
        dates.setFriends(String.valueOf(friendsDate));
        dates.setSuggestions(String.valueOf(suggestionsDate));
        dates.setMessages(String.valueOf(messagesDate));
        GuestsToSend guests = new GuestsToSend();
        guests.setFriends(friends);
        guests.setSuggestions(suggestions);
        guests.setMessages(messages);
        GuestToSend body = new GuestToSend();
        body.setUserId(vkId());
        body.setDates(dates);
        body.setGuests(guests);
        // A null body means the server refused the snapshot, which fails the test before the app
        // is started.
        assertNotNull(guestsApi().setGuests(body).execute().body());
    }

    /** A visitor opens the user's profile from the app (recorded as the app's addTopRatingGuest does). */
    private static void visit(String visited, long visitor, long date) throws IOException {
        AddGuestModel guest = new AddGuestModel();
        // The visitor goes under the visited user's id, so a later snapshot of that user lists it
        // among the top guests; the response is not checked.
        guest.setUser_id(String.valueOf(visitor));
        guest.setDate(String.valueOf(date));
        AddGuestRequestModel visit = new AddGuestRequestModel();
        visit.setUser_id(visited);
        visit.setGuest(guest);
        RetrofitFactory.initRetrofitInterface("https://api.example/").setUniqueGuest(visit).execute();
    }

    private void usePreview() throws IOException {
        PreviewModel preview = new PreviewModel();
        preview.setVk_id(vkId());
        // Marking the preview used before startup makes the Events tab open gated, so access has
        // to come from a subscription or a purchase.
        payApi().setPreviewUsed(preview).execute();
    }

    private boolean previewUsedOnServer() throws IOException {
        GetBalanceModel balance = new GetBalanceModel();
        balance.setVkId(vkId());
        return payApi().getBalance(balance).execute().body().isPreview_used();
    }

    private int balanceOnServer() throws IOException {
        GetBalanceModel balance = new GetBalanceModel();
        balance.setVkId(vkId());
        return payApi().getBalance(balance).execute().body().getBalance();
    }

    private static Map<String, Long> byId(List<CommonFriends> guests) {
        Map<String, Long> map = new HashMap<>();
        // A repeated id keeps only its last date, so tests compare the map's size with the list's
        // to catch duplicates.
        for (CommonFriends guest : guests) map.put(guest.getId(), Long.parseLong(guest.getDate()));
        return map;
    }

    private static void assertNow(String unixSeconds) {
        // Allows 120 seconds either way between the app stamping a date and this check; the
        // checked value is the failure message.
        assertTrue(unixSeconds, Math.abs(now() - Long.parseLong(unixSeconds)) < 120);
    }

    private static Fragment shown(BaseActivity base) {
        return base.getSupportFragmentManager().findFragmentById(R.id.container_base);
    }

    private static void select(BaseActivity base, int item) throws InterruptedException {
        ((BottomNavigationView) base.findViewById(R.id.bottom_nav_main)).setSelectedItemId(item);
        settle();
    }

    private static <T extends DialogFragment> T dialog(BaseActivity base, Class<T> type) {
        for (Fragment fragment : base.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of the type or null; tests rely on null to show that a
            // dialog never opened.
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    /** The stored guests, newest first, as the list shows them. */
    private static List<GuestsRealmModel> stored() {
        // Sorting by date, newest first, gives the rows in the list's order, which
        // assertListShowsStoredGuests checks against adapter positions.
        return RealmConfig.getInstance().getRealm().where(GuestsRealmModel.class).findAll().sort("date", Sort.DESCENDING);
    }

    private static Set<String> storedIds() {
        Set<String> ids = new HashSet<>();
        for (GuestsRealmModel guest : stored()) ids.add(String.valueOf(guest.getId()));
        return ids;
    }

    private static boolean overlayShown(BaseActivity base) {
        return base.findViewById(R.id.dialog_blurAlert_buy).getVisibility() == View.VISIBLE;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Each row shown is the stored guest at its place: name, visit date and the five counters. */
    private static void assertListShowsStoredGuests(BaseActivity base) {
        RecyclerView list = base.findViewById(R.id.event_rv);
        List<GuestsRealmModel> guests = stored();
        assertTrue(guests.size() > 0);
        // The adapter must hold every stored guest, while only the rows laid out are checked one
        // by one.
        assertEquals(guests.size(), list.getAdapter().getItemCount());
        assertTrue(list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows are matched by adapter position, not child index, since a scrolled or recycled
            // list need not start at position 0.
            GuestsRealmModel guest = guests.get(list.getChildAdapterPosition(row));
            assertNotNull(guest.getFirstName());
            assertEquals(guest.getFirstName() + " " + guest.getLastName(), text(row, R.id.event_row_userName));
            assertEquals(base.getString(R.string.event_row_visiteDate, DataUtils.parseDate(guest.getDate(), "yyyy-MM-dd")),
                    text(row, R.id.event_row_visiteDate));
            assertEquals(String.valueOf(guest.getLikes()), text(row, R.id.event_row_count_likes));
            assertEquals(String.valueOf(guest.getMentions()), text(row, R.id.event_row_count_answer));
            assertEquals(String.valueOf(guest.getWall()), text(row, R.id.event_row_count_wall));
            assertEquals(String.valueOf(guest.getComents()), text(row, R.id.event_row_count_comments));
            assertEquals(String.valueOf(guest.getOther()), text(row, R.id.event_row_count_other));
        }
        // Each date must be no newer than the one above it; equal dates are allowed.
        for (int i = 1; i < guests.size(); i++) assertTrue(guests.get(i - 1).getDate() >= guests.get(i).getDate());
    }

    /** The ids of the people the list holds. */
    private static Set<String> listedIds(BaseActivity base) {
        assertNotNull(((RecyclerView) base.findViewById(R.id.event_rv)).getAdapter());
        // The ids come from Realm rather than from the rows; assertListShowsStoredGuests ties the
        // adapter count to the same query.
        return storedIds();
    }

    @Test
    public void firstSnapshotBuildsTheGuestsFromVkAndTheUnusedPreviewShowsThemOnce() throws Exception {
        // With no snapshot on the server, startup builds all three parts from the VK data and
        // sends them before the test reads them back.
        BaseActivity base = consent(false);

        // what the app sent back: every part built anew from VK, all three dates now
        GuestResponse sent = snapshot(vkId());
        assertNotNull(sent.getDates());
        assertNow(sent.getDates().getFriends());
        assertEquals(sent.getDates().getFriends(), sent.getDates().getSuggestions());
        assertEquals(sent.getDates().getFriends(), sent.getDates().getMessages());
        Map<String, Long> friends = byId(sent.getGuests().getFriends());
        // 11 friends seen today: from 1 to 40% of them are picked, each seen within the day
        assertTrue(friends.size() >= 1 && friends.size() <= 4);
        assertTrue(FRIENDS_SEEN_TODAY.containsAll(friends.keySet()));
        for (long date : friends.values()) assertTrue(now() - date < 86400);
        // 3 suggestions seen this hour: 2 are picked, each visiting within the hour
        Map<String, Long> suggestions = byId(sent.getGuests().getSuggestions());
        assertEquals(2, suggestions.size());
        assertTrue(SUGGESTIONS_SEEN_THIS_HOUR.containsAll(suggestions.keySet()));
        for (long date : suggestions.values()) assertTrue(now() - date <= 3600);
        // the newest 80% of the day's conversations kept (not blacklisted, not mine unread), then the notifiers
        Map<String, Long> messages = byId(sent.getGuests().getMessages());
        Set<String> expected = new HashSet<>(NOTIFIERS);
        // All three of these ids are already in NOTIFIERS, so expected equals NOTIFIERS; the size
        // check below then shows that a person found both in a conversation and among the
        // notifiers is sent once.
        expected.addAll(ids(50213347, 57729480, 81937420));
        assertEquals(expected, messages.keySet());
        assertEquals(sent.getGuests().getMessages().size(), messages.size());
        // The third argument is a 60-second tolerance; the checks pin the times from the VK data
        // file, e.g. 66091457 at about 70000 seconds ago, inside the two-day window of 172800
        // seconds.
        assertEquals(420, now() - messages.get("50213347"), 60);
        assertEquals(1500, now() - messages.get("57729480"), 60);
        assertEquals(70000, now() - messages.get("66091457"), 60);

        // the list: everyone of the three parts, with names from users.get; the preview shows it
        select(base, R.id.action_event);
        assertTrue(shown(base) instanceof EventFragment);
        // With the preview still unused, the first visit opens the list without the overlay.
        assertFalse(overlayShown(base));
        Set<String> all = new HashSet<>(friends.keySet());
        all.addAll(suggestions.keySet());
        all.addAll(messages.keySet());
        assertEquals(all, listedIds(base));
        assertListShowsStoredGuests(base);
        // Showing the list through the preview marks it used on the pay server.
        assertTrue(previewUsedOnServer());

        // the preview is spent: the next visit of the tab shows the overlay
        select(base, R.id.action_rating);
        select(base, R.id.action_event);
        // Going to another tab and back is enough for the gate to be checked again.
        assertTrue(overlayShown(base));
    }

    @Test
    public void laterSnapshotWithFreshDatesKeepsTheServersPartsAndSendsTheirDatesBack() throws Exception {
        long t = now();
        // All three dates are 600 seconds old, inside every part's interval, so the app keeps the
        // server's parts rather than rebuilding them from VK.
        seed(t - 600, t - 600, t - 600,
                new ArrayList<>(Arrays.asList(guest(89652031, t - 1000), guest(30418655, t - 4 * 86400))),
                new ArrayList<>(Arrays.asList(guest(66091457, t - 2000))),
                new ArrayList<>(Arrays.asList(guest(12507738, t - 3000), guest(96420173, t - 2 * 86400))));
        // 11748265 is recorded as a visitor 500 seconds ago; it shows up in the list below and
        // nowhere in the sent messages.
        visit(vkId(), 11748265, t - 500);
        BaseActivity base = consent(false);

        GuestResponse sent = snapshot(vkId());
        // dates within their intervals are sent back unchanged
        assertEquals(String.valueOf(t - 600), sent.getDates().getFriends());
        assertEquals(String.valueOf(t - 600), sent.getDates().getSuggestions());
        assertEquals(String.valueOf(t - 600), sent.getDates().getMessages());
        // friends older than three days are dropped; the suggestions are kept as they are
        assertEquals(Collections.singletonMap("89652031", t - 1000), byId(sent.getGuests().getFriends()));
        assertEquals(Collections.singletonMap("66091457", t - 2000), byId(sent.getGuests().getSuggestions()));
        // messages: the server's of the last day (VK's conversations are not read), then the notifiers
        Map<String, Long> messages = byId(sent.getGuests().getMessages());
        assertEquals(NOTIFIERS, messages.keySet());
        // 12507738 is also a notifier and keeps the server's date t-3000; 96420173, two days old
        // and no notifier, is gone.
        assertEquals(t - 3000, (long) messages.get("12507738"));

        // the list adds the profile's visitors (top), which are not sent back
        select(base, R.id.action_event);
        Set<String> all = new HashSet<>(NOTIFIERS);
        // The three extras are the kept friend, the kept suggestion and the visitor.
        all.addAll(ids(89652031, 66091457, 11748265));
        assertEquals(all, listedIds(base));
        assertListShowsStoredGuests(base);
        assertFalse(messages.containsKey("11748265"));
    }

    @Test
    public void laterSnapshotWithOldDatesRebuildsEachPartFromVk() throws Exception {
        long t = now();
        // Friends 2 days old, suggestions 2 hours and messages 4 hours: each date is past its
        // part's interval, so each part is rebuilt and stamped now.
        seed(t - 2 * 86400, t - 7200, t - 14400,
                new ArrayList<>(Arrays.asList(guest(30418655, t - 1000))),
                new ArrayList<>(Arrays.asList(guest(66091457, t - 1800), guest(12507738, t - 2 * 86400))),
                new ArrayList<>(Arrays.asList(guest(11748265, t - 5000))));
        BaseActivity base = consent(false);

        GuestResponse sent = snapshot(vkId());
        assertNow(sent.getDates().getFriends());
        assertNow(sent.getDates().getSuggestions());
        assertNow(sent.getDates().getMessages());
        // friends: picked anew from VK
        Map<String, Long> friends = byId(sent.getGuests().getFriends());
        assertTrue(friends.size() >= 1 && friends.size() <= 4);
        assertTrue(FRIENDS_SEEN_TODAY.containsAll(friends.keySet()));
        // suggestions: the server's of the last day, then 2 new ones, visiting since the newest kept one
        List<CommonFriends> suggestions = sent.getGuests().getSuggestions();
        // The kept 66091457 (1800 seconds old) comes first, 12507738 (2 days old) is dropped, and
        // two new picks follow.
        assertEquals(3, suggestions.size());
        assertEquals("66091457", suggestions.get(0).getId());
        for (CommonFriends s : suggestions.subList(1, 3)) {
            assertTrue(SUGGESTIONS_SEEN_THIS_HOUR.contains(s.getId()));
            // New suggestions are dated no earlier than the kept one, 1800 seconds ago, plus 60
            // seconds of slack.
            assertTrue(now() - Long.parseLong(s.getDate()) <= 1800 + 60);
        }
        // messages: the server's of the last day first, then 80% of the conversations since the
        // messages date (3 of them, the blacklisted one left out: 2), then the notifiers
        List<CommonFriends> messages = sent.getGuests().getMessages();
        assertEquals(Arrays.asList("11748265", "50213347", "57729480"),
                Arrays.asList(messages.get(0).getId(), messages.get(1).getId(), messages.get(2).getId()));
        // Only 11748265 is added to NOTIFIERS: 50213347 and 57729480 are notifiers themselves, and
        // the size check rules out their being sent twice.
        Set<String> expected = new HashSet<>(NOTIFIERS);
        expected.add("11748265");
        assertEquals(expected, byId(messages).keySet());
        assertEquals(expected.size(), messages.size());
    }

    @Test
    public void pullToRefreshBuildsTheGuestsAgainAndTheListShowsNewVisitors() throws Exception {
        BaseActivity base = consent(false);
        select(base, R.id.action_event);
        assertFalse(listedIds(base).contains("30418655"));

        // A visit 60 seconds ago is newer than every other guest, so after the refresh this
        // visitor heads the list.
        visit(vkId(), 30418655, now() - 60);
        ((EventFragment) shown(base)).onRefresh();
        settle();
        // The refresh keeps EventFragment on screen rather than switching to another one.
        assertTrue(shown(base) instanceof EventFragment);
        assertTrue(listedIds(base).contains("30418655"));
        assertListShowsStoredGuests(base);
        RecyclerView list = base.findViewById(R.id.event_rv);
        // the newest visit is at the top
        assertEquals("Артём Виноградов", text(list.getChildAt(0), R.id.event_row_userName));
    }

    @Test
    public void aRowOpensTheGuestsProfileAndRecordsTheVisit() throws Exception {
        BaseActivity base = consent(false);
        select(base, R.id.action_event);
        RecyclerView list = base.findViewById(R.id.event_rv);
        // Child 1 rather than 0 checks that the opened profile follows the tapped row's adapter
        // position.
        View row = list.getChildAt(1);
        String guestId = String.valueOf(stored().get(list.getChildAdapterPosition(row)).getId());

        // Centre of the row in the list's coordinates, since getX and getY are relative to the
        // parent.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up 50 ms apart at one point make a tap, well under the long-press timeout.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();

        Intent profile = shadowOf(base).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, profile.getAction());
        assertEquals("https://vk.com/id" + guestId, profile.getDataString());
        // the user is now a visitor of that profile
        boolean recorded = false;
        // |= keeps recorded true once any top visitor of the guest is this user.
        for (CommonFriends visitor : snapshot(guestId).getGuests().getTop()) recorded |= visitor.getId().equals(vkId());
        assertTrue(recorded);
    }

    @Test
    public void withNoGuestsYetTheTabSaysSoAndItsButtonOpensThePromotionOrder() throws Exception {
        // a new install: nothing stored; the tab is opened before the first guests are built
        Realm realm = RealmConfig.getInstance().getRealm();
        // Every stored guest is removed in one transaction, so the tab finds an empty Realm.
        realm.executeTransaction(r -> r.where(GuestsRealmModel.class).findAll().deleteAllFromRealm());
        BaseActivity base = openMain(false);
        select(base, R.id.action_event);
        // An empty Realm makes the tab show NoEventsFragment instead of EventFragment.
        assertTrue(shown(base) instanceof NoEventsFragment);
        tap(base, R.id.no_event_orderPromotion_btn);
        settle();
        assertTrue(shown(base) instanceof UserPrOrderFragment);
    }

    @Test
    public void oneDayAccessShowsTheList() throws Exception {
        usePreview();
        // A subscription ending in 3600 seconds gives access although the preview is spent.
        mBackend.setSubscriptionUntil(vkId(), now() + 3600);
        BaseActivity base = consent(false);
        select(base, R.id.action_event);
        assertTrue(shown(base) instanceof EventFragment);
        assertFalse(overlayShown(base));
        assertListShowsStoredGuests(base);
    }

    @Test
    public void withoutAccessTheOverlayOffersBuyingAndTooFewCoinsLeadToTheCoinsScreen() throws Exception {
        usePreview();
        // The subscription ran out 60 seconds ago, and 9 coins are one short of the 10 a day costs
        // (the next test goes from 25 to 15).
        mBackend.setSubscriptionUntil(vkId(), now() - 60);
        mBackend.setBalance(vkId(), 9);
        BaseActivity base = consent(false);
        select(base, R.id.action_event);
        assertTrue(overlayShown(base));
        assertTrue(base.findViewById(R.id.dialog_blurAlert_buyFull).isShown());
        assertTrue(base.findViewById(R.id.dialog_blurAlert_buyOneDay).isShown());

        tap(base, R.id.dialog_blurAlert_buyOneDay);
        BuyOneDayDialog buy = dialog(base, BuyOneDayDialog.class);
        assertNotNull(buy);
        buy.getDialog().findViewById(R.id.dialog_btn_ok).performClick();
        settle();
        NoCoinsDialog noCoins = dialog(base, NoCoinsDialog.class);
        assertNotNull(noCoins);
        // Too few coins charge nothing and grant no day; the server balance stays at 9.
        assertEquals(9, balanceOnServer());
        assertFalse(SettingsHelper.getsInstance().getOneDayVersion(base));

        noCoins.getDialog().findViewById(R.id.dialog_btn_ok).performClick();
        settle();
        assertTrue(shown(base) instanceof CoinsFragment);
    }

    @Test
    public void buyingOneDayForTenCoinsGivesAccessSavesTheBalanceAndTheListOpens() throws Exception {
        usePreview();
        mBackend.setBalance(vkId(), 25);
        BaseActivity base = consent(false);
        select(base, R.id.action_event);
        assertTrue(overlayShown(base));

        tap(base, R.id.dialog_blurAlert_buyOneDay);
        // Reset before the click so that the toast checked below is the purchase's.
        ShadowToast.reset();
        dialog(base, BuyOneDayDialog.class).getDialog().findViewById(R.id.dialog_btn_ok).performClick();
        settle();
        assertNull(dialog(base, NoCoinsDialog.class));
        // 25 - 10 = 15, on the server and in SettingsHelper alike.
        assertEquals(15, balanceOnServer());
        assertEquals(15, SettingsHelper.getsInstance().getBalance(base));
        assertTrue(SettingsHelper.getsInstance().getOneDayVersion(base));
        assertEquals(base.getString(R.string.buy_subscription_info), ShadowToast.getTextOfLatestToast());

        // the app returns to the main tab; the Events tab now lists the guests
        assertTrue(shown(base) instanceof ActivityFragment);
        select(base, R.id.action_event);
        // With one-day access set, the overlay stays hidden.
        assertFalse(overlayShown(base));
        assertListShowsStoredGuests(base);
    }
}

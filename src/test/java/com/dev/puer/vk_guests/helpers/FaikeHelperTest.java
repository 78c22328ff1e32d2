/*
 * Unit tests of FaikeHelper's shared instance, run on hand-built Fan lists. They cover which
 * friends and suggestions pass filtering, how many made-up guests are drawn from lists of each
 * size and from which positions, the visit times those guests get, and how notifications are
 * grouped by sender. Picking is random, so each size is checked over repeated runs against ranges
 * rather than against exact lists. Times are Unix seconds taken from the system clock.
 */
package com.dev.puer.vk_guests.helpers;

import com.dev.puer.vk_guests.models.Fan;
import com.dev.puer.vk_guests.models.Fans;
import com.dev.puer.vk_guests.models.Last_seen;
import com.dev.puer.vk_guests.models.NotifGetModel;
import com.dev.puer.vk_guests.models.NotifGuest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Made-up guests from friends and suggestions (who, how many, which visit time), and
 * notification senders grouped into guests.
 */
public class FaikeHelperTest {

    private final FaikeHelper mHelper = FaikeHelper.getsInstance();

    /**
     * Unix time in seconds, the unit of the last-seen times.
     */
    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * A null lastSeen leaves the fan with no last-seen object at all.
     */
    private static Fan fan(int id, Long lastSeen) {
        Fan fan = new Fan();
        fan.setId(id);
        if (lastSeen != null) {
            Last_seen seen = new Last_seen();
            seen.setTime(lastSeen);
            fan.setLast_seen(seen);
        }
        return fan;
    }

    /**
     * The count is set to the number of items.
     */
    private static Fans fans(List<Fan> items) {
        Fans fans = new Fans();
        fans.setItems(items);
        fans.setCount(items.size());
        return fans;
    }

    /** n people in VK "hints" order (ids 0..n-1), seen at spread times within the last 23 hours. */
    private static Fans fans(int n) {
        List<Fan> items = new ArrayList<>();
        // Ids equal list positions. (i * 37) % 82800 places entries 37 s apart and wraps at 82800
        // s, so each time is within the last day; for example, i = 3000 gives 111000 % 82800 =
        // 28200 s ago.
        for (int i = 0; i < n; i++) items.add(fan(i, now() - (i * 37L) % 82800));
        return fans(items);
    }

    /**
     * Equals the list size only when no id repeats.
     */
    private static int distinctIds(List<Fan> list) {
        Set<Integer> ids = new HashSet<>();
        for (Fan fan : list) ids.add(fan.getId());
        return ids.size();
    }

    /**
     * Among friends, the blacklisted, deactivated, never-seen and 25-hours-ago entries are
     * dropped, while those seen 1 minute and 23 hours ago are kept in input order. A Fans with
     * count 10 and no items yields count 0. Among suggestions, only the one seen 30 minutes ago is
     * kept, and the one seen 2 hours ago is not.
     */
    @Test
    public void filtering_keepsActiveFriendsSeenWithinADayAndSuggestionsWithinAnHour() {
        long now = now();
        Fan blacklisted = fan(1, now - 60);
        blacklisted.setBlacklisted_by_me(1);
        Fan deactivated = fan(2, now - 60);
        deactivated.setDeactivated("banned");
        List<Fan> friends = new ArrayList<>(Arrays.asList(blacklisted, deactivated, fan(3, null),
                fan(4, now - 25 * 3600), fan(5, now - 60), fan(6, now - 23 * 3600)));

        Fans kept = mHelper.friendsFiltering(fans(friends));
        assertEquals(2, kept.getCount());
        assertEquals(5, kept.getItems().get(0).getId());
        assertEquals(6, kept.getItems().get(1).getId());
        Fans none = new Fans();
        none.setCount(10);
        assertEquals(0, mHelper.friendsFiltering(none).getCount());

        List<Fan> suggestions = new ArrayList<>(Arrays.asList(fan(1, null), fan(2, now - 2 * 3600),
                fan(3, now - 30 * 60)));
        kept = mHelper.suggestionsFiltering(fans(suggestions));
        assertEquals(1, kept.getCount());
        assertEquals(3, kept.getItems().get(0).getId());
    }

    @Test
    public void createGuestsFromFriends_picksFromTheTopOfTheListAndDatesWithinADay() {
        // {friends after filtering, sample from the top of the list, fewest, most guests}
        List<int[]> cases = new ArrayList<>();
        // Below 12 friends the whole list is the sample. The fewest guests is 0 for a single
        // friend and 1 otherwise, and the most is n * 2 / 5 but at least 1; for example, n = 7
        // gives 14 / 5 = 2.
        for (int n = 1; n < 12; n++) cases.add(new int[]{n, n, n == 1 ? 0 : 1, Math.max(1, n * 2 / 5)});
        // Each row reads {friends, sample, fewest, most}; for example, 200 friends are drawn from
        // the first 30 and give 4 to 8 guests.
        int[][] brackets = {{12, 12, 2, 5}, {99, 12, 2, 5}, {100, 20, 3, 6}, {200, 30, 4, 8},
                {300, 40, 5, 10}, {400, 40, 6, 12}, {1000, 40, 8, 16}, {3000, 100, 10, 30}};
        for (int[] b : brackets) cases.add(b);

        for (int[] c : cases) {
            int highestPicked = 0;
            // Each case is run 20 times because the picking is random.
            for (int run = 0; run < 20; run++) {
                Fans fans = fans(c[0]);
                List<Long> lastSeen = new ArrayList<>();
                for (Fan fan : fans.getItems()) lastSeen.add(fan.getLast_seen().getTime());

                List<Fan> guests = mHelper.createGuestsFromFriends(fans);

                String at = c[0] + " friends: " + guests.size() + " guests";
                assertTrue(at, guests.size() >= c[2] && guests.size() <= c[3]);
                assertEquals(at, guests.size(), distinctIds(guests));
                for (Fan guest : guests) {
                    // Since ids are positions, an id below the sample size shows that the guest
                    // came from the top of the list.
                    assertTrue(at, guest.getId() < c[1]);
                    long visit = guest.getLast_seen().getTime();
                    // A visit is no later than that friend's own last-seen time and falls within
                    // the last 24 hours, with 5 s of slack for time passing during the run;
                    // lastSeen is indexed by id because ids are positions.
                    assertTrue(at, visit <= lastSeen.get(guest.getId()) && visit > now() - 24 * 3600 - 5);
                    highestPicked = Math.max(highestPicked, guest.getId());
                }
            }
            // the back half of the sample is reached in 20 runs (a miss is below 1e-8)
            assertTrue(c[0] + " friends: highest " + highestPicked, highestPicked >= (c[1] - 1) / 2);
        }
    }

    /**
     * The guest count steps with the list size: 1 gives 1, 2 to 99 give 2, and then each bracket
     * adds one, up to 8 at 3000. Each visit falls within the 5000 s before the call and is not
     * later than its end.
     */
    @Test
    public void createGuestsFromSuggestions_picksCountBySizeAndDatesWithinPeriod() {
        // {suggestions after filtering, guests}
        int[][] cases = {{1, 1}, {2, 2}, {3, 2}, {99, 2}, {100, 3}, {200, 4}, {300, 5},
                {400, 6}, {1000, 7}, {3000, 8}};
        int period = 5000;
        for (int[] c : cases) {
            // The time is taken before the call, so the lower bound also covers the time spent
            // inside it.
            long before = now();
            List<Fan> guests = mHelper.createGuestsFromSuggestions(fans(c[0]), period);

            assertEquals(c[0] + " suggestions", c[1], guests.size());
            assertEquals(c[1], distinctIds(guests));
            for (Fan guest : guests) {
                long visit = guest.getLast_seen().getTime();
                assertTrue(visit > before - period && visit <= now());
            }
        }
    }

    /**
     * Sender 100500 has kinds 1, 1, 3, 4 and 5 with a latest date of 30, and sender 7 has kinds 2
     * and 5 with a latest date of 50. The expected counts therefore map kind 1 to likes, 2 to
     * mentions, 3 to wall, 4 to comments and 5 to other. Senders come out in the order they first
     * appear.
     */
    @Test
    public void getNotifFriends_groupsBySenderCountingKindsAndKeepingLatestDate() {
        // {sender, date, kind}; ids outside the small-Integer cache must still group together
        int[][] rows = {{100500, 10, 1}, {7, 50, 2}, {100500, 30, 1}, {100500, 20, 3},
                {100500, 5, 4}, {100500, 15, 5}, {7, 40, 5}};
        ArrayList<NotifGetModel> notifs = new ArrayList<>();
        for (int[] row : rows) {
            NotifGetModel notif = new NotifGetModel();
            notif.setUser_id(row[0]);
            notif.setDate(row[1]);
            notif.setType(row[2]);
            notifs.add(notif);
        }

        ArrayList<NotifGuest> guests = mHelper.getNotifFriends(notifs);

        assertEquals(2, guests.size());
        // {id, date, likes, mentions, wall, comments, other}
        long[][] expected = {{100500, 30, 2, 0, 1, 1, 1}, {7, 50, 0, 1, 0, 0, 1}};
        for (int i = 0; i < 2; i++) {
            NotifGuest g = guests.get(i);
            long[] actual = {g.getId(), g.getDate(), g.getLikes(), g.getMentions(), g.getWall(),
                    g.getComents(), g.getOther()};
            // The rows are compared as strings, so a failure prints every field at once.
            assertEquals(Arrays.toString(expected[i]), Arrays.toString(actual));
        }
    }
}

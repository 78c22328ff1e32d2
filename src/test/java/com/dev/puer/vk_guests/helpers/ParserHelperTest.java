/*
 * Checks ParserHelper.parseNotifAll against VK notification items built in memory by two builders:
 * many() puts the senders in feedback.items, and one() puts a single sender in feedback.from_id.
 * The first test feeds all the types in its lists plus one unlisted type, then compares each
 * resulting model's sender, date and kind in order. The second test shows that one malformed item
 * ends parsing and raises an error toast.
 */
package com.dev.puer.vk_guests.helpers;

import com.dev.puer.vk_guests.models.NotifGetModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * VK notifications.get items become one model per sender, with the item's date and a kind code.
 */
@RunWith(RobolectricTestRunner.class)
public class ParserHelperTest {

    /** Senders listed in feedback.items (likes, follows, copies). */
    private static JSONObject many(String type, long date, int... senders) throws Exception {
        // Each sender becomes its own object in feedback.items, and the parser is expected to emit
        // one model per entry, in this order.
        JSONArray items = new JSONArray();
        for (int sender : senders) items.put(new JSONObject().put("from_id", sender));
        return new JSONObject().put("type", type).put("date", date)
                .put("feedback", new JSONObject().put("items", items));
    }

    /** One sender in feedback.from_id (mentions, replies, wall, comments). */
    private static JSONObject one(String type, long date, int sender) throws Exception {
        // Same top-level type and date as many(), but the sender sits directly under feedback
        // instead of in an items array.
        return new JSONObject().put("type", type).put("date", date)
                .put("feedback", new JSONObject().put("from_id", sender));
    }

    @Test
    public void parseNotifAll_mapsEveryTypeToItsKind() throws Exception {
        String[] likes = {"like_post", "like_comment", "like_photo", "like_video",
                "like_comment_photo", "like_comment_video", "like_comment_topic"};
        String[] mentions = {"mention", "mention_comments", "reply_comment", "reply_comment_photo",
                "reply_comment_video", "reply_comment_market", "reply_topic",
                "mention_comment_photo", "mention_comment_video"};
        String[] walls = {"wall", "wall_publish"};
        String[] comments = {"comment_post", "comment_photo", "comment_video"};
        String[] others = {"follow", "friend_accepted", "copy_post", "copy_photo", "copy_video"};

        JSONArray items = new JSONArray();
        ArrayList<long[]> expected = new ArrayList<>();
        // Dates start at 1000 and each item pre-increments, so the first like gets 1001 and no two
        // items share a date; a model attached to the wrong item then shows a wrong date.
        int date = 1000;
        for (String type : likes) {
            items.put(many(type, ++date, 11, 12));
            expected.add(new long[]{11, date, 1});
            expected.add(new long[]{12, date, 1});
        }
        String[][] single = {mentions, walls, comments};
        // The array index picks both the expected kind and the sender: mentions are kind 2 from
        // sender 20, walls kind 3 from 21, comments kind 4 from 22.
        for (int kind = 0; kind < single.length; kind++) {
            for (String type : single[kind]) {
                items.put(one(type, ++date, 20 + kind));
                expected.add(new long[]{20 + kind, date, kind + 2});
            }
        }
        for (String type : others) {
            items.put(many(type, ++date, 31, 32));
            expected.add(new long[]{31, date, 5});
            expected.add(new long[]{32, date, 5});
        }
        // a type the app does not list counts as "other", read like a single-sender item
        items.put(one("money_transfer_received", ++date, 40));
        expected.add(new long[]{40, date, 5});

        ArrayList<NotifGetModel> notifs = new ArrayList<>();
        ParserHelper.getInstance().parseNotifAll(items, notifs);

        // 7 like items with 2 senders, 14 single-sender items, 5 other items with 2 senders and 1
        // unlisted item give 14 + 14 + 10 + 1 = 39 models.
        assertEquals(expected.size(), notifs.size());
        for (int i = 0; i < expected.size(); i++) {
            NotifGetModel n = notifs.get(i);
            // Comparing the triples as strings makes a failure print the expected and actual
            // sender, date and kind side by side.
            assertEquals(Arrays.toString(expected.get(i)),
                    Arrays.toString(new long[]{n.getUser_id(), n.getDate(), n.getType()}));
        }
    }

    @Test
    public void parseNotifAll_badItemStopsParsingAndShowsJsonError() throws Exception {
        // The middle item has no feedback key, so the parser cannot read a sender from it.
        JSONArray items = new JSONArray()
                .put(one("wall", 100, 5))
                .put(new JSONObject().put("type", "mention").put("date", 200))
                .put(one("comment_post", 300, 6));
        ArrayList<NotifGetModel> notifs = new ArrayList<>();

        ParserHelper.getInstance().parseNotifAll(items, notifs);

        // Only the wall item before the bad one is kept; the comment_post item after it, from
        // sender 6, is never parsed.
        assertEquals(1, notifs.size());
        assertEquals(5, notifs.get(0).getUser_id());
        String toast = ShadowToast.getTextOfLatestToast();
        // Passing the toast as the message makes a failure show its actual text; it must start
        // with the numbered data-processing error and name the missing feedback key.
        assertTrue(toast, toast.startsWith("Ошибка обработки данных (4):") && toast.contains("feedback"));
    }
}

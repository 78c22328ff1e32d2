/*
 * Exercises RealmHelper against the Realm that RealmConfig hands out. It covers guest rows written
 * by the four add...PartToRealm methods, VK profile data merged into those rows by saveGuests,
 * photo rows replaced and cleared apart from guests, and the error path once the Realm is reset.
 * setUp empties both tables first. The private helpers read a row back by id or count a table, so
 * each test can compare whole rows.
 */
package com.dev.puer.vk_guests.helpers;

import com.dev.puer.vk_guests.models.NotifGuest;
import com.dev.puer.vk_guests.models.new_guests.CommonFriends;
import com.dev.puer.vk_guests.models.realm_model.GuestsRealmModel;
import com.dev.puer.vk_guests.models.realm_model.RealmPhotoModel;
import com.google.gson.GsonBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

import static org.junit.Assert.assertEquals;

/**
 * Guest rows and profile photos written the way GuestBuilder and BaseActivity write them.
 */
@RunWith(RobolectricTestRunner.class)
public class RealmHelperTest {

    private Realm mRealm;
    private RealmHelper mHelper;

    @Before
    public void setUp() {
        mRealm = RealmConfig.getInstance().getRealm();
        mHelper = new RealmHelper();
        // Both tables are emptied first so rows written by an earlier test do not change the
        // counts asserted here.
        mHelper.clearGuests();
        mHelper.deleteRealmPhotoModel();
    }

    /**
     * Ids and dates go in as strings, as CommonFriends holds them; the stored rows are read back
     * as numbers.
     */
    private static CommonFriends guest(String id, String date) {
        CommonFriends guest = new CommonFriends();
        guest.setId(id);
        guest.setDate(date);
        return guest;
    }

    private GuestsRealmModel stored(int id) {
        // The id is queried as a long; findFirst gives null when no row has it, so a missing row
        // fails on the first getter call.
        return mRealm.where(GuestsRealmModel.class).equalTo("id", (long) id).findFirst();
    }

    private int count(Class<? extends RealmObject> table) {
        return mRealm.where(table).findAll().size();
    }

    @Test
    public void guestParts_storeOneRowPerIdWithItsSource() {
        mHelper.addGuestPartToRealm(guest("1", "1500000001"));
        mHelper.addTopGuestPartToRealm(guest("2", "1500000002"));
        mHelper.addMessageGuestPartToRealm(guest("3", "1500000003"));
        NotifGuest notifGuest = new NotifGuest(4);
        // Five passes with rising thresholds give 1 like, 2 mentions, 3 wall posts, 4 comments and
        // 5 others, so each counter has a distinct value in the expected row.
        for (int i = 1; i <= 5; i++) {
            if (i <= 1) notifGuest.addLike();
            if (i <= 2) notifGuest.addMention();
            if (i <= 3) notifGuest.addWall();
            if (i <= 4) notifGuest.addComent();
            notifGuest.addOther();
        }
        notifGuest.setDate(1500000004);
        mHelper.addNotifGuestPartToRealm(notifGuest);
        // A second visit by guest 1 with a later date must update the existing row rather than add
        // a fifth one.
        mHelper.addGuestPartToRealm(guest("1", "1500000009"));

        assertEquals(4, count(GuestsRealmModel.class));
        // {id, date, from, other, likes, mentions, wall, comments}
        long[][] expected = {{1, 1500000009, 1, 1, 0, 0, 0, 0}, {2, 1500000002, 0, 1, 0, 0, 0, 0},
                {3, 1500000003, 0, 1, 0, 0, 0, 0}, {4, 1500000004, 0, 5, 1, 2, 3, 4}};
        // Only addGuestPartToRealm sets from to 1; the top, message and notification parts leave
        // it 0, and the three non-notification parts each count one other.
        for (long[] row : expected) {
            GuestsRealmModel g = stored((int) row[0]);
            long[] actual = {g.getId(), g.getDate(), g.getFrom(), g.getOther(), g.getLikes(),
                    g.getMentions(), g.getWall(), g.getComents()};
            assertEquals(Arrays.toString(row), Arrays.toString(actual));
        }
    }

    @Test
    public void saveGuests_addsVkProfileToStoredRowsKeepingVisitData() {
        NotifGuest notifGuest = new NotifGuest(100500);
        notifGuest.addLike();
        notifGuest.setDate(1500000000);
        mHelper.addNotifGuestPartToRealm(notifGuest);
        mHelper.addGuestPartToRealm(guest("8", "1500000008"));
        mHelper.addTopGuestPartToRealm(guest("9", "1500000009"));
        RealmResults<GuestsRealmModel> guests = mRealm.where(GuestsRealmModel.class).findAll();

        mHelper.saveGuests(fromVk("{\"id\":100500,\"first_name\":\"Anna\",\"last_name\":\"Ivanova\","
                + "\"photo_100\":\"https://vk.example/a.jpg\",\"online\":1,\"sex\":1}"), guests);
        // Oleg's JSON has no last name, photo or online flag, so those read back as null, null and
        // 0 on his row.
        mHelper.saveGuests(fromVk("{\"id\":8,\"first_name\":\"Oleg\",\"sex\":2}"), guests);

        // Anna's row keeps its notification date, from 0 and the single like (sum 1) after her VK
        // profile is merged in.
        assertEquals("Anna Ivanova https://vk.example/a.jpg 1 1 | 1500000000 0 1", row(stored(100500)));
        assertEquals("Oleg null null 0 2 | 1500000008 1 1", row(stored(8)));
        // Guest 9 gets no profile, so its profile fields stay null or 0 while its top-guest visit
        // data stays.
        assertEquals("null null null 0 0 | 1500000009 0 1", row(stored(9)));
        // saveGuests only fills rows already present; it adds none.
        assertEquals(3, count(GuestsRealmModel.class));
    }

    /** VK profile, then visit date, source and the sum of counters. */
    private static String row(GuestsRealmModel g) {
        return g.getFirstName() + " " + g.getLastName() + " " + g.getPhoto100() + " " + g.getOnline()
                + " " + g.getSex() + " | " + g.getDate() + " " + g.getFrom() + " "
                + (g.getOther() + g.getLikes() + g.getMentions() + g.getWall() + g.getComents());
    }

    private static GuestsRealmModel fromVk(String json) {
        // Gson builds an unmanaged model from the VK JSON, the form in which saveGuests receives a
        // profile.
        return new GsonBuilder().create().fromJson(json, GuestsRealmModel.class);
    }

    @Test
    public void photosAndGuests_areReplacedAndClearedSeparately() {
        // Two passes, with 3 and then 5 likes, both for the same picture.
        for (int likes = 3; likes <= 5; likes += 2) {
            RealmPhotoModel photo = new RealmPhotoModel();
            photo.setPicture("https://vk.example/p.jpg");
            photo.setRaiting(likes);
            mHelper.copyToRealmOrUpdate(photo);
        }
        mHelper.addGuestPartToRealm(guest("1", "1500000001"));

        // The second write replaced the first: one row, holding the later rating 5.
        assertEquals(1, count(RealmPhotoModel.class));
        assertEquals(5, mRealm.where(RealmPhotoModel.class).findFirst().getRaiting());

        mHelper.clearGuests();
        assertEquals(0, count(GuestsRealmModel.class));
        // clearGuests leaves the photo table untouched; only deleteRealmPhotoModel empties it.
        assertEquals(1, count(RealmPhotoModel.class));

        mHelper.deleteRealmPhotoModel();
        assertEquals(0, count(RealmPhotoModel.class));
    }

    @Test
    public void closedRealm_writesNothingAndShowsDatabaseError() {
        // The Realm is reset after setUp, so the write below is the first RealmHelper call made
        // after the reset.
        RealmConfig.getInstance().resetRealm();

        mHelper.addGuestPartToRealm(guest("1", "1500000001"));

        assertEquals("Ошибка базы данных (4)", ShadowToast.getTextOfLatestToast());
        // A Realm fetched anew shows that the failed write left no guest row.
        assertEquals(0, RealmConfig.getInstance().getRealm().where(GuestsRealmModel.class).findAll().size());
    }
}

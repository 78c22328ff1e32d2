/*
 * Checks SettingsHelper's stored settings through the Robolectric application context. It covers
 * the defaults read before anything is saved, and how saveCurrentUser, the secret and game-id
 * setters and clearCurrentUser combine. vkUser() builds one full VK profile, with city and
 * counters, that the tests save and compare field by field.
 */
package com.dev.puer.vk_guests.helpers;

import android.content.Context;

import com.dev.puer.vk_guests.models.City;
import com.dev.puer.vk_guests.models.Counters;
import com.dev.puer.vk_guests.models.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * What a fresh install reads, and the signed-in user kept across profile refreshes.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsHelperTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * The shared instance from getsInstance; every read and write in these tests goes through
     * mContext.
     */
    private final SettingsHelper mSettings = SettingsHelper.getsInstance();

    /**
     * Each field gets a distinct value, so a field stored under the wrong key shows up in the
     * joined string compared below.
     */
    private static User vkUser() {
        User user = new User();
        user.setId(100500);
        user.setSex(1);
        user.setBdate("12.5.1990");
        user.setFirst_name("Anna");
        user.setLast_name("Ivanova");
        user.setPhoto_max("https://vk.example/max.jpg");
        City city = new City();
        city.setTitle("Tver");
        user.setCity(city);
        user.setHasPhoto(1);
        Counters counters = new Counters();
        counters.setFriends(150);
        counters.setVideos(3);
        counters.setUser_videos(4);
        counters.setGifts(7);
        user.setCounters(counters);
        return user;
    }

    @Test
    public void freshInstall_routesToLoginAndShowsPlaceholderUser() {
        // With nothing saved, the login status reads 0, the secret is empty and the game id is -1.
        assertEquals(0, mSettings.getLoginStatus(mContext));
        User user = mSettings.getCurrentUser(mContext);
        // The placeholder user's first and last names, joined by a space, must form the loading
        // text.
        assertEquals("Загрузка данных...", user.getFirst_name() + " " + user.getLast_name());
        assertEquals("", user.getSecret());
        assertEquals(-1, user.getGameUserId());
        // Preview defaults to true and the previous fragment to -1 when neither was saved.
        assertTrue(mSettings.getPreview(mContext));
        assertEquals(-1, mSettings.getPrevFragment(mContext));
    }

    @Test
    public void saveCurrentUser_keepsSecretAndGameIdAcrossRefreshes() {
        mSettings.setCurrentUserSecret(mContext, "s3cret");
        mSettings.setCurrentUserIdForGame(mContext, 42);
        mSettings.saveCurrentUser(mContext, vkUser());
        // Saving the profile twice, as a refresh does, must not wipe the secret and game id set
        // before it.
        mSettings.saveCurrentUser(mContext, vkUser());

        User u = mSettings.getCurrentUser(mContext);
        assertEquals("s3cret", u.getSecret());
        assertEquals(42, u.getGameUserId());
        Counters c = u.getCounters();
        // The city title and all four counters must round-trip along with the plain fields.
        assertEquals("100500 1 12.5.1990 Anna Ivanova https://vk.example/max.jpg Tver 1 | 150 3 4 7",
                u.getId() + " " + u.getSex() + " " + u.getBdate() + " " + u.getFirst_name() + " "
                        + u.getLast_name() + " " + u.getPhoto_max() + " " + u.getCity().getTitle() + " "
                        + u.hasPhoto() + " | " + c.getFriends() + " " + c.getVideos() + " "
                        + c.getUser_videos() + " " + c.getGifts());

        // After clearing, the secret reads back as the empty default again.
        mSettings.clearCurrentUser(mContext);
        assertEquals("", mSettings.getCurrentUser(mContext).getSecret());
    }

    @Test
    public void saveCurrentUser_beforeTheGameRegistrationKeepsNoGameId() {
        mSettings.saveCurrentUser(mContext, vkUser());
        // With no setCurrentUserIdForGame call, the game id stays at its default of -1 after a
        // save.
        assertEquals(-1, mSettings.getCurrentUser(mContext).getGameUserId());
    }
}

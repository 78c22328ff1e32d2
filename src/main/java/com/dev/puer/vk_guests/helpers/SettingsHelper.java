/*
 * Persists app state in Android SharedPreferences, split across six private files: login data, the
 * current user, the game profile, the balance, the demo and version flags, and the previous
 * fragment. Callers get the one shared instance from getsInstance and pass a Context on every
 * call. Each method opens its file by name, then either reads a key with a fixed default or writes
 * through an editor committed with apply. With apply, the in-memory value is visible to the next
 * read at once while the disk write runs in the background. saveCurrentUser reads back the stored
 * secret and game id before rewriting the user, and each clear method empties one whole file.
 */
package com.dev.puer.vk_guests.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.dev.puer.vk_guests.models.City;
import com.dev.puer.vk_guests.models.Counters;
import com.dev.puer.vk_guests.models.User;
import com.dev.puer.vk_guests.models.game.UserGameProfile;

/**
 * Maintains access to shared preferences
 */
public class SettingsHelper {

    //pref_login
    private static final String PREF_LOGIN = "pref_login";

    //login status
    private static final String LOGIN_STATUS = "login_status";

    /**
     * Keys inside the pref_login file; clearPrefLogin removes both of them together with the login
     * status.
     */
    private static final String USER_ID = "user_id";
    private static final String NOTIFICATION_STATUS = "notification_status";

    //current_user
    private static final String CURRENT_USER = "current_user";

    /**
     * Keys inside the current_user file, written together by saveCurrentUser and read back by
     * getCurrentUser.
     */
    private static final String CURRENT_USER_ID = "current_user_id";
    private static final String CURRENT_USER_HAS_PHOTO = "current_user_has_photo";
    private static final String CURRENT_USER_SEX = "current_user_sex";
    private static final String CURRENT_USER_BDATE = "current_user_bdate";
    private static final String CURRENT_USER_LAST_NAME = "current_user_last_name";
    private static final String CURRENT_USER_FIRST_NAME = "current_user_first_name";
    private static final String CURRENT_USER_PHOTO_MAX = "current_user_photo_max";

    /**
     * Secret, game id and rating share the current_user file with the profile fields, so
     * clearCurrentUser wipes them as well.
     */
    private static final String CURRENT_USER_CITY = "current_user_city";
    private static final String CURRENT_USER_SECRET = "current_user_secret";
    private static final String CURRENT_USER_ID_FOR_GAME = "current_user_id_for_game";
    private static final String CURRENT_USER_RATING = "current_user_rating";
    /**
     * Counter keys share the "current_user_" prefix inside the current_user file; each value must
     * stay distinct or two counters would overwrite each other.
     */
    private static final String CURRENT_COUNTERS_ONLINE_FRIENDS = "current_user_online_friends";
    private static final String CURRENT_COUNTERS_SUBSCRIPTIONS = "current_user_subscriptions";
    private static final String CURRENT_COUNTERS_PAGES = "current_user_pages";
    private static final String CURRENT_COUNTERS_VIDEOS = "current_user_videos";
    private static final String CURRENT_COUNTERS_PHOTOS = "current_user_photos";
    private static final String CURRENT_COUNTERS_AUDIOS = "current_user_audios";
    private static final String CURRENT_COUNTERS_FOLLOWERS = "current_user_followers";
    private static final String CURRENT_COUNTERS_FRIENDS = "current_user_friends";
    /**
     * The double underscore is what keeps this key apart from CURRENT_COUNTERS_VIDEOS
     * ("current_user_videos"); dropping it would make the two counters share one slot.
     */
    private static final String CURRENT_COUNTERS_USER_VIDEOS = "current_user__videos";
    /**
     * Likewise kept apart from CURRENT_COUNTERS_PHOTOS only by the double underscore.
     */
    private static final String CURRENT_COUNTERS_USER_PHOTOS = "current_user__photos";
    private static final String CURRENT_COUNTERS_ALBUMS = "current_user_albums";
    private static final String CURRENT_COUNTERS_PRESENTS = "current_user_presents";
    private static final String CURRENT_COUNTERS_NOTES = "current_user_notes";
    private static final String CURRENT_COUNTERS_GROUPS = "current_user_groups";


    // balance
    private static final String BALANCE = "balance";
    /**
     * BALANCE is used only as a file name; the balance value itself lives under this key inside
     * that file.
     */
    private static final String USED_BALANCE = "used_balance";
    /**
     * Read and written in the DEMO file by getPreview and savePreview, not in the balance file.
     */
    private static final String USED_PREVIEW = "used_preview";

    //demo
    private static final String DEMO = "demo";
    /**
     * Stored in the DEMO file as an int that defaults to 1 when absent.
     */
    private static final String USE_PR_FREE = "use_pr_free";

    /**
     * Boolean keys in the DEMO file; all three default to false and are removed by clearDemo.
     */
    private static final String DEMO_VERSION = "demo_version";
    private static final String ONE_DAY_VERSION = "one_day_version";
    private static final String FULL_VERSION = "full_version";


    //fragment_state
    private static final String FRAGMENT_STATE = "fragment_state";
    /**
     * Only key of the fragment_state file, so clearPrevFragment and removing this key have the
     * same effect.
     */
    private static final String PREV_FRAGMENT = "prev_fragment";


    //user_game_profile
    private static final String USER_GAME_PROFILE = "user_game_profile";
    /**
     * Keys in the user_game_profile file that setUserGameProfile writes and getUserGameProfile
     * reads back.
     */
    private static final String USER_GAME_PROFILE_ID = "user_game_profile_id";
    private static final String USER_GAME_PROFILE_CITY = "user_game_city";
    private static final String USER_GAME_PROFILE_NAME = "user_game_name";
    private static final String USER_GAME_PROFILE_PHOTO = "user_game_photo";
    private static final String USER_GAME_PROFILE_MUTUALLY = "user_game_mutually";
    private static final String USER_GAME_PROFILE_RATING = "user_game_rating";
    private static final String USER_GAME_PROFILE_SEX = "user_game_sex";
    private static final String USER_GAME_PROFILE_STAR = "user_game_star";
    private static final String USER_GAME_PROFILE_GAMES = "user_game_games";
    private static final String USER_GAME_PROFILE_VIP = "user_game_vip";
    private static final String USER_GAME_PROFILE_BIRTH = "user_game_birth";
    /**
     * These three keys are written by their own setters, not by setUserGameProfile, so saving a
     * profile leaves them as they were.
     */
    private static final String USER_GAME_PROFILE_QUESTION = "user_game_question";
    private static final String USER_GAME_START_TIME = "user_game_start_time";
    private static final String USER_GAME_OVER_STATUS = "user_game_over_status";


    /**
     * Private, so getsInstance is the only way to obtain an instance.
     */
    private SettingsHelper() {
    }

    /**
     * Created on the first getsInstance call and kept for the life of the process.
     */
    private static SettingsHelper sInstance;

    /**
     * Lazily creates the instance on first use and returns the same object afterwards; because
     * every method takes its own Context, the instance stores no per-caller data.
     */
    public static SettingsHelper getsInstance() {
        if (sInstance == null)
            sInstance = new SettingsHelper();
        return sInstance;
    }

    /**
     * Reassigned at the start of every method to the file that method uses, so it only ever holds
     * the file of the most recent call; no method depends on a value left here by an earlier call.
     */
    private SharedPreferences mySharedPreferences;


    /**
     * The status is stored as a raw int; getLoginStatus reports 0 both before the first call and
     * after clearPrefLogin.
     */
    public void setLoginStatus(Context context, int status) {
        mySharedPreferences = context.getSharedPreferences(PREF_LOGIN, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putInt(LOGIN_STATUS, status);
        editor.apply();
    }

    public int getLoginStatus(Context context) {
        mySharedPreferences = context.getSharedPreferences(PREF_LOGIN, Context.MODE_PRIVATE);
        return mySharedPreferences.getInt(LOGIN_STATUS, 0);
    }


    public void setUserId(Context context, String userId) {
        mySharedPreferences = context.getSharedPreferences(PREF_LOGIN, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString(USER_ID, userId);
        editor.apply();
    }

    /**
     * Returns "" when no id has been stored yet or after clearPrefLogin.
     */
    public String getUserId(Context context) {
        mySharedPreferences = context.getSharedPreferences(PREF_LOGIN, Context.MODE_PRIVATE);
        return mySharedPreferences.getString(USER_ID, "");
    }

    public void setNotificationStatus(Context context, boolean status) {
        mySharedPreferences = context.getSharedPreferences(PREF_LOGIN, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean(NOTIFICATION_STATUS, status);
        editor.apply();
    }

    /**
     * Returns false until setNotificationStatus(…, true) has been called.
     */
    public boolean getNotificationStatus(Context context) {
        mySharedPreferences = context.getSharedPreferences(PREF_LOGIN, Context.MODE_PRIVATE);
        return mySharedPreferences.getBoolean(NOTIFICATION_STATUS, false);
    }

    /**
     * Empties the whole pref_login file: login status, user id and notification status are all
     * reset to their read defaults.
     */
    public void clearPrefLogin(Context context) {
        mySharedPreferences = context.getSharedPreferences(PREF_LOGIN, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Writes every profile field and counter of user into the current_user file in a single apply.
     * The secret and game id are copied from what is already stored, so a fresh user fetch does
     * not erase them. The rating key is never touched here.
     */
    public void saveCurrentUser(Context context, User user) {
        mySharedPreferences = context.getSharedPreferences(CURRENT_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // With a null user, nothing is written and the editor is dropped without apply, so the
        // stored user stays unchanged.
        if (user != null) {
            editor.putInt(CURRENT_USER_ID, user.getId());
            editor.putInt(CURRENT_USER_SEX, user.getSex());
            editor.putString(CURRENT_USER_BDATE, user.getBdate());
            editor.putString(CURRENT_USER_LAST_NAME, user.getLast_name());
            editor.putString(CURRENT_USER_FIRST_NAME, user.getFirst_name());
            editor.putString(CURRENT_USER_PHOTO_MAX, user.getPhoto_max());
            // When the user has no city, the key is not written, so a city title saved by an
            // earlier call survives.
            if (user.getCity() != null)
                editor.putString(CURRENT_USER_CITY, user.getCity().getTitle());

            // keep the already stored secret and game id
            editor.putString(CURRENT_USER_SECRET, getCurrentUserSecret(context));
            // Written only when one is stored, so that before the game registration
            // getCurrentUser keeps reading "no game id" as -1.
            if (mySharedPreferences.contains(CURRENT_USER_ID_FOR_GAME))
                editor.putInt(CURRENT_USER_ID_FOR_GAME, getCurrentUserIdForGame(context));

            // hasPhoto is kept as an int here and read back with a default of 0.
            editor.putInt(CURRENT_USER_HAS_PHOTO, user.hasPhoto());

            // Expects getCounters() to return an object, since each counter is read from it
            // without a check.
            editor.putInt(CURRENT_COUNTERS_ONLINE_FRIENDS, user.getCounters().getOnline_friends());
            editor.putInt(CURRENT_COUNTERS_SUBSCRIPTIONS, user.getCounters().getSubscriptions());
            editor.putInt(CURRENT_COUNTERS_PAGES, user.getCounters().getPages());
            editor.putInt(CURRENT_COUNTERS_VIDEOS, user.getCounters().getVideos());
            editor.putInt(CURRENT_COUNTERS_PHOTOS, user.getCounters().getPhotos());
            editor.putInt(CURRENT_COUNTERS_AUDIOS, user.getCounters().getAudios());
            editor.putInt(CURRENT_COUNTERS_FOLLOWERS, user.getCounters().getFollowers());
            editor.putInt(CURRENT_COUNTERS_FRIENDS, user.getCounters().getFriends());
            editor.putInt(CURRENT_COUNTERS_USER_VIDEOS, user.getCounters().getUser_videos());
            editor.putInt(CURRENT_COUNTERS_USER_PHOTOS, user.getCounters().getUser_photos());
            editor.putInt(CURRENT_COUNTERS_ALBUMS, user.getCounters().getAlbums());
            editor.putInt(CURRENT_COUNTERS_PRESENTS, user.getCounters().getGifts());
            editor.putInt(CURRENT_COUNTERS_NOTES, user.getCounters().getNotes());
            editor.putInt(CURRENT_COUNTERS_GROUPS, user.getCounters().getGroups());

            // All the puts above land together; the new values are readable immediately even
            // before they reach disk.
            editor.apply();
        }
    }

    /**
     * Always returns a new, non-null User with a non-null City and Counters, filling each missing
     * key with a default. On a fresh install this gives id 0, sex 0, empty strings, game id -1 and
     * all counters 0. The rating is stored in the same file but is not read here; use
     * getCurrentUserRating for it.
     */
    public User getCurrentUser(Context context) {
        mySharedPreferences = context.getSharedPreferences(CURRENT_USER, Context.MODE_PRIVATE);
        User user = new User();
        City city = new City();
        city.setTitle(mySharedPreferences.getString(CURRENT_USER_CITY, ""));
        user.setCity(city);
        user.setBdate(mySharedPreferences.getString(CURRENT_USER_BDATE, ""));
        user.setSex(mySharedPreferences.getInt(CURRENT_USER_SEX, 0));
        user.setId(mySharedPreferences.getInt(CURRENT_USER_ID, 0));
        // The last name defaults to "данных..." and the first name to "Загрузка", so before any
        // user is saved, a first-then-last display reads as one placeholder phrase.
        user.setLast_name(mySharedPreferences.getString(CURRENT_USER_LAST_NAME, "данных..."));
        user.setFirst_name(mySharedPreferences.getString(CURRENT_USER_FIRST_NAME, "Загрузка"));
        user.setPhoto_max(mySharedPreferences.getString(CURRENT_USER_PHOTO_MAX, ""));
        user.setSecret(mySharedPreferences.getString(CURRENT_USER_SECRET, ""));
        // -1 stands for "no game id"; it differs from the 0 that getCurrentUserIdForGame returns
        // for the same missing key.
        user.setGameUserId(mySharedPreferences.getInt(CURRENT_USER_ID_FOR_GAME, -1));
        user.setHasPhoto(mySharedPreferences.getInt(CURRENT_USER_HAS_PHOTO, 0));

        // Every counter reads as 0 when no user has been saved.
        Counters counters = new Counters();
        counters.setOnline_friends(mySharedPreferences.getInt(CURRENT_COUNTERS_ONLINE_FRIENDS, 0));
        counters.setSubscriptions(mySharedPreferences.getInt(CURRENT_COUNTERS_SUBSCRIPTIONS, 0));
        counters.setPages(mySharedPreferences.getInt(CURRENT_COUNTERS_PAGES, 0));
        counters.setVideos(mySharedPreferences.getInt(CURRENT_COUNTERS_VIDEOS, 0));
        counters.setPhotos(mySharedPreferences.getInt(CURRENT_COUNTERS_PHOTOS, 0));
        counters.setAudios(mySharedPreferences.getInt(CURRENT_COUNTERS_AUDIOS, 0));
        counters.setFollowers(mySharedPreferences.getInt(CURRENT_COUNTERS_FOLLOWERS, 0));
        counters.setFriends(mySharedPreferences.getInt(CURRENT_COUNTERS_FRIENDS, 0));
        counters.setUser_videos(mySharedPreferences.getInt(CURRENT_COUNTERS_USER_VIDEOS, 0));
        counters.setUser_photos(mySharedPreferences.getInt(CURRENT_COUNTERS_USER_PHOTOS, 0));
        counters.setAlbums(mySharedPreferences.getInt(CURRENT_COUNTERS_ALBUMS, 0));
        counters.setGifts(mySharedPreferences.getInt(CURRENT_COUNTERS_PRESENTS, 0));
        counters.setNotes(mySharedPreferences.getInt(CURRENT_COUNTERS_NOTES, 0));
        counters.setGroups(mySharedPreferences.getInt(CURRENT_COUNTERS_GROUPS, 0));
        user.setCounters(counters);
        return user;
    }

    /**
     * Changes only the secret key; saveCurrentUser later copies this value forward, so it outlives
     * profile refreshes until clearCurrentUser runs.
     */
    public void setCurrentUserSecret(Context context, String secret) {
        mySharedPreferences = context.getSharedPreferences(CURRENT_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString(CURRENT_USER_SECRET, secret);
        editor.apply();
    }

    /**
     * Returns "" when no secret is stored, which saveCurrentUser then writes back as an explicit
     * "".
     */
    public String getCurrentUserSecret(Context context) {
        mySharedPreferences = context.getSharedPreferences(CURRENT_USER, Context.MODE_PRIVATE);
        return mySharedPreferences.getString(CURRENT_USER_SECRET, "");
    }


    /**
     * Once this has been called, saveCurrentUser keeps copying the id forward, and getCurrentUser
     * no longer reports -1.
     */
    public void setCurrentUserIdForGame(Context context, int currentUserIdForGame) {
        mySharedPreferences = context.getSharedPreferences(CURRENT_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putInt(CURRENT_USER_ID_FOR_GAME, currentUserIdForGame);
        editor.apply();
    }

    /**
     * Defaults to 0, not -1: with no id stored, this returns 0 while
     * getCurrentUser().getGameUserId() returns -1.
     */
    public int getCurrentUserIdForGame(Context context) {
        mySharedPreferences = context.getSharedPreferences(CURRENT_USER, Context.MODE_PRIVATE);
        return mySharedPreferences.getInt(CURRENT_USER_ID_FOR_GAME, 0);
    }

    /**
     * Kept in the current_user file, so clearCurrentUser also resets it to 0.
     */
    public void setCurrentUserRating(Context context, int rating) {
        mySharedPreferences = context.getSharedPreferences(CURRENT_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putInt(CURRENT_USER_RATING, rating);
        editor.apply();
    }

    public int getCurrentUserRating(Context context) {
        mySharedPreferences = context.getSharedPreferences(CURRENT_USER, Context.MODE_PRIVATE);
        return mySharedPreferences.getInt(CURRENT_USER_RATING, 0);
    }

    /**
     * Removes every key in current_user, including the secret, the game id and the rating.
     * Afterwards getCurrentUser returns the placeholder user with game id -1, and saveCurrentUser
     * will not bring the game id back.
     */
    public void clearCurrentUser(Context context) {
        mySharedPreferences = context.getSharedPreferences(CURRENT_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.clear();
        editor.apply();
    }


    /**
     * Overwrites the eleven profile fields in one apply; the question, start time and game-over
     * flag in the same file are left as they are.
     */
    public void setUserGameProfile(Context context, UserGameProfile userGameProfile) {
        mySharedPreferences = context.getSharedPreferences(USER_GAME_PROFILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putInt(USER_GAME_PROFILE_ID, userGameProfile.getId());
        editor.putString(USER_GAME_PROFILE_CITY, userGameProfile.getCity());
        editor.putString(USER_GAME_PROFILE_NAME, userGameProfile.getName());
        editor.putString(USER_GAME_PROFILE_PHOTO, userGameProfile.getPhoto());
        editor.putInt(USER_GAME_PROFILE_MUTUALLY, userGameProfile.getMutually());
        editor.putInt(USER_GAME_PROFILE_RATING, userGameProfile.getRating());
        editor.putInt(USER_GAME_PROFILE_SEX, userGameProfile.getSex());
        editor.putInt(USER_GAME_PROFILE_STAR, userGameProfile.getStar());
        editor.putInt(USER_GAME_PROFILE_GAMES, userGameProfile.getGames());
        editor.putInt(USER_GAME_PROFILE_VIP, userGameProfile.getVip());
        // Birth is the only long among the profile fields; it is read back with getLong to match.
        editor.putLong(USER_GAME_PROFILE_BIRTH, userGameProfile.getBirth());
        editor.apply();
    }

    /**
     * Always returns a new profile object; when nothing has been saved, every int and the birth
     * value are 0 and the strings are "".
     */
    public UserGameProfile getUserGameProfile(Context context) {
        mySharedPreferences = context.getSharedPreferences(USER_GAME_PROFILE, Context.MODE_PRIVATE);
        UserGameProfile userGameProfile = new UserGameProfile();
        userGameProfile.setId(mySharedPreferences.getInt(USER_GAME_PROFILE_ID, 0));
        userGameProfile.setCity(mySharedPreferences.getString(USER_GAME_PROFILE_CITY, ""));
        userGameProfile.setName(mySharedPreferences.getString(USER_GAME_PROFILE_NAME, ""));
        userGameProfile.setPhoto(mySharedPreferences.getString(USER_GAME_PROFILE_PHOTO, ""));
        userGameProfile.setMutually(mySharedPreferences.getInt(USER_GAME_PROFILE_MUTUALLY, 0));
        userGameProfile.setRating(mySharedPreferences.getInt(USER_GAME_PROFILE_RATING, 0));
        userGameProfile.setSex(mySharedPreferences.getInt(USER_GAME_PROFILE_SEX, 0));
        userGameProfile.setStar(mySharedPreferences.getInt(USER_GAME_PROFILE_STAR, 0));
        userGameProfile.setGames(mySharedPreferences.getInt(USER_GAME_PROFILE_GAMES, 0));
        userGameProfile.setVip(mySharedPreferences.getInt(USER_GAME_PROFILE_VIP, 0));
        userGameProfile.setBirth(mySharedPreferences.getLong(USER_GAME_PROFILE_BIRTH, 0));
        return userGameProfile;
    }

    /**
     * Updates only the photo key, leaving the rest of the stored profile intact.
     */
    public void setUserGameProfilePhoto(Context context, String pathPhoto) {
        mySharedPreferences = context.getSharedPreferences(USER_GAME_PROFILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString(USER_GAME_PROFILE_PHOTO, pathPhoto);
        editor.apply();
    }

    public void setUserGameProfileQuestion(Context context, String question) {
        mySharedPreferences = context.getSharedPreferences(USER_GAME_PROFILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString(USER_GAME_PROFILE_QUESTION, question);
        editor.apply();
    }

    /**
     * Falls back to a fixed greeting text until setUserGameProfileQuestion has stored one.
     */
    public String getUserGameProfileQuestion(Context context) {
        mySharedPreferences = context.getSharedPreferences(USER_GAME_PROFILE, Context.MODE_PRIVATE);
        return mySharedPreferences.getString(USER_GAME_PROFILE_QUESTION, "Привет! Как твое настроение???");

    }

    public void setStartGameTime(Context context, long startGameTime) {
        mySharedPreferences = context.getSharedPreferences(USER_GAME_PROFILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putLong(USER_GAME_START_TIME, startGameTime);
        editor.apply();
    }

    /**
     * -1 signals that no start time has been stored.
     */
    public long getStartGameTime(Context context) {
        mySharedPreferences = context.getSharedPreferences(USER_GAME_PROFILE, Context.MODE_PRIVATE);
        return mySharedPreferences.getLong(USER_GAME_START_TIME, -1);
    }

    public void setGameOverStatus(Context context, boolean gameOverStatus) {
        mySharedPreferences = context.getSharedPreferences(USER_GAME_PROFILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean(USER_GAME_OVER_STATUS, gameOverStatus);
        editor.apply();
    }

    /**
     * False until setGameOverStatus(…, true) has been called.
     */
    public boolean getGameOverStatus(Context context) {
        mySharedPreferences = context.getSharedPreferences(USER_GAME_PROFILE, Context.MODE_PRIVATE);
        return mySharedPreferences.getBoolean(USER_GAME_OVER_STATUS, false);
    }

    /**
     * Reads the USED_BALANCE key from the balance file and returns 0 when nothing has been saved
     * or after clearBalance.
     */
    public int getBalance(Context context) {
        mySharedPreferences = context.getSharedPreferences(BALANCE, Context.MODE_PRIVATE);
        return mySharedPreferences.getInt(USED_BALANCE, 0);
    }

    public void saveBalance(Context context, int balance) {
        mySharedPreferences = context.getSharedPreferences(BALANCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putInt(USED_BALANCE, balance);
        editor.apply();
    }


    /**
     * Empties the balance file, so getBalance returns 0 afterwards.
     */
    public void clearBalance(Context context) {
        mySharedPreferences = context.getSharedPreferences(BALANCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.clear();
        editor.apply();
    }


    /**
     * Defaults to true, unlike the other DEMO flags, so a fresh install or one after clearDemo
     * reports true until savePreview(…, false).
     */
    public boolean getPreview(Context context) {
        mySharedPreferences = context.getSharedPreferences(DEMO, Context.MODE_PRIVATE);
        return mySharedPreferences.getBoolean(USED_PREVIEW, true);
    }

    public void savePreview(Context context, boolean isPreview) {
        mySharedPreferences = context.getSharedPreferences(DEMO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean(USED_PREVIEW, isPreview);
        editor.apply();
    }


    /**
     * Returns 1 until saveUsePrFree stores another value; clearDemo brings it back to 1.
     */
    public int getUsePrFree(Context context) {
        mySharedPreferences = context.getSharedPreferences(DEMO, Context.MODE_PRIVATE);
        return mySharedPreferences.getInt(USE_PR_FREE, 1);
    }

    public void saveUsePrFree(Context context, int usePrFree) {
        mySharedPreferences = context.getSharedPreferences(DEMO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putInt(USE_PR_FREE, usePrFree);
        editor.apply();
    }

    /**
     * The flag is stored under the "demo_version" key and read back by getNoDemoVersion with a
     * default of false.
     */
    public void saveNoDemoVersion(Context context, boolean isSaveNoDemoVersion) {
        mySharedPreferences = context.getSharedPreferences(DEMO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean(DEMO_VERSION, isSaveNoDemoVersion);
        editor.apply();
    }

    public boolean getNoDemoVersion(Context context) {
        mySharedPreferences = context.getSharedPreferences(DEMO, Context.MODE_PRIVATE);
        return mySharedPreferences.getBoolean(DEMO_VERSION, false);
    }

    public boolean getOneDayVersion(Context context) {
        mySharedPreferences = context.getSharedPreferences(DEMO, Context.MODE_PRIVATE);
        return mySharedPreferences.getBoolean(ONE_DAY_VERSION, false);
    }

    public void setOneDayVersion(Context context, boolean oneDayVersion) {
        mySharedPreferences = context.getSharedPreferences(DEMO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean(ONE_DAY_VERSION, oneDayVersion);
        editor.apply();
    }


    /**
     * Package-private, so only classes in the helpers package can set this flag; anything outside
     * can only read it.
     */
    void saveFullVersion(Context context, boolean fullVersion) {
        mySharedPreferences = context.getSharedPreferences(DEMO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean(FULL_VERSION, fullVersion);
        editor.apply();
    }

    public boolean getFullVersion(Context context) {
        mySharedPreferences = context.getSharedPreferences(DEMO, Context.MODE_PRIVATE);
        return mySharedPreferences.getBoolean(FULL_VERSION, false);
    }

    /**
     * Resets every key in the DEMO file: preview goes back to true, use_pr_free to 1, and the
     * three version flags to false.
     */
    public void clearDemo(Context context) {
        mySharedPreferences = context.getSharedPreferences(DEMO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    public void setPrevFragment(Context context, int prevFragment) {
        mySharedPreferences = context.getSharedPreferences(FRAGMENT_STATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putInt(PREV_FRAGMENT, prevFragment);
        editor.apply();
    }

    /**
     * -1 means no previous fragment has been recorded, or clearPrevFragment has run since.
     */
    public int getPrevFragment(Context context) {
        mySharedPreferences = context.getSharedPreferences(FRAGMENT_STATE, Context.MODE_PRIVATE);
        return mySharedPreferences.getInt(PREV_FRAGMENT, -1);
    }

    public void clearPrevFragment(Context context) {
        mySharedPreferences = context.getSharedPreferences(FRAGMENT_STATE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

}

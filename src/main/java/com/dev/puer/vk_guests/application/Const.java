/*
 * Shared compile-time constants for the app: product identifiers, activity-result request codes,
 * fragment tags, bundle and extra keys, store screen indexes, and the prices, view counts and type
 * codes used for promotions and coin purchases. Nothing is computed here. Every member is a static
 * final primitive or string, so Java copies the value into each class that uses it at compile
 * time, and changing a value means recompiling those classes.
 */
package com.dev.puer.vk_guests.application;

final public class Const {

//    -----------------
//    BASE64 KEY-------
    public static final String BASE64_ENCODED_PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

//    -----------------
//    Skus-------------
    public static final String ITEM_SKU_1 = "com.puer.fullversion.dev.vk_guests";
    /**
     * The six product identifiers are all different strings; any new one must also differ, or two
     * products could no longer be told apart.
     */
    public static final String ITEM_SKU_2 = "com.puer.one.dev.vk_guests";
    public static final String ITEM_SKU_3 = "com.puer.two.dev.vk_guests";
    public static final String ITEM_SKU_4 = "com.puer.three.dev.vk_guests";
    public static final String ITEM_SKU_5 = "com.puer.four.dev.vk_guests";
    public static final String ITEM_SKU_6 = "com.puer.top.dev.vk_guests";


//    -----------------
//    ActivityResult
//    -----------------
    public static final int REQUEST_CODE_LOCATION = 8889;
    /**
     * These codes come back to the activity-result callback, so each must stay distinct. They fit
     * within 16 bits (8889 to 8891), which the AndroidX fragment result path requires.
     */
    public static final int REQUEST_CODE_CAMERA = 8890;
    public static final int REQUEST_CODE_GALLERY = 8891;


//    -----------------
//    NullConsts
//    -----------------
    public static final long EVENT_UNKNOWN_VALUE = 1483264800L;

//    ---------
//    Links
//    ---------
    public static final String ACT_CONTACTS = "https://vk.com/edit?act=contacts";

//    ----------------
//    TAg fragments---
//    ----------------
    // TODO Все теги должны быть только унакальные поэтому когто добавляет добавляй уникальный тег сюда
    public static final String ANSWERS_ON_QUESTIONS_FRAGMENT_TAG = "Answers on questions fragment";
    /**
     * Fragment managers find fragments by exact string match, so the spelling, case and spaces of
     * each tag matter. Two naming styles are used side by side here.
     */
    public static final String PLAYER_ANSWERS_FRAGMENT_TAG = "Player answers fragment";
    public static final String ROUND_ONE_FRAGMENT_TAG = "Round one fragment";
    public static final String ROUND_TWO_FRAGMENT_TAG = "Round two fragment";
    public static final String ROUND_THREE_FRAGMENT_TAG = "Round three fragment";
    public static final String TAG_USER_GAME_PROFILE = "tag_user_game_profile";
    public static final String TAG_GAME_MESSAGES = "tag_user_game_messages";
    public static final String TAG_GAME_CHATS = "tag_user_game_chats";
    public static final String TAG_USER_GAME_MUTUALLIES = "tag_user_game_mutuallies";
    public static final String TAG_FAST_GAME_WAIT = "tag_fast_game_wait";


    //    ----------------
//    MobilePush Action
//    ----------------
    public static final String OPEN_NOTIFICATION_VK_GUESTS = "open_notification_vk_guest";


    //    ------------------------
//    Info for screens bundle
//    ------------------------
    public static final String BUNDLE_ROUND_PLAYER_PHOTO= "bundle_round_player_photo";
    /**
     * The code that writes a bundle and the code that reads it must use the same constant, or the
     * read returns the type's default value.
     */
    public static final String BUNDLE_ROUND_PLAYER_NAME ="bundle_round_player_name";
    public static final String BUNDLE_ROUND_PLAYER_INFO ="bundle_round_player_info";
    public static final String BUNDLE_PLAYER_ID_FOR_GET_ANSWERS ="bundle_player_id_for_get_answers";
    public static final String EXTRA_MUTUALLY_USER_ID = "extra_mutually_user_id";


//    -----------------
//    STORE------------
//    -----------------
//    INDEX ACTIVITY-------------
    public static final int INDEX_FRAGMENT_ACTIVITY = 0;
    /**
     * The values are not contiguous (5 is unused, then 6, 41, 50, 70 and 80), so they cannot be
     * used as positions in a dense list.
     */
    public static final int INDEX_FRAGMENT_EVENT = 1;
    public static final int INDEX_FRAGMENT_RATING = 2;
    public static final int INDEX_FRAGMENT_TRAP = 3;
    public static final int INDEX_FRAGMENT_PR = 4;
    public static final int INDEX_FRAGMENT_COINS = 6;
    public static final int INDEX_FRAGMENT_PR_ORDER = 41;
    public static final int INDEX_FRAGMENT_GAME_REGISTRATION = 50;
    public static final int INDEX_FRAGMENT_USER_GAME_PROFILE = 70;
    public static final int INDEX_FRAGMENT_USER_GAME_MESSAGES = 80;

//    PR-----------------------
    public static final int VIEWS_PR_STANDART = 200;
    /**
     * Views granted per promotion tier, from 100 for the present tier up to 5000 for VIP.
     */
    public static final int VIEWS_PR_GOLD = 750;
    public static final int VIEWS_PR_PLATINUM = 1500;
    public static final int VIEWS_PR_VIP = 5000;
    public static final int VIEWS_PR_PRESENT = 100;

    /**
     * The prices pair with the view counts above by tier name, not by line order. Standart costs
     * 100 for 200 views, gold 300 for 750, platinum 500 for 1500, VIP 1500 for 5000, and present 0
     * for 100. That gives 2, 2.5, 3 and about 3.33 views per unit of price as the tier rises.
     */
    public static final int PAY_PR_GOLD = 300;
    public static final int PAY_PR_STANDART = 100;
    public static final int PAY_PR_PLATINUM = 500;
    public static final int PAY_PR_VIP = 1500;
    public static final int PAY_PR_PRESENT = 0;

    /**
     * The tier type codes run from 1 to 5 in the same tier order as the view counts.
     */
    public static final int TYPE_PR_STANDART = 1;
    public static final int TYPE_PR_GOLD = 2;
    public static final int TYPE_PR_PLATINUM = 3;
    public static final int TYPE_PR_VIP = 4;
    public static final int TYPE_PR_PRESENT = 5;

    public static final int PR_COINS_PAY = 1;


//    BUY-COINS ==========================
    public static final int SUPER_COINS_PAY = 2;
    public static final int WINK_COINS_PAY = 3;
    public static final int TOP_COINS_PAY = 1000;

    public static final int ONE_DAY_COINS_PAY = 10;

    /**
     * The purchase indexes are contiguous from 1 to 5 and start at 1, not 0.
     */
    public static final int BUY_FULL_INDEX =                              1;
    public static final int BUY_COINS_100_INDEX =                         2;
    public static final int BUY_COINS_500_INDEX =                         3;
    public static final int BUY_COINS_1000_INDEX =                        4;
    public static final int BUY_COINS_10000_INDEX =                       5;


//      ROUNDS


    public static final int ROUND_TWO_DISLIKE = 1;
    public static final int ROUND_TWO_LIKE = 5;

}

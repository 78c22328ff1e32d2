/*
 * Robolectric tests of the Rating tab. Other users' ratings are first saved to the test server
 * through the app's own Retrofit interface. The app is then started through consent and the tab is
 * opened from the bottom navigation. Each laid-out row of the list is compared as one flattened
 * string. Purchases press the buy button and confirm two dialogs in order, then the balance, the
 * toasts, the reordered list and the place line are checked. The last test closes the app while
 * the tab's requests are still pending.
 */
package com.dev.puer.vk_guests;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.puer.vk_guests.custom.dialog.BuyTopInfoDialog;
import com.dev.puer.vk_guests.custom.dialog.BuyTopPaidDialog;
import com.dev.puer.vk_guests.custom.dialog.BuyTopSuccessDialog;
import com.dev.puer.vk_guests.custom.dialog.NoCoinsDialog;
import com.dev.puer.vk_guests.fragments.nav_action.RatingFragment;
import com.dev.puer.vk_guests.fragments.nav_action.rating_tabs.RatingUsersFragment;
import com.dev.puer.vk_guests.helpers.RetrofitFactory;
import com.dev.puer.vk_guests.helpers.SettingsHelper;
import com.dev.puer.vk_guests.utils.DataUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Rating tab (the top list, my place, a row opens the profile); buying a top place
 * for coins, and the purchase the server refuses for too few coins.
 */
@Config(qualifiers = "w360dp-h640dp")
public class RatingTest extends PhoneTest {

    /** Users of the VK data file: one online in Saint Petersburg, one without a city, one in Moscow. */
    private static final int VOLKOV = 50213347, ANDREEVA = 12507738, LEBEDEV = 23904518;

    /**
     * The signed-in account's VK id as a string, the key the test backend's balance is set under.
     */
    private String vkId() {
        return String.valueOf(mVk.accountId());
    }

    /** Another user's phone saves that user's rating, as the Activity tab does. */
    private static void rateOnAnotherPhone(int vkId, int rating) throws Exception {
        // The body holds the VK id as a string and the rating as an Integer; execute() runs the
        // call synchronously, so the rating is stored before the app starts.
        Map<String, Object> map = new HashMap<>();
        map.put("user_vk_id", String.valueOf(vkId));
        map.put("rating", rating);
        RetrofitFactory.initRetrofitInterface("https://rating-server.example/").saveRating(map).execute();
    }

    /**
     * Selects the Rating item and settles, then checks that the base container holds a
     * RatingFragment and returns the child in its inner container; the cast fails if that child is
     * of another type.
     */
    private static RatingUsersFragment openRating(BaseActivity base) throws InterruptedException {
        ((BottomNavigationView) base.findViewById(R.id.bottom_nav_main)).setSelectedItemId(R.id.action_rating);
        settle();
        Fragment shown = base.getSupportFragmentManager().findFragmentById(R.id.container_base);
        assertTrue(shown instanceof RatingFragment);
        return (RatingUsersFragment) shown.getChildFragmentManager().findFragmentById(R.id.rating_container);
    }

    /**
     * Throws if the id is missing under the view or does not name a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Each shown row as "place name | city | rating", with " online" when the online mark shows. */
    private static List<String> rows(BaseActivity base) {
        // Only children the RecyclerView has attached are read, so rows outside the 360 by 640 dp
        // window are not part of the result.
        RecyclerView list = base.findViewById(R.id.rating_users_rv);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Example: place text P, name N, an empty city and rating 300 give "P N |  | 300",
            // where the double space marks the empty city.
            rows.add(text(row, R.id.rating_users_row_place) + " " + text(row, R.id.rating_users_row_userName)
                    + " | " + text(row, R.id.rating_users_row_cityName) + " | " + text(row, R.id.rating_users_row_userRating_count)
                    + (row.findViewById(R.id.rating_users_row_online).getVisibility() == View.VISIBLE ? " online" : ""));
        }
        return rows;
    }

    /**
     * Returns the first top-level fragment of the given type, or null; child fragments are not
     * searched.
     */
    private static <T extends DialogFragment> T dialog(BaseActivity base, Class<T> type) {
        for (Fragment f : base.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /**
     * Fails with the dialog's simple name when it is absent; otherwise clicks its OK button and
     * settles, so the next dialog or request has run before the caller looks again.
     */
    private static void choose(BaseActivity base, Class<? extends DialogFragment> type) throws InterruptedException {
        DialogFragment shown = dialog(base, type);
        assertNotNull(type.getSimpleName() + " is not shown", shown);
        shown.getDialog().findViewById(R.id.dialog_btn_ok).performClick();
        settle();
    }

    /** Taps the buy button and pays in the two dialogs that follow. */
    private static void buyTop(BaseActivity base) throws InterruptedException {
        // The main looper is advanced by 100 ms before the first dialog is looked up.
        base.findViewById(R.id.rating_users_top_buy).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        choose(base, BuyTopInfoDialog.class);
        choose(base, BuyTopPaidDialog.class);
    }

    /**
     * Builds the expected text through the same string resource and DataUtils.formatNumber, so it
     * follows the same number format as the screen.
     */
    private String place(BaseActivity base, long place, long all) {
        return base.getString(R.string.rating_users_top_myPlace_value, DataUtils.formatNumber(place), DataUtils.formatNumber(all));
    }

    @Test
    public void ratingTabListsTheTopWithMyPlaceAndARowOpensTheProfile() throws Exception {
        rateOnAnotherPhone(VOLKOV, 500);
        rateOnAnotherPhone(ANDREEVA, 300);
        rateOnAnotherPhone(LEBEDEV, 50);
        BaseActivity base = consent(false);
        int mine = SettingsHelper.getsInstance().getCurrentUserRating(base);
        // The expected order below holds only while my own rating lies strictly between 50 and
        // 300.
        assertTrue(mine > 50 && mine < 300);

        openRating(base);
        // Place 3 of 4: two users rate above me and one below.
        assertEquals(place(base, 3, 4), text(base.getWindow().getDecorView(), R.id.rating_users_top_myPlace_value));
        assertEquals(Arrays.asList(
                "ТОП Дмитрий Волков | Санкт-Петербург | 500 online",
                "ТОП Виктория Андреева |  | 300",
                "ТОП Анна Соколова | Санкт-Петербург | " + mine,
                "1 Игорь Лебедев | Москва | 50 online"), rows(base));
        // Each laid-out row must have a drawable set in its avatar view.
        RecyclerView list = base.findViewById(R.id.rating_users_rv);
        for (int i = 0; i < list.getChildCount(); i++)
            assertNotNull(((ImageView) list.getChildAt(i).findViewById(R.id.rating_users_row_avatar)).getDrawable());

        // a tap on Lebedev's row
        View row = list.getChildAt(3);
        // The tap targets the centre of the fourth row in the list's coordinates; a DOWN and then
        // an UP 50 ms later at the same point make up a click for the list's touch handling.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The row starts a VIEW intent for the user's VK page, not a screen inside the app.
        Intent profile = shadowOf(base).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, profile.getAction());
        assertEquals("https://vk.com/id" + LEBEDEV, profile.getDataString());
    }

    /**
     * With 1200 coins the purchase goes through. 1000 coins are spent, leaving 200, and my row
     * moves ahead of the 500 rating. The place line still counts by rating and reads 2 of 3.
     */
    @Test
    public void buyingATopPlaceSpendsCoinsAndListsMeAmongThePaidPlaces() throws Exception {
        rateOnAnotherPhone(VOLKOV, 500);
        rateOnAnotherPhone(LEBEDEV, 50);
        mBackend.setBalance(vkId(), 1200);
        BaseActivity base = consent(false);
        int mine = SettingsHelper.getsInstance().getCurrentUserRating(base);
        openRating(base);
        assertEquals(Arrays.asList(
                "ТОП Дмитрий Волков | Санкт-Петербург | 500 online",
                "ТОП Анна Соколова | Санкт-Петербург | " + mine,
                "ТОП Игорь Лебедев | Москва | 50 online"), rows(base));

        // Toasts are cleared first, so the null check after buying covers only toasts raised by
        // the purchase.
        ShadowToast.reset();
        buyTop(base);
        // change_balance took 1000 coins with the app's hash, set_premium/top gave the place
        assertEquals(200, SettingsHelper.getsInstance().getBalance(base));
        assertNull(ShadowToast.getTextOfLatestToast());
        // The success dialog has to be confirmed before the refreshed list is read.
        choose(base, BuyTopSuccessDialog.class);

        assertEquals(Arrays.asList(
                "ТОП Анна Соколова | Санкт-Петербург | " + mine,
                "ТОП Дмитрий Волков | Санкт-Петербург | 500 online",
                "ТОП Игорь Лебедев | Москва | 50 online"), rows(base));
        assertEquals(place(base, 2, 3), text(base.getWindow().getDecorView(), R.id.rating_users_top_myPlace_value));
    }

    /**
     * 999 coins is one short of the 1000 the purchase took in the previous test. The no-coins
     * dialog appears instead of the success dialog, no toast is shown, the balance stays at 999
     * and the activity stays open.
     */
    @Test
    public void withTooFewCoinsTheServerRefusesAndTheAppOffersCoins() throws Exception {
        mBackend.setBalance(vkId(), 999);
        BaseActivity base = consent(false);
        int mine = SettingsHelper.getsInstance().getCurrentUserRating(base);
        openRating(base);
        ShadowToast.reset();
        buyTop(base);

        assertNotNull(dialog(base, NoCoinsDialog.class));
        assertNull(dialog(base, BuyTopSuccessDialog.class));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(999, SettingsHelper.getsInstance().getBalance(base));
        // No other user has saved a rating in this test, so my row is the only one.
        assertEquals(Arrays.asList("ТОП Анна Соколова | Санкт-Петербург | " + mine), rows(base));
        assertFalse(base.isFinishing());
    }

    @Test
    public void answersArrivingAfterTheRatingTabClosedAreDropped() throws Exception {
        rateOnAnotherPhone(VOLKOV, 500);
        BaseActivity base = consent(false);
        // the tab asks for my place and for the top; the app is closed before the answers come
        ((BottomNavigationView) base.findViewById(R.id.bottom_nav_main)).setSelectedItemId(R.id.action_rating);
        // Only pending fragment transactions are executed, and the looper is not settled, so the
        // tab's views exist while its answers are still queued.
        base.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(base.findViewById(R.id.rating_users_top_myPlace_value));
        // they find no views: nothing is filled in, no VK request follows, and nothing crashes
        closeMainThenSettle();
    }
}

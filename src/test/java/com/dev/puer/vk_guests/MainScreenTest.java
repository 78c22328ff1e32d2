/*
 * Checks the main screen the app opens after sign-in and consent, driving it with PhoneTest's
 * shared helpers. consent() brings up BaseActivity, tap() and settle() let clicks and background
 * calls finish, and mBackend and mVk preset or read the server side. Each test starts from
 * consent(), then reads views, SettingsHelper's stored values or the backend's records. The
 * private helpers read a counter from the screen and find the fragment in the main container,
 * which tells which section is showing.
 */
package com.dev.puer.vk_guests;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dev.puer.vk_guests.custom.dialog.ExitDialog;
import com.dev.puer.vk_guests.custom.dialog.SupportDialog;
import com.dev.puer.vk_guests.fragments.nav_action.ActivityFragment;
import com.dev.puer.vk_guests.fragments.nav_action.pr_tabs.UserPrOrderFragment;
import com.dev.puer.vk_guests.helpers.RetrofitFactory;
import com.dev.puer.vk_guests.helpers.SettingsHelper;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vk.sdk.VKAccessToken;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dmax.dialog.SpotsDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's start chain; the Activity tab; help, sign-out and back, each on the
 * stand-ins and through BaseActivity as the app joins it.
 */
public class MainScreenTest extends PhoneTest {

    /**
     * The backend keys balances and devices by the VK account id as a decimal string, so
     * setBalance and deviceCount take this form.
     */
    private String vkId() {
        return String.valueOf(mVk.accountId());
    }

    /**
     * Removes spaces before parsing, so a counter shown as "1 250" reads as 1250. A view that is
     * not a TextView, or text that is not a number, ends the test with an exception.
     */
    private static int count(BaseActivity base, int id) {
        return Integer.parseInt(((TextView) base.findViewById(id)).getText().toString().replace(" ", ""));
    }

    /**
     * The fragment placed in the main container is the section currently on screen.
     */
    private static Fragment shown(BaseActivity base) {
        return base.getSupportFragmentManager().findFragmentById(R.id.container_base);
    }

    @Test
    public void startChainReadsTheBalanceRegistersInTheGameAndClosesTheSpinner() throws Exception {
        // The balance is set before consent(), so the start chain reads 50 rather than the
        // backend's default.
        mBackend.setBalance(vkId(), 50);
        BaseActivity base = consent(false);
        assertEquals(50, SettingsHelper.getsInstance().getBalance(base));
        // A positive game id and a non-empty secret show that the game registration finished
        // during the start chain.
        assertTrue(SettingsHelper.getsInstance().getCurrentUserIdForGame(base) > 0);
        assertFalse(SettingsHelper.getsInstance().getCurrentUserSecret(base).isEmpty());
        // ShadowDialog keeps every dialog shown so far, including closed ones, so this fails only
        // for a SpotsDialog that is still showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof SpotsDialog && dialog.isShowing());
        }
    }

    @Test
    public void activityTabSumsTheRatingSendsItAndRefreshes() throws Exception {
        BaseActivity base = consent(false);
        assertTrue(shown(base) instanceof ActivityFragment);
        // the rating is friends and followers, comments, likes, gifts and the other activity
        int rating = count(base, R.id.activity_rating_count);
        // A positive rating is checked first because, if every counter were 0, the sum check below
        // would pass with nothing counted.
        assertTrue(rating > 0);
        assertEquals(rating, count(base, R.id.activity_friends_count) + count(base, R.id.activity_comments_count)
                + count(base, R.id.activity_likes_count) + count(base, R.id.activity_presents_count)
                + count(base, R.id.activity_otherActivity_count));
        // The events counter must equal the men and women counters added together.
        assertEquals(count(base, R.id.activity_events_count),
                count(base, R.id.activity_men_count) + count(base, R.id.activity_woman_count));
        assertEquals(rating, SettingsHelper.getsInstance().getCurrentUserRating(base));

        // Reads the top-100 list through the app's own Retrofit interface and turns the typed body
        // back into JSON, so row fields are read by their wire names.
        JsonObject top = new Gson().toJsonTree(RetrofitFactory.initRetrofitInterface("https://rating-server.example/")
                .getTopRating().execute().body()).getAsJsonObject();
        boolean sent = false;
        for (JsonElement user : top.getAsJsonArray("top_100")) {
            JsonObject row = user.getAsJsonObject();
            // The or-assignment keeps sent true once any row matches both the account id and the
            // exact rating shown, so the order of the rows does not matter.
            sent |= row.get("user_vk_id").getAsInt() == mVk.accountId() && row.get("rating").getAsInt() == rating;
        }
        assertTrue(sent);

        // The balance is changed after start and onRefresh is called directly, so reading 70 shows
        // the refresh fetched the balance again.
        mBackend.setBalance(vkId(), 70);
        ((ActivityFragment) shown(base)).onRefresh();
        settle();
        assertEquals(70, SettingsHelper.getsInstance().getBalance(base));

        // The promotion button on the activity tab replaces the container's fragment with the
        // order screen.
        tap(base, R.id.activity_btn_orderPromotion);
        settle();
        assertTrue(shown(base) instanceof UserPrOrderFragment);
    }

    @Test
    public void signOutUnregistersClearsTheUserAndReturnsToLogin() throws Exception {
        // Notifications are on so the device is registered, which gives sign-out a device to
        // remove.
        BaseActivity base = consent(true);
        awaitPushRegistration();
        assertEquals(1, mBackend.deviceCount(vkId()));

        tap(base, R.id.toolbar_activity_ic_help);
        // The help icon adds SupportDialog as a fragment, which is found by its type among the
        // manager's fragments.
        assertTrue(base.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SupportDialog));

        tap(base, R.id.toolbar_activity_ic_sign_out);
        // findFirst().get() throws if no ExitDialog was added, which fails the test at this point.
        ExitDialog exit = (ExitDialog) base.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ExitDialog).findFirst().get();
        // Confirming with OK starts the sign-out, and settle() lets its call to the backend
        // finish.
        exit.getDialog().findViewById(R.id.dialog_btn_ok).performClick();
        settle();

        Intent login = shadowOf(base).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK makes the login screen replace the task, so back cannot return
        // to the main screen.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Login status falls to 0 here, compared with the 2 that openMain checks after consent.
        assertEquals(0, SettingsHelper.getsInstance().getLoginStatus(base));
        assertEquals(0, mBackend.deviceCount(vkId()));
        assertNull(VKAccessToken.currentToken());
    }

    @Test
    public void backClosesTheMorePopupThenWarnsThenCloses() throws Exception {
        BaseActivity base = consent(false);
        ((BottomNavigationView) base.findViewById(R.id.bottom_nav_main)).setSelectedItemId(R.id.action_more);
        settle();
        // Toasts from earlier steps are cleared, so the null check below covers only this back
        // press, which closes the More popup.
        ShadowToast.reset();
        base.onBackPressed();
        assertFalse(base.isFinishing());
        assertNull(ShadowToast.getLatestToast());

        // The second back press shows the exit_confirm toast and keeps the screen open; the third
        // finishes it.
        base.onBackPressed();
        assertEquals(base.getString(R.string.exit_confirm), ShadowToast.getTextOfLatestToast());
        assertFalse(base.isFinishing());
        base.onBackPressed();
        assertTrue(base.isFinishing());
    }
}

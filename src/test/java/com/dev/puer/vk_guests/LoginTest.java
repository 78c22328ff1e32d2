/*
 * Exercises the login screen and the main screen through the helpers PhoneTest provides: open,
 * signIn, tap, consent and awaitPushRegistration, with mVk for the VK account and mBackend for the
 * app's server. A sign-in stores the VK token and user id and sets the login status to 1, which
 * puts the notification fragment on screen. Cancelled or offline sign-ins leave status 0 and the
 * enter button enabled. consent(true or false) goes on to the main screen, and the push tests
 * check how many devices the server holds for the account.
 */
package com.dev.puer.vk_guests;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.dev.puer.vk_guests.helpers.RealmConfig;
import com.dev.puer.vk_guests.helpers.SettingsHelper;
import com.dev.puer.vk_guests.models.realm_model.RealmPhotoModel;
import com.vk.sdk.VKAccessToken;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * VK sign-in from the entrance screen, allowed, cancelled and offline, with VK's sign-in and
 * servers stood in by example.vk; the "problem" link opens support until its result returns;
 * the consent choice opens the main screen, which reads the profile and photos from VK.
 */
public class LoginTest extends PhoneTest {

    @Test
    public void allowedSignInStoresTheUserAndAsksForNotifications() {
        LoginActivity login = open();
        signIn(login, true);
        String id = String.valueOf(mVk.accountId());
        // The token's user id and the stored user id both equal the VK account's id.
        assertEquals(id, VKAccessToken.currentToken().userId);
        assertEquals(id, SettingsHelper.getsInstance().getUserId(login));
        // Status 1 is the stage between sign-in and the notification consent.
        assertEquals(1, SettingsHelper.getsInstance().getLoginStatus(login));
        assertNotNull(login.getSupportFragmentManager().findFragmentByTag("FRAGMENT_LOGIN_NOTIFICATION"));
        assertNotNull(login.findViewById(R.id.login_notification_enabled));
    }

    @Test
    public void cancelledSignInEnablesTheButtonAgain() {
        LoginActivity login = open();
        signIn(login, false);
        // A cancelled sign-in stores no token and keeps status 0.
        assertNull(VKAccessToken.currentToken());
        assertEquals(0, SettingsHelper.getsInstance().getLoginStatus(login));
        assertTrue(login.findViewById(R.id.login_enter).isEnabled());
        assertEquals(login.getString(R.string.action_canceled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineLoginShowsTheNetworkToast() {
        LoginActivity login = open();
        // A null active network makes the app's connectivity check fail before any VK sign-in
        // starts.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(login, R.id.login_enter);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(login.findViewById(R.id.login_enter).isEnabled());
        assertEquals(login.getString(R.string.err_network_problem), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void problemLinkOpensSupportUntilItsResultReturns() {
        LoginActivity login = open();
        tap(login, R.id.login_inform_problem);
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        // Request code 1 identifies the support chooser's result.
        assertEquals(1, started.requestCode);
        View link = login.findViewById(R.id.login_inform_problem);
        // The link stays disabled while the chooser is pending, so repeated taps can't start it
        // twice.
        assertFalse(link.isEnabled());
        // Even a cancelled result enables the link again.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertTrue(link.isEnabled());
    }

    @Test
    public void notificationsOnRegisterTheDeviceAndTheMainScreenShowsTheVkProfile() throws Exception {
        BaseActivity base = consent(true);
        awaitPushRegistration();
        String id = String.valueOf(mVk.accountId());
        // Exactly one device registered for this account after consenting to notifications.
        assertEquals(1, mBackend.deviceCount(id));
        assertEquals("Анна", SettingsHelper.getsInstance().getCurrentUser(base).getFirst_name());
        // The main screen stored at least one VK photo in Realm.
        assertTrue(RealmConfig.getInstance().getRealm().where(RealmPhotoModel.class).findAll().size() > 0);
        // First and last name are shown on two lines, joined by a newline.
        assertEquals("Анна\nСоколова", ((TextView) base.findViewById(R.id.activity_userName)).getText().toString());
    }

    @Test
    public void notificationsOffOpenTheMainScreenWithoutRegistering() throws Exception {
        consent(false);
        awaitPushRegistration();
        // Declining notifications leaves no device registered for the account.
        assertEquals(0, mBackend.deviceCount(String.valueOf(mVk.accountId())));
    }
}

package com.dev.puer.vk_guests;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dev.puer.vk_guests.helpers.RealmConfig;
import com.dev.puer.vk_guests.helpers.ServerSetting;
import com.dev.puer.vk_guests.helpers.SettingsHelper;
import com.dev.puer.vk_guests.models.realm_model.RealmPhotoModel;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;
import com.vk.sdk.VKServiceActivity;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import example.backend.BackendServer;
import example.vk.VkServer;
import example.vk.VkSignIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * J2: VK sign-in from the entrance screen, allowed, cancelled and offline, with VK's sign-in and
 * servers stood in by example.vk; J3: the "problem" link opens support until its result returns;
 * J4: the consent choice opens the main screen, which (J5) reads the profile and photos from VK.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private VkServer mVk;
    private BackendServer mBackend;
    private ActivityController<BaseActivity> mMain;

    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true);
        // the VK SDK keeps the token of an earlier test in a static field
        VKSdk.logout();
        mVk = VkServer.start();
        mBackend = BackendServer.start();
        System.setProperty(ServerSetting.PROPERTY, mBackend.url());
    }

    @After
    public void tearDown() {
        // the app keeps screen-bound singletons (the spinner, Realm) until a screen is destroyed
        if (mMain != null) mMain.pause().stop().destroy();
        System.clearProperty(ServerSetting.PROPERTY);
        mBackend.stop();
        mVk.stop();
    }

    private LoginActivity open() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return login;
    }

    private void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // a frame passes: ButterKnife lets clicks through again only after the next frame
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Taps the login button, answers VK's sign-in page and returns its result to the screen. */
    private void signIn(LoginActivity login, boolean allow) {
        tap(login, R.id.login_enter);
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(VKServiceActivity.class.getName(), started.intent.getComponent().getClassName());
        Activity vk = Robolectric.buildActivity(VKServiceActivity.class, started.intent).setup().get();
        WebView page = ShadowDialog.getLatestDialog().findViewById(com.vk.sdk.R.id.copyUrl);
        if (allow) VkSignIn.allow(page);
        else VkSignIn.cancel(page);
        // the dialog closes and hands the page's answer to the SDK a frame later
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(vk.isFinishing());
        shadowOf(login).receiveResult(started.intent, shadowOf(vk).getResultCode(), shadowOf(vk).getResultIntent());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void allowedSignInStoresTheUserAndAsksForNotifications() {
        LoginActivity login = open();
        signIn(login, true);
        String id = String.valueOf(mVk.accountId());
        assertEquals(id, VKAccessToken.currentToken().userId);
        assertEquals(id, SettingsHelper.getsInstance().getUserId(login));
        assertEquals(1, SettingsHelper.getsInstance().getLoginStatus(login));
        assertNotNull(login.getSupportFragmentManager().findFragmentByTag("FRAGMENT_LOGIN_NOTIFICATION"));
        assertNotNull(login.findViewById(R.id.login_notification_enabled));
    }

    @Test
    public void cancelledSignInEnablesTheButtonAgain() {
        LoginActivity login = open();
        signIn(login, false);
        assertNull(VKAccessToken.currentToken());
        assertEquals(0, SettingsHelper.getsInstance().getLoginStatus(login));
        assertTrue(login.findViewById(R.id.login_enter).isEnabled());
        assertEquals(login.getString(R.string.action_canceled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineLoginShowsTheNetworkToast() {
        LoginActivity login = open();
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
        assertEquals(1, started.requestCode);
        View link = login.findViewById(R.id.login_inform_problem);
        assertFalse(link.isEnabled());
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertTrue(link.isEnabled());
    }

    @Test
    public void vkAnswersTheSignedInAccount() throws Exception {
        signIn(open(), true);
        JSONArray users = call(VKApi.users().get(VKParameters.from("fields", "sex,bdate,city,counters,photo_max")))
                .getJSONArray("response");
        assertEquals(1, users.length());
        assertEquals(mVk.accountId(), users.getJSONObject(0).getInt("id"));
        assertTrue(users.getJSONObject(0).getJSONObject("counters").getInt("friends") > 0);

        JSONObject photos = call(new VKRequest("photos.getAll", VKParameters.from("count", 100, "extended", 1)))
                .getJSONObject("response");
        assertTrue(photos.getInt("count") > 0);
        JSONObject photo = photos.getJSONArray("items").getJSONObject(0);
        assertEquals(mVk.accountId(), photo.getInt("owner_id"));
        assertTrue(photo.getString("photo_604").startsWith("https://"));
        assertTrue(photo.getJSONObject("likes").getInt("count") > 0);
    }

    /** Signs in, answers the consent screen and opens the main screen the app starts. */
    private BaseActivity consent(boolean notifications) throws InterruptedException {
        LoginActivity login = open();
        signIn(login, true);
        tap(login, notifications ? R.id.login_notification_enabled : R.id.login_notification_disabled);
        assertEquals(2, SettingsHelper.getsInstance().getLoginStatus(login));
        assertEquals(notifications, SettingsHelper.getsInstance().getNotificationStatus(login));
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        mMain = Robolectric.buildActivity(BaseActivity.class, main).setup();
        BaseActivity base = mMain.get();
        // the main screen's calls go to the stand-ins on other threads
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(40);
        }
        return base;
    }

    @Test
    public void notificationsOnRegisterTheDeviceAndTheMainScreenShowsTheVkProfile() throws Exception {
        BaseActivity base = consent(true);
        String id = String.valueOf(mVk.accountId());
        assertEquals(1, mBackend.deviceCount(id));
        assertEquals("Анна", SettingsHelper.getsInstance().getCurrentUser(base).getFirst_name());
        assertTrue(RealmConfig.getInstance().getRealm().where(RealmPhotoModel.class).findAll().size() > 0);
        assertEquals("Анна\nСоколова", ((TextView) base.findViewById(R.id.activity_userName)).getText().toString());
    }

    @Test
    public void notificationsOffOpenTheMainScreenWithoutRegistering() throws Exception {
        BaseActivity base = consent(false);
        assertFalse(base.isFinishing());
        assertEquals(0, mBackend.deviceCount(String.valueOf(mVk.accountId())));
    }

    private static JSONObject call(VKRequest request) {
        final VKResponse[] answer = new VKResponse[1];
        request.executeSyncWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                answer[0] = response;
            }

            @Override
            public void onError(VKError error) {
                fail(error.toString());
            }
        });
        assertNotNull(answer[0]);
        return answer[0].json;
    }
}

package com.dev.puer.vk_guests;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dev.puer.vk_guests.helpers.ServerSetting;
import com.dev.puer.vk_guests.helpers.SettingsHelper;
import com.onesignal.OneSignal;
import com.vk.sdk.VKSdk;
import com.vk.sdk.VKServiceActivity;

import example.backend.BackendServer;
import io.realm.Realm;
import example.billing.PlayBilling;
import example.push.OneSignalServer;
import example.vk.VkServer;
import example.vk.VkSignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part in the app's tests: the stand-in servers (VK, OneSignal and the app's own) and Google Play's
 * billing service (example.billing.PlayBilling), taps, time passing, VK's sign-in and the consent
 * screen that opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneTest {

    VkServer mVk;
    BackendServer mBackend;
    PlayBilling mBilling;
    OneSignalServer mPush;
    ActivityController<BaseActivity> mMain;

    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true);
        // the VK SDK keeps the token of an earlier test in a static field
        VKSdk.logout();
        // a new phone: the app's Realm starts empty (the stand-in keeps it in memory while the JVM runs)
        for (Object store : ((Map<?, ?>) ReflectionHelpers.getStaticField(Realm.class, "STORES")).values())
            ((Map<?, ?>) ReflectionHelpers.getField(store, "tables")).clear();
        // OneSignal's SDK keeps the device's registration of an earlier test in static fields: it starts anew
        for (String field : new String[] {"initDone", "waitingToPostStateSync"}) {
            ReflectionHelpers.setStaticField(OneSignal.class, field, false);
        }
        for (String field : new String[] {"userId", "remoteParams", "currentSubscriptionState", "lastSubscriptionState",
                "currentPermissionState", "lastPermissionState"}) {
            ReflectionHelpers.setStaticField(OneSignal.class, field, null);
        }
        ReflectionHelpers.<Map<?, ?>>getStaticField(Class.forName("com.onesignal.OneSignalStateSynchronizer"),
                "userStateSynchronizers").clear();
        mVk = VkServer.start();
        mPush = OneSignalServer.start(mVk);
        mBackend = BackendServer.start();
        for (String host : BackendServer.PHOTO_HOSTS) mVk.serve(host, mBackend.photos());
        System.setProperty(ServerSetting.PROPERTY, mBackend.url());
        // Google Play's billing service, which the app binds
        mBilling = new PlayBilling(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                PlayBilling.bindIntent(), PlayBilling.COMPONENT, mBilling);
        // no browser offering custom tabs (OneSignal's SDK binds one if it can)
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(
                "android.support.customtabs.action.CustomTabsService");
    }

    @After
    public void tearDown() {
        // the app keeps screen-bound singletons (the spinner, Realm) until a screen is destroyed
        if (mMain != null) mMain.pause().stop().destroy();
        System.clearProperty(ServerSetting.PROPERTY);
        mBackend.stop();
        mVk.stop();
    }

    LoginActivity open() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return login;
    }

    void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // a frame passes: ButterKnife lets clicks through again only after the next frame
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Taps the login button, answers VK's sign-in page and returns its result to the screen. */
    void signIn(LoginActivity login, boolean allow) {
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

    /** Signs in, answers the consent screen and opens the main screen the app starts. */
    BaseActivity consent(boolean notifications) throws InterruptedException {
        BaseActivity base = openMain(notifications);
        settle();
        return base;
    }

    /** As consent(), up to the moment the main screen opens. */
    BaseActivity openMain(boolean notifications) {
        LoginActivity login = open();
        signIn(login, true);
        tap(login, notifications ? R.id.login_notification_enabled : R.id.login_notification_disabled);
        assertEquals(2, SettingsHelper.getsInstance().getLoginStatus(login));
        assertEquals(notifications, SettingsHelper.getsInstance().getNotificationStatus(login));
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        mMain = Robolectric.buildActivity(BaseActivity.class, main).setup();
        return mMain.get();
    }

    /**
     * Time passes until OneSignal's SDK has registered the device with its server (a few seconds after its
     * start) and the app has then registered it with its own.
     */
    void awaitPushRegistration() throws InterruptedException {
        for (int i = 0; i < 5 && mPush.playerId() == null; i++) settle();
        settle();
    }

    /** The user closes the main screen (as tearDown would), then the answers still on their way arrive. */
    void closeMainThenSettle() throws InterruptedException {
        mMain.pause().stop().destroy();
        mMain = null;
        settle();
    }

    /** Time passes while the app's calls to the stand-ins run on other threads. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(40);
        }
    }

}

/*
 * Starts SplashScreenActivity with a stored login status, takes the intent it started and opens
 * that screen. Status 0 leads to the login entrance, 1 to the notification consent, and 2 to
 * BaseActivity.
 */
package com.dev.puer.vk_guests;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dev.puer.vk_guests.helpers.SettingsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher routes by the stored login status, through the manifest's App.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchRoutingTest {

    /**
     * The last opened screen, torn down after each test so that it releases its screen-bound
     * singletons.
     */
    private ActivityController<? extends FragmentActivity> mOpened;

    @After
    public void close() {
        // the app keeps screen-bound singletons (the spinner, Realm) until a screen is destroyed
        if (mOpened != null) mOpened.pause().stop().destroy();
    }

    @Before
    public void framesOnlyWhenTimePasses() {
        // the main screen's spinner animates forever: frames run only as the clock is advanced
        ShadowChoreographer.setPaused(true);
    }

    /**
     * The status is stored before the splash is built, because the splash reads it during setup
     * and finishes at once.
     */
    private Intent launch(int status) {
        SettingsHelper.getsInstance().setLoginStatus(RuntimeEnvironment.getApplication(), status);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * Fails first if the splash routed elsewhere; the controller is kept in mOpened before any
     * assertion can throw, so teardown still runs.
     */
    private <T extends FragmentActivity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> opened = Robolectric.buildActivity(screen, intent).setup();
        mOpened = opened;
        // Runs the queued main-looper tasks so the fragments added in setup are present for the
        // lookups.
        ShadowLooper.idleMainLooper();
        return opened.get();
    }

    @Test
    public void newUserSeesTheEntranceScreen() {
        FragmentActivity login = open(LoginActivity.class, launch(0));
        // A new user gets the entrance fragment with the enter button visible.
        assertNotNull(login.getSupportFragmentManager().findFragmentByTag("FRAGMENT_LOGIN_ENTRANCE"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_enter).getVisibility());
    }

    @Test
    public void signedInUserSeesTheConsentScreen() {
        FragmentActivity login = open(LoginActivity.class, launch(1));
        // Status 1 skips the entrance and goes straight to the notification choice.
        assertNotNull(login.getSupportFragmentManager().findFragmentByTag("FRAGMENT_LOGIN_NOTIFICATION"));
        assertNull(login.getSupportFragmentManager().findFragmentByTag("FRAGMENT_LOGIN_ENTRANCE"));
        assertNotNull(login.findViewById(R.id.login_notification_enabled));
    }

    @Test
    public void loggedInUserOpensTheMainScreen() {
        FragmentActivity main = open(BaseActivity.class, launch(2));
        assertNotNull(main.findViewById(R.id.bottom_nav_main));
        assertNotNull(main.findViewById(R.id.container_base));
    }
}

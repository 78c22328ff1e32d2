/*
 * Checks push handling after a sign-in with notifications on. It covers the device's registration
 * with the push server and the app's backend, and what the app does with an event push or a trap
 * push. Each push test first records a new visit on the server, through the app's own Retrofit
 * interface or an HTTP request to the trap link. It then has mPush deliver a push of type 1
 * (event) or 2 (trap) and lets settle() run. With Events or the trap guests on screen the list
 * refreshes and no dialog appears. Otherwise a notice dialog appears, and its OK button switches
 * the bottom navigation to that section.
 */
package com.dev.puer.vk_guests;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.puer.vk_guests.custom.dialog.NotificationEventDialog;
import com.dev.puer.vk_guests.custom.dialog.NotificationTrapDialog;
import com.dev.puer.vk_guests.fragments.nav_action.ActivityFragment;
import com.dev.puer.vk_guests.fragments.nav_action.EventFragment;
import com.dev.puer.vk_guests.fragments.nav_action.TrapFragment;
import com.dev.puer.vk_guests.fragments.nav_action.trap_tabs.TrapGuestsFragment;
import com.dev.puer.vk_guests.helpers.RetrofitFactory;
import com.dev.puer.vk_guests.models.JSONGeneral;
import com.dev.puer.vk_guests.models.new_guests.AddGuestModel;
import com.dev.puer.vk_guests.models.new_guests.AddGuestRequestModel;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.onesignal.OneSignal;

import org.junit.Test;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Push. The device registers with OneSignal (the stand-in, example.push.OneSignalServer) and the app's
 * server; a push delivered as OneSignal's FCM message reaches the app's handler, which refreshes the Events
 * list or the trap guests when they are shown and otherwise offers them in a dialog whose button opens them.
 */
public class PushTest extends PhoneTest {

    /**
     * The backend keys devices and guests by the VK account id as a decimal string.
     */
    private String vkId() {
        return String.valueOf(mVk.accountId());
    }

    private static Fragment shown(BaseActivity base) {
        return base.getSupportFragmentManager().findFragmentById(R.id.container_base);
    }

    /**
     * Switches section through the bottom navigation, then settles so the section's list loads.
     */
    private static void select(BaseActivity base, int item) throws InterruptedException {
        ((BottomNavigationView) base.findViewById(R.id.bottom_nav_main)).setSelectedItemId(item);
        settle();
    }

    /**
     * Returns the first attached fragment of that type, or null when there is none; the tests use
     * null to show a dialog is absent.
     */
    private static <T extends DialogFragment> T dialog(BaseActivity base, Class<T> type) {
        for (Fragment fragment : base.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    /**
     * Reads only the rows laid out as children, not every adapter item, so rows scrolled out of
     * view are missed.
     */
    private static List<String> names(RecyclerView list, int nameId) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(nameId)).getText().toString());
        }
        return names;
    }

    /** Signs in with notifications on and waits until the device is registered, so pushes can reach it. */
    private BaseActivity registered() throws InterruptedException {
        // Turning notifications on is what starts push registration, and awaitPushRegistration
        // waits for it to finish.
        BaseActivity base = consent(true);
        awaitPushRegistration();
        return base;
    }

    /** A VK user opens the user's profile from the app (recorded as the app's addTopRatingGuest does). */
    private void visitProfile(long visitor) throws IOException {
        AddGuestModel guest = new AddGuestModel();
        guest.setUser_id(String.valueOf(visitor));
        // The visit is dated one minute before now, in seconds since the epoch.
        guest.setDate(String.valueOf(System.currentTimeMillis() / 1000 - 60));
        AddGuestRequestModel visit = new AddGuestRequestModel();
        visit.setUser_id(vkId());
        visit.setGuest(guest);
        // The response is not checked; the later list assertions show whether the visit was
        // recorded.
        RetrofitFactory.initRetrofitInterface("https://api.example/").setUniqueGuest(visit).execute();
    }

    /** A VK user opens the user's trap link (the one get_refer gives). */
    private void openTrapLink(long visitor) throws IOException {
        JSONGeneral me = new JSONGeneral();
        me.setId_vk(vkId());
        // get_refer returns the user's trap link in its referal field, read from the body as a
        // map.
        Object refer = RetrofitFactory.initRetrofitInterface("https://refer.example/").getRefer(me).execute().body();
        // The visitor's VK id is appended as the vk_id query parameter; any answer other than 200
        // fails the test.
        HttpURLConnection link = (HttpURLConnection) new URL(((Map<?, ?>) refer).get("referal") + "?vk_id=" + visitor).openConnection();
        assertEquals(200, link.getResponseCode());
        link.disconnect();
    }

    @Test
    public void theDeviceIsRegisteredWithItsOneSignalUserId() throws Exception {
        registered();
        // The push server's player id must match the id OneSignal's SDK reports, and must be the
        // only device stored for this account.
        String player = mPush.playerId();
        assertNotNull(player);
        assertEquals(player, OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId());
        assertTrue(mBackend.hasDevice(vkId(), player));
        assertEquals(1, mBackend.deviceCount(vkId()));
    }

    @Test
    public void anEventPushWhileTheEventsShowRefreshesTheList() throws Exception {
        BaseActivity base = registered();
        select(base, R.id.action_event);
        RecyclerView list = base.findViewById(R.id.event_rv);
        // The visitor is absent before the visit, so his later appearance comes from the refresh.
        assertFalse(names(list, R.id.event_row_userName).contains("Артём Виноградов"));

        // Records a profile visit, then delivers an event push, type 1.
        visitProfile(30418655);
        mPush.push(base, 1);
        settle();
        assertTrue(shown(base) instanceof EventFragment);
        // No dialog appears, because the Events list on screen handles the push itself.
        assertNull(dialog(base, NotificationEventDialog.class));
        // The list is looked up again rather than reusing the earlier reference.
        list = base.findViewById(R.id.event_rv);
        // the newest visit is at the top
        assertEquals("Артём Виноградов", ((TextView) list.getChildAt(0).findViewById(R.id.event_row_userName)).getText().toString());
    }

    @Test
    public void anEventPushElsewhereOffersTheEventsAndItsButtonOpensThem() throws Exception {
        BaseActivity base = registered();
        // The test starts on the Activity section, so the push has to be offered in a dialog.
        assertTrue(shown(base) instanceof ActivityFragment);

        visitProfile(30418655);
        mPush.push(base, 1);
        settle();
        assertTrue(shown(base) instanceof ActivityFragment);
        NotificationEventDialog notice = dialog(base, NotificationEventDialog.class);
        assertNotNull(notice);
        // Only the event notice appears, not the trap one.
        assertNull(dialog(base, NotificationTrapDialog.class));

        // OK closes the notice and selects the Events item, whose list already shows the new
        // visitor at the top.
        notice.getDialog().findViewById(R.id.dialog_btn_ok).performClick();
        settle();
        assertNull(dialog(base, NotificationEventDialog.class));
        assertEquals(R.id.action_event, ((BottomNavigationView) base.findViewById(R.id.bottom_nav_main)).getSelectedItemId());
        assertTrue(shown(base) instanceof EventFragment);
        RecyclerView list = base.findViewById(R.id.event_rv);
        assertEquals("Артём Виноградов", ((TextView) list.getChildAt(0).findViewById(R.id.event_row_userName)).getText().toString());
    }

    @Test
    public void aTrapPushWhileTheTrapGuestsShowRefreshesThem() throws Exception {
        // One trap visit exists before sign-in, so the guest list starts with one item.
        openTrapLink(50213347);
        BaseActivity base = registered();
        select(base, R.id.action_trap);
        TrapFragment trap = (TrapFragment) shown(base);
        assertEquals(0, trap.getTrapTabIndex());
        // The trap guests are TrapFragment's first tab, read through that child fragment's view.
        RecyclerView list = trap.getFragmentByIndex(0).getView().findViewById(R.id.trap_guests_rv);
        assertEquals(1, list.getAdapter().getItemCount());

        openTrapLink(30418655);
        mPush.push(base, 2);
        settle();
        assertNull(dialog(base, NotificationTrapDialog.class));
        // After a second visit and a type 2 push, the earlier list reference shows two items, so
        // the same list was refreshed without any dialog.
        assertEquals(2, list.getAdapter().getItemCount());
        // The row name is first and last name formatted through the trap_guests_row_userName
        // string.
        assertTrue(names(list, R.id.trap_guests_row_userName).contains(
                base.getString(R.string.trap_guests_row_userName, "Артём", "Виноградов")));
    }

    @Test
    public void aTrapPushElsewhereOffersTheTrapGuestsAndItsButtonOpensThem() throws Exception {
        openTrapLink(50213347);
        BaseActivity base = registered();
        assertTrue(shown(base) instanceof ActivityFragment);

        openTrapLink(30418655);
        mPush.push(base, 2);
        settle();
        // The Activity section stays on screen, so the trap push is offered in a dialog.
        assertTrue(shown(base) instanceof ActivityFragment);
        NotificationTrapDialog notice = dialog(base, NotificationTrapDialog.class);
        assertNotNull(notice);
        assertNull(dialog(base, NotificationEventDialog.class));

        // OK closes the notice, selects the trap item and shows its first tab, which holds both
        // guests.
        notice.getDialog().findViewById(R.id.dialog_btn_ok).performClick();
        settle();
        assertNull(dialog(base, NotificationTrapDialog.class));
        assertEquals(R.id.action_trap, ((BottomNavigationView) base.findViewById(R.id.bottom_nav_main)).getSelectedItemId());
        TrapFragment trap = (TrapFragment) shown(base);
        assertEquals(0, trap.getTrapTabIndex());
        View tab = ((TrapGuestsFragment) trap.getFragmentByIndex(0)).getView();
        RecyclerView list = tab.findViewById(R.id.trap_guests_rv);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(names(list, R.id.trap_guests_row_userName).contains(
                base.getString(R.string.trap_guests_row_userName, "Артём", "Виноградов")));
    }
}

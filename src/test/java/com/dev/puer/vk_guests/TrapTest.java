/*
 * Robolectric tests of the Trap tab. The user's trap link is fetched from the server, and visits
 * are made by plain HTTP requests to it. The preview can be marked spent before the app starts.
 * The app is then started through consent and the tab is opened from the bottom navigation. Guest
 * rows are checked by name, city and online mark. Taps on rows and buttons are checked through the
 * intents the activity starts, and the link tab's copy and wall actions through the dialogs found
 * among the activity's fragments. The last test closes the app while both tabs' requests are
 * pending.
 */
package com.dev.puer.vk_guests;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.puer.vk_guests.custom.dialog.NotificationTrapDialog;
import com.dev.puer.vk_guests.custom.dialog.TrapLinkCopyDialog;
import com.dev.puer.vk_guests.custom.dialog.TrapLinkOnWallDialog;
import com.dev.puer.vk_guests.fragments.nav_action.TrapFragment;
import com.dev.puer.vk_guests.fragments.nav_action.trap_tabs.TrapGuestsFragment;
import com.dev.puer.vk_guests.fragments.nav_action.trap_tabs.TrapLinkFragment;
import com.dev.puer.vk_guests.helpers.RetrofitFactory;
import com.dev.puer.vk_guests.models.JSONGeneral;
import com.dev.puer.vk_guests.models.PreviewModel;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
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
 * The Trap tab (TrapFragment as BaseActivity opens it): tab 0 lists the people who opened the
 * user's trap link, under the Events tab's gate; tab 1 shows the link, copies it and offers it for the wall.
 */
public class TrapTest extends PhoneTest {

    /**
     * The signed-in account's VK id as a string, used in request bodies to the test servers.
     */
    private String vkId() {
        return String.valueOf(mVk.accountId());
    }

    /** The user's trap link as the server gives it (get_refer). */
    private String referral() throws IOException {
        // The get_refer body carries only the VK id. The answer is read as a map, and its
        // "referal" key, spelt as the code reads it, holds the link. A missing key yields the
        // string "null".
        JSONGeneral body = new JSONGeneral();
        body.setId_vk(vkId());
        Object answer = RetrofitFactory.initRetrofitInterface("https://refer.example/").getRefer(body).execute().body();
        return String.valueOf(((Map<?, ?>) answer).get("referal"));
    }

    /** A VK user opens the user's trap link. */
    private void open(String link, long visitor) throws IOException {
        // The visitor's VK id is added as a query parameter; any status other than 200 fails the
        // test.
        HttpURLConnection connection = (HttpURLConnection) new URL(link + "?vk_id=" + visitor).openConnection();
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    /**
     * Marks the user's preview as used before the app starts; the overlay test relies on this.
     */
    private void usePreview() throws IOException {
        PreviewModel preview = new PreviewModel();
        preview.setVk_id(vkId());
        RetrofitFactory.initRetrofitInterface("https://pay-api.example/").setPreviewUsed(preview).execute();
    }

    /**
     * Selects the Trap item and settles, then checks that the base container holds a TrapFragment
     * and returns it.
     */
    private static TrapFragment openTrap(BaseActivity base) throws InterruptedException {
        ((BottomNavigationView) base.findViewById(R.id.bottom_nav_main)).setSelectedItemId(R.id.action_trap);
        settle();
        Fragment shown = base.getSupportFragmentManager().findFragmentById(R.id.container_base);
        assertTrue(shown instanceof TrapFragment);
        return (TrapFragment) shown;
    }

    /**
     * Selects the second tab and settles, checks that the fragment reports index 1, and returns
     * the fragment kept at that index.
     */
    private static TrapLinkFragment openLinkTab(BaseActivity base, TrapFragment trap) throws InterruptedException {
        ((TabLayout) base.findViewById(R.id.trap_tabs)).getTabAt(1).select();
        settle();
        assertEquals(1, trap.getTrapTabIndex());
        return (TrapLinkFragment) trap.getFragmentByIndex(1);
    }

    /**
     * Returns the first top-level fragment of the given type, or null; child fragments are not
     * searched.
     */
    private static <T extends DialogFragment> T dialog(BaseActivity base, Class<T> type) {
        for (Fragment fragment : base.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    /** The VK SDK's share dialog, if shown. */
    private static DialogFragment shareDialog(BaseActivity base) {
        for (Fragment fragment : base.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass().getSimpleName().equals("VKShareDialog")) return (DialogFragment) fragment;
        }
        return null;
    }

        /**
         * Throws if the id is missing under the row or does not name a TextView.
         */
        private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads only the attached rows, so the checks below use contains on the names and do not
     * depend on order.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) names.add(text(list.getChildAt(i), R.id.trap_guests_row_userName));
        return names;
    }

    /**
     * Two visitors open the link before the app starts and a third opens it after, so the count
     * goes from 2 to 3 after the refresh. A tap on the first row then opens that guest's VK page.
     */
    @Test
    public void guestsTabListsWhoOpenedTheLinkWithVkDetailsUnderTheEventsGate() throws Exception {
        String link = referral();
        open(link, 50213347);
        open(link, 11748265);
        BaseActivity base = consent(false);

        TrapFragment trap = openTrap(base);
        assertEquals(0, trap.getTrapTabIndex());
        TrapGuestsFragment guests = (TrapGuestsFragment) trap.getFragmentByIndex(0);
        View tab = guests.getView();
        // the unused preview shows the list
        assertEquals(View.GONE, tab.findViewById(R.id.dialog_blurAlert_buy).getVisibility());
        RecyclerView list = tab.findViewById(R.id.trap_guests_rv);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, tab.findViewById(R.id.no_trapGuests).getVisibility());
        // The expected name is built with the row's own format string, with the first and last
        // name as arguments.
        assertTrue(names(list).contains(base.getString(R.string.trap_guests_row_userName, "Дмитрий", "Волков")));
        assertTrue(names(list).contains(base.getString(R.string.trap_guests_row_userName, "Алексей", "Попов")));
        // Row order is not fixed, so each row's city and online mark are chosen by the first name
        // it shows.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            boolean dmitry = text(row, R.id.trap_guests_row_userName).contains("Дмитрий");
            assertEquals(dmitry ? "Санкт-Петербург" : "Екатеринбург", text(row, R.id.trap_guests_row_cityName));
            assertEquals(dmitry ? View.VISIBLE : View.GONE, row.findViewById(R.id.trap_guests_row_online).getVisibility());
        }

        // pull-to-refresh (a trap push while tab 0 shows: PushTest)
        open(link, 6284119);
        // onRefresh is called directly in place of a swipe; settle lets its request be answered
        // before the count is read.
        guests.onRefresh();
        settle();
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(names(list).contains(base.getString(R.string.trap_guests_row_userName, "Владимир", "Орлов")));
        // his VK profile has no city: his row shows none
        for (int i = 0; i < list.getChildCount(); i++)
            if (text(list.getChildAt(i), R.id.trap_guests_row_userName).contains("Владимир"))
                assertEquals("", text(list.getChildAt(i), R.id.trap_guests_row_cityName));

        // a row opens the guest's VK profile
        View row = list.getChildAt(0);
        // The name is read before the tap, so the expected id can be chosen whichever guest comes
        // first.
        String name = text(row, R.id.trap_guests_row_userName);
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        Intent profile = shadowOf(base).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, profile.getAction());
        // The expected VK id is chosen by the first name shown in the row, and the last branch is
        // the visitor added by the refresh.
        String id = name.contains("Дмитрий") ? "50213347" : name.contains("Алексей") ? "11748265"
                : name.contains("Артём") ? "30418655" : "6284119";
        assertEquals("https://vk.com/id" + id, profile.getDataString());
    }

    /**
     * With the preview spent before start, the overlay covers the guests list and both of its buy
     * buttons are shown.
     */
    @Test
    public void guestsTabWithTheSpentPreviewShowsTheOverlayWithItsBuyButtons() throws Exception {
        usePreview();
        BaseActivity base = consent(false);
        TrapFragment trap = openTrap(base);
        View tab = trap.getFragmentByIndex(0).getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.dialog_blurAlert_buy).getVisibility());
        // isShown also requires every ancestor to be visible, which getVisibility alone does not
        // check.
        assertTrue(tab.findViewById(R.id.dialog_blurAlert_buyFull).isShown());
        assertTrue(tab.findViewById(R.id.dialog_blurAlert_buyOneDay).isShown());
    }

    @Test
    public void linkTabShowsTheShortLinkCopiesItAndAddOpensTheVkContactsPage() throws Exception {
        BaseActivity base = consent(false);
        TrapLinkFragment linkTab = openLinkTab(base, openTrap(base));
        String shortLink = ((TextView) linkTab.getView().findViewById(R.id.trap_link_value)).getText().toString();
        // The link itself is the failure message, so a wrong value is printed.
        assertTrue(shortLink, shortLink.startsWith("https://vk.cc/"));

        tap(base, R.id.trap_link_copy);
        settle();
        ClipboardManager clipboard = (ClipboardManager) base.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shortLink, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        TrapLinkCopyDialog copied = dialog(base, TrapLinkCopyDialog.class);
        assertNotNull(copied);
        // Compared by identity: the dialog must hold this very fragment as its target.
        assertTrue(copied.getTargetFragment() == linkTab);

        copied.getDialog().findViewById(R.id.dialog_trapLink_copy_btn_add).performClick();
        settle();
        Intent contacts = shadowOf(base).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, contacts.getAction());
        assertEquals("https://vk.com/edit?act=contacts", contacts.getDataString());

        // a trap push while the link tab shows offers the guests; showTrap opens the Trap tab on tab 0
        LocalBroadcastManager.getInstance(base).sendBroadcast(
                new Intent("open_notification_vk_guest").putExtra("notification_guests_type", 2));
        settle();
        assertNotNull(dialog(base, NotificationTrapDialog.class));
        base.showTrap();
        settle();
        // The container's fragment is looked up again after showTrap instead of reusing the
        // earlier reference.
        TrapFragment trap = (TrapFragment) base.getSupportFragmentManager().findFragmentById(R.id.container_base);
        assertEquals(0, trap.getTrapTabIndex());
        assertTrue(trap.getFragmentByIndex(0) instanceof TrapGuestsFragment);
    }

    @Test
    public void onWallOpensItsDialogThenTheGalleryOrTheVkShareDialog() throws Exception {
        BaseActivity base = consent(false);
        openLinkTab(base, openTrap(base));

        tap(base, R.id.trap_link_on_wall);
        settle();
        TrapLinkOnWallDialog onWall = dialog(base, TrapLinkOnWallDialog.class);
        assertNotNull(onWall);
        onWall.getDialog().findViewById(R.id.dialog_trapLink_onWall_btn_add).performClick();
        settle();
        ShadowActivity.IntentForResult pick = shadowOf(base).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // the user picks an image: the VK share dialog opens with it
        Uri image = Uri.parse("content://media/external/images/media/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A valid 8 by 8 PNG is encoded and registered under the content Uri, so reading the
        // picked Uri yields a real image.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(base.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        // Delivers RESULT_OK with the Uri to the activity for the pick intent, as a gallery would.
        shadowOf(base).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        settle();
        DialogFragment withImage = shareDialog(base);
        assertNotNull(withImage);
        // The first share dialog is dismissed so that the second path starts without one, as the
        // assert below checks.
        withImage.dismiss();
        settle();
        assertNull(shareDialog(base));

        tap(base, R.id.trap_link_on_wall);
        settle();
        dialog(base, TrapLinkOnWallDialog.class).getDialog().findViewById(R.id.dialog_trapLink_onWall_btn_ok).performClick();
        settle();
        assertNotNull(shareDialog(base));
        // Passes when the wall dialog is gone, or is present but not visible.
        assertFalse(dialog(base, TrapLinkOnWallDialog.class) != null
                && dialog(base, TrapLinkOnWallDialog.class).isVisible());
    }

    @Test
    public void answersArrivingAfterTheTrapTabClosedAreDropped() throws Exception {
        // One visit is recorded first, so the guests request has a result to deliver after the
        // close.
        open(referral(), 50213347);
        BaseActivity base = consent(false);
        // the tabs ask for the trap guests and for the link; the app is closed before the answers come
        ((BottomNavigationView) base.findViewById(R.id.bottom_nav_main)).setSelectedItemId(R.id.action_trap);
        // frames pass until the pager has laid out and added its tabs
        for (int frame = 0; frame < 100 && base.findViewById(R.id.trap_link_value) == null; frame++)
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        // The loop stops after 100 frames of 16 ms, 1.6 s of looper time; this assert fails if the
        // link view never appeared.
        assertNotNull(base.findViewById(R.id.trap_link_value));
        // they find no views: nothing is filled in, no VK request follows, and nothing crashes
        closeMainThenSettle();
    }
}

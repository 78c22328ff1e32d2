/*
 * Drives the promotion (PR) section end to end: other users' photos with paid reactions, the order
 * screen with its free present, the photo chooser, the purchase dialogs and the history tab.
 * Server data is prepared through the app's own Retrofit interface (promote, viewerOf) or
 * mBackend's balances. Navigation either taps views or calls BaseActivity's private methods by
 * reflection. Each step that starts network work is followed by settle(), and dialogs are found by
 * type among the fragment manager's fragments and answered by choose(). @Config fixes the screen
 * size, which gives the pagers, list and grid room to lay out the children that getChildAt(0)
 * reads.
 */
package com.dev.puer.vk_guests;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dev.puer.vk_guests.application.Const;
import com.dev.puer.vk_guests.custom.dialog.BuyPhotoPrDialog;
import com.dev.puer.vk_guests.custom.dialog.BuyPrErrorDialog;
import com.dev.puer.vk_guests.custom.dialog.BuyPrSuccessDialog;
import com.dev.puer.vk_guests.custom.dialog.NoCoinsDialog;
import com.dev.puer.vk_guests.fragments.nav_action.UserPrFragment;
import com.dev.puer.vk_guests.fragments.nav_action.pr_tabs.UserPrChoosePhotoFragment;
import com.dev.puer.vk_guests.fragments.nav_action.pr_tabs.UserPrOrderFragment;
import com.dev.puer.vk_guests.helpers.RealmConfig;
import com.dev.puer.vk_guests.helpers.RetrofitFactory;
import com.dev.puer.vk_guests.helpers.SettingsHelper;
import com.dev.puer.vk_guests.models.GuestForPackagePR;
import com.dev.puer.vk_guests.models.JSONPRId;
import com.dev.puer.vk_guests.models.JSONPRUser;
import com.dev.puer.vk_guests.models.realm_model.RealmPhotoModel;
import com.dev.puer.vk_guests.utils.DataUtils;

import org.apache.commons.text.StringEscapeUtils;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The promotion section: the showing tab (other users' PR photos and the paid reactions), the
 * history tab, "how it works", the order screen, the photo chooser and the PR purchase.
 */
@Config(qualifiers = "w360dp-h640dp")
public class PrTest extends PhoneTest {

    /** A man of the VK data file. */
    private static final int VOLKOV = 50213347;

    /**
     * The backend keys balances by the VK account id as a decimal string.
     */
    private String vkId() {
        return String.valueOf(mVk.accountId());
    }

    /** That user orders a standard promotion of his photo on his own phone. */
    private void promote(int vkId, long birth) throws Exception {
        // The user gets exactly the standard promotion price before ordering, so the order is not
        // refused for lack of coins.
        mBackend.setBalance(String.valueOf(vkId), Const.PAY_PR_STANDART);
        JSONPRUser order = new JSONPRUser();
        order.setUser_vk_id(vkId);
        order.setName(StringEscapeUtils.escapeJava("Дмитрий"));
        // The age field carries the value from DataUtils.parseAgeForPr, the same value the showing
        // test formats with parseBirth.
        order.setAge(birth);
        order.setSex(2);
        order.setCity(StringEscapeUtils.escapeJava("Санкт-Петербург"));
        order.setPhoto_link("https://vk.example/volkov.jpg");
        order.setType(Const.TYPE_PR_STANDART);
        order.setAccess_hash("HASH_ACCESS_PLACEHOLDER");
        // The order must come back with status "update"; any other status, or a null body, fails
        // here.
        assertEquals("update", RetrofitFactory.initRetrofitInterface("https://api.example/").addPRUser(order).execute().body().getStatus());
    }

    /**
     * Reads the first guest of the first PR entry for that user, and throws if either list is
     * empty. The tests compare its getLike() value with coin amounts.
     */
    private static GuestForPackagePR viewerOf(int vkId) throws Exception {
        JSONPRId id = new JSONPRId();
        id.setUser_vk_id(vkId);
        return RetrofitFactory.initRetrofitInterface("https://pay-api.example/").getPRGuests(id).execute()
                .body().getPrGuest().get(0).getGuestForPackagePRArrayList().get(0);
    }

    /** A tap on the More popup's first item, "promotion". */
    private static void openPr(BaseActivity base) throws InterruptedException {
        // Calls BaseActivity's private chooseMoreItemFragment with index 0, the same handler the
        // More popup's first item reaches.
        ReflectionHelpers.callInstanceMethod(base, "chooseMoreItemFragment", ClassParameter.from(int.class, 0));
        settle();
    }

    private static Fragment shown(BaseActivity base) {
        return base.getSupportFragmentManager().findFragmentById(R.id.container_base);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Runs the click, then lets background calls and the main looper run, so any dialog or
     * fragment the click starts is in place afterwards.
     */
    private static void click(View view) throws InterruptedException {
        view.performClick();
        settle();
    }

    /**
     * Keeps the last attached fragment of the given type. NoCoinsDialog is dismissed rather than
     * confirmed; every other type is answered with its OK button.
     */
    private static void choose(BaseActivity base, Class<? extends DialogFragment> type) throws InterruptedException {
        DialogFragment dialog = null;
        for (Fragment f : base.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) dialog = (DialogFragment) f;
        assertNotNull(type.getSimpleName() + " is not shown", dialog);
        if (type != NoCoinsDialog.class) click(dialog.getDialog().findViewById(R.id.dialog_btn_ok));
        else dialog.dismiss();
        settle();
    }

    /** A tap on the first photo of the chooser's grid. */
    private static void tapFirstPhoto(BaseActivity base) throws InterruptedException {
        RecyclerView grid = base.findViewById(R.id.pr_choose_photo_rv);
        View cell = grid.getChildAt(0);
        // Aims at the centre of the first laid-out cell, in the grid's coordinates.
        float x = cell.getX() + cell.getWidth() / 2f, y = cell.getY() + cell.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // A down event followed 50 ms later by an up at the same point goes through the grid's own
        // touch handling as a tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Half a second of main-looper time lets the dialog that the tap opens appear.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    @Test
    public void showingTabShowsOtherUsersPhotosAndTakesOneReaction() throws Exception {
        // The order is placed before this phone signs in, so the showing tab loads it the first
        // time it opens.
        long birth = DataUtils.parseAgeForPr("1.5.1990");
        promote(VOLKOV, birth);
        // Two coins are too few for the wink's 3, and the super reaction later takes all of them.
        mBackend.setBalance(vkId(), 2);
        BaseActivity base = consent(false);
        openPr(base);
        assertTrue(shown(base) instanceof UserPrFragment);

        View tab = base.findViewById(R.id.user_pr_photo_showing);
        assertEquals(View.VISIBLE, tab.getVisibility());
        assertEquals("1 из 1", text(tab, R.id.prShowing_photo_count));
        // getChildAt(0) is the first page the ViewPager has laid out, here the only one.
        View page = ((ViewPager) base.findViewById(R.id.prShowing_viewPager)).getChildAt(0);
        // The page info joins name, formatted birth date and city with commas.
        assertEquals("Дмитрий, " + DataUtils.parseBirth(birth) + ", Санкт-Петербург", text(page, R.id.user_pr_photo_page_info));

        // a wink costs 3 coins: too few
        click(page.findViewById(R.id.user_pr_photo_page_wink));
        choose(base, NoCoinsDialog.class);
        // After NoCoinsDialog is dismissed, the photo's owner still has no reaction recorded.
        assertEquals(0, viewerOf(VOLKOV).getLike());

        click(page.findViewById(R.id.user_pr_photo_page_super));
        // The super reaction is recorded on the owner's side as SUPER_COINS_PAY, and the viewer's
        // balance drops from 2 to 0.
        assertEquals(Const.SUPER_COINS_PAY, viewerOf(VOLKOV).getLike());
        assertEquals(0, SettingsHelper.getsInstance().getBalance(base));

        // the next visit shows the photo again with its reaction taken
        ReflectionHelpers.callInstanceMethod(base, "replaceUserPr", ClassParameter.from(int.class, 0));
        settle();
        // replaceUserPr rebuilds the pager, so the page is looked up again rather than reusing the
        // old view.
        page = ((ViewPager) base.findViewById(R.id.prShowing_viewPager)).getChildAt(0);
        assertEquals("1 из 1", text(base.findViewById(R.id.user_pr_photo_showing), R.id.prShowing_photo_count));
        // Both reaction buttons are disabled once this photo has received a reaction from this
        // user.
        assertFalse(page.findViewById(R.id.user_pr_photo_page_super).isEnabled());
        assertFalse(page.findViewById(R.id.user_pr_photo_page_wink).isEnabled());
    }

    @Test
    public void howItWorksAndTheEmptyHistoryOpenTheOrderScreenWithTheFreePresent() throws Exception {
        BaseActivity base = consent(false);
        openPr(base);
        // No orders exist yet, so the showing tab shows its empty panel.
        assertEquals(View.VISIBLE, base.findViewById(R.id.no_prShowing).getVisibility());

        // The add icon opens "how it works", whose order button leads to the order screen.
        click(base.findViewById(R.id.toolbar_pr_ic_add));
        click(base.findViewById(R.id.user_pr_how_work_order));
        assertTrue(shown(base) instanceof UserPrOrderFragment);
        // a woman who has not used it gets the standard card as a free present
        assertEquals(base.getString(R.string.pr_order_card_present_title), text(base.getWindow().getDecorView(), R.id.pr_order_card_standart_title));

        // Back returns to the PR section. Its second pager page is the empty history tab, whose
        // button also opens the order screen.
        click(base.findViewById(R.id.toolbar_pr_order_ic_back));
        assertTrue(shown(base) instanceof UserPrFragment);
        ((ViewPager) base.findViewById(R.id.user_pr_view_pager)).setCurrentItem(1, false);
        settle();
        click(base.findViewById(R.id.no_prHistory_orderPromotion_btn));
        assertTrue(shown(base) instanceof UserPrOrderFragment);
    }

    @Test
    public void aPresentOrderEndsInTheHistoryTab() throws Exception {
        BaseActivity base = consent(false);
        // buyPromotion opens the order screen directly; with the present unused, the standard
        // card's order is free.
        base.buyPromotion();
        settle();
        click(base.findViewById(R.id.pr_order_card_standart_btn));
        assertTrue(shown(base) instanceof UserPrChoosePhotoFragment);
        tapFirstPhoto(base);
        // The first photo opens BuyPhotoPrDialog, whose OK places the order; BuyPrSuccessDialog's
        // OK then returns to the section on the history page, index 1.
        choose(base, BuyPhotoPrDialog.class);
        choose(base, BuyPrSuccessDialog.class);

        assertTrue(shown(base) instanceof UserPrFragment);
        assertEquals(1, ((ViewPager) base.findViewById(R.id.user_pr_view_pager)).getCurrentItem());
        // The first history row must describe the new order as a present with booked views.
        View row = ((ExpandableListView) base.findViewById(R.id.user_pr_history_list)).getChildAt(0);
        assertEquals(base.getString(R.string.user_pr_history_row_type_present), text(row, R.id.user_pr_history_row_type));
        assertEquals(base.getString(R.string.user_pr_history_row_views_booked), text(row, R.id.user_pr_history_row_views));

        // the present is used: the standard card costs coins again
        base.buyPromotion();
        settle();
        // The card title has changed from the present title back to the standard one.
        assertEquals(base.getString(R.string.pr_order_card_standart_title), text(base.getWindow().getDecorView(), R.id.pr_order_card_standart_title));
    }

    @Test
    public void aRefusedOrderShowsTheErrorAndTooFewCoinsOrNoPhotosStopEarlier() throws Exception {
        // The phone starts with enough coins for gold. The server balance is then set to 0, so the
        // app still offers the gold card but the server refuses the order.
        mBackend.setBalance(vkId(), Const.PAY_PR_GOLD);
        BaseActivity base = consent(false);
        // the coins are spent elsewhere before this phone knows
        mBackend.setBalance(vkId(), 0);
        base.buyPromotion();
        settle();
        click(base.findViewById(R.id.pr_order_card_gold_btn));
        tapFirstPhoto(base);
        choose(base, BuyPhotoPrDialog.class);
        // The refusal shows BuyPrErrorDialog after the purchase is confirmed.
        choose(base, BuyPrErrorDialog.class);

        // Back on the order screen, the gold button now shows NoCoinsDialog and stays on the order
        // screen without reaching the chooser.
        click(base.findViewById(R.id.toolbar_pr_choose_photo_ic_back));
        click(base.findViewById(R.id.pr_order_card_gold_btn));
        assertTrue(shown(base) instanceof UserPrOrderFragment);
        choose(base, NoCoinsDialog.class);

        // no VK photos stored: the chooser shows its empty panel
        RealmConfig.getInstance().getRealm().executeTransaction(realm -> realm.where(RealmPhotoModel.class).findAll().deleteAllFromRealm());
        // Opens the chooser directly with the present's type and price.
        base.replaceUserPrChoosePhoto(Const.TYPE_PR_PRESENT, Const.PAY_PR_PRESENT);
        settle();
        assertEquals(View.VISIBLE, base.findViewById(R.id.no_ratingPhoto).getVisibility());
    }
}

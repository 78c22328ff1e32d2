/*
 * Drives the app's purchase flows under Robolectric: each test starts BaseActivity through consent
 * and walks the UI with tap, select and settle. store() hands the answer of the launched purchase
 * screen back to the activity. Outcomes are checked on four sides: the latest toast, the values
 * SettingsHelper keeps, the pay server read directly, and mBilling's set of owned products.
 */
package com.dev.puer.vk_guests;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dev.puer.vk_guests.application.Const;
import com.dev.puer.vk_guests.custom.dialog.BuyFullDialog;
import com.dev.puer.vk_guests.fragments.CoinsFragment;
import com.dev.puer.vk_guests.fragments.nav_action.pr_tabs.UserPrOrderFragment;
import com.dev.puer.vk_guests.helpers.RetrofitFactory;
import com.dev.puer.vk_guests.helpers.SettingsHelper;
import com.dev.puer.vk_guests.models.GetBalanceModel;
import com.dev.puer.vk_guests.until.Security;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import example.billing.PlayBilling;
import example.billing.PurchaseScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Buying the full version from the feed's overlay; the coins screen; and a purchase that the
 * billing stand-in reports, which the app's signature check refuses (Const's key is a placeholder).
 */
public class BillingTest extends PhoneTest {

    /**
     * Both texts are compared exactly with ShadowToast's latest toast, so any change in the app's
     * strings has to be made here as well.
     */
    private static final String NOT_COMPLETED = "Покупка не завершена: оплата не прошла";
    private static final String REFUSED = "Покупка отклонена: подпись Google Play не прошла проверку";

    private String vkId() {
        return String.valueOf(mVk.accountId());
    }

    private static Fragment shown(BaseActivity base) {
        return base.getSupportFragmentManager().findFragmentById(R.id.container_base);
    }

    private static void select(BaseActivity base, int item) throws InterruptedException {
        ((BottomNavigationView) base.findViewById(R.id.bottom_nav_main)).setSelectedItemId(item);
        // Settling lets the tab's fragment transaction and the work it starts finish before the
        // caller looks at the screen.
        settle();
    }

    private static String text(BaseActivity base, int id) {
        return ((TextView) base.findViewById(id)).getText().toString();
    }

    /** The coins on the pay server, as get_balance reports them. */
    private int serverBalance() throws Exception {
        GetBalanceModel model = new GetBalanceModel();
        model.setVkId(vkId());
        // The server is asked directly rather than through the app, so the app's cached balance
        // and the server's can be compared; a call with no body throws here and fails the test.
        return RetrofitFactory.initRetrofitInterface("https://pay-api.example/").getBalance(model).execute()
                .body().getBalance();
    }

    /** From the Activity tab through the PR order screen's coins to the coins screen. */
    private void openCoins(BaseActivity base) throws InterruptedException {
        tap(base, R.id.activity_btn_orderPromotion);
        settle();
        tap(base, R.id.toolbar_pr_order_coins);
        settle();
        // Reaching CoinsFragment this way also checks the toolbar link from the PR order screen.
        assertTrue(shown(base) instanceof CoinsFragment);
    }

    /**
     * The store's purchase screen that the app opened with the buy intent gives its answer back to the
     * screen that asked; returns the product bought.
     */
    private String store(BaseActivity base) throws InterruptedException {
        // getNextStartedActivityForResult takes the launch off Robolectric's queue, so each
        // store() call handles exactly one purchase screen.
        ShadowActivity.IntentForResult started = shadowOf(base).getNextStartedActivityForResult();
        assertEquals(PurchaseScreen.class.getName(), started.intent.getComponent().getClassName());
        // The request code must match the one passed with the IntentSender, or
        // IabHelper.handleActivityResult would ignore the result and return false.
        assertEquals(shadowOf(base).getLastIntentSenderRequest().requestCode, started.requestCode);
        Activity screen = Robolectric.buildActivity(PurchaseScreen.class, started.intent).setup().get();
        assertTrue(screen.isFinishing());
        // This delivers the screen's answer to base's onActivityResult, which is where the app
        // reacts with its toast.
        shadowOf(base).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        settle();
        return started.intent.getStringExtra(PurchaseScreen.EXTRA_SKU);
    }

    @Test
    public void buyFullFromTheFeedOverlayIsNotPaidAndTheUserIsTold() throws Exception {
        BaseActivity base = consent(false);
        // the first visit of the feed uses its free preview; the next balance read reports it used
        select(base, R.id.action_event);
        assertEquals(View.GONE, base.findViewById(R.id.dialog_blurAlert_buy).getVisibility());
        base.getUserBalance("noSaving");
        settle();
        // Leaving and re-entering the tab makes the feed check access again with the balance read
        // just made.
        select(base, R.id.action_activity);
        select(base, R.id.action_event);
        assertEquals(View.VISIBLE, base.findViewById(R.id.dialog_blurAlert_buy).getVisibility());

        tap(base, R.id.dialog_blurAlert_buyFull);
        BuyFullDialog offer = (BuyFullDialog) base.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BuyFullDialog).findFirst().get();
        offer.getDialog().findViewById(R.id.dialog_btn_ok).performClick();
        // Idling the main looper runs the click's queued work, which starts the purchase screen
        // that store() then reads.
        ShadowLooper.idleMainLooper();
        assertEquals(Const.ITEM_SKU_1, store(base));

        // The store answered without a payment, so the app reports NOT_COMPLETED and leaves
        // neither the full-version flag nor an owned product behind.
        assertEquals(NOT_COMPLETED, ShadowToast.getTextOfLatestToast());
        assertFalse(SettingsHelper.getsInstance().getFullVersion(base));
        assertTrue(mBilling.owned().isEmpty());

        // with the last balance read failed the offer is not shown: the payment service is unavailable
        mBackend.stop();
        base.getUserBalance("start");
        settle();
        select(base, R.id.action_event);
        ShadowToast.reset();
        tap(base, R.id.dialog_blurAlert_buyFull);
        // The toast is err_app_status formatted with 1, and the next line checks that no
        // BuyFullDialog was added.
        assertEquals(base.getString(R.string.err_app_status, 1), ShadowToast.getTextOfLatestToast());
        assertFalse(base.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BuyFullDialog));
    }

    @Test
    public void coinsScreenShowsTheBalanceAndTheStorePricesBuysUnpaidAndRefreshes() throws Exception {
        mBackend.setBalance(vkId(), 120);
        BaseActivity base = consent(false);
        openCoins(base);
        assertEquals("Ваш баланс: 120", text(base, R.id.coins_yourBalance_value));
        // Each button's label is the price the store reports for its sku, so these lines also
        // check which sku sits behind which button.
        assertEquals(PlayBilling.price(Const.ITEM_SKU_2), text(base, R.id.coins_buy100_btn));
        assertEquals(PlayBilling.price(Const.ITEM_SKU_3), text(base, R.id.coins_buy500_btn));
        assertEquals(PlayBilling.price(Const.ITEM_SKU_4), text(base, R.id.coins_buy1000_btn));
        assertEquals(PlayBilling.price(Const.ITEM_SKU_5), text(base, R.id.coins_buy10000_btn));

        tap(base, R.id.coins_buy500_btn);
        // The 500-coin button launches ITEM_SKU_3; the unpaid answer leaves both the local and the
        // server balance at 120 and nothing owned.
        assertEquals(Const.ITEM_SKU_3, store(base));
        assertEquals(NOT_COMPLETED, ShadowToast.getTextOfLatestToast());
        assertEquals(120, SettingsHelper.getsInstance().getBalance(base));
        assertEquals(120, serverBalance());
        assertTrue(mBilling.owned().isEmpty());

        // the refresh icon shows the balance the app read last
        mBackend.setBalance(vkId(), 650);
        base.getUserBalance("noSaving");
        settle();
        // After the "noSaving" read the label still shows 120; only the refresh tap below puts 650
        // on screen.
        assertEquals("Ваш баланс: 120", text(base, R.id.coins_yourBalance_value));
        tap(base, R.id.toolbar_coins_ic_refresh);
        assertEquals("Ваш баланс: 650", text(base, R.id.coins_yourBalance_value));
        assertEquals(base.getString(R.string.coins_updated_info), ShadowToast.getTextOfLatestToast());

        tap(base, R.id.toolbar_coins_ic_back);
        settle();
        assertTrue(shown(base) instanceof UserPrOrderFragment);

        // without Google Play the service is never bound: the buttons keep their label and leaving is clean
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(PlayBilling.bindIntent().getAction());
        tap(base, R.id.toolbar_pr_order_coins);
        settle();
        assertTrue(shown(base) instanceof CoinsFragment);
        // coins_buy is the label the buttons have before prices arrive; with the bind refused no
        // price replaces it.
        assertEquals(base.getString(R.string.coins_buy), text(base, R.id.coins_buy100_btn));
        tap(base, R.id.toolbar_coins_ic_back);
        settle();
        assertTrue(shown(base) instanceof UserPrOrderFragment);
    }

    @Test
    public void reportedPurchaseIsRefusedByTheSignatureCheck() throws Exception {
        BaseActivity base = consent(false);
        openCoins(base);
        // reportPurchase makes the next purchase screen answer with a signed purchase of
        // ITEM_SKU_2 instead of an unpaid result.
        mBilling.reportPurchase(Const.ITEM_SKU_2);
        tap(base, R.id.coins_buy100_btn);
        ShadowActivity.IntentForResult started = shadowOf(base).getNextStartedActivityForResult();
        // the store's answer is a signed purchase: it verifies with the stand-in's key, not with Const's
        Activity screen = Robolectric.buildActivity(PurchaseScreen.class, started.intent).setup().get();
        // RESULT_OK with data and signature is the path where IabHelper.handleActivityResult goes
        // on to Security.verifyPurchase.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String data = shadowOf(screen).getResultIntent().getStringExtra("INAPP_PURCHASE_DATA");
        String signature = shadowOf(screen).getResultIntent().getStringExtra("INAPP_DATA_SIGNATURE");
        assertNotNull(data);
        // The same data and signature verify with mBilling's key and fail with the app's, so the
        // refusal below comes from the key check, not from malformed data.
        assertTrue(Security.verifyPurchase(mBilling.publicKey(), data, signature));
        assertFalse(Security.verifyPurchase(Const.BASE64_ENCODED_PUBLIC_KEY, data, signature));
        shadowOf(base).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        settle();
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        assertEquals(0, SettingsHelper.getsInstance().getBalance(base));
        assertEquals(0, serverBalance());
        // not credited, so not consumed: buying the pack again hands the owned purchase to the same check
        assertTrue(mBilling.owned().contains(Const.ITEM_SKU_2));
        ShadowToast.reset();
        // No store() call is needed: in the already-owned case IabHelper.launchPurchaseFlow
        // delivers through deliverOwned without starting a purchase screen.
        tap(base, R.id.coins_buy100_btn);
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        assertEquals(0, SettingsHelper.getsInstance().getBalance(base));

        mBilling.reportPurchase(Const.ITEM_SKU_1);
        // buyFullVersion is called directly, skipping the overlay and its dialog, to send the
        // full-version sku through the same signature check.
        base.buyFullVersion();
        settle();
        assertEquals(Const.ITEM_SKU_1, store(base));
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        assertFalse(SettingsHelper.getsInstance().getFullVersion(base));
    }
}

// Stand-in for the Google Play Store's in-app billing service (com.android.vending, bound with the action
// com.android.vending.billing.InAppBillingService.BIND), which is not on this phone: the store's catalogue of the
// app's products with prices, the purchase screen and the purchases. It answers unpaid: it lists the products,
// owns no purchase, and a purchase does not complete. Only a test's own call (reportPurchase) makes the purchase
// screen report a purchase, signed with this stand-in's own key (Google Play's key is not here). It uses none of
// the app's classes.
package example.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The billing service (AIDL API version 3, product type "inapp") as the app binds it: offer it for
 * {@link #bindIntent()} under {@link #COMPONENT}.
 */
public final class PlayBilling extends IInAppBillingService.Stub {

    public static final ComponentName COMPONENT =
            new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");

    // Play's response codes
    static final int RESULT_OK = 0;
    static final int RESULT_USER_CANCELED = 1;
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    static final int RESULT_ITEM_UNAVAILABLE = 4;
    static final int RESULT_DEVELOPER_ERROR = 5;
    static final int RESULT_ITEM_ALREADY_OWNED = 7;
    static final int RESULT_ITEM_NOT_OWNED = 8;

    /** The app's products in the store (its application/Const ITEM_SKU_1..5): title, price, price in roubles. */
    private static final Map<String, String[]> CATALOGUE = new LinkedHashMap<>();

    static {
        CATALOGUE.put("com.puer.fullversion.dev.vk_guests", new String[]{"Полная версия", "149,00 ₽", "149"});
        CATALOGUE.put("com.puer.one.dev.vk_guests", new String[]{"100 монет", "59,00 ₽", "59"});
        CATALOGUE.put("com.puer.two.dev.vk_guests", new String[]{"500 монет", "249,00 ₽", "249"});
        CATALOGUE.put("com.puer.three.dev.vk_guests", new String[]{"1000 монет", "449,00 ₽", "449"});
        CATALOGUE.put("com.puer.four.dev.vk_guests", new String[]{"10000 монет", "3 990,00 ₽", "3990"});
    }

    private final Context mContext;
    private final KeyPair mKey;
    /** Products whose next purchase a test had reported as bought. */
    private final Set<String> mReported = new HashSet<>();
    /** Owned purchases by product: purchase JSON and signature. */
    private final Map<String, String[]> mOwned = new LinkedHashMap<>();

    public PlayBilling(Context context) {
        mContext = context.getApplicationContext();
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            mKey = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The intent the app binds the service with. */
    public static Intent bindIntent() {
        return new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
    }

    /** The price the store shows for a product, as getSkuDetails gives it. */
    public static String price(String sku) {
        return CATALOGUE.get(sku)[1];
    }

    // ---- test controls

    /** Test only: the next purchase of sku completes, signed with this stand-in's key (not Google Play's). */
    public synchronized void reportPurchase(String sku) {
        mReported.add(sku);
    }

    /** This stand-in's signing key (Base64 of its X.509 encoding), which the app does not have. */
    public String publicKey() {
        return Base64.encodeToString(mKey.getPublic().getEncoded(), Base64.NO_WRAP);
    }

    /** The products owned (bought and not consumed). */
    public synchronized Set<String> owned() {
        return new HashSet<>(mOwned.keySet());
    }

    // ---- the AIDL methods

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (skus == null || !"inapp".equals(type)) return response(RESULT_DEVELOPER_ERROR);
        ArrayList<String> details = new ArrayList<>();
        try {
            for (String sku : skus) {
                String[] product = CATALOGUE.get(sku);
                if (product == null) continue;
                details.add(new JSONObject().put("productId", sku).put("type", "inapp").put("price", price(sku))
                        .put("price_amount_micros", Long.parseLong(product[2]) * 1_000_000L)
                        .put("price_currency_code", "RUB").put("title", product[0] + " (VK Guests)")
                        .put("description", product[0]).toString());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Bundle bundle = response(RESULT_OK);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    /**
     * The purchase screen for sku ({@link PurchaseScreen}). It returns RESULT_CANCELED with USER_CANCELED, as the
     * store does when its screen is left unpaid, unless a test reported this purchase: then it returns the signed
     * purchase, and the product is owned.
     */
    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                            String developerPayload) {
        if (!CATALOGUE.containsKey(sku) || !"inapp".equals(type)) return response(RESULT_ITEM_UNAVAILABLE);
        if (mOwned.containsKey(sku)) return response(RESULT_ITEM_ALREADY_OWNED);
        Intent screen = new Intent(mContext, PurchaseScreen.class).putExtra(PurchaseScreen.EXTRA_SKU, sku);
        Intent answer = new Intent().putExtra("RESPONSE_CODE", RESULT_USER_CANCELED);
        int resultCode = Activity.RESULT_CANCELED;
        if (mReported.remove(sku)) {
            String[] purchase = sign(packageName, sku, developerPayload);
            mOwned.put(sku, purchase);
            answer = new Intent().putExtra("RESPONSE_CODE", RESULT_OK)
                    .putExtra("INAPP_PURCHASE_DATA", purchase[0]).putExtra("INAPP_DATA_SIGNATURE", purchase[1]);
            resultCode = Activity.RESULT_OK;
        }
        screen.putExtra(PurchaseScreen.EXTRA_RESULT_CODE, resultCode).putExtra(PurchaseScreen.EXTRA_ANSWER, answer);
        Bundle bundle = response(RESULT_OK);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, screen,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        if ("inapp".equals(type)) {
            for (Map.Entry<String, String[]> owned : mOwned.entrySet()) {
                skus.add(owned.getKey());
                data.add(owned.getValue()[0]);
                signatures.add(owned.getValue()[1]);
            }
        }
        Bundle bundle = response(RESULT_OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (Map.Entry<String, String[]> owned : mOwned.entrySet()) {
            if (owned.getValue()[0].contains("\"" + purchaseToken + "\"")) {
                mOwned.remove(owned.getKey());
                return RESULT_OK;
            }
        }
        return RESULT_ITEM_NOT_OWNED;
    }

    // ----

    /** Purchase JSON as Play writes it, and its SHA1withRSA signature (Base64) with this stand-in's key. */
    private String[] sign(String packageName, String sku, String developerPayload) {
        try {
            String data = new JSONObject().put("orderId", "GPA.0000-" + UUID.randomUUID())
                    .put("packageName", packageName).put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("developerPayload", developerPayload)
                    .put("purchaseToken", UUID.randomUUID().toString()).toString();
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(mKey.getPrivate());
            signer.update(data.getBytes(StandardCharsets.UTF_8));
            return new String[]{data, Base64.encodeToString(signer.sign(), Base64.NO_WRAP)};
        } catch (JSONException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }
}

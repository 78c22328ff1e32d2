package com.dev.puer.vk_guests.until;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * In-app products ("inapp") through the Google Play billing service, AIDL API version 3: binds the
 * service, starts a purchase with its buy intent, accepts a returned purchase only if its signature
 * verifies against the app's public key, consumes purchases. Callbacks run on the main thread.
 */
public class IabHelper {
    // Play response codes used here
    public static final int RESPONSE_OK = 0;
    public static final int RESPONSE_USER_CANCELED = 1;
    public static final int RESPONSE_ITEM_ALREADY_OWNED = 7;
    // failures found by this helper (no Play codes)
    public static final int ERROR_REMOTE = -101;
    public static final int ERROR_BAD_RESPONSE = -102;
    public static final int ERROR_VERIFICATION = -103;
    public static final int ERROR_SEND_INTENT = -104;
    public static final int ERROR_NOT_READY = -105;

    private static final String TAG = "IabHelper";
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";

    public interface OnIabPurchaseFinishedListener {
        /** purchase is non-null only when result is a success (signature verified). */
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    private final Context mContext;
    private final String mPublicKey;
    private ServiceConnection mConnection;
    private IInAppBillingService mService;

    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context context, String base64PublicKey) {
        mContext = context.getApplicationContext();
        mPublicKey = base64PublicKey;
    }

    /**
     * Binds the Play billing service. The helper becomes ready once the service is connected and
     * supports in-app billing v3; without it (no Play on the device) it just stays not ready.
     */
    public void startSetup() {
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                IInAppBillingService service = IInAppBillingService.Stub.asInterface(binder);
                if (service == null)
                    return;
                try {
                    if (service.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP) == RESPONSE_OK)
                        mService = service;
                } catch (RemoteException e) {
                    Log.w(TAG, "isBillingSupported", e);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        try {
            mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            Log.w(TAG, "bindService", e);
        }
    }

    public boolean isReady() {
        return mService != null;
    }

    /**
     * Starts the Play purchase screen for sku; its result comes back through handleActivityResult.
     * A sku that is already owned (bought but not consumed yet) is looked up and handed to the
     * listener like a new purchase, after the same signature check.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener) {
        if (mService == null) {
            listener.onIabPurchaseFinished(new IabResult(ERROR_NOT_READY, "Billing service not connected"), null);
            return;
        }
        try {
            Bundle buy = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, "");
            int response = responseCode(buy.get("RESPONSE_CODE"));
            if (response == RESPONSE_ITEM_ALREADY_OWNED) {
                deliverOwned(sku, listener);
                return;
            }
            PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
            if (response != RESPONSE_OK || buyIntent == null) {
                listener.onIabPurchaseFinished(new IabResult(response != RESPONSE_OK ? response : ERROR_BAD_RESPONSE,
                        "No buy intent for " + sku), null);
                return;
            }
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (RemoteException e) {
            listener.onIabPurchaseFinished(new IabResult(ERROR_REMOTE, "Billing service failed"), null);
        } catch (IntentSender.SendIntentException e) {
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(ERROR_SEND_INTENT, "Buy intent not sent"), null);
        }
    }

    /**
     * Takes the result of the purchase screen started by launchPurchaseFlow and returns true;
     * every other result (other request code, nothing pending) is left to the caller: false.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (mPurchaseListener == null || requestCode != mRequestCode)
            return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;

        Bundle extras = data == null ? null : data.getExtras();
        int response = extras == null ? ERROR_BAD_RESPONSE : responseCode(extras.get("RESPONSE_CODE"));
        if (resultCode == Activity.RESULT_CANCELED && (extras == null || response == RESPONSE_OK))
            response = RESPONSE_USER_CANCELED;
        else if (resultCode != Activity.RESULT_OK && response == RESPONSE_OK)
            response = ERROR_BAD_RESPONSE;

        if (response != RESPONSE_OK)
            listener.onIabPurchaseFinished(new IabResult(response, "Purchase not completed"), null);
        else
            deliver(extras.getString("INAPP_PURCHASE_DATA"), extras.getString("INAPP_DATA_SIGNATURE"), listener);
        return true;
    }

    /** Consumes a purchase in the background, so that its product can be bought again. */
    public void consumeAsync(final Purchase purchase) {
        final IInAppBillingService service = mService;
        final String packageName = mContext.getPackageName();
        if (service == null)
            return;
        new Thread(() -> {
            try {
                int response = service.consumePurchase(API_VERSION, packageName, purchase.getToken());
                if (response != RESPONSE_OK)
                    Log.w(TAG, "consumePurchase " + purchase.getSku() + ": " + response);
            } catch (RemoteException e) {
                Log.w(TAG, "consumePurchase", e);
            }
        }).start();
    }

    /** Unbinds the billing service; the helper is not ready afterwards. */
    public void dispose() {
        if (mConnection != null) {
            try {
                mContext.unbindService(mConnection);
            } catch (IllegalArgumentException e) {
                // the binding never got registered
            }
        }
        mConnection = null;
        mService = null;
        mPurchaseListener = null;
    }

    /** Finds the owned purchase of sku (pages of getPurchases) and delivers it. */
    private void deliverOwned(String sku, OnIabPurchaseFinishedListener listener) throws RemoteException {
        String continuationToken = null;
        do {
            Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continuationToken);
            ArrayList<String> skus = owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            if (responseCode(owned.get("RESPONSE_CODE")) != RESPONSE_OK
                    || skus == null || data == null || signatures == null)
                break;
            int i = skus.indexOf(sku);
            if (i >= 0) {
                deliver(data.get(i), signatures.get(i), listener);
                return;
            }
            continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(continuationToken));
        listener.onIabPurchaseFinished(new IabResult(RESPONSE_ITEM_ALREADY_OWNED, "Owned " + sku + " not found"), null);
    }

    private void deliver(String purchaseData, String signature, OnIabPurchaseFinishedListener listener) {
        Purchase purchase;
        try {
            purchase = verifiedPurchase(purchaseData, signature);
        } catch (IabException e) {
            listener.onIabPurchaseFinished(e.getResult(), null);
            return;
        }
        listener.onIabPurchaseFinished(new IabResult(RESPONSE_OK, "Purchase verified"), purchase);
    }

    /** The purchase, if Google's signature over purchaseData verifies with the public key. */
    private Purchase verifiedPurchase(String purchaseData, String signature) throws IabException {
        if (!Security.verifyPurchase(mPublicKey, purchaseData, signature))
            throw new IabException(ERROR_VERIFICATION, "Signature verification failed");
        try {
            return new Purchase(purchaseData, signature);
        } catch (JSONException e) {
            throw new IabException(ERROR_BAD_RESPONSE, "Bad purchase data", e);
        }
    }

    /** RESPONSE_CODE comes as an Integer or a Long; when it is left out, the call succeeded. */
    private static int responseCode(Object code) {
        if (code == null)
            return RESPONSE_OK;
        return code instanceof Number ? ((Number) code).intValue() : ERROR_BAD_RESPONSE;
    }
}

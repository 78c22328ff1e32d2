package com.dev.puer.vk_guests.until;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase as Google Play signed it: the purchase JSON (INAPP_PURCHASE_DATA) and its
 * signature (INAPP_DATA_SIGNATURE). Only built by IabHelper after the signature was verified.
 */
public class Purchase {
    private final String mSku;
    private final String mToken;
    private final String mOriginalJson;
    private final String mSignature;

    Purchase(String purchaseData, String signature) throws JSONException {
        JSONObject json = new JSONObject(purchaseData);
        mSku = json.getString("productId");
        mToken = json.getString("purchaseToken");
        mOriginalJson = purchaseData;
        mSignature = signature;
    }

    public String getSku() { return mSku; }
    public String getToken() { return mToken; }
    public String getOriginalJson() { return mOriginalJson; }
    public String getSignature() { return mSignature; }
}

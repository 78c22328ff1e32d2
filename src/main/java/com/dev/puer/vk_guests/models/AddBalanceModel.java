package com.dev.puer.vk_guests.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of add_balance: coins bought through Google Play, with the purchase JSON and
 * Google's signature over it so the pay server can check the purchase itself.
 */
public class AddBalanceModel {

    @Expose
    @SerializedName("vk_id")
    private String vk_id;
    @Expose
    @SerializedName("coins")
    private int coins;
    @Expose
    @SerializedName("access_hash")
    private String access_hash;
    @Expose
    @SerializedName("purchase_data")
    private String purchase_data;
    @Expose
    @SerializedName("signature")
    private String signature;

    public String getVk_id() {
        return vk_id;
    }

    public void setVk_id(String vk_id) {
        this.vk_id = vk_id;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public String getAccess_hash() {
        return access_hash;
    }

    public void setAccess_hash(String access_hash) {
        this.access_hash = access_hash;
    }

    public String getPurchase_data() {
        return purchase_data;
    }

    public void setPurchase_data(String purchase_data) {
        this.purchase_data = purchase_data;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

}

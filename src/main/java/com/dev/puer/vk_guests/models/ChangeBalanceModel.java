/*
 * A plain Gson bean: each field is written under the JSON key in its @SerializedName, and the
 * setters only store values.
 */
package com.dev.puer.vk_guests.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of change_balance: coins to spend, access_hash and the signed balance
 * string.
 */
public class ChangeBalanceModel {

    @Expose
    @SerializedName("vk_id")
    private String vk_id;
    @Expose
    @SerializedName("coins")
    private int coins;
    /**
     * The hash is copied into the body as given, with no check here.
     */
    @Expose
    @SerializedName("access_hash")
    private String access_hash;
    /**
     * This is a String, unlike the int balance in the answers, because it carries the signed
     * balance text rather than a count.
     */
    @Expose
    @SerializedName("balance")
    private String balance;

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

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

}

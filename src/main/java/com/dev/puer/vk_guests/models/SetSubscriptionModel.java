/*
 * Built by the app and written by Gson as vk_id and balance keys; the caller sets both before
 * sending.
 */
package com.dev.puer.vk_guests.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of set_subscription: balance is the price in coins.
 */
public class SetSubscriptionModel {

    @Expose
    @SerializedName("vk_id")
    private String vkId;
    /**
     * An unset balance is sent as 0, because Gson always writes a primitive int.
     */
    @Expose
    @SerializedName("balance")
    private int balance;

    public String getVkId() {
        return vkId;
    }

    public void setVkId(String vkId) {
        this.vkId = vkId;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

}

package com.dev.puer.vk_guests.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of set_subscription: error is null on success, balance is the new balance.
 */
public class SetSubscriptionResponseModel {

    @Expose
    @SerializedName("error")
    private String error;
    @Expose
    @SerializedName("balance")
    private int balance;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

}

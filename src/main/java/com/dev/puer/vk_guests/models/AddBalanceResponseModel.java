/*
 * Gson reads the add_balance answer into these two fields; there is no logic besides the
 * accessors.
 */
package com.dev.puer.vk_guests.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of add_balance: status, and the balance after the coins were credited.
 */
public class AddBalanceResponseModel {

    /**
     * If the answer has no status key, Gson leaves the primitive at its default, so a missing
     * status reads as false.
     */
    @Expose
    @SerializedName("status")
    private boolean status;
    @Expose
    @SerializedName("balance")
    private int balance;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

}

package com.dev.puer.vk_guests.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of set_pr_reaction: status true when the reaction was taken and paid; balance is the
 * new balance.
 */
public class PrReactionResponseModel {

    @Expose
    @SerializedName("status")
    private boolean status;
    @Expose
    @SerializedName("balance")
    private int balance;

    public boolean isStatus() {
        return status;
    }

    public int getBalance() {
        return balance;
    }
}

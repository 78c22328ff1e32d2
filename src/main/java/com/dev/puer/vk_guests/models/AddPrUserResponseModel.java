package com.dev.puer.vk_guests.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of add_pr_user: status "update" means the order was taken; balance is the new
 * balance.
 */
public class AddPrUserResponseModel {

    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("balance")
    private int balance;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

}

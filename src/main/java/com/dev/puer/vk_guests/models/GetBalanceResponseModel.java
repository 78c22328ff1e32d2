/*
 * Gson reads the get_balance answer into four fields: a status flag, a free-use counter, the coin
 * balance and the preview flag.
 */
package com.dev.puer.vk_guests.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of get_balance.
 */
public class GetBalanceResponseModel {

    @Expose
    @SerializedName("status")
    private boolean status;
    /**
     * The value is an int read from use_pr_free. It is 0 both when the server sends 0 and when it
     * omits the key.
     */
    @Expose
    @SerializedName("use_pr_free")
    private int usePrFree;
    @Expose
    @SerializedName("balance")
    private int balance;
    /**
     * Like the other fields, this defaults to false when the key is absent, which reads the same
     * as "preview not used".
     */
    @Expose
    @SerializedName("preview_used")
    private boolean preview_used;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getUsePrFree() {
        return usePrFree;
    }

    public void setUsePrFree(int usePrFree) {
        this.usePrFree = usePrFree;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public boolean isPreview_used() {
        return preview_used;
    }

    public void setPreview_used(boolean preview_used) {
        this.preview_used = preview_used;
    }

}

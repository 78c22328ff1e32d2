/*
 * Gson fills these four fields from the change_balance answer. Primitives absent from the JSON
 * stay false or 0.
 */
package com.dev.puer.vk_guests.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of change_balance. error is null on success, otherwise e.g. "roboliker" or
 * "balance limited".
 */
public class ChangeBalanceResponseModel {

    @Expose
    @SerializedName("status")
    private boolean status;
    /**
     * update is read from its own key, separately from status; the class sets no rule that ties
     * the two flags together.
     */
    @Expose
    @SerializedName("update")
    private boolean update;
    /**
     * Callers tell the failure kinds apart by comparing this text, so the exact server strings
     * matter.
     */
    @Expose
    @SerializedName("error")
    private String error;
    @Expose
    @SerializedName("balance")
    private int balance;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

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

package com.dev.puer.vk_guests.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One trap visitor. unix_time is in seconds (0 when unknown); r_date_add is the
 * same moment as a date string, used when unix_time is 0.
 */
public class TrapGuestModel {

    @Expose
    @SerializedName("r_user_vk_id_guest")
    private int rUserVkIdGuest;
    @Expose
    @SerializedName("unix_time")
    private int unixTime;
    @Expose
    @SerializedName("r_date_add")
    private String rDateAdd;

    public int getRUserVkIdGuest() {
        return rUserVkIdGuest;
    }

    public void setRUserVkIdGuest(int rUserVkIdGuest) {
        this.rUserVkIdGuest = rUserVkIdGuest;
    }

    public int getUnixTime() {
        return unixTime;
    }

    public void setUnixTime(int unixTime) {
        this.unixTime = unixTime;
    }

    public String getRDateAdd() {
        return rDateAdd;
    }

    public void setRDateAdd(String rDateAdd) {
        this.rDateAdd = rDateAdd;
    }

}

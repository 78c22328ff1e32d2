package com.dev.puer.vk_guests.models.new_guests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The visit sent by GuestUtils.addGuest: the visitor's VK id and the time in Unix seconds.
 */
public class AddGuestModel {

    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("user_id")
    private String userId;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUser_id() {
        return userId;
    }

    public void setUser_id(String userId) {
        this.userId = userId;
    }

}

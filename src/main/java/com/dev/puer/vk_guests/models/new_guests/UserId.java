package com.dev.puer.vk_guests.models.new_guests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of getGuests: the VK id of the current user.
 */
public class UserId {

    @Expose
    @SerializedName("user_id")
    private String userId;

    public UserId(String userId) {
        this.userId = userId;
    }

}

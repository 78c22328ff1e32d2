package com.dev.puer.vk_guests.models.game;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of user_upgrade. A null error means the update was accepted.
 */
public class UpdateUserResponse {

    @Expose
    @SerializedName("error")
    private String mError;
    @Expose
    @SerializedName("user_upgrade")
    private boolean mUserUpgrade;

    public String getError() {
        return mError;
    }

    public boolean isUser_upgrade() {
        return mUserUpgrade;
    }
}

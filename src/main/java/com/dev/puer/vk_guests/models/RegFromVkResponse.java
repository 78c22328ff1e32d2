/*
 * Gson maps the secret and user_id keys onto these fields; a missing user_id leaves userId at 0
 * and a missing secret leaves it null.
 */
package com.dev.puer.vk_guests.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of reg_from_vk: the game secret and the game user id.
 */
public class RegFromVkResponse {

    @Expose
    @SerializedName("secret")
    private String secret;
    /**
     * Read as an int, so a user_id above Integer.MAX_VALUE makes the parse fail.
     */
    @Expose
    @SerializedName("user_id")
    private int userId;

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

}

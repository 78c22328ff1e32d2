/*
 * Holds the owner's VK id as a long, which Gson writes as a JSON number.
 */
package com.dev.puer.vk_guests.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of get_pr_guest.
 */
public class JSONPRId {

    /**
     * This is a long, while other bodies carry the id as an int or a String.
     */
    @Expose
    @SerializedName("user_vk_id")
    private long user_vk_id;

    public long getUser_vk_id() {
        return user_vk_id;
    }

    public void setUser_vk_id(long user_vk_id) {
        this.user_vk_id = user_vk_id;
    }

}

/*
 * Holds the one vk_id key Gson writes for set_preview_used; the id goes out as a string, unlike
 * the int ids of the VK models.
 */
package com.dev.puer.vk_guests.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of set_preview_used.
 */
public class PreviewModel {

    @Expose
    @SerializedName("vk_id")
    private String vk_id;

    public String getVk_id() {
        return vk_id;
    }

    public void setVk_id(String vk_id) {
        this.vk_id = vk_id;
    }

}

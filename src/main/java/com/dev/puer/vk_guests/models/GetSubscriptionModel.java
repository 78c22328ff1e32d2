/*
 * Carries the VK id, as a JSON string, as the only field of the get_subscription body.
 */
package com.dev.puer.vk_guests.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of get_subscription.
 */
public class GetSubscriptionModel {

    @Expose
    @SerializedName("vk_id")
    private String vkId;

    public String getVkId() {
        return vkId;
    }

    public void setVkId(String vkId) {
        this.vkId = vkId;
    }

}

package com.dev.puer.vk_guests.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body holding only the user's VK id (get_refer, get_guest).
 */
public class JSONGeneral {

    @Expose
    @SerializedName("id_vk")
    private String id_vk;

    public String getId_vk() {
        return id_vk;
    }

    public void setId_vk(String id_vk) {
        this.id_vk = id_vk;
    }

}

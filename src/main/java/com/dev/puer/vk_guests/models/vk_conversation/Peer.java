package com.dev.puer.vk_guests.models.vk_conversation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a conversation peer. type is "user", "chat", "group" or "email".
 */
public class Peer {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("type")
    @Expose
    private String type;

    public Integer getId()
    {
        return id;
    }

    public String getType()
    {
        return type;
    }
}

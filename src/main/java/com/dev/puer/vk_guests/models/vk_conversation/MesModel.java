package com.dev.puer.vk_guests.models.vk_conversation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a conversation's last message. date is in Unix seconds. Both fields stay null when
 * the key is missing.
 */
public class MesModel {

    @SerializedName("date")
    @Expose
    private Integer date;
    @SerializedName("from_id")
    @Expose
    private Integer fromId;

    public Integer getDate()
    {
        return date;
    }

    public Integer getFromId()
    {
        return fromId;
    }
}

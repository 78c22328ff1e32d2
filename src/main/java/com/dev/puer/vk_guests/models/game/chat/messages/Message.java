package com.dev.puer.vk_guests.models.game.chat.messages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One chat message: the sender's game id and the text.
 */
public class Message {

    @Expose
    @SerializedName("id")
    private int mId;
    @Expose
    @SerializedName("data")
    private String mData;

    public int getId() {
        return mId;
    }

    public String getData() {
        return mData;
    }
}

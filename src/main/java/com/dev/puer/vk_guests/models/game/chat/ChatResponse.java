package com.dev.puer.vk_guests.models.game.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of all_chat. A null error means success; msg_info then holds the chats.
 */
public class ChatResponse {

    @Expose
    @SerializedName("error")
    private String mError;
    @Expose
    @SerializedName("msg_info")
    private List<Chat> mMsgInfo;

    public String getError() {
        return mError;
    }

    public List<Chat> getMsg_info() {
        return mMsgInfo;
    }
}

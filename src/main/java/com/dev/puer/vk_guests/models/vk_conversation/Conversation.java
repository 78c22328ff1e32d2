/*
 * Holds one conversation's peer and message-id fields as Gson reads them from JSON; each boxed
 * Integer stays null when its key is missing.
 */
package com.dev.puer.vk_guests.models.vk_conversation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Conversation {

    @SerializedName("peer")
    @Expose
    private Peer peer;
    @SerializedName("last_message_id")
    @Expose
    private Integer lastMessageId;
    @SerializedName("in_read")
    @Expose
    private Integer inRead;
    @SerializedName("out_read")
    @Expose
    private Integer outRead;

    public Peer getPeer()
    {
        return peer;
    }

    public Integer getLastMessageId()
    {
        return lastMessageId;
    }

    public Integer getInRead() {
        return inRead;
    }

    public Integer getOutRead() {
        return outRead;
    }
}

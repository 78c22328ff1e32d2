/*
 * Pairs one conversation with its last message by mapping the JSON keys conversation and
 * last_message; there are no setters, so values arrive only through deserialization.
 */
package com.dev.puer.vk_guests.notifications.models.vk_conversation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConversationItems {

    @SerializedName("conversation")
    @Expose
    private Conversation conversation;
    @SerializedName("last_message")
    @Expose
    private MesModel lastMessage;

    public Conversation getConversation() {
        return conversation;
    }

    public MesModel getLastMessage() {
        return lastMessage;
    }
}

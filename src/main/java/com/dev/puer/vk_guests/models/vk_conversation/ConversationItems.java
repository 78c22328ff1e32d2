/*
 * Pairs one conversation with its last message and forms each element of the items list in
 * MessagesModel.
 */
package com.dev.puer.vk_guests.models.vk_conversation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConversationItems {

    @SerializedName("conversation")
    @Expose
    private Conversation conversation;
    /**
     * Named after its JSON key; callers reach it through getLastMessage.
     */
    @SerializedName("last_message")
    @Expose
    private MesModel last_message;

    public Conversation getConversation()
    {
        return conversation;
    }

    public MesModel getLastMessage() {
        return last_message;
    }
}

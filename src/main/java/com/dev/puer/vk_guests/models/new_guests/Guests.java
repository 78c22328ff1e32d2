/*
 * Holds the guest lists of a response under friends, messages, suggestions and top, each a list of
 * CommonFriends. It extends CommonFriends itself, so it also inherits whatever fields that class
 * declares. Every list starts null and stays null when its key is missing, so callers must check
 * for null before iterating.
 */
package com.dev.puer.vk_guests.models.new_guests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Guests extends CommonFriends {

    @Expose
    @SerializedName("friends")
    private List<CommonFriends> friends = null;
    @Expose
    @SerializedName("messages")
    private List<CommonFriends> messages = null;
    @Expose
    @SerializedName("suggestions")
    private List<CommonFriends> suggestions = null;

    /**
     * Only this class has a top list. GuestsToSend has no matching field, so top cannot be copied
     * into the outgoing object.
     */
    @Expose
    @SerializedName("top")
    private List<CommonFriends> top = null;


    public List<CommonFriends> getFriends() {
        return friends;
    }

    public void setFriends(List<CommonFriends> friends) {
        this.friends = friends;
    }

    public List<CommonFriends> getMessages() {
        return messages;
    }

    public void setMessages(List<CommonFriends> messages) {
        this.messages = messages;
    }

    public List<CommonFriends> getSuggestions() {
        return suggestions;
    }

    public void setSuggestions(List<CommonFriends> suggestions) {
        this.suggestions = suggestions;
    }

    public List<CommonFriends> getTop() {
        return top;
    }

    public void setTop(List<CommonFriends> top) {
        this.top = top;
    }
}

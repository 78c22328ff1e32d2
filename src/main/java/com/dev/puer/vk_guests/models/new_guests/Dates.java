/*
 * Holds three strings that Gson reads under friends, messages and suggestions, matching three of
 * the guest lists in Guests. GuestToSend also holds a Dates, so this one type serves both the
 * parsed response and the outgoing object.
 */
package com.dev.puer.vk_guests.models.new_guests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Dates {

    @Expose
    @SerializedName("friends")
    private String friends;
    @Expose
    @SerializedName("messages")
    private String messages;
    @Expose
    @SerializedName("suggestions")
    private String suggestions;

    public String getFriends() {
        return friends;
    }

    public void setFriends(String friends) {
        this.friends = friends;
    }

    public String getMessages() {
        return messages;
    }

    public void setMessages(String messages) {
        this.messages = messages;
    }

    public String getSuggestions() {
        return suggestions;
    }

    public void setSuggestions(String suggestions) {
        this.suggestions = suggestions;
    }

}

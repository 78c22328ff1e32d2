/*
 * Outgoing form of Guests, with the same friends, messages and suggestions lists but no top list
 * and no Gson annotations. Like Guests, it extends CommonFriends. Each list stays null until its
 * setter is called.
 */
package com.dev.puer.vk_guests.models.new_guests;

import java.util.List;

public class GuestsToSend extends CommonFriends {

    private List<CommonFriends> friends = null;
    private List<CommonFriends> messages = null;
    private List<CommonFriends> suggestions = null;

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
}

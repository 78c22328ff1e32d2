/*
 * Holds a conversations reply: a total count, the conversation entries, and the profiles they
 * refer to.
 */
package com.dev.puer.vk_guests.notifications.models.vk_conversation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessagesModel {

    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("items")
    @Expose
    private List<ConversationItems> items = null;
    @SerializedName("profiles")
    @Expose
    private List<Profile> profiles = null;

    public Integer getCount() {
        return count;
    }

    public List<ConversationItems> getItems() {
        return items;
    }

    public List<Profile> getProfiles() {
        return profiles;
    }

}

/*
 * Top-level Gson target for a conversation list response, holding a count, the ConversationItems
 * entries and Profile records.
 */
package com.dev.puer.vk_guests.models.vk_conversation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessagesModel {

    @SerializedName("count")
    @Expose
    private Integer count;

    /**
     * Both lists start null and stay null when the response lacks their key, so callers check
     * before iterating.
     */
    @SerializedName("items")
    @Expose
    private List<ConversationItems> items = null;

    @SerializedName("profiles")
    @Expose
    private List<Profile> profiles = null;

    public Integer getCount() {
        return count;
    }

    public List<ConversationItems> getItems()
    {
        return items;
    }

    public List<Profile> getProfiles() {
        return profiles;
    }
}

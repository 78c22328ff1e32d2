package com.dev.puer.vk_guests.models.game.events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of vk_event: the user's mutual sympathies. The list stays null when the key is missing.
 */
public class AllMutuallyResponse {

    @Expose
    @SerializedName("event")
    private List<Event> mEvent;

    public List<Event> getEvent() {
        return mEvent;
    }
}

package com.dev.puer.vk_guests.models.game.rounds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Socket payload of game_space_leave: leave is true when the player left, false when they came
 * back.
 */
public class GameSpaceLeaveResponse {

    @Expose
    @SerializedName("id")
    private int mId;
    @Expose
    @SerializedName("leave")
    private boolean mLeave;

    public int getId() {
        return mId;
    }

    public boolean isLeave() {
        return mLeave;
    }
}

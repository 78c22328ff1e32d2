package com.dev.puer.vk_guests.models.game.rounds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Socket payload of game_space_count: the current round and its remaining time in seconds.
 */
public class GameSpaceCountResponse {

    @Expose
    @SerializedName("time")
    private int mTime;
    @Expose
    @SerializedName("round")
    private int mRound;

    public int getTime() {
        return mTime;
    }

    public int getRound() {
        return mRound;
    }
}

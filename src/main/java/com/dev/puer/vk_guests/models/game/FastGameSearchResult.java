package com.dev.puer.vk_guests.models.game;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Socket payload of game_space_sex: how many players of the user's own sex and of the other sex
 * are waiting in the pool room.
 */
public class FastGameSearchResult {

    @Expose
    @SerializedName("my_sex")
    private int mMySex;
    @Expose
    @SerializedName("other_sex")
    private int mOtherSex;

    public int getMySex() {
        return mMySex;
    }

    public int getOtherSex() {
        return mOtherSex;
    }
}

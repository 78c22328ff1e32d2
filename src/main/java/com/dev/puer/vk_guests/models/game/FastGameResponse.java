package com.dev.puer.vk_guests.models.game;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of game_gis. A null error means success, and game_room then names the pool room.
 */
public class FastGameResponse {

    @Expose
    @SerializedName("error")
    private String mError;
    @Expose
    @SerializedName("game_room")
    private String mGameRoom;

    public String getError() {
        return mError;
    }

    public String getGameRoom() {
        return mGameRoom;
    }
}

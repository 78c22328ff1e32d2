package com.dev.puer.vk_guests.models.game.rounds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Socket payload of game_space_join. When start is true, game_room and game_room_id name the game
 * to join.
 */
public class FastGameStartResponse {

    @Expose
    @SerializedName("start")
    private boolean mStart;
    @Expose
    @SerializedName("game_room")
    private String mGameRoom;
    @Expose
    @SerializedName("game_room_id")
    private int mGameRoomId;

    public boolean isStart() {
        return mStart;
    }

    public String getGameRoom() {
        return mGameRoom;
    }

    public int getGameRoomId() {
        return mGameRoomId;
    }
}

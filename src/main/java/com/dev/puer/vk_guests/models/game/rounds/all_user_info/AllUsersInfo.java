/*
 * Wraps one Gson response holding a list of question records, a list of user profiles and an
 * integer game type. The getters return the parsed lists themselves.
 */
package com.dev.puer.vk_guests.models.game.rounds.all_user_info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllUsersInfo {

    @Expose
    @SerializedName("all_info")
    private List<AllInfo> mAllInfo;
    @Expose
    @SerializedName("user_info")
    private List<UserInfo> mUsersInfo;
    @Expose
    @SerializedName("type_game")
    private int mTypeGame;

    public List<AllInfo> getAllInfo() {
        return mAllInfo;
    }

    public List<UserInfo> getUsersInfo() {
        return mUsersInfo;
    }

    public int getTypeGame() {
        return mTypeGame;
    }

    /**
     * Prints only the two list sizes. Both lists must be present, because a missing key leaves a
     * list null and size() then throws.
     */
    @Override
    public String toString() {
        return "AllUsersInfo{" +
                "mAllInfo=" + mAllInfo.size() +
                ", mUsersInfo=" + mUsersInfo.size() +
                ", mTypeGame=" + mTypeGame +
                '}';
    }
}

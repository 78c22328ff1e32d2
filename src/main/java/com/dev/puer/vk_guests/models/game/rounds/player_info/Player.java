/*
 * Groups the profiles and question records belonging to one player in two lists. Both lists start
 * empty. A setter replaces its list outright, and each getter returns whichever list was last set,
 * not a copy.
 */
package com.dev.puer.vk_guests.models.game.rounds.player_info;

import com.dev.puer.vk_guests.models.game.rounds.all_user_info.AllInfo;
import com.dev.puer.vk_guests.models.game.rounds.all_user_info.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class Player {

    private List<UserInfo> mUserInfoList = new ArrayList<>();
    private List<AllInfo> mAllInfoList = new ArrayList<>();

    public List<UserInfo> getUserInfoList() {
        return mUserInfoList;
    }

    public void setUserInfoList(List<UserInfo> userInfoList) {
        mUserInfoList = userInfoList;
    }

    public List<AllInfo> getAllInfoList() {
        return mAllInfoList;
    }

    public void setAllInfoList(List<AllInfo> allInfoList) {
        mAllInfoList = allInfoList;
    }

}

/*
 * Carries end-of-game data: question records plus two lists of Sympathy pairs, one read from
 * sympathy and one from mutually. Each list starts empty, so a key absent from the JSON yields an
 * empty list instead of null. The setters replace a whole list and do not merge into the old one.
 */
package com.dev.puer.vk_guests.models.game.rounds.game_over_space;

import com.dev.puer.vk_guests.models.game.rounds.all_user_info.AllInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GameOverSpace {

    @Expose
    @SerializedName("all_info")
    private List<AllInfo> mAllInfoList = new ArrayList<>();
    @Expose
    @SerializedName("sympathy")
    private List<Sympathy> mSympathies = new ArrayList<>();
    @Expose
    @SerializedName("mutually")
    private List<Sympathy> mMutuallies = new ArrayList<>();

    public List<AllInfo> getAllInfoList() {
        return mAllInfoList;
    }

    public List<Sympathy> getSympathies() {
        return mSympathies;
    }

    public void setSympathies(List<Sympathy> sympathies) {
        mSympathies = sympathies;
    }

    public List<Sympathy> getMutuallies() {
        return mMutuallies;
    }

    public void setMutuallies(List<Sympathy> mutuallies) {
        mMutuallies = mutuallies;
    }
}

/*
 * Splits players into a women list and a men list, both starting empty. There are no setters, so
 * callers fill the lists that the getters return.
 */
package com.dev.puer.vk_guests.models.game.rounds.player_info;

import java.util.ArrayList;
import java.util.List;

public class Players {

    private List<Player> mWomenList = new ArrayList<>();
    private List<Player> mMenList = new ArrayList<>();

    public List<Player> getWomenList() {
        return mWomenList;
    }

    public List<Player> getMenList() {
        return mMenList;
    }
}

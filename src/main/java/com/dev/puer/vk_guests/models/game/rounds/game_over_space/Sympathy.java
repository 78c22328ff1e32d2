/*
 * Records one directed link from one user id to another. An instance is either read by Gson from
 * id_from and id_to or built through the constructor.
 */
package com.dev.puer.vk_guests.models.game.rounds.game_over_space;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Sympathy {

    @Expose
    @SerializedName("id_from")
    private int mIdFrom;
    @Expose
    @SerializedName("id_to")
    private int mIdTo;

    /**
     * Because this is the only constructor, Gson cannot call a no-arg one when parsing. It creates
     * instances without running any constructor.
     */
    public Sympathy(int idFrom, int idTo) {
        mIdFrom = idFrom;
        mIdTo = idTo;
    }

    public int getIdFrom() {
        return mIdFrom;
    }

    public int getIdTo() {
        return mIdTo;
    }

    @Override
    public String toString() {
        return "Sympathy{" +
                "mIdFrom=" + mIdFrom +
                ", mIdTo=" + mIdTo +
                '}';
    }
}

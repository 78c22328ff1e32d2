/*
 * Wraps the JSON array under pr_guest as a list of PRGuest objects.
 */
package com.dev.puer.vk_guests.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of get_pr_guest: the user's PR packages.
 */
public class AllGuestPrModel {

    /**
     * This stays null when the answer has no pr_guest key.
     */
    @Expose
    @SerializedName("pr_guest")
    private List<PRGuest> prGuest;

    public List<PRGuest> getPrGuest() {
        return prGuest;
    }

    public void setPrGuest(List<PRGuest> prGuest) {
        this.prGuest = prGuest;
    }

}

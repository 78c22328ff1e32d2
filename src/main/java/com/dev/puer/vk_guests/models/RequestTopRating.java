/*
 * Gson reads two lists of TopModelPlus entries from the reply; each entry carries only a VK id and
 * a rating until VK profile data is merged in.
 */
package com.dev.puer.vk_guests.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of all_rating_user_vk: paid places and the top 100. error is null on success.
 */
public class RequestTopRating {

    @Expose
    @SerializedName("error")
    private String error;
    /**
     * Gson leaves a list null, not empty, when its key is missing, so readers must check both
     * lists for null before iterating.
     */
    @Expose
    @SerializedName("top_paid")
    private List<TopModelPlus> top_paid;
    @Expose
    @SerializedName("top_100")
    private List<TopModelPlus> top_100;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<TopModelPlus> getTop_paid() {
        return top_paid;
    }

    public void setTop_paid(List<TopModelPlus> top_paid) {
        this.top_paid = top_paid;
    }

    public List<TopModelPlus> getTop_100() {
        return top_100;
    }

    public void setTop_100(List<TopModelPlus> top_100) {
        this.top_100 = top_100;
    }

}

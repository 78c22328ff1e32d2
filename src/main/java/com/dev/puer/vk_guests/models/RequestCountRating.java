/*
 * Gson reads the user's place and the count of all rated users; both are long, and keys absent
 * from the reply leave them at 0.
 */
package com.dev.puer.vk_guests.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of rating_count: the user's place (rating) out of all. error is null on success.
 */
public class RequestCountRating {

    @Expose
    @SerializedName("error")
    private String error;
    /**
     * Place in the ranking: rating 5 with all 1000 means fifth out of a thousand users.
     */
    @Expose
    @SerializedName("rating")
    private long rating;
    @Expose
    @SerializedName("all")
    private long all;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public long getRating() {
        return rating;
    }

    public void setRating(long rating) {
        this.rating = rating;
    }

    public long getAll() {
        return all;
    }

    public void setAll(long all) {
        this.all = all;
    }

}

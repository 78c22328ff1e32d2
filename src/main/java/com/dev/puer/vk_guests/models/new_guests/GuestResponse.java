/*
 * Maps a guests response: a Dates object, a Guests object, a Boolean status and a string user id,
 * each read from its JSON key. The status is a boxed Boolean, so it stays null when the key is
 * missing, and unboxing it then throws NullPointerException.
 */
package com.dev.puer.vk_guests.models.new_guests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GuestResponse {

    @Expose
    @SerializedName("dates")
    private Dates dates;
    @Expose
    @SerializedName("guests")
    private Guests guests;
    @Expose
    @SerializedName("status")
    private Boolean status;
    /**
     * Kept as a String, unlike the int ids used by the game models.
     */
    @Expose
    @SerializedName("user_id")
    private String userId;

    public Dates getDates() {
        return dates;
    }

    public void setDates(Dates dates) {
        this.dates = dates;
    }

    public Guests getGuests() {
        return guests;
    }

    public void setGuests(Guests guests) {
        this.guests = guests;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}

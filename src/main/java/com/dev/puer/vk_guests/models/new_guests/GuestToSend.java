/*
 * Outgoing counterpart of GuestResponse. It pairs Dates with GuestsToSend, which lacks a top list,
 * and a user id. The fields carry no Gson annotations, so their plain names, including user_id,
 * become the keys when this object is serialized.
 */
package com.dev.puer.vk_guests.models.new_guests;

public class GuestToSend {

    private Dates dates;
    private GuestsToSend guests;
    private String user_id;

    public Dates getDates() {
        return dates;
    }

    public void setDates(Dates dates) {
        this.dates = dates;
    }

    public GuestsToSend getGuests() {
        return guests;
    }

    public void setGuests(GuestsToSend guests) {
        this.guests = guests;
    }

    public String getUserId() {
        return user_id;
    }

    public void setUserId(String userId) {
        this.user_id = userId;
    }

}

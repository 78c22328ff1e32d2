/*
 * Nests an AddGuestModel under guest, giving JSON with two user_id keys: the outer one is the
 * visited user, and the inner one inside guest is the visitor.
 */
package com.dev.puer.vk_guests.models.new_guests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of addTopRatingGuest: the visited user's VK id and the visit.
 */
public class AddGuestRequestModel {

    /**
     * If left null, Gson omits guest by default, so set it before sending.
     */
    @Expose
    @SerializedName("guest")
    private AddGuestModel guest;
    @Expose
    @SerializedName("user_id")
    private String userId;

    public AddGuestModel getGuest() {
        return guest;
    }

    public void setGuest(AddGuestModel guest) {
        this.guest = guest;
    }

    public String getUser_id() {
        return userId;
    }

    public void setUser_id(String userId) {
        this.userId = userId;
    }

}

package com.dev.puer.vk_guests.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of get_guest: the visitors who came through the user's trap link.
 */
public class TrapGuestsResponseModel {

    @Expose
    @SerializedName("guests")
    private List<TrapGuestModel> trapGuestsResponseModel;

    public List<TrapGuestModel> getTrapGuestsResponseModel() {
        return trapGuestsResponseModel;
    }

    public void setTrapGuestsResponseModel(List<TrapGuestModel> trapGuestsResponseModel) {
        this.trapGuestsResponseModel = trapGuestsResponseModel;
    }

}

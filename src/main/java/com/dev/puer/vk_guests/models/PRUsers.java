package com.dev.puer.vk_guests.models;

import com.dev.puer.vk_guests.models.realm_model.PRUserModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of show_pr_user_info: the promoted photos shown to this user, or an error when there
 * is none.
 */
public class PRUsers {

    @Expose
    @SerializedName("error")
    private String error;
    @Expose
    @SerializedName("pr_users")
    private List<PRUserModel> prUsers;

    public String getError() {
        return error;
    }

    public List<PRUserModel> getPrUsers() {
        return prUsers;
    }
}

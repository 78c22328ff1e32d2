/*
 * Has setters but no getters, so the object is only filled and then serialised by Gson.
 */
package com.dev.puer.vk_guests.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of set_pr_reaction: the viewer's reaction (Const.SUPER_COINS_PAY or
 * WINK_COINS_PAY) to a shown PR order.
 */
public class JSONPRLike {

    @Expose
    @SerializedName("pr_id")
    private int pr_id;
    /**
     * user_vk_id is an int, so it is written as a JSON number.
     */
    @Expose
    @SerializedName("user_vk_id")
    private int user_vk_id;
    /**
     * The reaction is sent as a plain number; the class does not check which value it holds.
     */
    @Expose
    @SerializedName("like")
    private int like;
    @Expose
    @SerializedName("access_hash")
    private String access_hash;

    public void setPr_id(int pr_id) {
        this.pr_id = pr_id;
    }

    public void setUser_vk_id(int user_vk_id) {
        this.user_vk_id = user_vk_id;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setAccess_hash(String access_hash) {
        this.access_hash = access_hash;
    }
}

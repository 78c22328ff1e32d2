package com.dev.puer.vk_guests.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One friend or suggestion from VK friends.get / friends.getSuggestions. deactivated is
 * null for active profiles, and last_seen is null when VK did not send it.
 */
public class Fan {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("blacklisted_by_me")
    private int blacklisted_by_me;
    @Expose
    @SerializedName("deactivated")
    private String deactivated;
    @Expose
    @SerializedName("last_seen")
    private Last_seen last_seen;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBlacklisted_by_me() {
        return blacklisted_by_me;
    }

    public void setBlacklisted_by_me(int blacklisted_by_me) {
        this.blacklisted_by_me = blacklisted_by_me;
    }

    public String getDeactivated() {
        return deactivated;
    }

    public void setDeactivated(String deactivated) {
        this.deactivated = deactivated;
    }

    public Last_seen getLast_seen() {
        return last_seen;
    }

    public void setLast_seen(Last_seen last_seen) {
        this.last_seen = last_seen;
    }

}

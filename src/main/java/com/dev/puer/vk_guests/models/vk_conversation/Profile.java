/*
 * Maps one user profile from JSON through Gson: id, names, a blacklist flag and a deactivation
 * marker.
 */
package com.dev.puer.vk_guests.models.vk_conversation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Profile {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    /**
     * A primitive int, so a missing key reads as 0, unlike the boxed id, which stays null.
     */
    @SerializedName("blacklisted_by_me")
    @Expose
    private int blacklistedByMe;
    /**
     * Kept as raw text, and null when the key is absent.
     */
    @SerializedName("deactivated")
    @Expose
    private String deactivated;

    public Integer getId()
    {
        return id;
    }

    public String getFirstName()
    {
        return firstName;
    }

    public String getLastName()
    {
        return lastName;
    }

    public int getBlacklistedByMe()
    {
        return blacklistedByMe;
    }

    public String getDeactivated()
    {
        return deactivated;
    }
}

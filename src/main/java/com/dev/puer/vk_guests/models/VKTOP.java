/*
 * Holds one VK users.get item whose name, photo, online and city fields are copied onto a
 * TopModelPlus entry.
 */
package com.dev.puer.vk_guests.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * VK users.get item merged into the rating list (fields city, photo_100, online).
 */
public class VKTOP {

    /**
     * A missing id key leaves this at 0.
     */
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("first_name")
    private String first_name;
    @Expose
    @SerializedName("last_name")
    private String last_name;
    /**
     * Same key and type as TopModelPlus.photo_100, so it copies over unchanged; User asks VK for
     * photo_max instead.
     */
    @Expose
    @SerializedName("photo_100")
    private String photo_100;
    @Expose
    @SerializedName("online")
    private int online;
    /**
     * A nested City object, unlike the string TopModelPlus.city, so the merge has to pull text out
     * of it; a missing city key leaves it null, so check before reading.
     */
    @Expose
    @SerializedName("city")
    private City city;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getPhoto_100() {
        return photo_100;
    }

    public void setPhoto_100(String photo_100) {
        this.photo_100 = photo_100;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

}

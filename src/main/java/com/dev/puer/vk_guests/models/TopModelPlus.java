/*
 * Holds one rated user: the server reply fills only user_vk_id and rating, so city, photo, names
 * and online stay null or 0 until the setters copy them from a VK users.get item.
 */
package com.dev.puer.vk_guests.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the rating lists. The server sends user_vk_id and rating; name, city,
 * photo and online are filled from VK afterwards.
 */
public class TopModelPlus {

    @Expose
    @SerializedName("user_vk_id")
    private int user_vk_id;
    /**
     * long, like RequestCountRating.rating, so the same range of ranking values fits in both.
     */
    @Expose
    @SerializedName("rating")
    private long rating;
    /**
     * A plain string here, while VKTOP.city is a City object, so the merge must turn that object
     * into text before calling setCity.
     */
    @Expose
    @SerializedName("city")
    private String city;
    @Expose
    @SerializedName("photo_100")
    private String photo_100;
    @Expose
    @SerializedName("first_name")
    private String first_name;
    @Expose
    @SerializedName("last_name")
    private String last_name;
    /**
     * An int, like VKTOP.online and User.online, so the value copies across without conversion.
     */
    @Expose
    @SerializedName("online")
    private int online;

    public int getUser_vk_id() {
        return user_vk_id;
    }

    public void setUser_vk_id(int user_vk_id) {
        this.user_vk_id = user_vk_id;
    }

    public long getRating() {
        return rating;
    }

    public void setRating(long rating) {
        this.rating = rating;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPhoto_100() {
        return photo_100;
    }

    public void setPhoto_100(String photo_100) {
        this.photo_100 = photo_100;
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

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

}

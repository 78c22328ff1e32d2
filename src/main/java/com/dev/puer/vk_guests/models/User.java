/*
 * Holds a VK profile read by Gson from a users.get item, plus two game values set only through
 * setters. city and counters are parsed from nested JSON objects; the other fields are plain
 * values.
 */
package com.dev.puer.vk_guests.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * VK users.get profile (the signed-in user, or a PR guest in BaseActivity). secret and
 * gameUserId are not VK fields: SettingsHelper keeps them next to the profile.
 */
public class User {

    /**
     * VK user id; the game user id is kept apart in gameUserId.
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
    @Expose
    @SerializedName("photo_max")
    private String photo_max;
    /**
     * VK coding, as in GuestsRealmModel (1 woman, 2 man), not the 0/1 coding of UserGameProfile,
     * so convert before mixing the two.
     */
    @Expose
    @SerializedName("sex")
    private int sex;
    @Expose
    @SerializedName("bdate")
    private String bdate;
    @Expose
    @SerializedName("city")
    private City city;
    @Expose
    @SerializedName("online")
    private int online;
    @Expose
    @SerializedName("has_photo")
    private int hasPhoto;
    @Expose
    @SerializedName("counters")
    private Counters counters;
    private String secret;
    private int gameUserId;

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

    public String getPhoto_max() {
        return photo_max;
    }

    public void setPhoto_max(String photo_max) {
        this.photo_max = photo_max;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBdate() {
        return bdate;
    }

    public void setBdate(String bdate) {
        this.bdate = bdate;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    /**
     * Named without a get prefix; it returns the raw int, not a boolean.
     */
    public int hasPhoto() {
        return hasPhoto;
    }

    public void setHasPhoto(int hasPhoto) {
        this.hasPhoto = hasPhoto;
    }

    public Counters getCounters() {
        return counters;
    }

    public void setCounters(Counters counters) {
        this.counters = counters;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public int getGameUserId() {
        return gameUserId;
    }

    public void setGameUserId(int gameUserId) {
        this.gameUserId = gameUserId;
    }

}

package com.dev.puer.vk_guests.models.realm_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One guest row, keyed by VK user id. The annotated fields are also read by Gson from a VK
 * users.get item. date, from and the counters are set only by RealmHelper.
 */
public class GuestsRealmModel extends RealmObject {

    @PrimaryKey
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("first_name")
    private String firstName;
    @Expose
    @SerializedName("last_name")
    private String lastName;
    @Expose
    @SerializedName("photo_100")
    private String photo100;
    @Expose
    @SerializedName("online")
    private int online;
    /**
     * VK values: 1 is a woman, 2 a man.
     */
    @Expose
    @SerializedName("sex")
    private int sex;

    /**
     * Visit time in Unix seconds. The events list is sorted by this field name.
     */
    private long date;
    /**
     * 1 for friends and suggestions, 0 for top, messages and notifications.
     */
    private int from;
    private int other;
    private int likes;
    private long mentions;
    private long wall;
    private int coments;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhoto100() {
        return photo100;
    }

    public void setPhoto100(String photo100) {
        this.photo100 = photo100;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getOther() {
        return other;
    }

    public void setOther(int other) {
        this.other = other;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public long getMentions() {
        return mentions;
    }

    public void setMentions(long mentions) {
        this.mentions = mentions;
    }

    public long getWall() {
        return wall;
    }

    public void setWall(long wall) {
        this.wall = wall;
    }

    public int getComents() {
        return coments;
    }

    public void setComents(int coments) {
        this.coments = coments;
    }
}

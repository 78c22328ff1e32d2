/*
 * A Gson bean for the order request: the caller sets each field and Gson writes it under its key.
 * No field is checked here. The type range, the age convention and the photo link all rely on the
 * caller.
 */
package com.dev.puer.vk_guests.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of add_pr_user: the photo to promote, the package type (1-5) and the
 * owner's data (age: the birth date in unix seconds, 0 when unknown).
 */
public class JSONPRUser {

    @Expose
    @SerializedName("user_vk_id")
    private int user_vk_id;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * age holds a birth date, not years. For example, a birth date of 1 Jan 2000 UTC is sent as
     * 946684800, and an unknown date is sent as 0.
     */
    @Expose
    @SerializedName("age")
    private long age;
    /**
     * sex is sent as the raw int the caller supplies.
     */
    @Expose
    @SerializedName("sex")
    private int sex;
    @Expose
    @SerializedName("city")
    private String city;
    @Expose
    @SerializedName("photo_link")
    private String photo_link;
    /**
     * Nothing here keeps type within 1-5, so a value outside that range is sent as given.
     */
    @Expose
    @SerializedName("type")
    private int type;
    /**
     * The hash is sent as supplied, alongside the order fields.
     */
    @Expose
    @SerializedName("access_hash")
    private String access_hash;

    public int getUser_vk_id() {
        return user_vk_id;
    }

    public void setUser_vk_id(int user_vk_id) {
        this.user_vk_id = user_vk_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getAge() {
        return age;
    }

    public void setAge(long age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPhoto_link() {
        return photo_link;
    }

    public void setPhoto_link(String photo_link) {
        this.photo_link = photo_link;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAccess_hash() {
        return access_hash;
    }

    public void setAccess_hash(String access_hash) {
        this.access_hash = access_hash;
    }

}

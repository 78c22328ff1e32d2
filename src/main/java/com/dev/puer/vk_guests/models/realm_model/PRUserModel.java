package com.dev.puer.vk_guests.models.realm_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A promoted photo shown to this user (from show_pr_user_info), kept in Realm by its order id
 * until logout. age is the owner's birth date in unix seconds, 0 when unknown.
 */
public class PRUserModel extends RealmObject {

    @PrimaryKey
    @Expose
    @SerializedName("pr_id")
    private int prId;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("age")
    private long age;
    @Expose
    @SerializedName("city")
    private String city;
    @Expose
    @SerializedName("photo_link")
    private String photoLink;

    public int getPrId() {
        return prId;
    }

    public String getName() {
        return name;
    }

    public long getAge() {
        return age;
    }

    public String getCity() {
        return city;
    }

    public String getPhotoLink() {
        return photoLink;
    }
}

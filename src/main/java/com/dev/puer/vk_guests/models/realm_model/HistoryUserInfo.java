/*
 * Stores one VK guest profile as a Realm row; every field is read and written only through plain
 * getters and setters with no checks, so nulls and any int values are kept as given.
 */
package com.dev.puer.vk_guests.models.realm_model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * VK profile of a PR guest, keyed by VK user id and looked up by "id".
 */
public class HistoryUserInfo extends RealmObject {

    /**
     * Realm keeps id unique: inserting another row with a stored id through copyToRealm throws,
     * while copyToRealmOrUpdate overwrites the existing row.
     */
    @PrimaryKey
    private int id;
    private String name;
    /**
     * VK bdate as received, or null.
     */
    private String age;
    private String photoLink;
    private int online;
    private String city;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getPhotoLink() {
        return photoLink;
    }

    public void setPhotoLink(String photoLink) {
        this.photoLink = photoLink;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}

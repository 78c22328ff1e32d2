package com.dev.puer.vk_guests.models.realm_model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One photo of the user's VK profile album, keyed by its URL, with its likes count.
 */
public class RealmPhotoModel extends RealmObject {

    @PrimaryKey
    private String picture;
    private int raiting;

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getRaiting() {
        return raiting;
    }

    public void setRaiting(int raiting) {
        this.raiting = raiting;
    }
}

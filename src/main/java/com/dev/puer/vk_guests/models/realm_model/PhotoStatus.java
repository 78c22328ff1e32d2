package com.dev.puer.vk_guests.models.realm_model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The reaction this user gave to a shown PR photo (by its order id), kept in Realm until logout.
 */
public class PhotoStatus extends RealmObject {

    @PrimaryKey
    private int prId;
    private int like;

    public int getPrId() {
        return prId;
    }

    public void setPrId(int prId) {
        this.prId = prId;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }
}

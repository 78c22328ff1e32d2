/*
 * Gson fills this from get_pr_guest, and Realm can store it because it extends RealmObject, as an
 * element of a package's guest list.
 */
package com.dev.puer.vk_guests.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * One viewer of a PR package: VK id, time (unix seconds) and reaction (3 = wink).
 */
public class GuestForPackagePR extends RealmObject {

    /**
     * The value is in seconds, so multiply by 1000 before using it with Java millisecond APIs.
     */
    @Expose
    @SerializedName("dates")
    private long dates;
    @Expose
    @SerializedName("guest_id")
    private long guestId;
    /**
     * The number is stored as sent, so values other than 3 pass through unchanged.
     */
    @Expose
    @SerializedName("like")
    private int like;

    public long getDates() {
        return dates;
    }

    public void setDates(long dates) {
        this.dates = dates;
    }

    public long getGuestId() {
        return guestId;
    }

    public void setGuestId(long guestId) {
        this.guestId = guestId;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

}

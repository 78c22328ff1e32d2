package com.dev.puer.vk_guests.models.game.events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One mutual sympathy: the other user's profile and the date it was made.
 */
public class Event {

    @Expose
    @SerializedName("vk_id")
    private int mVkId;
    @Expose
    @SerializedName("name")
    private String mName;
    @Expose
    @SerializedName("ava")
    private String mAva;
    @Expose
    @SerializedName("birth")
    private long mBirth;
    @Expose
    @SerializedName("city")
    private String mCity;
    @Expose
    @SerializedName("date_add")
    private long mDateAdd;

    public int getVkId() {
        return mVkId;
    }

    public String getName() {
        return mName;
    }

    /**
     * Photo file name, appended to the uploads path.
     */
    public String getAva() {
        return mAva;
    }

    public long getBirth() {
        return mBirth;
    }

    public String getCity() {
        return mCity;
    }

    public long getDateAdd() {
        return mDateAdd;
    }
}

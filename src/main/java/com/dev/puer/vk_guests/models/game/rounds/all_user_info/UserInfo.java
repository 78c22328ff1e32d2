/*
 * Holds one user profile that Gson reads from the user_info list of AllUsersInfo. The profile has
 * an id, name, sex, birth as a long, city, photo string, an integer vip value and a separate
 * vk_id. There are no setters, so the profile is read-only once parsed.
 */
package com.dev.puer.vk_guests.models.game.rounds.all_user_info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfo {

    @Expose
    @SerializedName("id")
    private int mId;
    @Expose
    @SerializedName("name")
    private String mName;
    @Expose
    @SerializedName("sex")
    private int mSex;
    @Expose
    @SerializedName("birth")
    private long mBirth;
    @Expose
    @SerializedName("city")
    private String mCity;
    @Expose
    @SerializedName("photo")
    private String mPhoto;
    /**
     * Kept as the int sent in the JSON rather than as a boolean.
     */
    @Expose
    @SerializedName("vip")
    private int mVip;
    /**
     * Read from its own key, apart from mId. Nothing in this class relates the two ids.
     */
    @Expose
    @SerializedName("vk_id")
    private int mVkId;

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int getSex() {
        return mSex;
    }

    public long getBirth() {
        return mBirth;
    }

    public String getCity() {
        return mCity;
    }

    public String getPhoto() {
        return mPhoto;
    }

    public int getVip() {
        return mVip;
    }

    public int getVkId() {
        return mVkId;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mSex=" + mSex +
                ", mBirth=" + mBirth +
                ", mCity='" + mCity + '\'' +
                ", mPhoto='" + mPhoto + '\'' +
                ", mVip=" + mVip +
                ", mVkId=" + mVkId +
                '}';
    }
}

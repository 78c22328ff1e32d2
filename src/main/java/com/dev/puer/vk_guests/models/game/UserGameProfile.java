/*
 * Holds the current user's game profile as Gson parses it from a reply, and the setters let
 * SettingsHelper rebuild it one field at a time. error and secret have getters but no setters, so
 * only a parse can fill them.
 */
package com.dev.puer.vk_guests.models.game;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Game profile of the current user. Parsed from the user_data and add_user_photo replies, and
 * stored field by field in SettingsHelper. error and secret come only with the replies; they are
 * not stored with the profile.
 */
public class UserGameProfile {

    @Expose
    @SerializedName("id")
    private int mId;
    @Expose
    @SerializedName("name")
    private String mName;
    @Expose
    @SerializedName("city")
    private String mCity;
    @Expose
    @SerializedName("photo")
    private String mPhoto;
    @Expose
    @SerializedName("sex")
    private int mSex;
    /**
     * long because it holds seconds, not milliseconds; multiply by 1000 before building a
     * java.util.Date or Calendar from it.
     */
    @Expose
    @SerializedName("birth")
    private long mBirth;
    @Expose
    @SerializedName("mutually")
    private int mMutually;
    /**
     * An int here, while RequestCountRating.rating is a long; copying that value in needs a
     * narrowing cast.
     */
    @Expose
    @SerializedName("rating")
    private int mRating;
    @Expose
    @SerializedName("star")
    private int mStar;
    @Expose
    @SerializedName("games")
    private int mGames;
    @Expose
    @SerializedName("vip")
    private int mVip;
    /**
     * With no setter, a profile rebuilt through the setters always has error and secret null; only
     * a Gson parse of a reply sets them, and a null error there means the request succeeded.
     */
    @Expose
    @SerializedName("error")
    private String mError;
    @Expose
    @SerializedName("secret")
    private String mSecret;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getPhoto() {
        return mPhoto;
    }

    public void setPhoto(String photo) {
        mPhoto = photo;
    }

    /**
     * 0 is a woman, 1 a man.
     */
    public int getSex() {
        return mSex;
    }

    public void setSex(int sex) {
        mSex = sex;
    }

    /**
     * Unix seconds.
     */
    public long getBirth() {
        return mBirth;
    }

    public void setBirth(long birth) {
        mBirth = birth;
    }

    public int getMutually() {
        return mMutually;
    }

    public void setMutually(int mutually) {
        mMutually = mutually;
    }

    public int getRating() {
        return mRating;
    }

    public void setRating(int rating) {
        mRating = rating;
    }

    public int getStar() {
        return mStar;
    }

    public void setStar(int star) {
        mStar = star;
    }

    public int getGames() {
        return mGames;
    }

    public void setGames(int games) {
        mGames = games;
    }

    public int getVip() {
        return mVip;
    }

    public void setVip(int vip) {
        mVip = vip;
    }

    public String getError() {
        return mError;
    }

    public String getSecret() {
        return mSecret;
    }
}

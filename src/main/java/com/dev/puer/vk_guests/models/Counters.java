/*
 * Holds VK's per-profile counts as plain ints, and Gson fills each one from the key of the same
 * name in the counters object. There is no logic beyond getters and setters. Any counter that VK
 * leaves out of the response stays 0, so 0 cannot tell "none" from "not sent". Values are stored
 * as received: nothing checks ranges or how one count relates to another.
 */
package com.dev.puer.vk_guests.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * VK counters object of a user profile.
 */
public class Counters {

    /**
     * All fields are int, so a count larger than Integer.MAX_VALUE in the JSON would make Gson
     * fail to parse the whole object.
     */
    @Expose
    @SerializedName("albums")
    private int albums;
    @Expose
    @SerializedName("videos")
    private int videos;
    @Expose
    @SerializedName("audios")
    private int audios;
    @Expose
    @SerializedName("photos")
    private int photos;
    @Expose
    @SerializedName("notes")
    private int notes;
    @Expose
    @SerializedName("friends")
    private int friends;
    @Expose
    @SerializedName("groups")
    private int groups;
    /**
     * online_friends is a separate key from friends, and no code here relates the two.
     */
    @Expose
    @SerializedName("online_friends")
    private int online_friends;
    @Expose
    @SerializedName("user_videos")
    private int user_videos;
    @Expose
    @SerializedName("user_photos")
    private int user_photos;
    @Expose
    @SerializedName("followers")
    private int followers;
    @Expose
    @SerializedName("pages")
    private int pages;
    @Expose
    @SerializedName("subscriptions")
    private int subscriptions;
    /**
     * gifts is the last counter read; any key VK adds beyond these fourteen is ignored by Gson.
     */
    @Expose
    @SerializedName("gifts")
    private int gifts;

    /**
     * The getters return the stored value directly, with no defaulting or computation.
     */
    public int getAlbums() {
        return albums;
    }

    public void setAlbums(int albums) {
        this.albums = albums;
    }

    public int getVideos() {
        return videos;
    }

    public void setVideos(int videos) {
        this.videos = videos;
    }

    public int getAudios() {
        return audios;
    }

    public void setAudios(int audios) {
        this.audios = audios;
    }

    public int getPhotos() {
        return photos;
    }

    public void setPhotos(int photos) {
        this.photos = photos;
    }

    public int getNotes() {
        return notes;
    }

    public void setNotes(int notes) {
        this.notes = notes;
    }

    public int getFriends() {
        return friends;
    }

    public void setFriends(int friends) {
        this.friends = friends;
    }

    public int getGroups() {
        return groups;
    }

    public void setGroups(int groups) {
        this.groups = groups;
    }

    public int getOnline_friends() {
        return online_friends;
    }

    public void setOnline_friends(int online_friends) {
        this.online_friends = online_friends;
    }

    public int getUser_videos() {
        return user_videos;
    }

    public void setUser_videos(int user_videos) {
        this.user_videos = user_videos;
    }

    public int getUser_photos() {
        return user_photos;
    }

    public void setUser_photos(int user_photos) {
        this.user_photos = user_photos;
    }

    public int getFollowers() {
        return followers;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getSubscriptions() {
        return subscriptions;
    }

    public void setSubscriptions(int subscriptions) {
        this.subscriptions = subscriptions;
    }

    public int getGifts() {
        return gifts;
    }

    /**
     * The setters only assign, so values set by hand are not checked either.
     */
    public void setGifts(int gifts) {
        this.gifts = gifts;
    }

}

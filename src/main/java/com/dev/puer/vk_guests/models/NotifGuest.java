package com.dev.puer.vk_guests.models;

/**
 * One VK user's notifications added up: a counter per kind and the latest date (unix seconds,
 * 0 until set). Each add method adds one to its counter.
 */
public class NotifGuest {

    private int id;
    private long date;
    private int likes;
    private int mentions;
    private int wall;
    private int coments;
    private int other;

    public NotifGuest(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getLikes() {
        return likes;
    }

    public void addLike() {
        likes++;
    }

    public int getMentions() {
        return mentions;
    }

    public void addMention() {
        mentions++;
    }

    public int getWall() {
        return wall;
    }

    public void addWall() {
        wall++;
    }

    public int getComents() {
        return coments;
    }

    public void addComent() {
        coments++;
    }

    public int getOther() {
        return other;
    }

    public void addOther() {
        other++;
    }

}

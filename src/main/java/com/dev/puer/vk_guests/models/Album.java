package com.dev.puer.vk_guests.models;

/**
 * A user's photo offered for a PR order: its link and its likes count. Sorting puts the most
 * liked photos first.
 */
public class Album implements Comparable<Album> {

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

    @Override
    public int compareTo(Album album) {
        return Integer.compare(album.raiting, raiting);
    }

}

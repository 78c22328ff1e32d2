/*
 * Holds one answer as Gson reads it: the guest id, the answer text, a numeric mark and a long add
 * time taken from the data_add key.
 */
package com.dev.puer.vk_guests.models.game.rounds.all_user_info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Answer {

    @Expose
    @SerializedName("guest_id")
    private int mGuestId;
    @Expose
    @SerializedName("answer")
    private String mAnswer;
    @Expose
    @SerializedName("mark")
    private int mMark;
    @Expose
    @SerializedName("data_add")
    private long mDataAdd;

    public int getGuestId() {
        return mGuestId;
    }

    public String getAnswer() {
        return mAnswer;
    }

    public int getMark() {
        return mMark;
    }

    public long getDataAdd() {
        return mDataAdd;
    }

    /**
     * This is the only mutator. AllInfo.getAnswers hands out its parsed list, so a mark set here
     * changes the answer held inside that AllInfo.
     */
    public void setMark(int mark) {
        mMark = mark;
    }

    @Override
    public String toString() {
        return "Answer{" +
                "mGuestId=" + mGuestId +
                ", mAnswer='" + mAnswer + '\'' +
                ", mMark=" + mMark +
                ", mDataAdd=" + mDataAdd +
                '}';
    }
}

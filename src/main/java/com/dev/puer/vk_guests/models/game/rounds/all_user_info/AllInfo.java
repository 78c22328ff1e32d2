/*
 * Holds one question record that Gson reads from JSON. The record carries the question text, sex,
 * rating, add time, alert and version strings, a mutual counter and the answers given to it. Each
 * field takes its JSON key from @SerializedName. All fields are set during parsing and there are
 * no setters. The answer counter can still change through addAnswerCount, and an answer's mark can
 * change through the list that getAnswers returns.
 */
package com.dev.puer.vk_guests.models.game.rounds.all_user_info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AllInfo {

    @Expose
    @SerializedName("id")
    private int mId;
    @Expose
    @SerializedName("question")
    private String mQuestion;
    @Expose
    @SerializedName("sex")
    private int mSex;
    @Expose
    @SerializedName("answer_count")
    private int mAnswerCount = 0;
    @Expose
    @SerializedName("mutually")
    private int mMutually = 0;
    @Expose
    @SerializedName("rating")
    private int mRating;
    @Expose
    @SerializedName("date_add")
    private long mDateAdd;
    @Expose
    @SerializedName("check_alert")
    private String mCheckAlert;
    @Expose
    @SerializedName("app_version")
    private String mAppVersion;
    @Expose
    @SerializedName("answer")
    private List<Answer> mAnswerList;

    public int getId() {
        return mId;
    }

    public String getQuestion() {
        return mQuestion;
    }

    public int getSex() {
        return mSex;
    }

    public int getAnswerCount() {
        return mAnswerCount;
    }

    /**
     * Adds only while the count is below 3. Once the count is 3 or more, any call sets it to
     * exactly 3. For example, 2 plus 2 gives 4, and the next call resets it to 3.
     */
    public void addAnswerCount(int newAnswers) {
        if (mAnswerCount < 3) {
            mAnswerCount += newAnswers;
        } else {
            mAnswerCount = 3;
        }
    }

    public int getMutually() {
        return mMutually;
    }

    public int getRating() {
        return mRating;
    }

    public long getDateAdd() {
        return mDateAdd;
    }

    public String getCheckAlert() {
        return mCheckAlert;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    /**
     * When the answer key was absent, this returns a new empty list, so anything added to that
     * list is not kept. Otherwise it returns the parsed list itself.
     */
    public List<Answer> getAnswers() {
        return mAnswerList == null ? new ArrayList<Answer>() : mAnswerList;
    }

    @Override
    public String toString() {
        return "AllInfo{" +
                "mId=" + mId +
                ", mQuestion='" + mQuestion + '\'' +
                ", mSex=" + mSex +
                ", mAnswerCount=" + mAnswerCount +
                ", mMutually=" + mMutually +
                ", mRating=" + mRating +
                ", mDateAdd=" + mDateAdd +
                ", mCheckAlert='" + mCheckAlert + '\'' +
                ", mAppVersion='" + mAppVersion + '\'' +
                ", mAnswerList=" + mAnswerList +
                '}';
    }
}

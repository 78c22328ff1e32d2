package com.dev.puer.vk_guests.models.game.rounds;

import com.dev.puer.vk_guests.models.game.rounds.all_user_info.UserInfo;

/**
 * Plain holder, not mapped to JSON: a player, that player's question and the answer given to it.
 */
public class AnswerOnQuestion {

    private UserInfo mUserInfo;
    private String mQuestion;
    private String mAnswer;

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    public String getQuestion() {
        return mQuestion;
    }

    public void setQuestion(String question) {
        mQuestion = question;
    }

    public String getAnswer() {
        return mAnswer;
    }

    public void setAnswer(String answer) {
        mAnswer = answer;
    }
}

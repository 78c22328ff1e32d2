/*
 * Immutable pair of ints, a mark and a from-user mark. The only constructor fixes both values and
 * overwrites the zero initializers.
 */
package com.dev.puer.vk_guests.models.game.rounds.game_over_space;

public final class MarkOnAnswer {

    private int mFromUserMark = 0;
    private int mMark = 0;

    public MarkOnAnswer(int fromUserMark, int mark) {
        mFromUserMark = fromUserMark;
        mMark = mark;
    }

    public int getFromUserMark() {
        return mFromUserMark;
    }

    public int getMark() {
        return mMark;
    }

}

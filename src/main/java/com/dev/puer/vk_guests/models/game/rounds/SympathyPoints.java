package com.dev.puer.vk_guests.models.game.rounds;

import android.graphics.Point;

/**
 * Plain holder for one sympathy arrow in round three. The points are returned as they are held,
 * so changing a returned point moves the arrow.
 */
public class SympathyPoints {

    private Point mPointFrom;
    private Point mPointTo;
    private boolean mLeftToRight;
    private boolean mChoosed;

    public Point getPointFrom() {
        return mPointFrom;
    }

    public void setPointFrom(Point pointFrom) {
        mPointFrom = pointFrom;
    }

    public Point getPointTo() {
        return mPointTo;
    }

    public void setPointTo(Point pointTo) {
        mPointTo = pointTo;
    }

    public boolean isLeftToRight() {
        return mLeftToRight;
    }

    public void setLeftToRight(boolean leftToRight) {
        mLeftToRight = leftToRight;
    }

    /**
     * False for a sympathy to nobody (id 0).
     */
    public boolean isChoosed() {
        return mChoosed;
    }

    public void setChoosed(boolean choosed) {
        mChoosed = choosed;
    }
}

/*
 * Draws animated arrows between child views of the layout, finding each view by a tag equal to a
 * player id. Two paths feed onDraw. animateArrows builds one arrow through createArrowAnimator and
 * the shared mPointFrom and mPointTo. startAnimateArrows appends one SympathyPoints entry per
 * sympathy to mSympathyPointsList and animates all their tips together. In both paths a
 * ValueAnimator moves the tip toward the target and calls invalidate on each frame, while the
 * flags mDrawSympathyArrow and mDrawArrow decide what onDraw paints. Without a listener,
 * startAnimateArrows adds no arrows; clearCanvas resets the list and the flags.
 */
package com.dev.puer.vk_guests.custom.game_layout;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.models.game.rounds.SympathyPoints;
import com.dev.puer.vk_guests.models.game.rounds.game_over_space.Sympathy;

import java.util.ArrayList;
import java.util.List;

public class RoundThreeLayout extends ConstraintLayout {

    /**
     * Base names for the animated x and y values; startAnimateArrows appends the loop index to
     * them, and animateArrows uses them unchanged.
     */
    public static final String
            PROPERTY_X = "PROPERTY_X",
            PROPERTY_Y = "PROPERTY_Y";

    public interface RoundThreeLayoutListener {
        char getSideCallback(int id);
    }

    /**
     * ARROW_SIZE is the pixel length of each arrowhead stroke and of the head start the animated
     * tip gets; ARROW_ANGLE, 30 degrees, is the angle between each head stroke and the shaft.
     */
    private static final double
            ARROW_SIZE = 20,
            ARROW_ANGLE = Math.PI / 6,
            PLAYERS_COUNT = 6;

    private RoundThreeLayoutListener mListener;
    private Paint
            mPaintFromLeft,
            mPaintFromRight,
            mPaintNoReciprocity,
            mPaintText;
    private List<SympathyPoints> mSympathyPointsList;

    /**
     * Also sets the vertical offset of the x mark: 28 / 2 / 2 is 7 pixels in integer division.
     */
    private int mTextSize = 28;
    private boolean
            mDrawArrow = false,
            mDrawSympathyArrow = false,
            mClear = false;
    /**
     * Endpoints of the single arrow drawn by animateArrows; the animator rewrites mPointTo on
     * every frame.
     */
    private Point mPointFrom = new Point(), mPointTo = new Point();

    public RoundThreeLayout(Context context) {
        super(context);
        init();
    }

    public RoundThreeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundThreeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RoundThreeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void setListener(RoundThreeLayoutListener listener) {
        mListener = listener;
    }

    private void init() {
        mSympathyPointsList = new ArrayList<>();
        // A ViewGroup skips onDraw by default; without this call the arrows would never be
        // painted.
        setWillNotDraw(false);
        mPaintFromLeft = new Paint();
        mPaintFromLeft.setStyle(Paint.Style.STROKE);
        mPaintFromLeft.setAntiAlias(true);
        mPaintFromLeft.setColor(getResources().getColor(R.color.arrow_fromLeft_color));
        mPaintFromLeft.setStrokeWidth(3);
        mPaintFromRight = new Paint();
        mPaintFromRight.setStyle(Paint.Style.STROKE);
        mPaintFromRight.setAntiAlias(true);
        mPaintFromRight.setColor(getResources().getColor(R.color.arrow_fromRight_color));
        mPaintFromRight.setStrokeWidth(3);
        mPaintNoReciprocity = new Paint();
        mPaintNoReciprocity.setStyle(Paint.Style.STROKE);
        mPaintNoReciprocity.setAntiAlias(true);
        mPaintNoReciprocity.setColor(getResources().getColor(R.color.arrow_noReciprocity_color));
        mPaintNoReciprocity.setStrokeWidth(3);

        mPaintText = new Paint();
        mPaintText.setTextSize(mTextSize);
        mPaintText.setColor(getResources().getColor(R.color.arrow_noReciprocity_color));
        mPaintText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // clearCanvas sets mClear; the next pass paints white once and then resets the flag.
        if (mClear) {
            canvas.drawColor(Color.WHITE);
            mClear = false;
        }
        if (mDrawSympathyArrow)
            drawArrowLines(mPointFrom, mPointTo, canvas);
        if (mDrawArrow)
            for (int i = 0; i < mSympathyPointsList.size(); i++) {
                drawArrowLines(mSympathyPointsList.get(i), canvas);
            }
    }

    private void drawArrowLines(Point from, Point to, Canvas canvas) {
        double deltaX = to.x - from.x;
        double deltaY = to.y - from.y;

        // The angle of the shaft; each head stroke runs back from the tip at phi plus or minus
        // ARROW_ANGLE. Example: from (0,0) to (100,0), phi is 0 and the strokes end at (100 -
        // 20cos30°, ∓20sin30°), which is (82,-10) and (82,10) after the int cast truncates.
        double phi = Math.atan2(deltaY, deltaX);

        // The single arrow always uses the left-to-right paint.
        canvas.drawLine(
                from.x,
                from.y,
                to.x,
                to.y,
                mPaintFromLeft);

        canvas.drawLine(
                to.x,
                to.y,
                (int) (to.x - ARROW_SIZE * Math.cos(phi + ARROW_ANGLE)),
                (int) (to.y - ARROW_SIZE * Math.sin(phi + ARROW_ANGLE)),
                mPaintFromLeft);

        canvas.drawLine(
                to.x,
                to.y,
                (int) (to.x - ARROW_SIZE * Math.cos(phi - ARROW_ANGLE)),
                (int) (to.y - ARROW_SIZE * Math.sin(phi - ARROW_ANGLE)),
                mPaintFromLeft);
    }

    private void drawArrowLines(SympathyPoints points, Canvas canvas) {
        Paint actualPaint;
        // A chosen sympathy is colored by its direction, with mPaintFromLeft for left to right and
        // mPaintFromRight for right to left; one that is not chosen, which startAnimateArrows sets
        // when the target id is 0, uses mPaintNoReciprocity.
        if (points.isChoosed()) {
            if (points.isLeftToRight())
                actualPaint = mPaintFromLeft;
            else actualPaint = mPaintFromRight;
        } else
            actualPaint = mPaintNoReciprocity;

        double deltaX = points.getPointTo().x - points.getPointFrom().x;
        double deltaY = points.getPointTo().y - points.getPointFrom().y;

        double phi = Math.atan2(deltaY, deltaX);

        canvas.drawLine(
                points.getPointFrom().x,
                points.getPointFrom().y,
                points.getPointTo().x,
                points.getPointTo().y,
                actualPaint);

        canvas.drawLine(
                points.getPointTo().x,
                points.getPointTo().y,
                (int) (points.getPointTo().x - ARROW_SIZE * Math.cos(phi + ARROW_ANGLE)),
                (int) (points.getPointTo().y - ARROW_SIZE * Math.sin(phi + ARROW_ANGLE)),
                actualPaint);

        canvas.drawLine(
                points.getPointTo().x,
                points.getPointTo().y,
                (int) (points.getPointTo().x - ARROW_SIZE * Math.cos(phi - ARROW_ANGLE)),
                (int) (points.getPointTo().y - ARROW_SIZE * Math.sin(phi - ARROW_ANGLE)),
                actualPaint);

        // An arrow that is not chosen gets an x beyond its tip: 7 px to the right for left to
        // right, 19 px to the left otherwise, and 7 px below the tip.
        if (!points.isChoosed())
            canvas.drawText("x", (points.isLeftToRight()) ?
                            points.getPointTo().x + 7 : points.getPointTo().x - 19,
                    points.getPointTo().y + mTextSize / 2 / 2, mPaintText);
    }

    public void startAnimateArrows(List<Sympathy> ownerAndSympathyList, int duration) {
        mDrawSympathyArrow = false;
        List<Animator> animatorList = new ArrayList<>();
        // Arrows of an earlier call stay in the list, so the new ones start after them.
        int arrIndex = mSympathyPointsList.size();

        for (int i = 0; i < ownerAndSympathyList.size(); i++) {
            int idFrom = ownerAndSympathyList.get(i).getIdFrom(),
                    idTo = ownerAndSympathyList.get(i).getIdTo();
            // findViewWithTag compares tags with equals on the boxed id, so each player view needs
            // an Integer tag with that value. An end view that is not found leaves endRect as new
            // Rect(), and the arrow becomes a 100 px stub.
            View startPlayer = findViewWithTag(idFrom),
                    endPlayer = findViewWithTag(idTo);
            Rect startRect = new Rect(), endRect = new Rect();
            startPlayer.getDrawingRect(startRect);
            // getDrawingRect gives the child's own coordinates; this shifts the rect into the
            // coordinates of this layout, where onDraw paints.
            offsetDescendantRectToMyCoords(startPlayer, startRect);
            if (endPlayer != null) {
                endPlayer.getDrawingRect(endRect);
                offsetDescendantRectToMyCoords(endPlayer, endRect);
            }

            // Находим по ид флотатора левый ли он или правый игрок
            if (mListener != null) {
                // The sender's side decides both the anchor edges and the color: 'L' means left to
                // right, and any other char means right to left.
                boolean isDirectionLtoR = mListener.getSideCallback(idFrom) == 'L';

                Point pFrom = calcPointFrom(startRect, endRect, isDirectionLtoR),
                        pTo = calcPointTo(startRect, endRect, isDirectionLtoR);

                double
                        deltaX = pTo.x - pFrom.x,
                        deltaY = pTo.y - pFrom.y,
                        phi = Math.atan2(deltaY, deltaX);

                // The tip starts ARROW_SIZE px along the shaft, so the first frame already shows a
                // 20 px line aimed at the target. For example, pFrom (125,50) toward (300,50)
                // starts the tip at (145,50).
                int
                        x0 = (int) (pFrom.x + ARROW_SIZE * Math.cos(phi)),
                        y0 = (int) (pFrom.y + ARROW_SIZE * Math.sin(phi));

                SympathyPoints sympathyPoints = new SympathyPoints();
                sympathyPoints.setPointFrom(new Point(pFrom.x, pFrom.y));
                // The tip stays a placeholder until the animator's first update writes it.
                sympathyPoints.setPointTo(new Point(0, 0));
                sympathyPoints.setLeftToRight(isDirectionLtoR);
                // A target id of 0 marks the sympathy as not chosen, which later selects
                // mPaintNoReciprocity and the x mark.
                sympathyPoints.setChoosed(idTo != 0);
                mSympathyPointsList.add(sympathyPoints);

                String
                        propNameX = PROPERTY_X + i,
                        propNameY = PROPERTY_Y + i;

                PropertyValuesHolder
                        propertyHolderX = PropertyValuesHolder.ofInt(propNameX, x0, pTo.x),
                        propertyHolderY = PropertyValuesHolder.ofInt(propNameY, y0, pTo.y);

                ValueAnimator arrowAnimator = new ValueAnimator();
                arrowAnimator.setValues(propertyHolderX, propertyHolderY);
                arrowAnimator.setDuration(duration);
                arrowAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

                // The lambda needs an effectively final copy because arrIndex keeps changing; this
                // copy holds the position of the entry just added.
                int index = arrIndex;

                arrowAnimator.addUpdateListener(animation -> {
                    mDrawArrow = true;
                    mSympathyPointsList.get(index).getPointTo().x =
                            (int) animation.getAnimatedValue(propNameX);
                    mSympathyPointsList.get(index).getPointTo().y =
                            (int) animation.getAnimatedValue(propNameY);
                    invalidate();
                });
                // Advances only when an entry was added, so each index matches its entry's
                // position in mSympathyPointsList.
                arrIndex++;
                animatorList.add(arrowAnimator);
            }
        }
        startDraw(animatorList, duration);
    }

    private void startDraw(List<Animator> animatorList, int duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        // All arrows from one call animate at the same time.
        animatorSet.playTogether(animatorList);
        // A set duration overrides each child's, so every arrow runs the given duration.
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    public void clearCanvas() {
        mDrawSympathyArrow = false;
        mDrawArrow = false;
        mSympathyPointsList.clear();
        // The list is no longer drawn after this, and the next onDraw paints the layout white
        // once.
        mClear = true;
        invalidate();
    }

    private Point calcPointFrom(Rect startPlayer, Rect endPlayer, boolean isDirectionLtoR) {
        Point point = new Point();
        // Left to right starts 15 px right of the start view at its vertical center. Right to left
        // starts 15 px left of it and 15 px lower, so arrows in the two directions between the
        // same pair run 15 px apart. For example, rect (10,20,110,80) gives (125,50) or (-5,65).
        if (isDirectionLtoR) {
            point.x = startPlayer.right + 15;
            point.y = startPlayer.top + ((startPlayer.bottom - startPlayer.top) / 2);
        } else {
            point.x = startPlayer.left - 15;
            point.y = startPlayer.top + 15 + ((startPlayer.bottom - startPlayer.top) / 2);
        }
        return point;
    }

    private Point calcPointTo(Rect startPlayer, Rect endPlayer, boolean isDirectionLtoR) {
        Point point = new Point();
        // An empty rect counts as "no end view", which is how an all-zero endRect is detected.
        if (!endPlayer.isEmpty()) {
            // With a target, the tip stops 15 px short of the facing edge and follows the same
            // vertical rule as calcPointFrom: centered for left to right, and 15 px lower for
            // right to left.
            if (!isDirectionLtoR) {
                point.x = endPlayer.right + 15;
                point.y = endPlayer.top + 15 + ((endPlayer.bottom - endPlayer.top) / 2);
            } else {
                point.x = endPlayer.left - 15;
                point.y = endPlayer.top + ((endPlayer.bottom - endPlayer.top) / 2);
            }
        } else {
            // Without a target, the arrow is a stub that ends 100 px out from the start view's
            // side, 85 px past where calcPointFrom begins.
            if (isDirectionLtoR) {
                point.x = startPlayer.right + 100;
                point.y = startPlayer.top + ((startPlayer.bottom - startPlayer.top) / 2);
            } else {
                point.x = startPlayer.left - 100;
                point.y = startPlayer.top + 15 + ((startPlayer.bottom - startPlayer.top) / 2);
            }
        }
        return point;
    }

    public void animateArrows(int idStartPlayer, int idEndPlayer, int duration) {
        // A zero id on either side draws nothing and leaves mDrawSympathyArrow unchanged.
        if (idStartPlayer != 0 && idEndPlayer != 0) {
            mDrawSympathyArrow = true;
            View startPlayer = findViewWithTag(idStartPlayer),
                    endPlayer = findViewWithTag(idEndPlayer);
            Rect startRect = new Rect(), endRect = new Rect();
            startPlayer.getDrawingRect(startRect);
            offsetDescendantRectToMyCoords(startPlayer, startRect);
            endPlayer.getDrawingRect(endRect);
            offsetDescendantRectToMyCoords(endPlayer, endRect);
            // This arrow is always laid out left to right, whatever side the player is on.
            createArrowAnimator(
                    calcPointFrom(startRect, endRect, true),
                    calcPointTo(startRect, endRect, true),
                    duration).start();
        }
    }

    private ValueAnimator createArrowAnimator(Point pStart, Point pEnd, int duration) {
        double
                deltaX = pEnd.x - pStart.x,
                deltaY = pEnd.y - pStart.y,
                phi = Math.atan2(deltaY, deltaX);

        // The start goes into the shared field before the animation begins; only mPointTo changes
        // after that.
        mPointFrom.x = pStart.x;
        mPointFrom.y = pStart.y;

        int
                x0 = (int) (pStart.x + ARROW_SIZE * Math.cos(phi)),
                y0 = (int) (pStart.y + ARROW_SIZE * Math.sin(phi));

        PropertyValuesHolder
                propertyHolderPlayerX = PropertyValuesHolder.ofInt(PROPERTY_X, x0, pEnd.x),
                propertyHolderPlayerY = PropertyValuesHolder.ofInt(PROPERTY_Y, y0, pEnd.y);

        ValueAnimator arrowAnimator = new ValueAnimator();
        arrowAnimator.setValues(propertyHolderPlayerX, propertyHolderPlayerY);
        arrowAnimator.setDuration(duration);
        arrowAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Each frame moves the shared tip and redraws; onDraw paints it only while
        // mDrawSympathyArrow is set.
        arrowAnimator.addUpdateListener(animation -> {
            mPointTo.x = (int) animation.getAnimatedValue(PROPERTY_X);
            mPointTo.y = (int) animation.getAnimatedValue(PROPERTY_Y);
            invalidate();
        });
        return arrowAnimator;
    }
}

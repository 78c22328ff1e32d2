/*
 * Extends ProgressBar to animate changes to its primary and secondary progress instead of jumping.
 * Each setter cancels its own running animator, points it from the currently shown value to the
 * new one and restarts it, and the animation frames call the base setter directly. When animate is
 * off, both setters apply values immediately. Detaching from the window cancels both animators.
 */
package com.dev.puer.vk_guests.custom.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

public class AnimatingProgressBar extends ProgressBar {
    /**
     * Linear, so the bar moves at a constant rate for the whole animation.
     */
    private static final Interpolator DEFAULT_INTERPOLATER = new LinearInterpolator();

    private ValueAnimator animator;
    private ValueAnimator animatorSecondary;
    private boolean animate=true;

    public AnimatingProgressBar(Context context) {
        super(context);
    }

    public AnimatingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // you can disable animating here on runtime if setting changed
    public boolean isAnimate() {
        return animate;
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    /**
     * Because the animation starts from getProgress, an interrupted animation carries on from the
     * partly animated value rather than from the old target.
     */
    @Override
    public synchronized void setProgress(int newProgress) {
        if (!animate) {
            super.setProgress(newProgress);
            return;
        }

        if (animator != null) {
            animator.cancel();
        }

        int oldProgress = getProgress();

        if(animator == null) {
            animator = ValueAnimator.ofInt(oldProgress, newProgress);
            animator.setInterpolator(DEFAULT_INTERPOLATER);
            // Frames go to super.setProgress rather than to this override; otherwise every frame
            // would cancel and restart the animation.
            animator.addUpdateListener(
                animation -> AnimatingProgressBar.super.setProgress(
                    (Integer) animation.getAnimatedValue()
                ));
        } else {
            animator.setIntValues(oldProgress, newProgress);
        }
        // Going up always takes 1000 ms. Going down takes the difference in ms, so 80 to 30 takes
        // 50 ms. It is set for every change, not only when the animator is first created.
        animator.setDuration(oldProgress - newProgress < 0 ? 1000 : oldProgress - newProgress);

        animator.start();
    }

    /**
     * No duration is set here, so every secondary change, up or down, uses ValueAnimator's default
     * of 300 ms.
     */
    @Override
    public synchronized void setSecondaryProgress(int secondaryProgress) {
        if (!animate) {
            super.setSecondaryProgress(secondaryProgress);
            return;
        }

        if (animatorSecondary != null) animatorSecondary.cancel();

        if (animatorSecondary == null) {
            animatorSecondary = ValueAnimator.ofInt(getSecondaryProgress(), secondaryProgress);
            animatorSecondary.setInterpolator(DEFAULT_INTERPOLATER);
            animatorSecondary.addUpdateListener(
                animation -> AnimatingProgressBar.super.setSecondaryProgress(
                    (Integer) animation.getAnimatedValue()
                ));
        } else {
            animatorSecondary.setIntValues(getSecondaryProgress(), secondaryProgress);
        }
        animatorSecondary.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // отменяем все аниматоры, чтобы прекратить менеджить недоступный progressbar
        super.onDetachedFromWindow();
        if (animator != null)  animator.cancel();
        if (animatorSecondary != null) animatorSecondary.cancel();
    }
}

package net.tordavan.app.danpin.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The small animations the screens share: fading views in and out, turning an arrow, growing and
 * shrinking a value label, and moving the bars of the sound level display.
 */
public class AnimationHelper {
    /**
     * In milliseconds; shared by the fades and the arrow turn.
     */
    private static final int FADE_DURATION = 300;

    /**
     * Makes the view visible and fades it in.
     */
    public static ObjectAnimator getFadeInAnimator(final View view) {
        // Returned unstarted so the caller can start it or combine it with others.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animator.setDuration(FADE_DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The view must be visible at the start, or the fade from alpha 0 would happen on
                // a hidden view.
                view.setVisibility(View.VISIBLE);
            }
        });
        return animator;
    }

    /**
     * Fades the view out and then hides it (GONE).
     */
    public static ObjectAnimator getFadeOutAnimator(final View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        animator.setDuration(FADE_DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE only at the end so the view stays on screen while fading; a cancelled
                // animator also reaches onAnimationEnd, so cancelling hides it too.
                view.setVisibility(View.GONE);
            }
        });
        return animator;
    }

    /**
     * Turns the image from 0 to 90 degrees; reverse() turns it back.
     */
    public static ObjectAnimator getRotationPositive90Animator(ImageView view) {
        // Always starts from 0 degrees, whatever rotation the view has now.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 90f);
        animator.setDuration(FADE_DURATION);
        return animator;
    }

    /**
     * Stretches one bar of the sound level display vertically from one scale to another.
     */
    public static void soundAnimator(View bar, int duration, float from, float to) {
        // Started at once; a scale of 1 is the bar's full height, and with the default centre
        // pivot the bar grows up and down alike.
        ObjectAnimator animator = ObjectAnimator.ofFloat(bar, "scaleY", from, to);
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * Grows the label from nothing to its full size.
     */
    public static void zoomIn(TextView view, int duration) {
        scale(view, duration, 0f, 1f);
    }

    /**
     * Shrinks the label from its full size to nothing.
     */
    public static void zoomOut(TextView view, int duration) {
        scale(view, duration, 1f, 0f);
    }

    private static void scale(View view, int duration, float from, float to) {
        AnimatorSet set = new AnimatorSet();
        // Both axes change together so the label keeps its shape; at scale 0 it still takes its
        // place in the layout.
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", from, to),
                ObjectAnimator.ofFloat(view, "scaleY", from, to));
        set.setDuration(duration);
        set.start();
    }
}

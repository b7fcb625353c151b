package net.tordavan.app.danpin.adapter;

import com.nineoldandroids.animation.Animator;

/**
 * Animator listener that does nothing, so callers override only the callbacks they need.
 */
public class DpAnimatorAdapter implements Animator.AnimatorListener {
    /**
     * Every callback is empty, so a subclass overrides only the events it needs, such as
     * onAnimationEnd.
     */
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}

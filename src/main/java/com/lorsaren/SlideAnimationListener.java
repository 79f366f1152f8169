/*
 * Keeps the animator's idle flag in step with its animation: false while it runs, and true again
 * once it ends.
 */
package com.lorsaren;

import android.view.animation.Animation;

final class SlideAnimationListener implements Animation.AnimationListener
{
    final SlideAnimator slider;

    SlideAnimationListener(SlideAnimator slider)
    {
        this.slider = slider;
    }

    public void onAnimationEnd(Animation animation)
    {
        ((SlideAnimator) slider).idle = true;
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
        ((SlideAnimator) slider).idle = false;
    }
}

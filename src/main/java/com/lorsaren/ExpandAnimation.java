/*
 * Per-frame step of the expand slide: it grows the view's height from startScale to endScale and
 * enlarges its top margin in step.
 */
package com.lorsaren;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ExpandAnimation extends Animation
{

    final ExpandSlideAnimator animator;

    ExpandAnimation(ExpandSlideAnimator expandslideanimator)
    {
        animator = expandslideanimator;
    }

    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
        // With 0.8 and 1.0, an interpolatedTime of 0.5 gives 0.8 + 0.2 * 0.5 = 0.9.
        float transValue = animator.startScale + (animator.endScale - animator.startScale) * interpolatedTime;
        animator.applyHeight(transValue);
        animator.applyTopMargin(interpolatedTime);
    }
}

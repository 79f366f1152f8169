/*
 * Per-frame step of the collapse slide: it scales the view's height down from startScale to
 * endScale and shrinks its top margin in step.
 */
package com.lorsaren;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class CollapseAnimation extends Animation
{

    final CollapseSlideAnimator animator;

    CollapseAnimation(CollapseSlideAnimator collapseslideanimator)
    {
        animator = collapseslideanimator;
    }

    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
        // Linear interpolation downward: with 1.0 and 0.8, an interpolatedTime of 0.5 gives 1.0 -
        // 0.2 * 0.5 = 0.9.
        float transValue = animator.startScale - (animator.startScale - animator.endScale) * interpolatedTime;
        animator.applyHeight(transValue);
        animator.applyTopMarginShrink(interpolatedTime);
    }
}

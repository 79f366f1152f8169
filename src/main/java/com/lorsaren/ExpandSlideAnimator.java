/*
 * Expand variant of SlideAnimator that grows a view from 80% to full height while raising its top
 * margin, driven frame by frame through ExpandAnimation.
 */
package com.lorsaren;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

final class ExpandSlideAnimator extends SlideAnimator{

    final JMain main2;

    protected ExpandSlideAnimator(JMain jmain, int width, int height,
            View view) {
        super(jmain, width, height, 0.8f, 1f, view);
        main2 = jmain;
    }

    protected Animation createAnimation()
    {
        return new ExpandAnimation(this);
    }

    protected void applyTopMargin(float transValue)
    {
        try
        {
            LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams)view.getLayoutParams();
            // Based on the margin captured at construction: with topMargin 40, time 0 gives 40 and
            // time 1 gives 80, so the margin doubles by the end.
            lp.topMargin = (int)((float)topMargin + (float)topMargin * transValue);
            view.setLayoutParams(lp);
        }
        catch(Exception e)
        {
            return;
        }
    }
}

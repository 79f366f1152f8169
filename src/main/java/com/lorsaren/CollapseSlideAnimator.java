/*
 * Collapse variant of SlideAnimator that shrinks a view from full height to 80% while halving its
 * top margin, driven frame by frame through CollapseAnimation.
 */
package com.lorsaren;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

final class CollapseSlideAnimator extends SlideAnimator{

    final JMain main3;

    protected CollapseSlideAnimator(JMain jmain, int width, int height,
            View view) {
        super(jmain, width, height, 1.0f, 0.8f, view);
        main3 = jmain;
    }

    protected Animation createAnimation()
    {
        return new CollapseAnimation(this);
    }


    protected void applyTopMarginShrink(float transValue){
        try
        {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)view.getLayoutParams();
            // Computed from the margin captured at construction, not the current one: with
            // topMargin 40, time 0 gives 40 and time 1 gives 40 - 40 * 0.5 = 20.
            lp.topMargin = (int)((float)topMargin - (float)topMargin * (transValue /2));
            view.setLayoutParams(lp);
        }
        catch(Exception e)
        {
            return;
        }

    }
}

/*
 * Base for the expand and collapse slides. It holds the target view, its base height and the top
 * margin read at construction. When run, it starts a 250 ms animation from createAnimation whose
 * frames resize the view through applyHeight, while SlideAnimationListener keeps idle current.
 */
package com.lorsaren;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

abstract class SlideAnimator implements Runnable {
    final JMain main;
    protected float startScale;
    protected float endScale;
    protected int width;
    protected int height;
    protected int topMargin;
    protected View view;
    protected LinearLayout.LayoutParams layoutParams;
    boolean idle;
    protected SlideAnimator(JMain jmain, int width, int height, float startScale, float endScale,
            View view){
        this.main = jmain;
        this.startScale = 1.0f;
        this.endScale = 0.8f;
        this.width = 0;
        this.height = 0;
        topMargin = 0;
        this.view = null;
        layoutParams = null;
        idle = true;
        this.startScale = startScale;
        this.endScale = endScale;
        this.view = view;
        this.width = width;
        this.height = height;

        // If the view's layout params are not LinearLayout params, the cast fails, layoutParams
        // stays null and topMargin stays 0.
        try
        {
            layoutParams = (android.widget.LinearLayout.LayoutParams)this.view.getLayoutParams();
            topMargin = layoutParams.topMargin;
        }catch(ClassCastException classcastexception) {
        }
    }
            protected abstract Animation createAnimation();

            protected final void applyHeight(float f)
            {
                android.view.ViewGroup.LayoutParams layoutparams = view.getLayoutParams();
                // Height is the base height times the scale, truncated: a height of 200 at scale
                // 0.8 gives 160.
                layoutparams.height = (int)((float)height * f);
                view.setLayoutParams(layoutparams);
            }

            public void run()
            {
                Animation animation = createAnimation();
                animation.setDuration(250L);
                animation.setAnimationListener(new SlideAnimationListener(this));
                view.startAnimation(animation);
            }

}

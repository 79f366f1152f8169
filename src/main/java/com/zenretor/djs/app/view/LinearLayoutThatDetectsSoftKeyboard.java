/*
 * A LinearLayout that, on each measure pass, compares the height it is offered with the screen
 * height below the status bar to judge whether a soft keyboard is taking space, then measures
 * normally.
 */
package com.zenretor.djs.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class LinearLayoutThatDetectsSoftKeyboard extends LinearLayout {
  private boolean keyboardVisible = true;
  private QuoteViewMarker keyboardListener;

  public LinearLayoutThatDetectsSoftKeyboard(Context context, AttributeSet attrs) {
      super(context, attrs);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    try {
      int usedHeight = View.MeasureSpec.getSize(heightMeasureSpec);
	      // Assumes the view's context is an Activity; any failure here is printed and the normal
	      // measure still runs.
	      Activity activity = (Activity)getContext();
	      Rect rect = new Rect();
	      activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
	      int statusBarHeight = rect.top;
	      int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
	      // Example: a 1920-pixel screen with a 50-pixel status bar and 1000 pixels offered gives
	      // a gap of 870, more than 1920/4 = 480, so keyboardVisible becomes false; a gap of
	      // exactly 480 leaves it unchanged.
	      int diffHeight = screenHeight - statusBarHeight - usedHeight;
	      if(keyboardListener != null) {
			boolean lastVisibleState = keyboardVisible;
			boolean nowVisible = diffHeight > screenHeight/4;
			if (nowVisible){
				keyboardVisible = false;
			}
			if (diffHeight < screenHeight/4){
				keyboardVisible = true;
			}
	      }
      } catch (Exception e) {
		  e.printStackTrace();
      }
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}

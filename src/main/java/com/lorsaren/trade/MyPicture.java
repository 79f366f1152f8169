/*
 * TextView that draws a numeric captcha. onDraw paints a white background, 100 short black strokes
 * and eight more line calls, then each character of captchaCode spread across the width with a
 * vertical offset. A touch makes a new random four-digit code, stores it in captchaText and
 * captchaCode, and posts a redraw.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.Random;

public class MyPicture extends TextView {
	private Paint paint;

	private String captchaText;

	int baseline;

	int height;

	int[] lineXs;

	int[] lineYs;

	String[] digitChars;

	int refreshFlag;

	String captchaCode;

	int width;

	int[] xPositions;

	int[] yPositions;

	int jitter;

	private int dipToPx(int dip) {  
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());  
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		paint.setAntiAlias(true);
		
		/*画背景*/
		paint.setColor(Color.WHITE);
		canvas.drawRect(new Rect(0,0,width,height), paint);
	
		for(int i=0;i<100;i++){
			paint.setStrokeWidth(dipToPx(1));
			paint.setColor(Color.BLACK);
			canvas.drawLine(xPositions[i], yPositions[i], xPositions[i]+2, yPositions[i]+2, paint);
		}
		/*
		 * 生成干扰数线条
		 */
		for(int i=0;i<8;i++){
			paint.setTextSize(dipToPx(20));
			canvas.drawLine(lineXs[i], lineYs[i], lineXs[i], lineYs[i], paint);
		}
		/*
		 * 创建文本数字
		 */
		int charPadding = this.width / digitChars.length;
		for(int i=0;i<digitChars.length;i++){
			digitChars[i] = this.captchaCode.substring(i, i+1);
			int textY;
			// Positions where (i+1)%3 equals baseline sit jitter pixels above the 25-dip base and
			// the rest jitter pixels below it, both shifted by 10.
			if((i+1)%3 == baseline){
				textY = dipToPx(25)-jitter;
			}else{
				textY = dipToPx(25)+jitter;
			}
			
			canvas.drawText(digitChars[i], charPadding*i +5, textY+10, paint);
		}
		
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		StringBuffer sb = new StringBuffer("0123456789");
		StringBuffer sb2  = new StringBuffer();
		Random rd = new Random();
		int length = sb.length();
		for (int i = 0; i < 4; i++)
		{
			sb2.append(sb.charAt(rd.nextInt(length)));
		}
		captchaText = sb2.toString();
		captchaCode = sb2.toString();
		refreshFlag = 1;
		this.postInvalidate();
		return super.onTouchEvent(event);
	}

	protected MyPicture(Context context) {
		super(context);
	}
}

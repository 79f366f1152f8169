/*
 * Stretches each guide image to fill the screen below the status bar.
 */
package com.lorsaren.market.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * 将引导图片拉伸铺满状态栏以下区域的引导view。
 */
public class NewGuideTrendView extends NewGuideView {

    public NewGuideTrendView(Context context, int[] imageResIds) {
        super(context, imageResIds);
        // 将屏幕高度从原值中去掉系统状态栏的高度
        screenHeight -= statusBarHeight;
    }

    /** @see NewGuideView#drawGuide */
    @Override
    public final void drawGuide(Canvas canvas, Bitmap bmp) {
        // 将图片拉伸到屏幕宽度和去掉状态栏后的高度
        Bitmap tmp = Bitmap.createScaledBitmap(bmp, screenWidth, screenHeight, false);
        // 从状态栏下方开始绘制
        canvas.drawBitmap(tmp, 0, statusBarHeight, paint);
    }
}

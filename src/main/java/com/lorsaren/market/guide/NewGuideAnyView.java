/*
 * Draws a guide bitmap at a fixed offset and covers the rest of the screen with translucent bands.
 * The image stays unshaded while its surroundings are dimmed.
 */
package com.lorsaren.market.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * 新手引导中的任意图片引导。
 */
public class NewGuideAnyView extends NewGuideView {
    
    /**
     * 图片相对于左上角的水平偏移。
     */
    private int offsetX;
    /**
     * 图片相对于左上角的垂直偏移。
     */
    private int offsetY;
    
    /** @see NewGuideView#drawGuide */
    @Override
    public final void drawGuide(Canvas canvas, Bitmap bmp) {
        try {
            // 绘制引导图片
            canvas.drawBitmap(bmp, offsetX, offsetY, paint);
            // 绘制图片四周的半透明背景
            paint.setAlpha(200);
            canvas.drawRect(0, 0, screenWidth, offsetY, paint);
            canvas.drawRect(0, offsetY, offsetX, offsetY + bmp.getHeight(), paint);
            canvas.drawRect(offsetX + bmp.getWidth(), offsetY, screenWidth,
                    offsetY + bmp.getHeight(), paint);
            canvas
                    .drawRect(0, offsetY + bmp.getHeight(), screenWidth, screenHeight, paint);
        } catch (Exception e) {
        }
    }
    
    /**
     * 以给定的Context和图片数组初始化。
     */
    protected NewGuideAnyView(Context context, int[] imageResIds) {
        super(context, imageResIds);
    }
}

/*
 * Base view for guides made of several images shown one after another. It decodes only the current
 * image and keeps screen size, status-bar height and a shared Paint for subclasses. nextImage
 * recycles the old bitmap, decodes the next one and invalidates. onDraw then hands the current
 * bitmap to the subclass's drawGuide.
 */
package com.lorsaren.market.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

/**
 * 新手引导基类，支持多张引导图片依次切换，具体的绘制由子类实现。
 */
public abstract class NewGuideView extends View {
    
    private final int[] imageResIds;
    private final int imageCount;
    private int currentIndex = 0; // 索引从 0 到 imageCount-1
    private Bitmap currentBitmap;
    
    protected int screenWidth;
    protected int screenHeight;
    protected Paint paint;
    /**
     * 系统状态栏高度。
     */
    protected int statusBarHeight = 0;
    
    public NewGuideView(Context context, int[] imageResIds) {
        super(context);
        
        this.imageResIds = imageResIds;
        
        // 防呆
        imageCount = imageResIds != null ? imageResIds.length : 0;
        // 默认显示的图片
        int defaultImageResId = imageCount > 0 ? imageResIds[0] : 0;
        
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        // 获取系统状态栏高度
        try {
            // The top of the window's visible display frame is taken as the status-bar height.
            // Subclasses read it after this constructor returns.
            Rect rectangle = new Rect();
            ((Activity) context).getWindow().getDecorView()
                    .getWindowVisibleDisplayFrame(rectangle);
            statusBarHeight = rectangle.top;
        } catch (ClassCastException e) {
            statusBarHeight = 0;
        }
        Log.d("NewGuideView", "status height=" + statusBarHeight);
        paint = new Paint();
        
        // 创建默认图片
        currentBitmap = BitmapFactory.decodeResource(getResources(), defaultImageResId);
    }
    
    /**
     * 绘制引导图片。
     * 
     * @param canvas 画布
     * @param bmp 当前引导图片
     */
    public abstract void drawGuide(Canvas canvas, Bitmap bmp);
    
    /**
     * 是否有下一张引导。
     */
    public final boolean hasNext() {
        // For example, with two images, index 0 gives 0 < 1, which is true, and index 1 gives
        // false. With no images, 0 < -1 is false, so no advance happens.
        return currentIndex < imageCount - 1;
    }
    
    /**
     * 加载下一张引导。
     */
    public final Bitmap nextImage() {
        Bitmap bmp = null;
        if (hasNext()) {
            // 回收之前加载的图片
            if (currentBitmap != null && !currentBitmap.isRecycled()) {
                currentBitmap.recycle();
                currentBitmap = null;
            }
            // 加载下一张图片
            currentIndex++;
            currentBitmap = BitmapFactory.decodeResource(getResources(),
                    imageResIds[currentIndex]);
            // Invalidating schedules onDraw, which passes the newly decoded bitmap to drawGuide.
            invalidate();
            bmp = currentBitmap;
        }
        return bmp;
    }
    
    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGuide(canvas, currentBitmap);
    }
}

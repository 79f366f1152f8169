/*
 * Measures text widths by summing per-character widths from Paint.getTextWidths. applyTo copies an
 * instance's typeface and size onto a paint, records the resulting line height in that instance,
 * and makes that paint the shared measurePaint used by measureWidth. applyTo must therefore run
 * before measureWidth is given non-empty text. measureWidthWithPaint does the same sum with a
 * paint supplied by the caller.
 */
package com.app.stock;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * 文字度量辅助类。
 * 保存字体参数（字体、字号、行高），并提供文本宽度测量方法。
 */
public final class TextMetrics {

    /**
     * Shared by all callers; the last paint passed to applyTo is the one used.
     */
    public static Paint measurePaint = null;
    private int lineHeight;

    private static TextMetrics defaultInstance = new TextMetrics(null, 16);

    private Typeface typeface = Typeface.DEFAULT;
    private int textSize;

    public TextMetrics(Typeface tf, int size) {
        if (this.typeface != null) {
            this.typeface = tf;
        }
        this.textSize = size;
    }

    /**
     * 使用静态测量画笔测量字符串的像素宽度。
     *
     * @param text 待测文本（null 或空串返回 0）
     * @return 文本总像素宽度
     */
    public static int measureWidth(String text) {
        int totalWidth = 0;
        if (text != null && !text.equals("")) {
            int length = text.length();
            float[] widths = new float[length];
            measurePaint.getTextWidths(text, 0, length, widths);
            for (int i = 0; i < length; i++) {
                // Truncation happens after each character, so fractions are lost per glyph: widths
                // of 7.6 and 7.6 give 7 and then 14, not 15.
                totalWidth = (int) (totalWidth + widths[i]);
            }
        }
        return totalWidth;
    }

    /**
     * 使用指定画笔测量文字宽度，累加各字符宽度。
     *
     * @param text 待测量的文字（null 或空串返回 0）
     * @param paint 用于测量的画笔
     * @return 文字总宽度（像素，向下取整）
     */
    public static int measureWidthWithPaint(String text, Paint paint) {
        int totalWidth = 0;
        if (text != null && !text.equals("")) {
            int length = text.length();
            float[] widths = new float[length];
            paint.getTextWidths(text, 0, length, widths);
            for (int i = 0; i < length; i++) {
                totalWidth = (int) (totalWidth + widths[i]);
            }
        }
        return totalWidth;
    }

    /**
     * 将 TextMetrics 的字体和字号应用到画笔上，并据此计算行高。
     * 同时把该画笔设为静态测量画笔 measurePaint，供 measureWidth 方法使用。
     *
     * @param tm    文本度量实例（提供字体、字号，接收行高）
     * @param paint 目标画笔（将被修改字体和字号）
     */
    public static void applyTo(TextMetrics tm, Paint paint) {
        paint.setTypeface(tm.typeface);
        paint.setTextSize(tm.textSize);
        Paint.FontMetrics cfg = paint.getFontMetrics();
        // The line height is the font metrics' bottom minus top, truncated; top -14.8 and bottom
        // 3.9 give 18.
        tm.lineHeight = (int) (cfg.bottom - cfg.top);
        measurePaint = paint;
    }

    public final int getLineHeight() {
        // Zero until applyTo has been called with this instance.
        return lineHeight;
    }
}

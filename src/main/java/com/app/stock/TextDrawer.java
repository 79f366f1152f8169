/*
 * Draws single-line text into ChartRect areas on a Canvas that setCanvas can swap; every drawing
 * method does nothing while the canvas is null. Each method sorts the rectangle's edges and then
 * picks x from alignment bits: 1 for left, 4 for right, otherwise centered, with the text width
 * capped at the rect width. The baseline comes from bit 8 for top, 0x20 for bottom, otherwise
 * vertical centering. drawTextAligned centers with the paint's font metrics, while drawTextInCell
 * and drawTextWithIcon derive the text height from cellHeight. Anti-aliasing is switched on for
 * the draw and off after it.
 */
package com.app.stock;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lorsaren.shared.Settings;

/**
 * 文本绘制工具类。
 * 封装 Canvas 上常见的文字绘制模式（如居中绘制、右对齐、带图标绘制等）。
 */
public final class TextDrawer {

    private Canvas canvas = null;
    /**
     * Row height from which drawTextInCell and drawTextWithIcon derive the text height they center
     * on.
     */
    public int cellHeight = 0;

    private Bitmap bitmapTwo;
    private Bitmap bitmapOne;

    public TextDrawer(Canvas canvas, int cellHeight) {
        this.canvas = canvas;
        this.cellHeight = cellHeight;
    }

    public final void setCanvas(Canvas canvas2) {
        this.canvas = canvas2;
    }

    /**
     * 将文字绘制在图表区域的指定位置
     *
     * @param text  文本内容
     * @param rect  目标绘制区域
     * @param align 对齐标志位组合（1=左对齐，4=右对齐，8=顶对齐，0x20=底对齐）
     * @param paint 绘制画笔
     */
    public final void drawTextAligned(final String text, final ChartRect rect, final int align, final Paint paint) {
        paint.setAntiAlias(true);
        final String drawStr = text;

        if (this.canvas != null) {
            // sort() puts the edges in order before any left/right/top/bottom read.
            rect.sort();

            // 文字高度计算基线位置
            Paint.FontMetrics fm = paint.getFontMetrics();
            final float textHeight = fm.bottom - fm.top;

            float drawX;
            // Left alignment ignores the text width and places the text 2 px in from the left
            // edge.
            if ((align & 1) != 0) {
                drawX = rect.left + 2.0F;
            } else {
                // The width is capped at the rect width, so overlong text is placed as if it fit
                // exactly; centered or right-aligned, it starts at rect.left.
                float textWidth = TextMetrics.measureWidthWithPaint(drawStr, paint);
                float availWidth = rect.width();
                if (textWidth > availWidth) textWidth = availWidth;

                if ((align & 4) != 0) {
                    drawX = rect.right - textWidth;
                } else {
                    // Example: with left 10, right 110 and text 40 wide, centered text starts at x
                    // 40, and with bit 4 it starts at 70.
                    drawX = rect.left + (availWidth - textWidth) / 2.0F;
                }
                // The guard compares the absolute x with 2, so it only acts near the canvas's left
                // edge, where it resets x to left + 2.
                if (drawX < 2.0F) drawX = rect.left + 2.0F;
            }

            final float drawY;
            if ((align & 0x20) != 0) {
                // Subtracting the descent puts the lowest glyph extent on the bottom edge.
                drawY = rect.bottom - fm.bottom;
            } else {
                int fixedHeight = this.cellHeight;
                float availHeight = rect.height();
                if ((align & 8) != 0) {
                    // fm.top is negative, so this moves the baseline down until the tallest glyph
                    // extent meets the top edge.
                    drawY = rect.top - fm.top;
                } else {
                    // The terms simplify to the rect's vertical midpoint plus the descent plus 1.2
                    // * Settings.scale. For example, top 0, bottom 40, descent 5 and scale 1 give
                    // a baseline of 26.2.
                    drawY = rect.bottom - (rect.height() - textHeight) / 2.0F - (textHeight/2.0F - fm.bottom) + 1.2F * Settings.scale;
                }
            }
            canvas.drawText(drawStr, drawX, drawY, paint);
            paint.setAntiAlias(false);
        }
    }

    /**
     * 绘制带图标的文字。
     * 位图（bitmapOne/bitmapTwo）在每次调用开始时被置为 null。
     *
     * @param text     文本内容
     * @param rect     目标绘制区域
     * @param position 对齐标志位组合（1=左侧，4=右侧）
     * @param paint    绘制画笔
     * @param iconType 图标类型（1=使用 bitmapOne，2=使用 bitmapTwo）
     */
    public final void drawTextWithIcon(String text, ChartRect rect, int position,
                                       Paint paint, int iconType) {
        // Both bitmaps are cleared on every call, so the text is drawn without an icon.
        bitmapTwo = null;
        bitmapOne = null;
        paint.setAntiAlias(true);

        if (this.canvas != null) {
            rect.sort();

            float drawX;
            if ((position & 1) != 0) {
                drawX = rect.left + 2.0F;
            } else {
                // Here the width comes from Settings.resolveSetting instead of the paint, so the
                // paint's text size does not affect horizontal placement.
                float textW = Settings.resolveSetting(text);
                float availWidth = rect.width();
                if (textW > availWidth) textW = availWidth;

                if ((position & 4) != 0) {
                    drawX = rect.right - textW;
                } else {
                    drawX = rect.left + (availWidth - textW) / 2.0F;
                }
                if (drawX < 2.0F) drawX = rect.left + 2.0F;
            }

            final float drawY;
            if ((position & 0x20) != 0) {
                // 底对齐位置偏移
                drawY = rect.bottom - 3.0F;
            } else {
                // The text height is cellHeight minus its truncated 38.2% plus 1, capped at the
                // rect height; cellHeight 30 gives 30 - 11 + 1 = 20.
                float textHeight = (cellHeight - (int) ((float) cellHeight * 0.382) + 1);
                float availHeight = rect.height();
                if (textHeight > availHeight) textHeight = availHeight;

                if ((position & 8) != 0) {
                    drawY = rect.top + textHeight - 3.0F;
                } else {
                    // With a 0..40 rect and a text height of 20, the baseline lands at 27; bit 8
                    // gives 17 and bit 0x20 gives 37.
                    drawY = rect.bottom - (availHeight - textHeight) / 2.0F - 3.0F;
                }
            }

            Bitmap icon = null;
            if (iconType == 1) icon = bitmapOne;
            if (iconType == 2) icon = bitmapTwo;

            final String symbol = text;
            // This is measured on every call through TextMetrics.measureWidth, which needs
            // TextMetrics.applyTo to have set the shared measure paint first whenever the text is
            // non-empty.
            final int textDrawWidth = TextMetrics.measureWidth(text);
            if (icon != null) {
                if (position == 4) {
                    Rect srcRect = new Rect(
                            (int) rect.right - textDrawWidth,
                            (int) (drawY - TextMetrics.measureWidth("最")),
                            (int) rect.right, (int) (drawY + 9.0F));
                    canvas.drawBitmap(icon, null, new RectF(srcRect), paint);
                    paint.setColor(-7);
                    canvas.drawText(symbol, drawX - 2.0F, drawY, paint);
                } else if (position == 1) {
                    Rect srcRect = new Rect(
                            (int) rect.left,
                            (int) (drawY - TextMetrics.measureWidth("最")),
                            (int) (textDrawWidth + rect.left),
                            (int) (TextMetrics.measureWidth("最") / 4 + drawY));
                    canvas.drawBitmap(icon, null, new RectF(srcRect), paint);
                    paint.setColor(-7);
                    canvas.drawText(symbol, drawX + 2.0F, drawY, paint);
                }
            } else {
                // Without an icon the text, arrow included, is drawn in the caller's colour.
                canvas.drawText(symbol, drawX, drawY, paint);
            }
            paint.setAntiAlias(false);
        }
    }

    /**
     * 以对齐标志 17 绘制文字（水平左对齐，垂直居中）
     */
    public final void drawTextCentered(String text, ChartRect rect, Paint paint) {
        if (this.canvas != null) {
            rect.sort();
            // Alignment 17 is bits 16 and 1. drawTextInCell tests only 1, 4, 8 and 0x20, so the
            // text is left-aligned and vertically centered.
            this.drawTextInCell(text, rect, 17, paint);
        }
    }

    /**
     * 将文字绘制在表格单元（cell）内
     */
    public final void drawTextInCell(final String text, final ChartRect rect, final int align, final Paint paint) {
        paint.setAntiAlias(true);
        if (this.canvas != null) {
            rect.sort();

            float drawX;
            if ((align & 1) != 0) {
                drawX = rect.left + 2.0F;
            } else {
                float textWidth = TextMetrics.measureWidthWithPaint(text, paint);
                float availW = rect.width();
                if (textWidth > availW) textWidth = availW;

                if ((align & 4) != 0) {
                    drawX = rect.right - textWidth;
                } else {
                    drawX = rect.left + (availW - textWidth) / 2.0F;
                }
                if (drawX < 2.0F) drawX = rect.left + 2.0F;
            }

            final float size;
            if ((align & 0x20) != 0) {
                size = rect.bottom - 3.0F;
            } else {
                // Same cellHeight-based vertical layout as drawTextWithIcon, so rows drawn by
                // either method share baselines.
                float textHeight = (cellHeight - (int) ((float) cellHeight * 0.382) + 1);
                float availHeight = rect.height();
                if (textHeight > availHeight) textHeight = availHeight;

                if ((align & 8) != 0) {
                    size = rect.top + textHeight - 3.0F;
                } else {
                    size = rect.bottom - (availHeight - textHeight) / 2.0F - 3.0F;
                }
            }
            canvas.drawText(text, drawX, size, paint);
            paint.setAntiAlias(false);
        }
    }

    /**
     * 画布存在时，先准备区域再按指定对齐方式绘制文字
     */
    public final void drawTextGuarded(String text, ChartRect rect, int align, Paint paint) {
        if (this.canvas != null) {
            rect.sort();
            this.drawTextAligned(text, rect, align, paint);
        }
    }
}

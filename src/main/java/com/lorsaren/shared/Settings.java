/*
 * Global layout and sizing values shared through mutable static fields. Fields without an
 * initializer start at 0, as Java static ints do. resolveSetting returns TextMetrics.measureWidth
 * for the given text.
 */
package com.lorsaren.shared;

import com.app.stock.TextMetrics;

public final class Settings {
    public static float scale = 1.0F;
    public static String defaultText = "";

    public static int settingA;
    public static int settingB;
    public static int settingC;
    public static int settingD;
    public static int settingE;
    public static int settingF;
    public static int settingG;

    public static int settingH = 85;
    public static int settingI = 0;
    public static int settingJ = 0;
    public static int settingK = 0;
    public static int settingL = 0;

    public static int settingM = 45;

    public static int settingN = 20;
    public static int settingO = 20;
    public static int settingP = 0;
    public static int settingQ = 0;
    public static int settingR = 0;
    public static int settingT = 0;

    /** 屏幕与布局尺寸（像素），登录画面测量后写入 */
    public static int screenWidth;
    public static int screenHeight;
    public static int statusBarHeight;
    /** 状态栏不在顶部时为 1 */
    public static int statusBarFlag;
    public static int titleHeight;
    public static int contentTop;
    public static int contentHeight;
    public static int buttonWidth;
    public static int buttonHeight;
    public static int margin;
    public static int landDrawerHeight;
    public static int defaultTextSize;
    public static int defaultPaint;
    public static int defaultFlag;

    /**
     * Uses no field of this class, so its result does not depend on scale or any setting here.
     */
    public static int resolveSetting(final String text) {
        return TextMetrics.measureWidth(text);
    }

}

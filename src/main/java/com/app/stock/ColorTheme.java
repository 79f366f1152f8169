/*
 * Holds the app's drawing colors as mutable static ARGB ints that any caller can read. Each field
 * starts with a built-in default. applyTheme overwrites every non-final field from the app's color
 * resources, so it has to run before drawing code reads the fields for the resource values to
 * apply. Several fields take the same resource, so they become equal after applyTheme.
 */
package com.app.stock;

import android.content.Context;

import com.lorsaren.qingxidazong.R;

/**
 * 配色策略。
 * 
 */
public final class ColorTheme
{
   /**
    * Values are 0xAARRGGBB, where a leading 0xff means fully opaque.
    */
   public static int backgroundColor    = 0xff101419;
   public static int klineFrameColor    = 0xff808080;
   public static int trendPriceLineColor = 0xffbbe6ff;
   public static int index1Color        = 0xffffffff;
   public static int index2Color        = 0xfff4fe00;
   public static int index3Color        = 0xffd600fd;
   public static int index4Color        = 0xff83ff46;
   public static int index5Color        = 0xffb8a89f;
   public static int index6Color        = 0xff268bc6;
   /**
    * An alpha of 0x88 makes the shadow partly transparent.
    */
   public static int trendShadowColor   = 0x88d6e7fd;

   // normal表格
   public static int raiseColor         = 0xfffc3c2c;
   public static int fallColor          = 0xff00b049;
   public static int defaultTextColor   = 0xffcccccc;
   
   public static int mainTextColor      = 0xffffffff;
   public static int normalTextColor    = 0xff000000;
   public static int crossLineColor     = 0xff504e4c;
   public static int tablePressedColor  = 0xfff5f5f5;
   public static int borderLineColor    = 0xffd6d6d6;
   public static int amountColor        = 0xff3a86d9;
   
   // 金额或成交量的文字颜色
   public static int amountAltColor     = 0xffdda92a;
   // 现价涨的颜色
   public static int raiseAltColor      = 0xffff3d2f;
   // 现价跌的颜色
   public static int fallAltColor       = fallColor;
   // 分时线昨收线的颜色
   public static int yesterdayCloseColor = 0xffffffff;
   
   public static int accessoryTextColor = 0xff6a6a6a;

   /**
    * This is fixed once at class initialization from the default normalTextColor, so a later
    * applyTheme changing normalTextColor leaves this constant unchanged.
    */
   public static final int DEFAULT_TEXT_COLOR = normalTextColor;
   
   /**
    * applyTheme 配色策略应用函数。
    * 
    * @param context 上下文环境
    */
   public static void applyTheme(Context context)
   {
      // Every lookup goes through the given context's Resources, so that context must be able to
      // resolve the R.color entries.
      accessoryTextColor = context.getResources().getColor(R.color.nobg_accessory_text_color);

      backgroundColor    = context.getResources().getColor(R.color.app_background_color);
      klineFrameColor    = context.getResources().getColor(R.color.kline_trend_framwork_color);
      
      // The raise pair and the fall pair each read one shared resource, so raiseAltColor, whose
      // default differed from raiseColor, now matches it.
      raiseColor         = context.getResources().getColor(R.color.block_raise_color);
      raiseAltColor      = context.getResources().getColor(R.color.block_raise_color);
      fallColor          = context.getResources().getColor(R.color.block_fall_color);
      fallAltColor       = context.getResources().getColor(R.color.block_fall_color);
      
      // defaultTextColor and normalTextColor both receive normal_text_color.
      defaultTextColor   = context.getResources().getColor(R.color.normal_text_color);
      normalTextColor    = context.getResources().getColor(R.color.normal_text_color);
      crossLineColor     = context.getResources().getColor(R.color.app_cross_line);
      
      tablePressedColor  = context.getResources().getColor(R.color.table_pressed_color);
      borderLineColor    = context.getResources().getColor(R.color.app_border_line);
      trendShadowColor 	 = context.getResources().getColor(R.color.trend_price_line_shadow_color);
      amountColor = context.getResources().getColor(R.color.amount_color);
      index1Color = context.getResources().getColor(R.color.kline_index1_color);
      index2Color = context.getResources().getColor(R.color.kline_index2_color); 
      index3Color = context.getResources().getColor(R.color.kline_index3_color); 
      index4Color = context.getResources().getColor(R.color.kline_index4_color); 
      index5Color = context.getResources().getColor(R.color.kline_index5_color); 
      index6Color = context.getResources().getColor(R.color.kline_index6_color); 
      trendPriceLineColor = context.getResources().getColor(R.color.trend_price_line_color); 
      mainTextColor = context.getResources().getColor(R.color.nobg_main_text_color);
      // amountAltColor takes the same amount_color resource as amountColor, which replaces its
      // distinct default.
      amountAltColor = context.getResources().getColor(R.color.amount_color);
      
      yesterdayCloseColor = context.getResources().getColor(R.color.yesterday_close_color);
   }
}

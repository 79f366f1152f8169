/*
 * Holds a date and time unpacked from a bit-packed number and formats it as text. unpack splits
 * the fields out of the packed value, and loadDefault feeds it the value parsed from
 * DEFAULT_PACKED. Because the constructor calls loadDefault, every new instance starts from that
 * default. pack writes back only the year, month and day.
 */
package com.app.stock;

import com.zenretor.api.view.ApiCodeMapper;

/**
 * DOS系统日期时间。
 * 
 */
public final class DosDateTime
{
   public int year = 0;
   public int month = 0;
   public int day = 0;
   public int hour = 0;
   public int minute = 0;
   public int second = 0;
   
   /**
    * This is mutable and static, so changing it alters the starting value of every instance
    * constructed afterwards.
    */
   public static String DEFAULT_PACKED = "0";
   
   /**
    * Zero-padding.
    * 
    * @param num 数值
    * @param amount 最小位数
    * @return 左侧补零后的文本
    */
   private static String padLeft(int num, int amount)
   {
      String text = String.valueOf(num);
      int padLen = text.length();
      // Pads only up to a minimum width and returns longer numbers whole: 7 with amount 2 becomes
      // "07", and 12345 with amount 4 stays "12345".
      if (padLen < amount)
      {
         amount = amount- padLen;
         StringBuilder buf = new StringBuilder();
         for(int i = 0; i < amount; i++)
         {
            buf.append("0");
         }
         buf.append(text);
         return buf.toString();
      }
      else
      {
         return text;
      }
   }
   
   public DosDateTime()
   {
      loadDefault();
   }
   
   /**
    * 格式化日期字符串。
    * 
    * @param hasYear 日期是否包含年份分量
    * @return 日期字符串
    */
	public final String format(boolean hasYear)
	{
		StringBuffer buf = new StringBuffer();
		if (hasYear)
		{
			// With hasYear, the year, a space, then month/day are written, e.g. year 5, month 3,
			// day 7 gives "0005 03/07".
			buf.append(padLeft(year, 4));
			buf.append(" ");
		}
		
		buf.append(padLeft(month, 2));
		
		buf.append("/");
		
		buf.append(padLeft(day ,2));
		
		return buf.toString();
	}


	/**
	 * 加载默认编码的时间数据。
	 */
	public final void loadDefault()
	{
		long value = ApiCodeMapper.parseLong(DEFAULT_PACKED);
		this.unpack(value);
	}
	
   /**
    * DOS日期时间解码。
    * 
    * @param number 编码值
    */
	public final void unpack(long number)
	{
		// Bits 0-5 hold the second, 6-11 the minute, 12-16 the hour, 17-21 the day, 22-25 the
		// month, and 26-31 the year offset; a packed 0 gives year 1980 with every other field 0.
		second = (int)number & 63;
		minute = (int)(number >> 6) & 63;
		hour = (int)(number >> 12) & 31;
		day = (int)(number >> 17) & 31;
		month = (int)(number >> 22) & 15;
		year = ((int)(number >> 26) & 63) + 1980;
	}

	/**
    * DOS日期编码(只编码日期分量)。
    * 
    * <ul>
    * <li>26 is year,offset from 1980.0-63</li>
    * <li>22 is month,from 1-12,4 bit</li>
    * <li>17 is day,from 1-31,5 bit</li>
    * </ul>
    * 
    * @return DOS日期编码。
	 */
	public final int pack()
	{
		// Only date bits are set, so unpack(pack()) zeroes hour, minute and second. A year offset
		// of 32 or more reaches bit 31 and makes the int negative.
		int n = (year - 1980) << 26 | (month << 22) | (day << 17);
		return n;
	}
	
   /**
    * 获取年份文本格式表示。
    * 
    * @return 年份文本格式表示
    */
	public final String getYearText()
	{
		StringBuffer buf = new StringBuffer();
		buf.append(padLeft(year, 4));

		return buf.toString();
	}
		
   /**
    * 获取时间值的文本格式表示。
    * 
    * @return 时间值的文本格式表示
    */
	public final String getTimeText()
	{
		// The stored hour is shifted by 8 and wrapped within a day, e.g. hour 20 shows as "04".
		// getDateTimeText prints the hour unshifted.
		int actualHour = (hour + 8 + 24) % 24;
		StringBuffer sb = new StringBuffer();
		sb.append(padLeft(actualHour, 2)).append(":").append(padLeft(minute, 2))
		.append(":").append(padLeft(second ,2));
		return sb.toString();
	}
	
	/**
	 * 获取日期时间文本格式表示。
	 * @return 日期时间文本
	 */
	public final String getDateTimeText()
	{
		StringBuilder sb = new StringBuilder();
		// The year is appended unpadded, unlike format and getYearText.
		sb.append(this.year);
		sb.append("-");
		sb.append(padLeft(month, 2));
		sb.append("-");
		sb.append(padLeft(day, 2));
		
		sb.append(" ");
		
		sb.append(padLeft(hour, 2));
		sb.append(":");
		sb.append(padLeft(minute, 2));
		sb.append(":");
		sb.append(padLeft(second, 2));
		return sb.toString();
	}
	
	/**
	 * 清除时间值。
	 */
	public final void clearTime()
	{
		// The date fields are left as they are.
		this.hour = 0;
		this.minute = 0;
		this.second = 0;
	}

 	/**
 	 * {@inheritDoc}
 	 * @return 日期时间文本
 	 */
 	@Override
 	public final String toString()
	{
		return getDateTimeText();
	}
}

/*
 * Static helpers that turn quote and trade data into display text and back: number formatting with
 * 万/亿 scaling and fixed decimals, decimal arithmetic on strings, version comparison, numeric
 * checks, date-time parsing and relative-time text, and conversion between strings and UTF-8 or
 * two-byte little-endian buffers. The class holds no state; the only outside value read is
 * QuoteSettings.serverValue, in getCurrentTimeMillis. Several methods build on others:
 * formatNumber and formatNumberScaled call formatFloat, parseRoundedDouble calls formatDouble,
 * isVersionNewer calls compareVersions, subtractFloatFromString calls containsNonZeroDigit,
 * bytesToTrimmedString calls clearAfterNull, and encodeCompact calls getUtf8Bytes. Many parsing
 * helpers swallow failures and return 0, "" or the current time instead of throwing.
 */
package app.util;

import com.garsanex.protocol.QuoteSettings;
import com.app.stock.DosDateTime;
import app.log.Log2;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.sql.Date;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * 工具类
 * 用来控制数据显示的格式
 *
 */
public final class TextUtil {
	
	/**
	 * Returns 0 for null or blank input and for text that Double.parseDouble rejects; otherwise
	 * returns the value rounded to precision decimals. For example, "3.14159" with precision 2
	 * becomes "3.14" and then 3.14. DecimalFormat rounds half-even by default.
	 */
	public static double parseRoundedDouble(String no, int precision) {
		double no_double = 0;
		
		if (no == null || "".equals(no.trim())) {
			return no_double ;
		}
		
		try {
			// Rounds by formatting the double. A precision outside 0–6 makes formatDouble return
			// "", so the parse fails and 0 is returned.
			no = formatDouble(Double.parseDouble(no), precision);
			no_double = Double.parseDouble(no);
			return no_double ;
		} catch (Exception e) {
			Log2.debugLog.d("JUtil", "数据转换失败["+ no + "无法转换成double数据类型]。");
		}
		return no_double;
	}

	/**
	 * Builds the pattern from the count: 0 gives "#", 3 gives "#0.000". The "#0." prefix keeps a
	 * leading zero, so 0.5 with 2 places prints "0.50".
	 */
	private static String formatDouble(double d, int decimalPlaces) {
		if (decimalPlaces < 0 || decimalPlaces > 6) {
			return "";
		}
		StringBuilder pattern = new StringBuilder(decimalPlaces == 0 ? "#" : "#0.");
		for (int i = 0; i < decimalPlaces; i++) {
			pattern.append('0');
		}
		return new DecimalFormat(pattern.toString()).format(d);
	}
	
	/**
	 * 比较新的版本号和旧的版本号的前compareLength位
	 * 
	 * @param oldVersion 旧的版本号数组
	 * @param newVersion 新的版本号数组
	 * @param compareLength 比较长度
	 * @return 1 新版本较高，0 前compareLength位都相同，-1 新版本较低或比较长度为0
	 */
	private static int compareVersions(String[] oldVersion, String[] newVersion, int compareLength) {
		// ret starts at -1, so a compareLength of zero reports "lower". Each equal component
		// resets ret to 0, and the first differing component decides the result. Components must
		// parse as int, or NumberFormatException reaches the caller; both arrays need at least
		// compareLength entries.
		int ret = -1;

		for(int i=0; i<compareLength; )
		{
			int oldVersionNumber = Integer.parseInt(oldVersion[i]);
			int newVersionNumber = Integer.parseInt(newVersion[i]);
			
			if (newVersionNumber > oldVersionNumber) {
				ret = 1;
				break;
			}
			if(newVersionNumber != oldVersionNumber) {
				ret = -1;
				break;
			}
			i++;
			ret = 0;
		}
		
		return ret;
	}
    /** 得到当前行情系统所显示的时间  */
    public static long getCurrentTimeMillis() {
    	// Unpacks the server's packed date-time from QuoteSettings.serverValue and rebuilds it as
    	// "yyyy-MM-dd HH:mm:ss" text, padding month and day so the text fits the pattern. The text
    	// is parsed in the default time zone. If the text from getTimeText does not fit the
    	// pattern, or parsing fails for any other reason, the device clock is used instead.
    	// java.sql.Date only carries the millisecond count here.
    	Date dt;
    
    	DosDateTime dosDT  = new  DosDateTime();
    	dosDT.unpack(QuoteSettings.serverValue);
 
       	StringBuffer sb = new StringBuffer();
    	sb.append(dosDT.year)
    	.append("-")
    	.append(TextUtil.padTwoDigits(dosDT.month))
    	.append("-")
    	.append(TextUtil.padTwoDigits(dosDT.day))
    	.append(" ")
    	.append(dosDT.getTimeText());
    	
    	try {
        	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    		dt = toSqlDate(df.parse(sb.toString()));
		} catch (Exception e) {
			e.printStackTrace();			
			dt = toSqlDate(new  java.util.Date());
		}
    	return dt.getTime(); 
    }


	/**
	 * Values whose magnitude is at least 1e8 are divided by 1e8 and shown with 2 decimals plus 亿.
	 * Values of at least 1e5 are divided by 1e4 with 1 decimal plus 万. For example, 123456789
	 * gives "1.23亿", 250000 gives "25.0万" and 99999 stays plain. A precision outside 0–6 gives ""
	 * in the plain branch.
	 */
	public static String formatNumber(double number, int precision) {
		if (number >= 100000000 || number <= -100000000) {
			return TextUtil.formatFloat((float)(number/10000)/10000, 2) + "亿";
		} else if (number >= 100000 || number <= -100000) {
			return TextUtil.formatFloat((float) (number/100)/100, 1) + "万";
		} else {
			return TextUtil.formatFloat((float) number, precision);
		} 
	}


	/**
	 * With scaled set, number is divided by deciamls before the same 亿/万 bands as formatNumber
	 * apply. For example, 12345600 with deciamls 100 becomes 123456 and prints "12.3万".
	 */
	public static String formatNumberScaled(double number, int precision, boolean scaled ,int deciamls) {
		// 除数为0时按1处理
		if (deciamls == 0){
			deciamls = 1;
		}
				
		if (scaled){ 
			number = number/(double)deciamls;
		}  
		
		if (number >= 100000000 || number <= -100000000) {
			return TextUtil.formatFloat((float)(number/10000)/10000, 2) + "亿";
		} else if (number >= 100000 || number <= -100000) {
			return TextUtil.formatFloat((float) (number/100)/100, 1) + "万";
		} else {
			return TextUtil.formatFloat((float) number, precision);
		} 
		
	}
	
	/**
	 * 将float以decimalPlaces位格式化显示，并在前面加上与d2比较得到的符号.
	 * 
	 * @param d1 浮点数
	 * @param d2 比较的基准值
	 * @param decimalPlaces 小数点后的位数
	 * @return 返回float格式化为decimalPlaces位的String
	 */
	public static String formatSignedDiff(float d1,float d2, int decimalPlaces) {
		
		// The sign comes from comparing d1 with d2 and is put in front of d1's own formatted text.
		// For example, d1 10.5, d2 10 and 2 places give "+10.50". A d1 of zero returns "0.00"
		// whatever the place count. A count outside 0–6 returns only the sign character.
		if (d1 == 0) {
			return "0.00";
		} else {
			// 大于基准值为"+"，等于为" "，小于为"-"
			String s = "";
			if (d1 > d2) {
				s = "+";
			} else if (d1 == d2) {
				s = " ";
			} else {
				s ="-";
			}
			
			switch (decimalPlaces) {
			case 0 :
				DecimalFormat f0 = new DecimalFormat("#");
				return s + f0.format(d1);
			case 1 :
				DecimalFormat f1 = new DecimalFormat("#0.0");
				return s + f1.format(d1);
			case 2 :
				DecimalFormat f2 = new DecimalFormat("#0.00");
				return s + f2.format(d1);
			case 3 :
				DecimalFormat f3 = new DecimalFormat("#0.000");
				return s + f3.format(d1);
			case 4 :
				DecimalFormat f4 = new DecimalFormat("#0.0000");
				return s + f4.format(d1);
			case 5 :
				DecimalFormat f5 = new DecimalFormat("#0.00000");
				return s + f5.format(d1);
			case 6 :
				DecimalFormat f6 = new DecimalFormat("#0.000000");
				return s + f6.format(d1);
			}
			return s;
		}
	}
	
	/**
	 * 将一个小数格式化为特定位数.
	 * 
	 * @param f 浮点数
	 * @param decimalPlaces 小数点后保留的位数
	 * @return 返回String 格式为 #0.00的形式
	 */
	public static String formatFloat(float f, int decimalPlaces) {
		
		// Supports 0 to 6 places; any other count returns "". Patterns with "#0." keep a leading
		// zero, so 0.5 with 2 places gives "0.50".
		String s = "";
		
		switch (decimalPlaces) {
		case 0 :
			DecimalFormat f0 = new DecimalFormat("#");
			return s + f0.format(f);
		case 1 :
			DecimalFormat f1 = new DecimalFormat("#0.0");
			return s + f1.format(f);
		case 2 :
			DecimalFormat f2 = new DecimalFormat("#0.00");
			return s + f2.format(f);
		case 3 :
			DecimalFormat f3 = new DecimalFormat("#0.000");
			return s + f3.format(f);
		case 4 :
			DecimalFormat f4 = new DecimalFormat("#0.0000");
			return s + f4.format(f);
		case 5 :
			DecimalFormat f5 = new DecimalFormat("#0.00000");
			return s + f5.format(f);
		case 6 :
			DecimalFormat f6 = new DecimalFormat("#0.000000");
			return s + f6.format(f);
		}
		
		return "";
	}
	

	
	/**
	 * 将一个小于10的整数格式化.
	 * 
	 * @param i
	 *            整数
	 * @return 返回String
	 */
	public static String padTwoDigits(int i) {

		// Adds one leading zero only when the decimal text is a single character. So 7 gives "07"
		// and 10 stays "10", while -5 stays "-5" because its text already has two characters.
		String ret = String.valueOf(i);
		if (ret.length() < 2) {
			String preZero = new String();
			for (int z = 0; z < 2 - ret.length(); ++z) {
				preZero = preZero + "0";
			}
			ret = preZero + ret;
		}

		return ret;
	}

	/**
	 * 把数字转成字符串，在前面补上0，补到两位. 比如传入3，返回03， 传入7，返回07，传入10返回10
	 * 
	 * @param l
	 * @return 如果l是个一位的数字，返回添加0后的字符串，否则返回原有字符串
	 */
	public static String padTwoDigits(long l) {

		// Same rule as the int overload: 3 gives "03", and 10 stays "10".
		String ret = String.valueOf(l);
		if (ret.length() < 2) {
			String preZero = new String();
			for (int z = 0; z < 2 - ret.length(); ++z) {
				preZero = preZero + "0";
			}
			ret = preZero + ret;
		}

		return ret;
	}

	/**
	 * 用BigDecimal计算字符串与浮点数的差，返回String，小数部分全为0时去掉小数部分。
	 * 
	 * @param a  被减数
	 * @param b  减数
	 * @return 返回一个差值
	 */
	public static String subtractFloatFromString(String a, float b) {
		// b goes through Float.toString so the BigDecimal holds the float's short decimal text,
		// not its full binary expansion; 0.1f becomes 0.1, not 0.100000001490116…
		BigDecimal big1 = new BigDecimal(a);
		BigDecimal big2 = new BigDecimal(Float.toString(b));
		String s = big1.subtract(big2).toPlainString();
		s = s + "";
		int len = s.length();
		int pos = -1;
		for (int i = 0; i < len; i++) {
			if (s.charAt(i) == '.') {
				pos = i;
				break;
			}
		}
		// Checks the digits after the first dot. If they are all zeros, the result is cut at the
		// dot. So "10.5" minus 0.5f gives "10.0" and then "10", while "3.25" minus 1.0f keeps
		// "2.25".
		String after = s.substring(pos + 1, len);
		if (containsNonZeroDigit(after)) {
			return big1.subtract(big2).toPlainString() + "";
		} else {
			return (big1.subtract(big2).toPlainString() + "").substring(0, pos);
		}
	}

	/**
	 * 将字节序交换过的unicode字节串变成字符串，遇到0字符结束。
	 * 
	 * @param unistr 字节数组
	 * @return 返回字符串，读取出错时返回null
	 */
	public static String bytesToUnicodeString(byte[] unistr) {
		if (unistr != null) {
			int len = unistr.length;
			// Every character takes exactly two bytes, so an odd length is rejected before any
			// reading.
			if (len % 2 != 0) {
				throw new IllegalArgumentException();
			}

			String ret = null;
			ByteArrayInputStream bais = null;
			DataInputStream dis = null;

			try {
				bais = new ByteArrayInputStream(unistr);
				dis = new DataInputStream(bais);

				char[] buffer = new char[len / 2];
				int numberOfChars = 0;
				for (int i = 0; i < buffer.length; ++i) {
					char c = dis.readChar();
					// The zero test needs no byte swap, because a zero char is zero in either byte
					// order; anything after it is ignored.
					if (c == 0) {
						break;
					}
					// readChar assembles bytes big-endian, so swapping them reads the input as
					// little-endian UTF-16. Bytes 2D 4E give 0x2D4E from readChar and 0x4E2D after
					// the swap.
					buffer[i] = (char) ((c >>> 8) | (c << 8));
					++numberOfChars;
				}

				// Only the characters read before the terminator go into the string.
				ret = new String(buffer, 0, numberOfChars);					
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (bais != null) {
						bais.close();
					}
					
					if (dis != null) {
						dis.close();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return ret;
		} else {
			return "";
		}
	}
	
	/**
	 * Copies only the millisecond count; getCurrentTimeMillis uses the result just to read that
	 * count back.
	 */
	private static java.sql.Date toSqlDate(java.util.Date date) {
		long t = date.getTime();
		java.sql.Date ret = new java.sql.Date(t);

		return ret;
	}
	

	/**
	 * 比较版本号
	 *       
	 * @param   oldVersion  旧的版本 
	 * @param   newVersion  新的版本
	 * 
	 * @return 新的版本比旧的版本高时返回true
	 */
	public static boolean isVersionNewer(String oldVersion, String newVersion) {
		try
		{
			// Splits on literal dots and compares the parts as numbers, so "1.10" is newer than
			// "1.9". A null version, or any non-numeric part (including the empty part from a
			// doubled dot), ends in the catch and returns false.
			String[] oldVersionNumber = oldVersion.split("\\.");
			String[] newVersionNumber = newVersion.split("\\.");
			int oldVersionLen = oldVersionNumber.length;
			int newVersionLen = newVersionNumber.length;
			int compareResult;
			
			// When the old version has more parts, only the shared prefix counts. So old "1.2.3"
			// with new "1.3" is true, but with new "1.2" it is false.
			if(oldVersionLen > newVersionLen)
			{
				compareResult = compareVersions(oldVersionNumber, newVersionNumber, newVersionLen);
				if(compareResult == 1)	return true;
				else return false;
			}
			else
			{
				compareResult = compareVersions(oldVersionNumber, newVersionNumber, oldVersionLen);
				if (compareResult == 0) {
					// With an equal shared prefix, the new version wins only if one of its extra
					// parts is above zero. So old "1.2" with new "1.2.1" is true, and with new
					// "1.2.0" it is false.
					for (int i = oldVersionLen; i < newVersionLen; i++) {
						if (Integer.parseInt(newVersionNumber[i]) > 0) {
							return true;
						}
					}
					return false;
				} else if (compareResult == 1) {
					return true;
				}
				
			}
		}
		catch(Exception e) {
			return false;
		}
		
		return false;
	}
	
	/**
	 * 检查是否非零数字串
	 * 
	 * @param numStr  数字字符串
	 * @param needDot 该字符串是否允许有小数点(true -- 允许小数点, false -- 不允许小数点)
	 * 
	 * return boolean
	 */
	public static boolean isNumeric(String numStr, boolean needDot) { 
		// Accepts unsigned ASCII digit strings, plus one inner dot when needDot is true. It
		// rejects a leading dot, a leading zero not directly followed by a dot ("05", "00"), a
		// second dot, a trailing dot, signs and any other character. For example, "0.5" and
		// "12.34" pass with needDot, "12" passes either way, and "12." fails. numStr must not be
		// null.
		int numStrLen = numStr.length();
		int dotCount = 0;
		int firstDotIdx = -1;
		boolean firstIsZero = false;

		// A lone "0" would get through the loop, since the leading-zero rule only looks at a
		// second character, so it is rejected here.
		if(numStrLen <= 0 || numStr.equals(".") || numStr.equals("0")) {
			return false;
		}
		
		for (int idx = 0; idx < numStrLen; ++idx) {
			char num = numStr.charAt(idx);
			
			// 如果第一个字符是 0 或 .
			if (idx == 0) {
				if (num == '0') {
					firstIsZero = true;
				} else if (num == '.') {
					return false;
				}
			}
			
			// 如果第一个字符是 0，第二个字符只能是小数点
			if (firstIsZero) {
				if (idx == 1) {
					if (num != '.')
						return false;
				}
			}
			
			// With needDot false, any non-digit fails at once. With needDot true, only a dot is
			// allowed, and firstDotIdx records where it was for the trailing-dot test below.
			if (num < '0' || num > '9') {
				if (!needDot) {
					return false;
				}
				
				if (num == '.' && needDot) {
					++dotCount;
					if (dotCount > 1) {
						return false;
					}
					firstDotIdx = idx;
					continue;
				}
				
				return false;
			}
		}
		
		if ((dotCount == 1) && (firstDotIdx == numStrLen - 1)) {
			return false;
		}
		
		return true;
    }
	
	
	/**
	 * 把字符串按UTF-8编码后，转换成每个字符占两个字节的编码，最后以两个0字节结尾。
	 * 
	 * @param buff 源串
	 * @return 返回转换后得到的字节串
	 */
	public static byte[] encodeCompact(String buff) {
		// A null buff throws NullPointerException inside getUtf8Bytes, because that method only
		// catches UnsupportedEncodingException.
		byte[] tmpBuf = getUtf8Bytes(buff);
		final int len = tmpBuf.length;
		
		// Each loop step consumes at least one input byte and writes one two-byte pair. So len*2
		// covers every pair, and the 4 extra bytes leave room for the terminator.
		byte[] outBuf = new byte[len*2+4];

		{
			/**把UTF-8字节转换成双字节编码 */
			int j = 0;
			int nCount;
			for(int i=0; i<len; i += nCount)
			{
                if ( tmpBuf[i] != 0 )
                {
                    /**得到第一个字节头有多少个1 */
                    nCount = 0;
                    // Counts the leading one bits of the lead byte: 0 for ASCII, and 2 or 3 at the
                    // start of a two- or three-byte UTF-8 sequence. Sign extension in the shift
                    // leaves bits 0–7 unchanged. A count of 1 (a continuation byte), counts above
                    // 6 and zero bytes all become -1.
                    for( byte k=7; k>=0&&((tmpBuf[i]>>k)&1)==1; --k, ++nCount );
                    if ( nCount > 6 || nCount == 1 ) nCount = -1;
                }
                else
                {
                    nCount = -1;
                }

				// nCount is also the step through tmpBuf, so each case must leave it equal to the
				// number of input bytes consumed.
				switch(nCount)
				{
				case 0:	//小于或等于0x7F Unicode字符
					outBuf[j] = tmpBuf[i];
					outBuf[j+1] = 0;
					
					// ASCII was counted as 0 leading ones but uses one byte, so the step is set to
					// 1.
					nCount = 1;
					break;
				case 1:	//这种情况已经在上面的校验中处理过了
					outBuf[j] = tmpBuf[i];
					outBuf[j+1] = 0;				
					break;
				case 2:	//第一个字节头有2个1，两个字节原样复制
					// Two-byte sequences are copied as they are, not decoded.
					outBuf[j] = tmpBuf[i];
					outBuf[j+1] = tmpBuf[i+1];
					break;
				case 3:	//第一个字节头有3个1，转换成低字节在前的两个字节
					// Decodes the 16-bit code point from three bytes and stores it low byte first.
					// For E4 B8 AD, the high byte is (0x4<<4)+0x0E = 0x4E and the low byte is
					// 0x00+0x2D = 0x2D, giving 2D 4E.
					outBuf[j+1] = (byte)((tmpBuf[i] & 0x000F)<<4) ;
					outBuf[j+1] += (tmpBuf[i+1]>>2)&0x000F;
					outBuf[j] = (byte) ((tmpBuf[i+1]&0x0003)<<6) ;
					outBuf[j] +=  (tmpBuf[i+2]&0x003F) ;
					break;
				default://其他情况不写入
					// Skipped input still advances j by two, so a zero pair is left in place,
					// since outBuf starts zeroed. Counts of 4 to 6 step over the whole sequence;
					// -1 steps over one byte.
					if (nCount < 1) nCount = 1;
					break;
				}
				j += 2;
			}
			// data gets j+2 bytes but only j are copied; its last two stay zero from allocation,
			// which gives the same two-zero ending.
			outBuf[j] = 0;
			outBuf[j+1] = 0;
			
			byte [] data = new byte[(j+2)];
			System.arraycopy(outBuf, 0, data, 0, j);
			
			return data;
		}
	}	
		
	/**
	 * 返回int型数组
	 * 
	 * @param ints 数组
	 * @return 转换后的int数组，传入null时返回空数组
	 */
	public static int[] toIntArray(Integer[] ints) {
		// Unboxes each element into a new array; a null element throws NullPointerException.
		int[] retInts;
		
		if (ints != null) {
			int len = ints.length;
			retInts = new int[len];
			
			for (int i = 0; i < len; ++i) {
				retInts[i] = ints[i];
			}
		} else {
			retInts = new int[0];
		}
		
		return retInts;
	}
	
	/** 
	 * 将字节数组从第一个0字节起清零后按UTF-8转换成字符串，并去掉首尾空白
	 */
	public static String bytesToTrimmedString(byte[] bb) {
		// clearAfterNull zeroes the caller's array in place from the first zero byte onwards.
		// Those zeros decode to U+0000, which String.trim strips together with other characters up
		// to U+0020. So the terminator padding and any surrounding spaces are removed.
		String s;
		try {
			if (bb == null) {
				return "";
			}
			clearAfterNull(bb);
			s = new String(bb, "UTF-8");
			return s.trim();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 相加两个十进制数字字符串
	 * 
	 * @param a 第一个数字
	 * @param b 第二个数字
	 * @return 相加后的数字
	 */
	public static StringBuffer addDecimalStrings(String a, String b) {			
		// Adds two unsigned decimal strings by splitting each at its dot into integer and fraction
		// digits. A literal "0" on either side returns the other string unchanged. Integer parts
		// are parsed with Integer.parseInt, so they must fit in an int.
		StringBuffer msb = new StringBuffer("");	
		
		if(a.equals("0")) {
			msb.append(b);	
			return msb;
		}
				
		if(b.equals("0")) {
			msb.append(a);	
			return msb;
		}
		
		StringBuffer leftInteger1 			= new StringBuffer("");	
		StringBuffer rightInteger1 			= new StringBuffer("");
		StringBuffer leftInteger2 			= new StringBuffer("");	
		StringBuffer rightInteger2 			= new StringBuffer("");	
		StringBuffer rightIntegerTemp1 		= new StringBuffer("");
		StringBuffer rightIntegerTemp2 		= new StringBuffer("");
		
		try {
			boolean flag = false;
			for (int i = 0; i < a.length(); i++) {
				if (a.charAt(i) == '.') {
					flag = true;
				}
				if (!flag) {
					leftInteger1.append(a.charAt(i));
				} else {
					if (a.charAt(i) != '.' && flag) {
						rightInteger1.append(a.charAt(i));						
					}
				}
			}
			
			flag = false;
			for (int i = 0; i < b.length(); i++) {
				if (b.charAt(i) == '.') {
					flag = true;
				}
				if (!flag) {
					leftInteger2.append(b.charAt(i));
				} else {
					if (b.charAt(i) != '.' && flag) {
						rightInteger2.append(b.charAt(i));						
					}
				}
			}		
			
			if (rightInteger1.length() == 0 || rightInteger2.length() == 0) {}
			else {
				// When both numbers have fractions, the first preSize digits (the shorter
				// fraction's length) are added as integers. A sum one digit longer than preSize
				// carries 1 into the integer part. For "1.25" + "2.5": preSize is 1, 2+5 = 7 with
				// no carry, 1+2 = 3, the tail is "5", and the result is "3.75". For "0.5" + "0.6",
				// 5+6 = 11 carries, giving "1.1".
				int preSize = 0;
				if (rightInteger1.length() > rightInteger2.length()) {
					preSize = rightInteger2.length();
				} else {
					preSize = rightInteger1.length();
				}
				
				rightIntegerTemp1 = new StringBuffer(rightInteger1.substring(0,preSize));
				rightIntegerTemp2 = new StringBuffer(rightInteger2.substring(0,preSize));
				
				int rightIntegerAdd = Integer.parseInt(rightIntegerTemp1.toString()) + Integer.parseInt(rightIntegerTemp2.toString());
				
				int leftIntegerAdd = 0;
				if (String.valueOf(rightIntegerAdd).length() > preSize) {
					leftIntegerAdd = 1;
					rightIntegerAdd = Integer.parseInt(String.valueOf(rightIntegerAdd).substring(1, String.valueOf(rightIntegerAdd).length()));
				} else {
					leftIntegerAdd = 0;
				}
				
				leftIntegerAdd = Integer.parseInt(leftInteger1.toString()) + Integer.parseInt(leftInteger2.toString()) + leftIntegerAdd;				
				
				StringBuffer rightInteger1Temp = new StringBuffer("");
				StringBuffer rightInteger2Temp = new StringBuffer("");
				
				if (rightInteger1.length() > preSize) {
					rightInteger1Temp = new StringBuffer(rightInteger1.substring(preSize,rightInteger1.length()));
				}		
				
				// Only one fraction can be longer than preSize. If it is not the second, the first
				// one's tail is appended instead, and that tail is empty when both fractions have
				// equal length.
				if (rightInteger2.length() > preSize) {
					rightInteger2Temp = new StringBuffer(rightInteger2.substring(preSize,rightInteger2.length()));
				} else {
					rightInteger2Temp = rightInteger1Temp;
				}
				
				// 小数部分补足前导0
				String rightText = String.valueOf(rightIntegerAdd);
				// For example, "0.05" + "0.03" sums 5+3 = 8, which is padded to "08", giving
				// "0.08".
				while (rightText.length() < preSize) {
					rightText = "0" + rightText;
				}
					
				msb.append(leftIntegerAdd);
				msb.append(".");
				msb.append(rightText);
				msb.append(rightInteger2Temp);
			}	

			// When only one number has a fraction, the integers are added and that fraction is
			// appended as it is: "1.5" + "2" gives "3.5".
			if ((rightInteger1.length() == 0 && rightInteger2.length() != 0) || (rightInteger1.length() != 0 && rightInteger2.length() == 0)) {
				msb.append(Integer.parseInt(leftInteger1.toString()) + Integer.parseInt(leftInteger2.toString()));
				msb.append(".");
				msb.append(rightInteger1).append(rightInteger2);
			}
			
			// Two whole numbers give their plain int sum, for example "7" + "8" gives "15".
			if (rightInteger1.length() == 0 && rightInteger2.length() == 0) {
				msb.append(Integer.parseInt(leftInteger1.toString()) + Integer.parseInt(leftInteger2.toString()));
			}			
		} catch(Exception e) {
		}
		
		// A parse failure above is swallowed by the empty catch, so the buffer can come back empty
		// or holding only what was appended before the failure.
		return msb;
	}

	/**
	 * 将String转成byte[]，转换完成之后直接返回。
	 * 
	 * @param str 要转换的字符串
	 * @return byte[] 直接返回字节数组，转换失败后会返回空.
	 */
	public static byte[] getUtf8Bytes(String str) {
		// A null str throws NullPointerException, which the catch does not cover. null is returned
		// only if UTF-8 is unsupported, and the Java platform requires UTF-8 support.
		byte[] buff = null;
		try {
			buff = str.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return buff;
	}
	
	/**
	 * 将一个byte[] 按默认编码转换成String
	 * 
	 * @param outBuff
	 */
	public static String bytesToString(byte[] outBuff) {
		// Decodes with the platform default charset, so non-ASCII bytes can decode differently
		// from one device to another.
		String str = new String(outBuff);
		return str;
	}
	
	/**
	 * 判断字符串转换成的浮点数是否是正数。空串和"-"当作0。
	 * 
	 * @param s  被判断的字符串
	 * @return 正数返回true，不是正值返回false
	 */
	public static boolean isPositive(String s) {
		// Empty text and "-" count as zero. Any other text must parse as a float, so null or
		// non-numeric input throws.
		if ("".equals(s) || "-".equals(s)) s = "0";
		
		return Float.parseFloat(s) > 0 ? true : false;
	}

	/**
	 * 判断一个字符串是否是纯数字.
	 * 
	 * @parma s
	 * @return true if the s is a string of all-digits, false otherwise.
	 */
	public static boolean isDigits(String s) {
		// Only ASCII '0'–'9' count. An empty string is false, and null throws.
		int len = s.length();

		if (len == 0) {
			return false;
		}

		for (int i = 0; i < len; ++i) {
			char c = s.charAt(i);
			if (c >= '0' && c <= '9') {
				continue;
			} else {
				return false;
			}
		}

		return true;
	}

	
	/**
	 * 把第一个0字节及其后面的所有字节置为0
	 */
	public static byte[] clearAfterNull(byte[] buff) {
		// Works in place and returns the same array. Once a zero byte is seen, t stays true, so
		// every later byte is zeroed. An array with no zero byte is left as it is.
		final int len = buff.length;
		boolean t = false;
		for (int i = 0; i < len; ++i) {
	        if(buff[i] == 0)
	        {
	            t = true;
	        }
	        if(t)
	        {
	        	buff[i] = 0;
	        }
		}
		return buff;
	}
	
	/** 
	 * 返回格式化的日期时间 格式：yyyy-MM-dd HH:mm:ss
	 */	
	public static String normalizeDateTime(String dt){
		// Parsing and formatting both use GMT, so the round trip does not shift the clock while it
		// normalises lenient input, such as single-digit fields, to two digits. Unparsable input
		// yields the current time, because parseDateTime falls back to it.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		java.util.Date date = parseDateTime(dt);
		return formatter.format(date);
	}
	
	/**
	 * Starts from the current time, so a ParseException leaves that value as the result instead of
	 * null.
	 */
	public static java.util.Date parseDateTime(String dt){
		// 定义格式，不显示毫秒
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		java.util.Date nullDate = new java.util.Date();
		try {
			nullDate = formatter.parse(dt);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return nullDate;
	}
	
	/**
	 * Cuts fixed positions from "yyyy-MM-dd HH:mm…" text into "MM/dd HH:mm". Null input or input
	 * shorter than 16 characters gives "", because the exception is swallowed.
	 */
	public static String formatShortDateTime(String str) {
		String ret = "";
		try {
			ret = str.substring(5, 7) + "/" + str.substring(8, 10) + " " + str.substring(11, 16);
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Uses the same fixed positions and returns "MM/dd"; it needs at least 10 characters,
	 * otherwise it returns "".
	 */
	public static String formatShortDate(String str) {
		String ret = "";
		try {
			ret = str.substring(5, 7) + "/" + str.substring(8, 10);
		} catch (Exception e) {
		}
		return ret;
	}
	
	/**
	 * Returns the HH:mm part at positions 11–15; shorter or null input gives "".
	 */
	public static String formatTime(String str) {
		String ret = "";
		try {
			ret = str.substring(11, 16);
		} catch (Exception e) {
		}
		return ret;
	}
	
	/**
	 * Replaces only a final numeral 一 to 十 with a digit one lower, from 一 to "0" up to 十 to "9";
	 * for example, text ending in 三 ends in "2". Other endings pass through unchanged.
	 */
	public static String convertChineseNumeral(String old) {
		if (old.endsWith("一")) {
			old = old.substring(0, old.length() - 1) + "0";
		} else if (old.endsWith("二")) {
			old = old.substring(0, old.length() - 1) + "1";
		} else if (old.endsWith("三")) {
			old = old.substring(0, old.length() - 1) + "2";
		} else if (old.endsWith("四")) {
			old = old.substring(0, old.length() - 1) + "3";
		} else if (old.endsWith("五")) {
			old = old.substring(0, old.length() - 1) + "4";
		} else if (old.endsWith("六")) {
			old = old.substring(0, old.length() - 1) + "5";
		} else if (old.endsWith("七")) {
			old = old.substring(0, old.length() - 1) + "6";
		} else if (old.endsWith("八")) {
			old = old.substring(0, old.length() - 1) + "7";
		} else if (old.endsWith("九")) {
			old = old.substring(0, old.length() - 1) + "8";
		} else if (old.endsWith("十")) {
			old = old.substring(0, old.length() - 1) + "9";
		}

		return old;
	}

	/**
	 * 如果str有'#'，删除'#'.
	 * @param str 去掉井号的String
	 * @return 返回去掉#后的字符串
	 */
	public static String stripHash(String str) {
		// Removes one leading '#' only; a second '#' or one elsewhere stays.
		if (str.startsWith("#")) {
			return str.substring(1);
		}

		return str;
	}

	/**
	 * str是否包含非0数字
	 * 
	 * @param str
	 *            待检测字符串
	 * @return true if string contains other than zeros, false otherwise.
	 */
	public static boolean containsNonZeroDigit(String str) {
		char c;
		boolean ret = false;

		for (int i = 0; i < str.length(); i++) {
			c = str.charAt(i);
			// c > '0' && c < 58 accepts '1' through '9', since 58 is the code just after '9'.
			// Zeros and all non-digits are ignored.
			if (c > '0' && c < 58) {
				ret = true;
				break;
			}
		}

		return ret;
	}
	
	/**
	 * 计算yyyyMMdd格式的日期距今天的天数(加1)。
	 * 
	 * @param column 传入的日期
	 * @return 返回天数，解析失败返回空串
	 */
	public static String daysUntil(String column) {
		// The parsed date is midnight in the default time zone, while today includes the current
		// time. The difference in milliseconds is divided by a day, truncated toward zero, and 1
		// is added. At noon, tomorrow gives 0 + 1 = "1", and ten days ahead gives 9 + 1 = "10".
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd",Locale.CHINA);

		java.util.Date futureDay;
		java.util.Date today;
		long days;

		try {
			futureDay = dateFormat.parse(column);
			today = new java.util.Date();
			GregorianCalendar gcal = new GregorianCalendar();
			GregorianCalendar gcal2 = new GregorianCalendar();
			gcal.setTime(futureDay);
			gcal2.setTime(today);
			days = gcal.getTimeInMillis() - gcal2.getTimeInMillis();
			days = days / (24 * 60 * 60 * 1000) + 1;
			return days + "";
		} catch (ParseException e) {
		}
		return "";
	}

	public static String formatRelativeTime(String time) {
		String ret;
		// Compares now with the parsed time in whole seconds, using strict bands. Over a day, it
		// shows the input's date part (MM-dd in the same year, yyyy-MM-dd otherwise). Over an hour
		// it shows "N小时前", over a minute "N分钟前", and otherwise "刚刚". For example, 7200 s gives
		// "2小时前", 3600 s gives "60分钟前" and 60 s gives "刚刚". Unparsable input leaves t1 at the
		// current time, and future times give a negative delta, so both show "刚刚".
		java.util.Date t2 = new java.util.Date();
		long t0 = t2.getTime();
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		java.util.Date t1 = new java.util.Date();
		try {
			t1 = formatter.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		long delta = t0 - t1.getTime();
		delta /= 1000;
		int sec = (int) delta;
		if (sec > 86400) {
			String day = time.substring(0, 10);
			if (t2.getYear() == t1.getYear()) {
				ret = day.substring(5);
			} else {
				ret = day;
			}
		} else if (sec > 3600) {
			ret = (sec / 3600) + "小时前";
		} else if (sec > 60) {
			ret = (sec / 60) + "分钟前";
		} else {
			ret = "刚刚";
		}
		return ret;
	}
	
	public static boolean isBlank(String s) {

		return (s == null || "".equals(s.trim()));
	}
	
	/**
	 * 统计字符串的显示宽度
	 * @param a 显示的字符串
	 * @return 显示的宽度占据了几位（一个中文占据两位)
	 */
	public static int countDisplayWidth(String a) {
		
		// Characters with codes 19968 through 40891 add two and all others add one, so "ab中" gives
		// 4; null gives 0.
		if(a != null){

			char[] chars = a.toCharArray();
			int ret = 0;
			for(int i = 0 ; i < chars.length ;i++ ){
				if(chars[i] >= 19968 && chars[i] <= 40891){
					ret +=2;
				}else{
					ret += 1 ;
				}
			}
					
		return ret ;
		
		}
		
		return 0;
		
	}
	/**
	 * 去掉字符串中第一处形如"-yyyy-MM-dd HH:mm- "的日期标记
	 * 
	 * @param s 原字符串
	 * @return 去掉日期标记后的字符串
	 */
	public static String stripLeadingDateTag(String s) {
		try {
			// The pattern needs a hyphen, then 1–4, 1–2 and 1–2 digits separated by '-', '|' or
			// '/', a space, hours:minutes, a hyphen and at least one whitespace character. The
			// first match's text is then removed with String.replace, which drops every identical
			// occurrence. With no match, or on any exception, s is returned unchanged.
			Pattern p = Pattern.compile( "(\\-\\d{1,4}[-|\\/]\\d{1,2}[-|\\/]\\d{1,2} \\d{1,2}:\\d{1,2}\\-\\s+)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE );
			Matcher matcher = p.matcher( s );
			ArrayList<String> resultList;
			if (matcher.find() && matcher.groupCount() > 0) {
				resultList = new ArrayList<String>();
				for (int i = 1; i <= matcher.groupCount(); i++) {
					resultList.add(matcher.group(i));
				}
			}
			else {
				resultList = (ArrayList<String>) Collections.EMPTY_LIST;
			}
			String tag = resultList.size() > 0 ? resultList.get(0) : "";
			s = s.replace(tag, "");
			return s ;
		}
		catch(Exception e) {
			return s ;
		}
	}
	
	/**
	 * 统计字符串中的中文字符数
	 */
	public static int countChineseChars(String content) {
		// Uses the same 19968–40891 range as countDisplayWidth; null content throws.
		int ctr = 0;
		char[] chars = content.toCharArray();
		for(int i=0; i<chars.length; ++i){
			if(chars[i] >= 19968 && chars[i] <= 40891){
				++ctr ;
			}
		}
		
		return ctr ;
	}
	
	/**
	 * Parses through double, so "12.9" gives 12, "1e3" gives 1000, and values beyond the long
	 * range clamp to its limits. Unparsable or null input is logged and gives 0.
	 */
	public static final long parseLongOrZero(String str) {
		long ret = 0l;
		try {
			ret = Double.valueOf(Double.parseDouble(str)).longValue();
		} catch (Exception e) {
			Log2.TradeLogger.d("JUtil", "解析["+str+"]成long类型失败，原因是：" + e.toString());
		}

		return ret ;
	}
	
	/**
	 * Takes the same double route: "-3.7" gives -3, since the fraction is truncated toward zero,
	 * and values beyond the int range clamp to its limits.
	 */
	public static final int parseIntOrZero(String str) {
		int ret = 0;
		try {
			ret = Double.valueOf(Double.parseDouble(str)).intValue();
		} catch (Exception e) {
			Log2.TradeLogger.d("JUtil", "解析["+str+"]成int类型失败，原因是：" + e.toString());
		}

		return ret ;
	}
	
	/**
	 * Acts only when a dot appears after the first character. "12.500" becomes "12.5", and
	 * "12.000" loses its zeros and then the bare dot, giving "12". "100" and ".50" are returned as
	 * they are.
	 */
	public static String stripTrailingZeros(String in) {
		if (in.indexOf(".") > 0) {
			in = in.replaceAll("0+?$", "");//去掉后面无用的零
			in = in.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
		}
		return in;
	}
 }

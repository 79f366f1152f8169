/*
 * Converts between the packed four-byte number format and float or long; an instance holds one
 * word, which load replaces before each conversion.
 */
package com.garsanex.protocol;

/**
 * 行情数值的四字节压缩格式（价格、成交量、金额共用一种编码）。
 * 高 4 位是有符号的十进制指数 e（-8..7），低 28 位是有符号尾数 m，数值 = m × 10^e。
 * 例：3125.5 编码为 e=-4、m=31255000；1200000 手编码为 e=0、m=1200000。
 */
public final class BitReader
{
	/**
	 * The mantissa must lie in -134217728..134217727.
	 */
	private static final int MANTISSA_LIMIT = 1 << 27 ;

	private int word ;

	public BitReader()
	{
	}

	/** 装入从流中读出的原始四字节 */
	public final void load( int value )
	{
		word = value ;
	}

	private static int exponent( int value )
	{
		// The arithmetic shift keeps the sign, so the top nibble yields -8..7.
		return value >> 28 ;
	}

	private static int mantissa( int value )
	{
		// Shifting left and then arithmetically right sign-extends the low 28 bits, e.g.
		// 0x0FFFFFFF gives -1.
		return ( value << 4 ) >> 4 ;
	}

	private double asDouble()
	{
		int e = exponent( word ) ;
		int m = mantissa( word ) ;
		if( e >= 0 )
		{
			return m * Math.pow( 10, e ) ;
		}
		return m / Math.pow( 10, -e ) ;
	}

	public final float asFloat()
	{
		return (float)asDouble() ;
	}

	public final long asLong()
	{
		return Math.round( asDouble() ) ;
	}

	/** 把数值编成四字节：取尾数放得下的最小指数，精度最高 */
	public static int encode( float value )
	{
		double v = value ;
		for( int e = -8 ; e <= 7 ; ++ e )
		{
			double scaled = e >= 0 ? v / Math.pow( 10, e ) : v * Math.pow( 10, -e ) ;
			long m = Math.round( scaled ) ;
			if( m < MANTISSA_LIMIT && m >= -MANTISSA_LIMIT )
			{
				// Starting at e=-8 picks the smallest exponent that fits, e.g. 3125.5 fails at
				// e=-5 (312550000) and fits at e=-4; zero encodes as 0x80000000.
				return ( e << 28 ) | ( (int)m & 0x0FFFFFFF ) ;
			}
		}
		// 超出可表示范围：取最大指数下的极值
		return ( 7 << 28 ) | ( ( v < 0 ? -MANTISSA_LIMIT : MANTISSA_LIMIT - 1 ) & 0x0FFFFFFF ) ;
	}
}

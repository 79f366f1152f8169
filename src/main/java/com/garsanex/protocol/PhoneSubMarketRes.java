/*
 * Holds a sub-market record: the owning market, the sub-market id and fixed-length name, code and
 * pinyin bytes. toString renders them under Chinese labels.
 */
package com.garsanex.protocol;

import app.util.TextUtil;

public final class PhoneSubMarketRes
{
	public short market ;				// 隶属的市场
	public short subMarket ;			// 子市场的ID
	public byte[] name = new byte[ProtocolSizes.nameLength] ;	// 子市场的名称
	public byte[] code = new byte[ProtocolSizes.shortLength] ;	// 子市场的代码
	public byte[] pinyin = new byte[ProtocolSizes.extraLength] ;	// 名称拼音
	
	public PhoneSubMarketRes()
	{
	}
	
	@Override
	public final String toString()
	{
		StringBuilder builder = new StringBuilder( "【PhoneReqSubMarketRes】" ) ;
		builder.append( "隶属市场：" ).append( market ) ;
		builder.append( "， 子市场：" ).append( subMarket ) ;
		// The name is decoded with bytesToUnicodeString, while code and pinyin use
		// bytesToTrimmedString; each result is trimmed again.
		builder.append( "，名称：" ).append( TextUtil.bytesToUnicodeString( name ).trim() ) ;
		builder.append( "， 代码：" ).append( TextUtil.bytesToTrimmedString( code ).trim() ) ;
		builder.append( "，拼音：" ).append( TextUtil.bytesToTrimmedString( pinyin ).trim() ) ;
		return builder.toString() ;
	}
}

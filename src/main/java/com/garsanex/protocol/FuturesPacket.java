/*
 * Deserializes one full quote record from a DataInputStream into public fields, reading each field
 * in strict wire order: raw ints and shorts directly, packed numbers through one reused BitReader,
 * and the nested SymbolEx and VolumePrice parts through their own readFrom. encodedSize gives the
 * byte count this reader consumes, and any surplus declared by length is skipped. copyFrom
 * refreshes an existing instance from another without sharing arrays. writeTo emits no bytes.
 */
package com.garsanex.protocol;

import com.connection.Packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 完整行情记录（协议版本 3 的实时报价、排序列表与推送共用）。
 * 字段顺序与 FuturesNowData 一致；价格、量、金额按 BitReader 的四字节格式。
 * length 是整条记录在线上的字节数（含 length 本身），读完已知字段后多出的字节跳过。
 * 推送时 flags 的各位说明哪些字段有效，见 FuturesNowData.applyUpdate。
 */
public final class FuturesPacket extends Packet
{
	/**
	 * Depth of each order ladder; it sizes both level arrays and adds 12 × 2 × 8 = 192 bytes to
	 * encodedSize.
	 */
	public static final int LEVELS = 12 ;

	public short length ;
	public byte category ;
	/**
	 * Four ints, read as 16 raw bytes right after category.
	 */
	public int[] flags = new int[4] ;
	public SymbolEx book = new SymbolEx() ;
	public int updateTime ;
	public byte hasTrade ;
	public float lastPrice ;
	public float openPrice ;
	public float highPrice ;
	public float lowPrice ;
	public float prevClose ;
	public float prevSettle ;
	public float settlePrice ;
	public long prevHolding ;
	public long holdingIncrease ;
	public long totalHolding ;
	public long sellVolume ;
	public long totalVolume ;
	public float totalAmount ;
	public float volumeRatio ;
	public float innerVolume ;
	public float outerVolume ;
	public int uplimit ;
	public short downlimit ;
	public VolumePrice[] bidLevels = new VolumePrice[LEVELS] ;
	public VolumePrice[] askLevels = new VolumePrice[LEVELS] ;
	public int openInterest ;
	public byte[] reserved = new byte[8] ;
	public int dataCode ;
	public byte[] contractCode = new byte[ProtocolSizes.contractCodeLength] ;
	public byte[] permissionCode = new byte[ProtocolSizes.contractCodeLength] ;
	public byte[] typeCode = new byte[ProtocolSizes.contractCodeLength] ;
	public short bidPermission ;
	public short askPermission ;
	public int bidCount ;
	public int askCount ;
	public int tradeCount ;
	public float changeRatio ;
	public float amplitude ;
	public float averagePrice ;
	public float bidBase ;
	public float askBase ;
	public float midBase ;

	/**
	 * Every level slot is pre-filled, so readFrom and copyFrom can call into each element without
	 * null checks.
	 */
	public FuturesPacket()
	{
		for( int i = 0 ; i < LEVELS ; ++ i )
		{
			bidLevels[i] = new VolumePrice() ;
			askLevels[i] = new VolumePrice() ;
		}
	}

	/** 记录在线上的固定部分字节数 */
	public static int encodedSize()
	{
		// Terms follow readFrom's order; the fixed numbers sum to 342, so the total is 342 +
		// SymbolEx.encodedSize() + 3 × contractCodeLength.
		return 2 + 1 + 16 + SymbolEx.encodedSize() + 4 + 1 + 4 * 7 + 4 * 5 + 4 * 4 + 4 + 2
				+ LEVELS * 2 * 8 + 4 + 8 + 4 + 3 * ProtocolSizes.contractCodeLength + 2 + 2 + 4 * 3 + 4 * 6 ;
	}

	@Override
	public void readFrom( DataInputStream in )
	{
		// One reader is reused; each load replaces the word before the next conversion.
		BitReader bits = new BitReader() ;
		try
		{
			// length is a signed short, so the largest record size it can declare is 32767.
			length = in.readShort() ;
			category = in.readByte() ;
			for( int i = 0 ; i < 4 ; ++ i )
			{
				flags[i] = in.readInt() ;
			}
			book.readFrom( in ) ;
			updateTime = in.readInt() ;
			hasTrade = in.readByte() ;
			// Prices decode to float, while the holding and volume fields below go through asLong
			// and round to whole units.
			bits.load( in.readInt() ) ; lastPrice = bits.asFloat() ;
			bits.load( in.readInt() ) ; openPrice = bits.asFloat() ;
			bits.load( in.readInt() ) ; highPrice = bits.asFloat() ;
			bits.load( in.readInt() ) ; lowPrice = bits.asFloat() ;
			bits.load( in.readInt() ) ; prevClose = bits.asFloat() ;
			bits.load( in.readInt() ) ; prevSettle = bits.asFloat() ;
			bits.load( in.readInt() ) ; settlePrice = bits.asFloat() ;
			bits.load( in.readInt() ) ; prevHolding = bits.asLong() ;
			bits.load( in.readInt() ) ; holdingIncrease = bits.asLong() ;
			bits.load( in.readInt() ) ; totalHolding = bits.asLong() ;
			bits.load( in.readInt() ) ; sellVolume = bits.asLong() ;
			bits.load( in.readInt() ) ; totalVolume = bits.asLong() ;
			bits.load( in.readInt() ) ; totalAmount = bits.asFloat() ;
			bits.load( in.readInt() ) ; volumeRatio = bits.asFloat() ;
			bits.load( in.readInt() ) ; innerVolume = bits.asFloat() ;
			bits.load( in.readInt() ) ; outerVolume = bits.asFloat() ;
			// The two limits are plain integers, not packed values.
			uplimit = in.readInt() ;
			downlimit = in.readShort() ;
			for( int i = 0 ; i < LEVELS ; ++ i )
			{
				bidLevels[i].readFrom( in ) ;
			}
			for( int i = 0 ; i < LEVELS ; ++ i )
			{
				askLevels[i].readFrom( in ) ;
			}
			openInterest = in.readInt() ;
			in.readFully( reserved ) ;
			dataCode = in.readInt() ;
			in.readFully( contractCode ) ;
			in.readFully( permissionCode ) ;
			in.readFully( typeCode ) ;
			bidPermission = in.readShort() ;
			askPermission = in.readShort() ;
			bidCount = in.readInt() ;
			askCount = in.readInt() ;
			tradeCount = in.readInt() ;
			bits.load( in.readInt() ) ; changeRatio = bits.asFloat() ;
			bits.load( in.readInt() ) ; amplitude = bits.asFloat() ;
			bits.load( in.readInt() ) ; averagePrice = bits.asFloat() ;
			bits.load( in.readInt() ) ; bidBase = bits.asFloat() ;
			bits.load( in.readInt() ) ; askBase = bits.asFloat() ;
			bits.load( in.readInt() ) ; midBase = bits.asFloat() ;
			// 新版服务器在记录尾部追加的字段跳过
			int rest = length - encodedSize() ;
			if( rest > 0 )
			{
				in.skipBytes( rest ) ;
			}
		}
		catch( IOException e )
		{
			// On an I/O error the trace is printed and the method returns normally; fields read
			// before the failure hold new values, and later ones keep their earlier values.
			e.printStackTrace() ;
		}
	}

	@Override
	public void writeTo( DataOutputStream out )
	{
	}

	/** 整条复制（数组逐项复制，不共享） */
	public final void copyFrom( FuturesPacket other )
	{
		// other must be non-null; afterward this instance matches it field for field, including
		// length.
		length = other.length ;
		category = other.category ;
		// flags, reserved and the level objects are overwritten in place, while the three code
		// arrays are replaced by fresh clones, so no array is shared with other.
		System.arraycopy( other.flags, 0, flags, 0, 4 ) ;
		book.copyFrom( other.book ) ;
		updateTime = other.updateTime ;
		hasTrade = other.hasTrade ;
		lastPrice = other.lastPrice ;
		openPrice = other.openPrice ;
		highPrice = other.highPrice ;
		lowPrice = other.lowPrice ;
		prevClose = other.prevClose ;
		prevSettle = other.prevSettle ;
		settlePrice = other.settlePrice ;
		prevHolding = other.prevHolding ;
		holdingIncrease = other.holdingIncrease ;
		totalHolding = other.totalHolding ;
		sellVolume = other.sellVolume ;
		totalVolume = other.totalVolume ;
		totalAmount = other.totalAmount ;
		volumeRatio = other.volumeRatio ;
		innerVolume = other.innerVolume ;
		outerVolume = other.outerVolume ;
		uplimit = other.uplimit ;
		downlimit = other.downlimit ;
		for( int i = 0 ; i < LEVELS ; ++ i )
		{
			bidLevels[i].copyFrom( other.bidLevels[i] ) ;
			askLevels[i].copyFrom( other.askLevels[i] ) ;
		}
		openInterest = other.openInterest ;
		System.arraycopy( other.reserved, 0, reserved, 0, reserved.length ) ;
		dataCode = other.dataCode ;
		contractCode = other.contractCode.clone() ;
		permissionCode = other.permissionCode.clone() ;
		typeCode = other.typeCode.clone() ;
		bidPermission = other.bidPermission ;
		askPermission = other.askPermission ;
		bidCount = other.bidCount ;
		askCount = other.askCount ;
		tradeCount = other.tradeCount ;
		changeRatio = other.changeRatio ;
		amplitude = other.amplitude ;
		averagePrice = other.averagePrice ;
		bidBase = other.bidBase ;
		askBase = other.askBase ;
		midBase = other.midBase ;
	}
}

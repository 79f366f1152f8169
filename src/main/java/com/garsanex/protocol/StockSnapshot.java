/*
 * Holds one snapshot of a stock's trading state and its list of RangeItem levels. readFrom fills
 * it from the stream, and two copyFrom overloads fill it from another snapshot or from a
 * TableEntry.
 */
package com.garsanex.protocol;

import java.io.DataInputStream;
import java.io.IOException;

import com.garsanex.message.RangeItem;
import com.garsanex.message.TableEntry;

public final class StockSnapshot
{
	public short sequence ;
	public byte marketType ;
	public short count ;
	public short level ;
	public byte status ;
	public byte tradeFlag ;
	public int minuteTime ;
	public short limit ;
	public int[] extras = new int[4] ;
	public int openInterest = 0 ;
	public byte levelCount ;
	public RangeItem[] levels ;
	
	public final void copyFrom( StockSnapshot other )
	{
		sequence = other.sequence ;
		marketType = other.marketType ;
		count = other.count ;
		level = other.level ;
		status = other.status ;
		tradeFlag = other.tradeFlag ;
		minuteTime = other.minuteTime ;
		minuteTime = other.minuteTime ;
		limit = other.limit ;
		for( int i = 0 ; i < 4 ; ++ i ) { extras[i] = other.extras[i] ; }
		openInterest = other.openInterest ;
		levelCount = other.levelCount ;
		// levels is rebuilt with fresh RangeItem objects, so the copy shares no level with other;
		// other.levels must hold at least levelCount entries.
		levels = new RangeItem[levelCount] ;
		
		for( int i = 0 ; i < levelCount ; ++ i )
		{
			levels[i] = new RangeItem() ;
			levels[i].end = other.levels[i].end ;
			levels[i].start = other.levels[i].start ;
		}
	}
	
	public final void copyFrom( TableEntry entry )
	{
		// Only the time, openInterest and the levels come from the entry; the other fields keep
		// their values.
		minuteTime = entry.startTime ;
		openInterest = entry.kind ;
		levelCount = entry.count ;
		levels = new RangeItem[levelCount] ;
		
		for( int i = 0 ; i < levelCount ; ++ i )
		{
			levels[i] = new RangeItem() ;
			levels[i].end = entry.ranges[i].end ;
			levels[i].start = entry.ranges[i].start ;
		}
	}
	
	/**
	 * Reads the fields in wire order. openInterest is not part of this layout and keeps its
	 * earlier value.
	 */
	public final void readFrom( DataInputStream in ) throws IOException
	{
		sequence = in.readShort() ;
		marketType = in.readByte() ;
		count = in.readShort() ;
		level = in.readShort() ;
		status = in.readByte() ;
		tradeFlag = in.readByte() ;
		minuteTime = in.readInt() ;
		// Integer division drops the remainder, so 34230 becomes 570.
		minuteTime /= 60 ;
		limit = in.readShort() ;
		for( int i = 0 ; i < 4 ; ++ i ) { extras[i] = in.readInt() ; }
		
		levelCount = in.readByte() ;
		levels = new RangeItem[levelCount] ;
		
		for( int i = 0 ; i < levelCount ; ++ i )
		{
			levels[i] = new RangeItem() ;
			levels[i].readFrom( in ) ;
		}
	}
	
}

/*
 * Wraps a JSON array of market objects and reads the "market", "index", "code" and "showname"
 * fields of its entries by position. Callers set the array with setMarkets before lookups; until
 * then each lookup returns an empty string, zero or null. A selected position and a list name are
 * stored alongside without being checked against the array.
 */
package com.garsanex.protocol;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MarketList
{
	private String name = "" ;
	private JSONArray markets ;
	private int selected ;
	private ArrayList<String> showNames ;

	public final int getSelected()
	{
		return selected ;
	}
	
	public final void setSelected( int select )
	{
		selected = select ;
	}
	
	public final void setName( String name )
	{
		this.name = name ;
	}
	
	public final void setMarkets( JSONArray markets )
	{
		this.markets = markets ;
	}
	
	public final String getName()
	{
		return name ;
	}
	
	public final String getMarketName( int index )
	{
		// For example, with three entries, index 3 returns "" here, as does an entry lacking
		// "market" once the exception is caught.
		if( markets == null ) { return "" ; }
		if( index >= markets.length() ) { return "" ; }
		String name = "" ;
		try
		{
			JSONObject obj = markets.getJSONObject( index ) ;
			name = obj.getString( "market" ) ;
		}
		catch( JSONException e )
		{
			e.printStackTrace();
		}
		return name ;
	}
	
	public final int getIndexAt( int index )
	{
		if( markets == null ) { return 0 ; }
		if( index >= markets.length() ) { return 0 ; }
		int value = 0 ;
		try
		{
			JSONObject obj = markets.getJSONObject( index ) ;
			value = obj.getInt( "index" ) ;
		}
		catch( JSONException e )
		{
			e.printStackTrace();
		}
		return value ;
	}
	
	public final ArrayList<String> getShowNames()
	{
		if( showNames == null )
		{
			// Built on the first call and returned as the same list afterwards; an entry without
			// "showname" is skipped, so its positions can shift from those of the array.
			if( markets == null ) { return null ; }
			showNames = new ArrayList<String>() ;
			
			int count = markets.length() ;
			for( int i=0 ; i<count ; ++ i )
			{
				try
				{
					JSONObject obj = markets.getJSONObject( i ) ;
					String name = obj.getString( "showname" ) ;
					showNames.add( name ) ;
				}
				catch( JSONException e )
				{
					e.printStackTrace();
				}
			}
		}
		return showNames ;
	}
	
	public final String getMarketCode( int index )
	{
		if( markets == null ) { return "" ; }
		if( index >= markets.length() ) { return "" ; }
		String name = "" ;
		try
		{
			JSONObject obj = markets.getJSONObject( index ) ;
			name = obj.getString( "code" ) ;
		}
		catch( JSONException e )
		{
			e.printStackTrace();
		}
		return name ;
	}
	
}

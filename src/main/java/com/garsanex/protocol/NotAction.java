/*
 * Reads a single int action from the stream and shows it in toString; an IOException is only
 * printed.
 */
package com.garsanex.protocol;

import java.io.DataInputStream;
import java.io.IOException;

public final class NotAction
{
	int action = 0 ;
	
	public final void readFrom( DataInputStream in )
	{
		try
		{
			action = in.readInt() ;
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
	}

	@Override
	public final String toString()
	{
		return "{[not action] action=" + action + "}" ;
	}
	
}

/*
 * Describes a menu entry for a block or market. It is filled from a PushHeader, whose payload is
 * decoded as a zero-terminated little-endian UTF-16 name, or copied field by field from another
 * entry.
 */
package com.garsanex.protocol;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class SMenu {
	  public short kind;				//0板块, 1 市场
	  public short id; 				// 板块ID / 市场ID					
	  public short subId;			// 板块 SID
	  public short marketId;		// 大市场 
	  public String name; 			// 名称							
	  public short subMarketId; 	//子市场ID
	  
	  public SMenu() {
		  name = "";
		  subMarketId = 0;
	  }

	  /**
	   * Null input gives "", an odd length throws IllegalArgumentException, and any read error
	   * returns null.
	   */
	  private static String decodeName(byte[] bytes) {
			if(bytes == null)
				return "";
			
			if(bytes.length % 2 != 0)
				throw new IllegalArgumentException();
			
			String ret = null;
			char[] newChars = null;
			ByteArrayInputStream bais = null;
			DataInputStream dis = null;
			 
			try {
				bais = new ByteArrayInputStream(bytes);
				dis = new DataInputStream(bais);	
				
				newChars = new char[bytes.length / 2];
				char c = 0;
				int j = 0;
				for(; j < newChars.length; j++) {
					 // readChar reads big-endian pairs, so the swap below turns bytes 0x41 0x00
					 // into 0x0041, 'A'; a zero char ends the name early.
					 c = dis.readChar();
					 if(c == 0)
						 break;
					 
					 //交换高8位与低8位
					 c = (char) ((char)(c << 8) | (char) (c >>> 8));
					 newChars[j] = c;
				}	 
				// Only the j chars before the terminator are kept.
				ret = new String(newChars, 0, j);
			} catch(Exception e) {
				e.printStackTrace();	
				ret = null;
			} finally {
				try {
					if(bais != null)
						bais.close();
					if(dis != null)
						dis.close();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return ret;
		}
	  
	  /**
	   * Marks the entry as a block (kind 0) whose id comes from the header flag.
	   */
	  public final void loadFrom(final PushHeader header) {
		  this.id = header.flag;
		  this.name = decodeName(header.payload);
		  kind = 0;
	  }
	  
	  public final void copyFrom(SMenu sMenu) {
		  kind = sMenu.kind;
		  id = sMenu.id;
		  subId = sMenu.subId;
		  marketId = sMenu.marketId;
		  name = sMenu.name;
		  subMarketId = sMenu.subMarketId;
	  }

	  @Override
	  public final String toString() {
		  StringBuilder sb = new StringBuilder();
		  sb.append("[SMenu]");
		  sb.append("名称：").append(name);
		  sb.append(", 板块Or市场：").append(kind);
		  sb.append(", ID: ").append(id);				
		  sb.append(", SID: ").append(subId);
		  sb.append(", 大市场：").append(marketId);
		  sb.append(", 小市场ID: ").append(subMarketId);
		  
		  return sb.toString();
	  }
}

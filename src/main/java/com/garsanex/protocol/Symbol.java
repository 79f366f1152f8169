/*
 * Represents a product as a market number plus a code sized by ProtocolSizes.codeLength. It reads
 * and writes that pair in order, copies from another symbol, and compares codes so that trailing
 * zero padding does not affect equality.
 */
package com.garsanex.protocol;

import app.util.TextUtil;
import com.connection.RequestWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

	/**产品代码结构*/
public final class Symbol implements RequestWriter{
		public short market; 		//市场
		public byte[] code; 			//代码
		
		public Symbol() {
			code = new byte[ProtocolSizes.codeLength];
		}
		
		public final void copyFrom(Symbol s) {			
			// A null source is ignored. The buffer is regrown to codeLength if shorter, otherwise
			// its first codeLength bytes are zeroed, then the shorter length is copied; an 8-byte
			// source into a 16-byte buffer leaves bytes 8 to 15 zero.
			if(s != null) {
				int i = 0;
				if(code.length < ProtocolSizes.codeLength)
					code = new byte[ProtocolSizes.codeLength];
				else {
					for(i = 0; i < ProtocolSizes.codeLength; i++)
						code[i] = 0;
				}
				
				this.market = s.market;
				
				if(s.code.length > code.length)
					System.arraycopy(s.code, 0, this.code, 0, this.code.length);				
				else 		
					System.arraycopy(s.code, 0, this.code, 0, s.code.length);
			}
		}
		
		public final void readFrom(DataInputStream dis) {
			try {				
				market = dis.readShort();
				dis.read(code);
				
				// 第一个 0 之后的字节全部清零
				boolean zeroFill = false;
				// For example "AB\0C" becomes "AB\0\0", so bytes after the terminator do not
				// affect sameAs.
				for(int i = 0; i < code.length; i++) {
					if(code[i] == 0)
						zeroFill = true;
					
					if(zeroFill)
						code[i] = 0;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public final void writeTo(DataOutputStream dos) {
			try {	
				dos.writeShort(market);
				dos.write(code);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Equality needs the same market, the same bytes over the shorter code, and zeros in the
		 * longer code's extra bytes. An 8-byte "AB" matches a zero-padded 16-byte "AB", and a null
		 * argument returns false.
		 */
		public final boolean sameAs(final Symbol o) {
			boolean equal = false;
			
			if(o != null) {
				try {
				if(this.market == o.market) {
					byte[] b1 = this.code;
					byte[] b2 = o.code;
					
					int len1 = b1.length;
					int len2 = b2.length;
					equal = true;
					if(len1 > len2) {
						for(int i = 0; i < len2; i++) {
							if(b1[i] != b2[i]) {
								equal = false;
								break;
							}
						}
						
						for(int j = len2; j < len1; j++) {
							if(b1[j] != 0) {
								equal = false;
								break;
							}
						}
					} else {
						for(int i = 0; i < len1; i++) {
							if(b1[i] != b2[i]) {
								equal = false;
								break;
							}
						}
						
						for(int j = len1; j < len2; j++) {
							if(b2[j] != 0) {
								equal = false;
								break;
							}
						}
					}				
				}
				} catch(Exception ex) {
				}
			}
			
			return equal;
		}
		
		@Override
		public final String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("{[Symbol] market=").append(market).append(", ");
			sb.append("code=").append(TextUtil.bytesToTrimmedString(code).trim());
			sb.append("}");
			
			return sb.toString(); 
		}
	}

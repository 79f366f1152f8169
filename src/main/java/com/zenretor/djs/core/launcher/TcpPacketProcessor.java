/*
 * Implements MessageCodec by turning text into Base64 of its UTF-8 bytes and back again, and
 * supplies the fixed opening and closing tag strings that mark one frame.
 */
package com.zenretor.djs.core.launcher;

import android.util.Base64;

import com.zenretor.api.socket.MessageCodec;

import java.nio.charset.Charset;

/**
 * 本地Socket报文的编解码：一帧为 前缀 + Base64(JSON的UTF-8字节) + 后缀。
 * Base64只含ASCII字符，读线程按块转成字符串时不会截断多字节字符，也不会出现前后缀；
 * 前后缀不含正则元字符（读线程用split和replaceFirst切分），后缀以非空白字符结尾（读线程先trim）。
 */
public class TcpPacketProcessor implements MessageCodec
{
	private static final Charset UTF8 = Charset.forName("UTF-8");

	@Override
	public String decode(String data)
	{
		return new String(Base64.decode(data, Base64.DEFAULT), UTF8);
	}

	@Override
	public String encode(String data)
	{
		// NO_WRAP keeps the encoded body on a single line with no inserted newlines.
		return Base64.encodeToString(data.getBytes(UTF8), Base64.NO_WRAP);
	}

	@Override
	public String getPrefix()
	{
		return "<PKT>";
	}

	@Override
	public String getSuffix()
	{
		return "</PKT>";
	}
}

/*
 * Static byte transforms for packet bodies. readAll inflates zlib data. scrambleBytes and
 * encodeWithKey XOR each byte with a value that depends on its position, so applying the same
 * transform a second time restores the input.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * 协议用到的字节编码：zlib 压缩包体的解压、行情包体的字节扰码、交易包体的密钥编码。
 * 扰码与密钥编码都是逐字节异或，编码与解码是同一运算。
 */
public final class ByteCodec {

	/** 扰码的起始字节与步长 */
	private static final int SCRAMBLE_SEED = 0x5A;
	private static final int SCRAMBLE_STEP = 0x3D;

	private ByteCodec() {
	}

	/**
	 * 解压 zlib 数据，orgLength 为原始长度（可为 0，此时按解压所得长度返回）。
	 * 数据不是 zlib 格式时原样返回。
	 */
	public static byte[] readAll(byte[] data, int orgLength) {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		// Sizes the buffer from orgLength when it is known, otherwise from twice the compressed
		// length.
		ByteArrayOutputStream out = new ByteArrayOutputStream(orgLength > 0 ? orgLength : data.length * 2);
		byte[] buffer = new byte[4096];
		try {
			while (!inflater.finished()) {
				int count = inflater.inflate(buffer);
				// Stops when nothing was produced and the inflater needs more input or a
				// dictionary, so truncated data returns the bytes inflated so far instead of
				// looping forever.
				if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					break;
				}
				out.write(buffer, 0, count);
			}
		} catch (DataFormatException e) {
			e.printStackTrace();
			// Input that is not valid zlib comes back unchanged, and callers then parse the raw
			// bytes.
			return data;
		} finally {
			inflater.end();
		}
		return out.toByteArray();
	}

	public static byte[] copyOf(byte[] data, int length) {
		return Arrays.copyOf(data, length);
	}

	/** 行情包体扰码：第 i 个字节与 (SEED + i * STEP) 的低 8 位异或，返回新数组 */
	public static byte[] scrambleBytes(byte[] data) {
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			// Worked bytes: i=0 XORs with 0x5A, i=1 with 0x97, i=2 with 0xD4, and i=3 with 0x111,
			// of which the byte cast keeps 0x11.
			out[i] = (byte) (data[i] ^ (SCRAMBLE_SEED + i * SCRAMBLE_STEP));
		}
		return out;
	}

	/** 交易包体按密钥编码：前 length 个字节依次与密钥字节循环异或，原地修改 */
	public static void encodeWithKey(byte[] data, int length, byte[] key) {
		// A null or empty key leaves data unchanged.
		if (key == null || key.length == 0) {
			return;
		}
		for (int i = 0; i < length; i++) {
			// The key repeats; with a 3-byte key, byte 4 uses key[1]. Bytes from length onward are
			// left alone.
			data[i] = (byte) (data[i] ^ key[i % key.length]);
		}
	}

	/** 与 encodeWithKey 相同的运算（异或可逆） */
	public static void decodeWithKey(byte[] data, int length, byte[] key) {
		encodeWithKey(data, length, key);
	}
}

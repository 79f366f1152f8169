/*
 * Persists the authorization payload returned by the server as Base64 text, together with its
 * compression flag, its original length and the client network type. setAuthInfo encodes the bytes
 * and saves all four values. setNetType writes only the network type, directly through the shared
 * preferences editor.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.stock.Base64Util;

/**
 * 授权信息存贮
 * 
 */
public final class AuthInfo extends PrefStore {

	/*授权时返回的aryAuthInfo*/
	private String authInfo = null;
	/**
	 * Filled only by readPrefs when the object is built, by decoding the stored Base64 string.
	 */
	private byte[] authBytes = null;
	private int compress = 0;
	private int originalLength = 0;
	/**
	 * Stays at 4 unless it is set or loaded.
	 */
	private int netType = 4;

	public AuthInfo(Context context) {
		super(context, "AUTHINFO129");
		this.load();
	}

	/**
	 * @return the authBytes
	 */
	public final byte[] getAuthBytes() {
		return authBytes;
	}
	
	public final int getOriginalLength() {
		return originalLength;
	}

	/**
	 * @param netType
	 *            the netType to set
	 */
	public final void setNetType(int netType) {
		this.netType = netType;

		// Only the network type key is committed here; the other stored values are left as they
		// are.
		SharedPreferences sp = prefs;
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("iClientNetType", netType);
		editor.commit();
	}

	/**
	 * @return the compress
	 */
	public final int getCompress() {
		return compress;
	}

	/**
	 * 设置授权
	 */
	public final void setAuthInfo(byte[] authInfo, int compress,
								  int originalLength) {
		this.authInfo = Base64Util.encode(authInfo);
		this.compress = compress;
		this.originalLength = originalLength;
		this.save();
	}

	@Override
	protected final void readPrefs(SharedPreferences sp) {
		String authStr = sp.getString("aryAuthInfo", "");
		// When no payload is stored, none of the other three values is read and every field keeps
		// its initial value.
		if (!authStr.equals("")) {
			this.compress = sp.getInt("iCompress", 0);
			this.originalLength = sp.getInt("iOrgLen", 0);
			this.netType = sp.getInt("iClientNetType", 4);
			this.authBytes = Base64Util.decode(authStr);
		}
	}

	@Override
	protected final void writePrefs(SharedPreferences sp) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("aryAuthInfo", this.authInfo);
		editor.putInt("iCompress", this.compress);
		editor.putInt("iOrgLen", this.originalLength);
		editor.putInt("iClientNetType", this.netType);
		editor.commit();
	}
}

/*
 * Stores a MessageBody in the USERINFO129 preferences. writePrefs turns it into bytes with toBytes
 * and saves them as a Base64 string under strRight. readPrefs decodes that string and rebuilds the
 * object through a DataInputStream.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.garsanex.message.MessageBody;
import com.app.stock.Base64Util;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * <用户权限对象序列化>
 */
public final class UserInfoStore extends PrefStore {
	/**
	 * 用户信息
	 */
	private MessageBody userInfo;

	/**
	 * 
	 * @param context
	 *            应用程序上下文
	 */
	public UserInfoStore(Context context) {
		super(context, "USERINFO129");
		load();
	}

	/**
	 * 得到账户数量信息对象
	 * 
	 * @return 用户信息
	 */
	public final MessageBody getUserInfo() {
		return this.userInfo;
	}

    @Override
    protected final void readPrefs(SharedPreferences prefs) {
		// readPrefs always replaces userInfo with a new MessageBody and calls readFrom, even when
		// the key was never written.
		String strRight = prefs.getString("strRight", "");
		byte[] versionBytes = Base64Util.decode(strRight);
		ByteArrayInputStream baosVerison = new ByteArrayInputStream(
				versionBytes);
		DataInputStream dataInputVersion = new DataInputStream(baosVerison);
		userInfo = new MessageBody();
		userInfo.readFrom(dataInputVersion);
	}

	/**
	 * 设置账户数量信息对象
	 * 
	 * @param user 用户信息
	 */
	public final void setUserInfo(MessageBody user) {
		this.userInfo = user;
	}

	@Override
	protected final void writePrefs(SharedPreferences prefs) {
		// userInfo must be non-null here, because toBytes is called on it directly.
		byte[] buffer = userInfo.toBytes();
		String strRight = Base64Util.encode(buffer);
		prefs.edit().putString("strRight", strRight).commit();
	}

}

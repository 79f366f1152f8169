/*
 * Plain holder pairing one account name with its password, built and read by AccountStore.
 */
package app.prefs;

/**
 * 账户 实体类
 * 
 */
public final class AccountEntry {

	/** 用户名 */
	private String account;
	/** 密码 */
	private String password;

	public final String getAccount() {
		return account;
	}

	public final void setAccount(String account) {
		this.account = account;
	}

	public final String getPassword() {
		return password;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

}

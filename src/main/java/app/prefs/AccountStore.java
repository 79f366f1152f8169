/*
 * Keeps the list of saved login accounts in a private preferences file. The list is kept as text
 * in the form "account&password" with entries joined by commas, then Base64-encoded under
 * "saveAccount". Loading decodes and parses it into the in-memory list; every add or remove
 * re-serializes the whole list and saves it at once.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.stock.Base64Util;

import java.util.ArrayList;

/**
 * 保存用户账号密码对类
 * 
 */
public final class AccountStore extends PrefStore {

	/** 保存的账号 */
	private String accountsText;
	private ArrayList<AccountEntry> accounts = new ArrayList<AccountEntry>();

	public AccountStore(Context context) {
		super(context, "LoginAccount129");

		this.load();
	}

	private ArrayList<AccountEntry> parseAccounts() {
		ArrayList<AccountEntry> list = new ArrayList<AccountEntry>();
		// Empty text yields an empty list, and text without a comma is treated as a single entry.
		if (!this.accountsText.equals("")) {
			String[] accounts = null;
			if (this.accountsText.contains(",")) {
				accounts = this.accountsText.split(",");
			} else {
				accounts = new String[] { this.accountsText };
			}
			if (accounts != null) {
				int count = accounts.length;
				AccountEntry account;
				String[] parts;
				for (int i = 0; i < count; i++) {
					// The -1 limit keeps an empty trailing password, so "user&" parses to password
					// "".
					parts = accounts[i].split("&", -1);
					account = new AccountEntry();
					account.setAccount(parts[0]);
					account.setPassword(parts[1]);
					list.add(account);
				}
				return list;
			}
		}
		return list;
	}

	private void serializeAccounts() {
		// Rebuilds the text from the list: entries a/1 and b/2 become "a&1,b&2", with the trailing
		// comma cut off only when the list is non-empty. It then saves immediately.
		this.accountsText = "";
		for (AccountEntry account : this.accounts) {
			this.accountsText += account.getAccount() + "&"
					+ account.getPassword() + ",";
		}
		if (!this.accounts.isEmpty()) {
			// 删除最后 , 号
			this.accountsText = this.accountsText.substring(0,
					this.accountsText.length() - 1);
		}
		this.save();
	}

	/**
	 * @return the accounts
	 */
	public final ArrayList<AccountEntry> getAccounts() {
		// Parses the stored text afresh on each call, so the caller gets a new list and changing
		// it does not alter what is stored.
		return this.parseAccounts();
	}

	public final void removeAccount(int index) {
		int size = this.accounts.size();
		// Out-of-range indexes are ignored silently, and nothing is saved.
		if (index < 0 || index >= size) {
			return;
		}
		this.accounts.remove(index);

		this.serializeAccounts();
	}

	@Override
	protected final void readPrefs(SharedPreferences sp) {
		String accountsStr = sp.getString("saveAccount", "");
		// The stored string is Base64-decoded into the plain "account&password" text before
		// parsing.
		this.accountsText = new String(Base64Util.decode(accountsStr));
		this.accounts = this.parseAccounts();
	}

	public final void addAccount(String account, String password) {
		// Null or empty account names are ignored. An account name already present is not added
		// again and keeps its old password.
		if (account == null || account.equals("")) {
			return;
		}

		boolean exist = false;
		if (this.accounts != null && !this.accounts.isEmpty()) {
			for (AccountEntry entry : this.accounts) {
				if (entry.getAccount().equals(account)) {
					exist = true;
					break;
				}
			}
		}
		if (!exist) {
			AccountEntry entry = new AccountEntry();
			entry.setAccount(account);
			entry.setPassword(password);
			this.accounts.add(entry);
			this.serializeAccounts();
		}
	}

	@Override
	protected final void writePrefs(SharedPreferences sp) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("saveAccount",
				Base64Util.encode(this.accountsText.getBytes()));
		editor.commit();
	}
}

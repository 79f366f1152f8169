/*
 * Base for objects stored in SharedPreferences. Each subclass maps its fields to keys in readPrefs
 * and writePrefs, and the private preferences file is opened once, by name or by class name.
 * load() and save() only dispatch to those hooks, so a subclass that needs its stored values must
 * call load() after this constructor, as the subclasses here do.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PrefStore {

	/** 存贮配置 */
	protected SharedPreferences prefs = null;
	/** 使用时的变量 */
	private String prefName = null;
	private Context context = null;

	public PrefStore(Context context, Class<?> clazz) {
		// The fully qualified class name becomes the file name, so renaming or moving the subclass
		// changes which file it reads.
		this(context, clazz.getName());
	}

	public PrefStore(Context context, String prefName) {
		this.prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		this.prefName = prefName;
		this.context = context;
	}

	/**
	 * 读取首选项信息
	 */
	protected abstract void readPrefs(SharedPreferences sp);

	/**
	 * 读取单独的首选项信息
	 */
	public final void load() {
		this.readPrefs(prefs);
	}

	/**
	 * 写单独首选项信息
	 */
	protected abstract void writePrefs(SharedPreferences sp);

	/**
	 * 保存首选项信息
	 */
	public final void save() {
		this.writePrefs(prefs);
	}
}

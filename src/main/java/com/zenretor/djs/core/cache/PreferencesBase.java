/*
 * Opens a SharedPreferences file named after UserLoginRetWrap.userName, so each user name gets its
 * own file. It wraps single-key reads with fixed defaults and writes that commit immediately.
 * Subclasses use prefs and editor directly for bulk access.
 */
package com.zenretor.djs.core.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenretor.djs.model.user.UserLoginRetWrap;

public class PreferencesBase
{
  protected SharedPreferences.Editor editor;
  /**
   * Captured when the object is built, because field initializers run before the constructor body;
   * a later change of userName does not move an existing instance to another file.
   */
  public String prefsName = UserLoginRetWrap.userName;
  protected SharedPreferences prefs;

  public PreferencesBase(Context context)
  {
    this.prefs = context.getSharedPreferences(this.prefsName, 0);
    this.editor = this.prefs.edit();
  }

  /**
   * A missing key reads as true; setFalse is the only boolean writer here.
   */
  public final boolean getBoolean(String key)
  {
    return this.prefs.getBoolean(key, true);
  }

  public final int getInt(String key)
  {
    // A missing key reads as -1.
    return this.prefs.getInt(key, -1);
  }

  public final String getString(String key, String defaultValue)
  {
    return this.prefs.getString(key, defaultValue);
  }

  public final void setFalse(String key)
  {
    this.editor.putBoolean(key, false);
    this.editor.commit();
  }

  public final void setInt(String key, int value)
  {
    this.editor.putInt(key, value);
    this.editor.commit();
  }

  public final void setString(String key, String value)
  {
    this.editor.putString(key, value);
    this.editor.commit();
  }
}

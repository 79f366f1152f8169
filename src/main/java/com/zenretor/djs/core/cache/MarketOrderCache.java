/*
 * Persists two ordered market lists, one of all markets and one of the user's markets, plus an app
 * version code, in the per-user preferences opened by PreferencesBase. Each list is a pair of
 * parallel name and sort arrays stored under indexed keys such as "allMarketName0" and
 * "allMarketSort0". The constructor loads them, and callers replace the public arrays and then
 * call save to write them back.
 */
package com.zenretor.djs.core.cache;

import android.content.Context;

public final class MarketOrderCache extends PreferencesBase
{
  public int marketCounter = 0;
  public String[] allMarketNames = null;
  public int[] allMarketSorts = null;
  public int allMarketCount = 0;
  public String[] userMarketNames = null;
  public int[] userMarketSorts = null;
  public int userMarketCount = 0;
  public int appVersionCode = 0;

  public MarketOrderCache(Context context)
  {
    super(context);
    this.appVersionCode = this.prefs.getInt("appVersionCode", 0);
    this.allMarketCount = this.prefs.getInt("allMarketLen", 0);
    // The user list defaults to 4 slots, filled with "" and 0 on first run, whereas the list of
    // all markets starts empty.
    this.userMarketCount = this.prefs.getInt("userMarketLen", 4);
    this.allMarketNames = new String[this.allMarketCount];
    this.userMarketNames = new String[this.userMarketCount];
    this.allMarketSorts = new int[this.allMarketCount];
    this.userMarketSorts = new int[this.userMarketCount];
    if (this.allMarketCount != 0)
      for (int i = 0; i < this.allMarketCount; i++)
      {
        this.allMarketNames[i] = this.prefs.getString("allMarketName" + i, "");
        this.allMarketSorts[i] = this.prefs.getInt("allMarketSort" + i, 0);
      }
    if (this.userMarketCount != 0)
      for (int j = 0; j < this.userMarketCount; j++)
      {
        this.userMarketNames[j] = this.prefs.getString("userMarketName" + j, "");
        this.userMarketSorts[j] = this.prefs.getInt("userMarketSort" + j, 0);
      }
  }

  /**
   * The counts are re-derived from the name arrays, so each sort array must be at least as long as
   * its name array. Keys beyond a shorter new count stay in the file but are never read, because
   * loading stops at the stored length.
   */
  public final void save()
  {
    if (this.allMarketNames != null)
      this.allMarketCount = this.allMarketNames.length;
    if (this.userMarketNames != null)
      this.userMarketCount = this.userMarketNames.length;
    for (int i = 0; i < this.allMarketCount; i++)
    {
      this.editor.putString("allMarketName" + i, this.allMarketNames[i]);
      this.editor.putInt("allMarketSort" + i, this.allMarketSorts[i]);
    }
    this.editor.putInt("allMarketLen", this.allMarketCount);
    this.editor.putInt("userMarketLen", this.userMarketCount);
    for (int j = 0; j < this.userMarketCount; j++)
    {
      this.editor.putString("userMarketName" + j, this.userMarketNames[j]);
      this.editor.putInt("userMarketSort" + j, this.userMarketSorts[j]);
    }
    this.editor.putInt("userMarketLen", this.userMarketCount);
    this.editor.putInt("appVersionCode", this.appVersionCode);
    // commit writes synchronously and returns whether the write succeeded; that result is ignored.
    this.editor.commit();
  }
}

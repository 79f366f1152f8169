/*
 * Keeps the user's watch list of stocks in preferences as a count "selfNumber" and entries
 * "selfInfo_1" to "selfInfo_n", mirrored in a static list of maps with marketCode, code and name
 * keys. saveList appends new entries after the stored count and then reloads the list. removeItem
 * drops one entry, resets the count to zero and rewrites the remaining entries from index 1. The
 * saving flag decides whether saveList skips entries already in the list.
 */
package com.zenretor.djs.core.cache;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

public final class SelfStockCache extends PreferencesBase
{
  public static SelfStockCache instance;
  /**
   * Static and shared by every instance; getList hands out this live list, which loadSelf clears
   * and refills in place.
   */
  private static ArrayList<HashMap<String, String>> selfList = new ArrayList<HashMap<String, String>>();
  private String[] codes;
  private String[] marketCodes;
  private String[] names;
  private boolean saving = false;
  public int selfCount;

  private SelfStockCache(Context context)
  {
    super(context);
    loadSelf();
    instance = this;
  }

  public static synchronized SelfStockCache getInstance(Context context)
  {
    if (instance == null)
      instance = new SelfStockCache(context);
    return instance;
  }

  public static ArrayList<HashMap<String, String>> getList()
  {
    return selfList;
  }

  private void loadSelf()
  {
    this.selfCount = this.prefs.getInt("selfNumber", 0);
    selfList.clear();
    if (this.selfCount == 0)
      return;
    this.marketCodes = new String[this.selfCount];
    this.codes = new String[this.selfCount];
    this.names = new String[this.selfCount];
    // Keys are 1-based. Each stored value must split on ":" into at least three parts, or the
    // array access throws; a name containing ":" keeps only its first segment.
    for (int i = 1; i <= this.selfCount; i++)
    {
      HashMap<String, String> item = new HashMap<String, String>();
      // each entry is stored as "marketCode:code:name"
      String[] parts = this.prefs.getString("selfInfo_" + i, "").split(":");
      this.marketCodes[(i - 1)] = parts[0];
      this.codes[(i - 1)] = parts[1];
      this.names[(i - 1)] = parts[2];
      item.put("marketCode", this.marketCodes[(i - 1)]);
      item.put("code", this.codes[(i - 1)]);
      item.put("name", this.names[(i - 1)]);
      selfList.add(item);
    }
  }

  public final void removeItem(String marketCode, String code)
  {
    for (HashMap<String, String> item : selfList)
    {
      if ((item.get("marketCode").equals(marketCode)) && (item.get("code").equals(code)))
      {
        selfList.remove(item);
        // This flag makes saveList skip its duplicate check.
        this.saving = true;
        break;
      }
    }
    // saveList gets a separate copy, because selfList itself is cleared and rebuilt by loadSelf at
    // the end of saveList.
    ArrayList<HashMap<String, String>> remaining = new ArrayList<HashMap<String, String>>();
    for (HashMap<String, String> item : selfList)
      remaining.add(item);
    // Restarting at zero rewrites the entries from selfInfo_1. With three entries and the second
    // removed, the first and third are written to keys 1 and 2 and selfNumber becomes 2;
    // selfInfo_3 stays stored but is not read.
    this.selfCount = 0;
    this.saving = true;
    saveList(remaining);
  }

  /**
   * Appends each new entry after the current selfCount. Entries with an empty market code, code or
   * name are skipped, and so are entries whose market and code already appear in selfList, unless
   * saving is set.
   */
  public final void saveList(ArrayList<HashMap<String, String>> list)
  {
    for (int i = 0; i < list.size(); i++)
    {
      String marketCode = list.get(i).get("marketCode");
      String code = list.get(i).get("code");
      String name = list.get(i).get("name");
      boolean exists = false;
      // entries already in the list are skipped unless removeItem is rewriting the list
      if ((!this.saving) && (selfList != null) && (!selfList.isEmpty()))
      {
        for (int k = 0; k < selfList.size(); k++)
        {
          String savedMarketCode = selfList.get(k).get("marketCode");
          String savedCode = selfList.get(k).get("code");
          if ((savedMarketCode.equals(marketCode)) && (savedCode.equals(code)))
          {
            exists = true;
            break;
          }
        }
      }
      if (!exists)
      {
        if ((!marketCode.equals("")) && (!code.equals("")) && (!name.equals("")))
        {
          this.selfCount = (1 + this.selfCount);
          this.editor.putString("selfInfo_" + this.selfCount, marketCode + ":" + code + ":" + name);
        }
      }
    }
    this.editor.putInt("selfNumber", this.selfCount);
    this.editor.commit();
    loadSelf();
    // Reset so the next plain saveList call checks for duplicates again.
    this.saving = false;
  }
}

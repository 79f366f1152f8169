/*
 * Popup for choosing the current K-line indicator and for editing the order of the indicators. The
 * constructor builds indexIds from KlineView.indicatorTypes and a map from id to name. show()
 * inflates the layout, dims the window and wires two lists: a plain list, where a tap sets
 * QuoteSettings.version, and a drag-sort list for reordering and checking. The helper listeners
 * and adapters read this object's package-private fields directly, so the view fields are null
 * until show() has run. PopupDismissListener restores the window's alpha when the popup closes.
 */
package com.lorsaren.fragment.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.garsanex.protocol.QuoteSettings;
import com.zenretor.djs.app.config.ViewCallback;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.view.KlineView;

import java.util.ArrayList;
import java.util.HashSet;

public final class KlineIndexPopup
{
  private DragIndexAdapter dragAdapter;
  /**
   * A single click listener serves both the Exit and the Settings buttons, and it tells them apart
   * by view id.
   */
  View.OnClickListener clickListener = new IndexPopupClickListener(this);

  ViewCallback appState;
  Button settingButton;
  private PopupWindow popupWindow;
  ListView indexList;
  DragSortListView dragSortList;
  /**
   * Row height in pixels, shared by both adapters.
   */
  int itemHeight;
  /**
   * Indicator ids in display order. Both adapters read it, and DragIndexAdapter reorders it in
   * place.
   */
  ArrayList<Integer> indexIds;
  Context context;
  CompoundButton.OnCheckedChangeListener checkListener = new IndexCheckListener(this);
  /**
   * Centres the popup, and IndexItemClickListener posts the delayed dismiss on it.
   */
  View anchorView;
  /**
   * Ids checked in the drag list. When they are saved, they are put in indexIds order.
   */
  HashSet<Integer> selectedIds;
  /**
   * Indicator names keyed by indicator type.
   */
  SparseArray<String> indexNames;
  IndexListAdapter indexListAdapter;
  TextView titleView;

  public KlineIndexPopup(Context ctx, View anchor, ViewCallback callback)
  {
    this.context = ctx;
    this.anchorView = anchor;
    this.appState = callback;
    int[] types = KlineView.indicatorTypes;
    this.indexIds = new ArrayList();
    int i = types.length;
    for (int j = 0; j < i; j++)
    {
      int type = types[j];
      this.indexIds.add(Integer.valueOf(type));
      Log.e("devuser", String.valueOf(type));
    }
    // getDimension returns pixels as a float, and the cast truncates any fraction.
    this.itemHeight = ((int)this.context.getResources().getDimension(R.dimen.kline_popup_item_height));
    String[] names = this.context.getResources().getStringArray(R.array.Norm);
    this.indexNames = new SparseArray();
    // Names are paired with indicatorTypes by position, so the Norm string array must have at
    // least as many entries as indicatorTypes.
    int i3 = KlineView.indicatorTypes.length;
    for (int i4 = 0; i4 < i3; i4++)
      this.indexNames.put(KlineView.indicatorTypes[i4], names[i4]);
  }

  /**
   * Returns the first position whose id equals QuoteSettings.version, or 0 when none does. With
   * indexIds [3,7,1], a version of 7 gives 1, and a version of 4 gives 0.
   */
  final int findCheckedPosition()
  {
    int j = this.indexIds.size();
    for (int i = 0; i < j; i++)
    {
      int indexId = ((Integer)this.indexIds.get(i)).intValue();
      if (indexId == QuoteSettings.version)
        return i;
    }
    return 0;
  }

  public final void show()
  {
    View contentView = LayoutInflater.from(this.context).inflate(R.layout.item_kline_pop_index, null);
    int width = (int)this.context.getResources().getDimension(R.dimen.kline_popup_width);
    this.context.getResources().getDimension(R.dimen.kline_popup_height);
    // The context must be an Activity, because its window is dimmed to alpha 0.7 while the popup
    // is open.
    Window window = ((Activity)this.context).getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    params.alpha = (float) 0.7;
    window.setAttributes(params);
    // A height of -2 is WRAP_CONTENT. The popup is focusable, so it receives key and touch input.
    this.popupWindow = new PopupWindow(contentView, width, -2, true);
    this.popupWindow.setContentView(contentView);
    // A non-null background lets outside touches close the popup on older platform versions.
    this.popupWindow.setBackgroundDrawable(new BitmapDrawable(this.context.getResources()));
    // Gravity 17 is CENTER, so the popup sits in the middle of the anchor's window.
    this.popupWindow.showAtLocation(this.anchorView, 17, 0, 0);
    this.popupWindow.setOnDismissListener(new PopupDismissListener(this));
    this.indexList = (ListView)contentView.findViewById(R.id.expandList);
    this.dragSortList = (DragSortListView)contentView.findViewById(R.id.dragSortList);
    // The popup opens in plain-list mode, and the drag list appears only after Settings is tapped.
    this.dragSortList.setVisibility(View.GONE);
    this.settingButton = (Button)contentView.findViewById(R.id.indexSetting);
    this.titleView = (TextView)contentView.findViewById(R.id.popupTitle);
    this.indexListAdapter = new IndexListAdapter(this);
    this.indexList.setAdapter(this.indexListAdapter);
    this.indexList.setCacheColorHint(0);
    this.dragAdapter = new DragIndexAdapter(this);
    this.dragSortList.setAdapter(this.dragAdapter);
    this.settingButton.setOnClickListener(this.clickListener);
    this.settingButton.setVisibility(View.GONE);
    // Scrolls the plain list to the row of the current indicator.
    this.indexList.setSelection(findCheckedPosition());
    this.indexList.setOnItemClickListener(new IndexItemClickListener(this));
    ((Button)contentView.findViewById(R.id.popupExit)).setOnClickListener(this.clickListener);
  }

  public final void dismiss()
  {
    // dismiss is a no-op before show() has created the window.
    if (this.popupWindow != null)
      this.popupWindow.dismiss();
  }
}

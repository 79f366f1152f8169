/*
 * Lists every candidate market as a checkbox row in the quick-market settings and lets rows be
 * reordered by dragging. The adapter keeps no data of its own: names, ids, selected ids and
 * selected codes all live in the activity's lists. It reads those lists on every bind and
 * rearranges them on drop. Each bind attaches a fresh click listener carrying that row's position,
 * market id and name.
 */
package com.lorsaren.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import app.util.ViewFinder;
import com.mobeta.android.dslv.DragSortListView;
import com.lorsaren.qingxidazong.R;

final class QuickMarketAdapter extends BaseAdapter implements DragSortListView.DropListener {

	final QuickMarketSettingActivity activity;
	final Context context;
	private final LayoutInflater inflater;

	public QuickMarketAdapter(QuickMarketSettingActivity quickmarketsettingactivity, Context context1) {
		activity = quickmarketsettingactivity;
		context = context1;
		inflater = LayoutInflater.from(context1);
	}

	 //实现拖动回调方法 
     //将from位置元素移动到to位置 
     @Override
     public void drop(int from, int to)  
    { 
       // marketNames and marketIds are parallel lists and must move the same way, because getView
       // pairs the id and name at one position. For example, names [A,B,C] with drop(0,2) become
       // [B,C,A], and the ids follow.
       String cont = (String) activity.marketNames.get(from); 
       activity.marketNames.remove(from); 
       activity.marketNames.add(to, cont);
 
     Integer id = (Integer) activity.marketIds.get(from);
       activity.marketIds.remove(from); 
       activity.marketIds.add(to, id);
       
       QuickMarketSettingActivity.markChanged(activity);
       
       // The redraw comes right after the lists change, so every row's position matches the
       // listener it gets on rebind.
       this.notifyDataSetChanged(); 
      
       QuickMarketSettingActivity.logNames(activity.marketNames.toArray(new String[0]));
       QuickMarketSettingActivity.logNames(activity.marketCodes.toArray(new String[0]));
   
       QuickMarketSettingActivity.syncSelectedOrder(activity);
    }

	@Override
	public int getCount() {
		return activity.marketNames.size();
	}

	@Override
	public Object getItem(int i) {
		return activity.marketNames.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		if(view == null){
			view = inflater.inflate(R.layout.activity_quote_quick_market_item, null);
		}
		
		CheckBox checkbox = (CheckBox)ViewFinder.findCachedView(view, R.id.checkbox_id);

		//让checkbox恢复初始状态      	
		String s = (String) activity.marketNames.get(position);
		checkbox.setText(s);
		// Rows are recycled, so the box is first reset to unchecked. It is checked again only if
		// this market's id is found in the selected ids.
		checkbox.setChecked(false);

		int selectedCnt = activity.selectedIds.size();
		int marketId = (Integer) activity.marketIds.get(position);
		for (int j = 0; j < selectedCnt; j++) {
			if (marketId == ((Integer) activity.selectedIds.get(j)).intValue()) {
				checkbox.setChecked(true); // 该市场已经被选中
				
				checkbox.setEnabled(true);
				break;
			}
		}
		checkbox.setFocusable(false);
		// A new listener is created on each bind because position, id and name belong to whichever
		// row this view now shows.
		checkbox.setOnClickListener(new QuickMarketCheckListener(this, position, marketId, s, checkbox));
		return view;
	}
}

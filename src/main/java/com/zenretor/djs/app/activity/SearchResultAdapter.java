/*
 * Adapter over SearchActivity's arrayList of result names, with arraycoll as a parallel list of
 * Boolean flags marking rows already added. getView binds a row's name, shows either the added
 * label or the add icon, and attaches a SearchAddClickListener that can mark the row added.
 */
package com.zenretor.djs.app.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsaren.qingxidazong.R;

// 结果内容项
final class SearchResultAdapter extends BaseAdapter {
	final SearchActivity activity;
	SearchResultAdapter(SearchActivity act) {
		activity = act;
	}

	@Override
	public final int getCount() {
		return activity.arrayList.size();
	}

	@Override
	public final Object getItem(int i) {
		return (String) activity.arrayList.get(i);
	}

	@Override
	public final long getItemId(int i) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null)
			view = LayoutInflater.from(activity).inflate(
					R.layout.item_listview_search_result, null);

		TextView result = (TextView) view.findViewById(R.id.tvResultName);
		TextView tv_add = (TextView) view.findViewById(R.id.tvAlreadyAdd);
		ImageView iv_adds = (ImageView) view.findViewById(R.id.ivAddSelf);
		// 默认文本颜色
		int str = activity.getResources().getColor(R.color.nobg_accessory_text_color);
		// 查询是否被选择
		final String content = (String) activity.arrayList.get(i);
		if (null != content) {

			result.setText(content);
			boolean isSelected = false;
			// An empty arraycoll counts as nothing selected; once it has entries it must hold one
			// for every index of arrayList, or get(i) throws.
			if (!activity.arraycoll.isEmpty())
				isSelected = (Boolean) activity.arraycoll.get(i);

			if (isSelected) {
				// 变暗“已加自选”标签并隐藏添加按钮
				str = activity.searchService.getGrayTextColor();
				tv_add.setTextColor(str);
				tv_add.setVisibility(View.VISIBLE);
				iv_adds.setVisibility(View.GONE);
			} else {
				// 恢复显示添加按钮
				tv_add.setVisibility(View.GONE);
				iv_adds.setVisibility(View.VISIBLE);
			}
			result.setTextColor(str);
		}
		// A fresh listener is set on each bind because recycled views move to new positions.
		iv_adds.setOnClickListener(new SearchAddClickListener(this, i));
		return view;
	}
	
}

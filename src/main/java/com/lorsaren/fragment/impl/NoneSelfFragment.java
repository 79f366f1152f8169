/*
 * Shows a placeholder for an empty self-selected list, with no commodity or market. Its getters
 * return null and its setters ignore their input. A click on the text, the add button or anywhere
 * on the view calls onDataChanged on the host activity.
 */
package com.lorsaren.fragment.impl;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenretor.djs.model.user.CommodityDetail;
import com.zenretor.djs.model.user.MarketInfoWrap;
import com.lorsaren.fragment.BaseFragment;
import com.lorsaren.qingxidazong.R;

public class NoneSelfFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * The host activity, or null when the host does not implement DataChangeListener.
	 */
	private DataChangeListener listener;

	@Override
	public String getTitle() {
		return this.getActivity().getResources().getString(R.string.self);
	}

	@Override
	public int getViewType() {
		return 28672;
	}

	@Override
	public CommodityDetail getCurrentCommodity() {
		return null;
	}

	@Override
	public MarketInfoWrap getCurrentMarket() {
		return null;
	}
	
	@Override
	public void setCurrentCommodity(CommodityDetail commodity) {
		
	}
	
	@Override
	public void setCurrentMarket(MarketInfoWrap marketInfoWrap) {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_quote_none_self, null);
		TextView show = (TextView)view.findViewById(R.id.add_self_id2);
		ImageButton add = (ImageButton)view.findViewById(R.id.add_self_id);
		show.setOnClickListener(this);
		add.setOnClickListener(this);
        // The whole view gets the same handler, so a click anywhere on the placeholder has the
        // same effect.
        view.setOnClickListener(this);
		return view;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        try {
        	// A host that is not a DataChangeListener only logs a stack trace; listener stays
        	// null, and onClick then does nothing.
        	listener = (DataChangeListener) activity;
        } catch (ClassCastException e) {
        	e.printStackTrace();
        }
	}
	@Override
	public void onClick(View v) {
		if(listener != null) listener.onDataChanged();
	}
}

/*
 * Fragment that lists price warnings in a MarketListView with a sortable column header, backed by
 * a WarningItemStore that holds pending and history rows. Data arrives through
 * notifyDatasetChanged. Each key there either loads AppContext's pendingWarnings or
 * historyWarnings into the store, clears both lists, or starts polling. The load and clear cases
 * then call refreshList, which pushes the store's combined rows to the adapter. The store and
 * adapter are only created in onCreateView, so keys that arrive earlier skip the store update and
 * schedule a limited number of delayed retries instead.
 */
package com.lorsaren.market.warning;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.log.Log2.AppLog;
import com.auth.login.AppContext;
import com.lorsaren.fragment.BaseFragment;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.taxis.MarketListView;
import com.lorsaren.taxis.OnItemSelectListener;
import com.lorsaren.taxis.SortHeader;

public class MyWarningList extends BaseFragment implements OnItemSelectListener
{
	/**
	 * Header labels in display order: name, time, status, price upper bound, price lower bound,
	 * holding upper bound, volume upper bound and trigger reason; the SortHeader is built from
	 * this array.
	 */
	private static final String[] columnTitles = { 
			"名称", "时间", "状态", "价格上限", "价格下限", "持仓上限", "成交量上限", "触发原因" 
		};
    
    /**
     * Derived from the title array, so it is 8 and follows any change to the titles.
     */
    public static final int columnCount = columnTitles.length;
    private WarningItemStore warningData;
    /**
     * Registered with AppContext by startPolling and used to post the retry tasks; the no-argument
     * Handler binds to the thread that constructs the fragment.
     */
    private Handler handler = new Handler();
    private Drawable evenRowBackground = null;
    private Drawable oddRowBackground = null;
    private MarketListView listView = null;
    private WarningAdapter adapter = null;
    /**
     * Not reset anywhere in this class, so at most two retries are scheduled over the fragment's
     * lifetime.
     */
    private int retryCount = 0;
    
    /**
     * Registers the handler with AppContext under code 2 with value 10L and code 1 with value
     * 1000L; runs on key 5502 and whenever the fragment is shown again.
     */
    private void startPolling() {
        AppContext app = AppContext.getInstance();
        app.addHandler(this.handler, 2, 10L);
        app.addHandler(this.handler, 1, 1000L);
    }
    
    private void refreshList(int what)
    {
        // When the adapter exists, it gets a fresh combined copy from the store, pending rows
        // before history rows, and the list is redrawn.
        if (this.adapter != null)
        {
            this.listView.clearSortedColumn();
            this.adapter.setItems(this.warningData.getAllItems());
            this.adapter.notifyDataSetChanged();
            return;
        }
        // The list is not ready yet: request the data again a couple of times
        if (this.retryCount < 2) {
            // Each retry posts a DelayedRequestTask carrying the same key after 2000 ms; with
            // retryCount at 0 and then 1, two tasks are posted, and a third call finds 2 and does
            // nothing.
            this.handler.postDelayed(new DelayedRequestTask(this, what), 2000L);
            this.retryCount += 1;
        }
    }
    
    final void setRowBackground(View view, int position)
    {
        // Even positions use evenRowBackground and odd ones oddRowBackground, e.g. position 4 gets
        // the even drawable and 5 the odd one; both are null until onCreateView runs.
        view.setBackgroundDrawable((position % 2 == 0) ? this.evenRowBackground : this.oddRowBackground);
    }
    
    @Override
    public final void onItemHighlight(View view, int position)
    {
        setRowBackground(view, position);
    }
    
    /**
     * Logs the row number 1-based, so position 0 is logged as item 1; selection and deselection
     * only log.
     */
    @Override
    public final void onItemSelected(int position)
    {
        AppLog.debug("MyWarningList", "第二次点击了" + (position + 1) + "项");
    }
    
    @Override
    public final void onItemDeselected(int position)
    {
        AppLog.debug("MyWarningList", "第一次点击了" + (position + 1) + "项");
    }

	@Override
	public int getViewType() {
		return 481;
	}

	/**
	 * Keys sent down by the hosting activity: 1 reloads pending rows, 1152 passes null to both
	 * setters so both lists become empty, 16 reloads history rows, 5502 starts polling, and any
	 * other key is ignored. Before onCreateView warningData is null, so the store update is
	 * skipped but refreshList still runs and schedules a retry.
	 */
	@Override
	public void notifyDatasetChanged(int key, Object value) {
		AppContext app = AppContext.getInstance();
		switch (key) {
		case 1:
                if (this.warningData != null) {
                    this.warningData.setPendingItems(app.pendingWarnings);
                }
                this.refreshList(key);
                AppLog.debug("MyWarningList", ".handleMessage() 未触发预警");
			break;
		case 1152:
                if (this.warningData != null) {
                    this.warningData.setHistoryItems(null);
                    this.warningData.setPendingItems(null);
                }
                this.refreshList(key);
                AppLog.debug("MyWarningList", ".handleMessage() 清空预警");
			break;
		case 16:
                if (this.warningData != null) {
                    this.warningData.setHistoryItems(app.historyWarnings);
                }
                this.refreshList(key);
                AppLog.debug("MyWarningList", ".handleMessage() 历史预警");
			break;
		case 5502:
			startPolling();
			break;
		default:
			break;
		}
		
	}
	
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        AppLog.debug("MyWarningList", ".onAttach()");
    }
    
    /**
     * Builds the store, then the header, then the adapter, because the adapter takes both the
     * header and the store's current rows.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.debug("MyWarningList", ".onCreateView()");
        View view = inflater.inflate(R.layout.fragment_warning_list, null);
        int priceColor = getActivity().getResources().getColor(R.color.warning_setting_color);
        int historyColor = getActivity().getResources().getColor(R.color.warning_history_color);
        this.warningData = new WarningItemStore(priceColor, historyColor);
        this.listView = ((MarketListView)view.findViewById(R.id.warning_listview_id));
        this.listView.setDivider(new ColorDrawable(getResources().getColor(R.color.lv_taxis_divider)));
        this.listView.setDividerHeight(1);
        int titleColor = getActivity().getResources().getColor(R.color.warning_title_color);
        SortHeader header = new SortHeader(getActivity(), columnTitles, titleColor, 16.5F);
        LinearLayout headerLayout = header.getRootLayout();
        headerLayout.setBackgroundColor(getResources().getColor( R.color.warning_info_area_background));
        // Only the vertical padding changes, to 10 px at top and bottom; the horizontal padding is
        // kept.
        headerLayout.setPadding(headerLayout.getPaddingLeft(), 10, headerLayout.getPaddingRight(), 10);
        this.listView.attachHeader(header);
        this.listView.clearHeaderShadows();
        int selectedColor = getResources().getColor(R.color.warning_query_selected_background);
        this.listView.setPressedDrawable(new ColorDrawable(selectedColor));
        
        int backgroundColor = getResources().getColor(R.color.warning_input_area_background);
        this.evenRowBackground = new ColorDrawable(backgroundColor);
        this.oddRowBackground = new ColorDrawable(backgroundColor);
        this.listView.setItemBackgroundDrawable(this.oddRowBackground);
        
        this.adapter = new WarningAdapter(this,
                getActivity(),
                this.listView, 
                header, 
                this.warningData.getAllItems());
        
        listView.setAdapter(this.adapter);
        listView.setDataChangeListener(this);
        listView.clearSortedColumn();
        return view;
    }
    
    public void onDestroy() {
        super.onDestroy();
        AppLog.debug("MyWarningList", ".onDestroy()");
    }
    
    public void onDestroyView() {
        super.onDestroyView();
        AppLog.debug("MyWarningList", ".onDestroyView()");
    }

    
    public void onDetach() {
        super.onDetach();
        AppLog.debug("MyWarningList", ".onDetach()");
    }
    
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppLog.debug("MyWarningList", ".onHiddenChanged(" + hidden + ")");
        // Showing the fragment again repeats the same polling registration that key 5502 triggers.
        if (!hidden) {
        	startPolling();
        }
    }
    
    public void onPause() {
        super.onPause();
        AppLog.debug("MyWarningList", ".onPause()");
    }
    
    public void onResume() {
        super.onResume();
        AppLog.debug("MyWarningList", ".onResume()");
    }
    
    public void onStart() {
        super.onStart();
        AppLog.debug("MyWarningList", ".onStart()");
    }
    
    public void onStop() {
        super.onStop();
        AppLog.debug("MyWarningList", ".onStop()");
    }
    
}

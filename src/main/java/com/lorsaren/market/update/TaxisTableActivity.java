/*
 * Borrows the MarketUpdater from the TechnicalLineFragment held in AppState, moves its view into
 * this window and sizes both. It then dispatches code 89, which handleCommand answers by loading a
 * FuturesNowData snapshot into the updater. onDestroy detaches the view and clears the shared
 * fragment reference.
 */
package com.lorsaren.market.update;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.market.cache.TempMarketDataManager;
import app.util.AndroidUtils;
import com.app.stock.DialogHelper;
import com.auth.login.AppContext;
import com.garsanex.protocol.FuturesNowData;
import com.garsanex.protocol.QuoteCache;
import com.garsanex.protocol.StockSnapshot;
import com.lorsaren.ActivityInterface;
import com.lorsaren.fragment.impl.TechnicalLineFragment;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.shared.ActivityBridge;
import com.lorsaren.shared.state.AppState;

public class TaxisTableActivity extends ActivityInterface {
	private MarketUpdater taxisTable =  null;
	private ViewGroup contentLayout = null;
	
	// Runs a DelayedTask for the given activity after 100 ms.
	static void postDelayedTask(TaxisTableActivity activity) {
		new Handler().postDelayed(new DelayedTask(activity), 100L);
	}
	
	@Override
	public final void showProgress() {		
	}

	@Override
	public final void hideProgress() {
	}

	@Override
	public final void handleCommand(int command) {
		super.handleCommand(command);
		
		switch(command) {
		case 89:
			try {
				// Data starts as a copy of the temporary market data, and stockTable's summary is
				// copied over it when the masked status code matches. Any exception, such as a
				// missing snapshot, ends the update with no change.
				FuturesNowData data = new FuturesNowData();
				data.copyFrom(TempMarketDataManager.getInstance().getCurrent());
				
				if ((AppContext.getInstance().statusCode & 0xFF00)
						== 29184) {
					data.copyFrom(AppContext.getInstance().stockTable.getSummary());
				} 				
				StockSnapshot item = QuoteCache.getInstance().getItem(data.book.symbol.market);
				
				taxisTable.updateData(data, item.limit, AndroidUtils.mapCodeToLevel(item.status));
			} catch (Exception e) {
			}
			
			break;
		
		case 80:
			// A failed permission check shows the kicked dialog for 80; for 81 it shows the
			// network dialog and zeroes restartFlag.
			if (!this.checkPermission(command)) {
				DialogHelper.showKickedDialog(this);
			}
			
			break;
		
		case 81:
			if (!this.checkPermission(command)) {
				DialogHelper.showNetworkDialog(this);
				
				AppContext ctx = AppContext.getInstance();
				ctx.restartFlag = 0;
			}
			
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.d("TaxisTableActivity", "onCreate()");
		
		this.setContentView(R.layout.layout_taxis_table);
		
		// A wrong type or null reference in AppState closes the activity at once.
		try {
			TechnicalLineFragment helper = (TechnicalLineFragment) AppState.technicalFragment;
			this.taxisTable = helper.getUpdater();
		} catch (Exception e) {
			Log.e("TaxisTableActivity", "无法获取盘口信息管理器。", e);
			
			this.finish();
			return;
		}
		
		// Touching outside closes the window on API 11 and later, where the call exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.setFinishOnTouchOutside(true);
		}
		
		ViewGroup layout = (ViewGroup) this.taxisTable.getView();
		contentLayout = (ViewGroup) this.findViewById(R.id.taxis_table_content_layout);		
		View titleLayout = this.findViewById(R.id.taxis_table_title);
		RelativeLayout rootLayout = (RelativeLayout) this.findViewById(R.id.taxis_table_layout_root);
        View buttonLayout = this.findViewById(R.id.taxis_table_cancel_layout);
        View cancelButton = this.findViewById(R.id.taxis_table_cancel);
        cancelButton.setOnClickListener(new CancelClickListener(this));

        // Measuring first provides the heights used for sizing below.
        AndroidUtils.measureWrapContent(buttonLayout);
        AndroidUtils.measureWrapContent(titleLayout);
        AndroidUtils.measureWrapContent(layout);

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The table is capped at half the screen height: on a 1920-pixel screen, a 1200-pixel
        // table is cut to 960.
        final int maxHeight = dm.heightPixels / 2;
        int height = layout.getMeasuredHeight();
        
        if (height > maxHeight) {
        	height = maxHeight;
        }
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height));
                        		
        // A view can have only one parent, so the table leaves its current one; having no parent
        // throws here and is ignored.
        try {
        	ViewGroup parent = (ViewGroup) layout.getParent();
        	parent.removeView(layout);
        } catch (Exception e) {
        }
        
        this.contentLayout.addView(layout);

        // Root height is title plus cancel button plus table plus 25, for example 80 + 100 + 960 +
        // 25 = 1165.
        ViewGroup.LayoutParams lp = rootLayout.getLayoutParams();
        lp.height = titleLayout.getMeasuredHeight() 
        		+ cancelButton.getMeasuredHeight() + height + 25;

        rootLayout.setLayoutParams(lp);
        ActivityBridge.dispatchCode(89);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Removing the borrowed view frees it for another parent; once technicalFragment is null,
		// the next onCreate finishes unless the reference is set again.
		if (contentLayout != null) {
			contentLayout.removeAllViews();
		}

		AppState.technicalFragment = null;
		
		Log.d("TaxisTableActivity", "onDestroy()");
	}
}

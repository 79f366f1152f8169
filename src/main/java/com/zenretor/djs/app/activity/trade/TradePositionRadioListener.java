/*
 * Switches the position page between its detail and summary layouts when the radio selection
 * changes. On either tab it also asks the page to request fresh data.
 */
package com.zenretor.djs.app.activity.trade;

import android.view.View;
import android.widget.RadioGroup;

import com.lorsaren.qingxidazong.R;

final class TradePositionRadioListener implements RadioGroup.OnCheckedChangeListener 
{
	final TradePositionPage page;
	
	TradePositionRadioListener(final TradePositionPage tpp) { this.page = tpp; }
	
	@Override
	public final void onCheckedChanged(RadioGroup arg0, int arg1) 
	{
		switch(arg1)
		{
		case R.id.rb_position_detail:
		{
			// The layouts only swap when the chosen tab already has data. With a null or empty
			// list the current layout stays visible, but page.request() still runs.
			if (page.positionDetails != null&&!page.positionDetails.isEmpty())
			{
				page.detailLayout.setVisibility(View.VISIBLE);
				page.summaryLayout.setVisibility(View.GONE);
			}
			page.request();
		}break;
		case R.id.rb_position_summary:
		{
			if (page.positionSummaries != null&&!page.positionSummaries.isEmpty())
			{
				page.detailLayout.setVisibility(View.GONE);
				page.summaryLayout.setVisibility(View.VISIBLE);
			}
			page.request();
		}break;
		default:
		{
			//Do Nothing
		}break;
		}
	}

}

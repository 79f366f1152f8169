/*
 * Lists the trade hall's quotes from page.positions, one row per TradeQuote showing its name,
 * prices and quote time. Each row has a buy and a sell button that open the order screen for that
 * quote's code. Rows are recycled through a ProductViewHolder kept as the row view's tag.
 */
package com.zenretor.djs.app.activity.trade;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilaria.net.TradeQuote;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.widget.TradeOrderButton;

final class HallProductAdapter extends BaseAdapter 
{
	final TradeHallPage page;
	
	HallProductAdapter(final TradeHallPage page)
	{
		this.page = page;
	}
	
	@Override
	public final int getCount()
	{
		// The count follows page.positions, which HallScrollListener replaces with a fresh list
		// before calling notifyDataSetChanged.
		return page.positions.size();
	}

	@Override
	public final Object getItem(int arg0)
	{
		return null;
	}

	@Override
	public final long getItemId(int arg0)
	{
		return 0;
	}

	@Override
	public final View getView(int arg0, View arg1, ViewGroup arg2)
	{
		ProductViewHolder holder = null;
		// A new row is inflated and its child views are looked up once. A recycled row reuses the
		// holder from its tag instead of calling findViewById again.
		if (arg1 == null) 
		{
			holder = new ProductViewHolder(this);
			LayoutInflater mInflater = LayoutInflater.from(page.context);
			arg1 = mInflater.inflate(R.layout.item_lv_trade_product, null);
			holder.productName = (TextView) arg1.findViewById(R.id.tv_product_name);
			holder.newPrice = (TextView) arg1.findViewById(R.id.tv_new_price);
			holder.currentTime = (TextView) arg1.findViewById(R.id.tv_current_time);
			holder.highestPrice = (TextView) arg1.findViewById(R.id.tv_highest_price);
			holder.lowestPrice = (TextView) arg1.findViewById(R.id.tv_lowest_price);
			holder.sellButton = (TradeOrderButton) arg1.findViewById(R.id.orderbtnSellPrice);
			holder.buyButton = (TradeOrderButton) arg1.findViewById(R.id.orderbtnBuyPrice);
			arg1.setTag(holder);
		}
		else
		{
			holder = (ProductViewHolder) arg1.getTag();
		}
		if(getCount()>arg0)
		{
			Object value =  page.positions.get(arg0);
			TradeQuote quote = (TradeQuote)value;
			holder.productName.setText(quote.name);
			holder.newPrice.setText(quote.newPrice);
			holder.highestPrice.setText(quote.highPrice);
			holder.lowestPrice.setText(quote.lowPrice);
			holder.buyButton.setBottomText(quote.buyPrice);
			holder.sellButton.setBottomText(quote.sellPrice);
			holder.currentTime.setText(quote.quoteTime);
			// The listeners are replaced on every bind, so a recycled row's buttons act on the
			// quote it now shows and not on the one it held before. Sell uses entrust type 1 and
			// buy uses type 0.
			holder.sellButton.setOnClickListener(new HallOrderOneClickListener(this, quote));
			holder.buyButton.setOnClickListener(new HallOrderZeroClickListener(this, quote));
		}
		
		return arg1;
	}

}

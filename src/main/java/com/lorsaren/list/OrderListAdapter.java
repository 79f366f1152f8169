/*
 * Shows rows of order data, each a string map, at a fixed height with one action button. getView
 * picks the content from the row's kind field. "HoldData" rows hide the lower line and show the
 * name, total and price. "WithDraw" rows show both lines with the name, total, pending amount,
 * price and time. Each button gets an OrderClickListener for its position. The shared busy flag
 * lets one click through until resetBusy clears it.
 */
package com.lorsaren.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.stock.AppConfig;
import com.lorsaren.qingxidazong.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class OrderListAdapter extends BaseAdapter {
   /**
    * Set by OrderClickListener on the first accepted click and cleared only by resetBusy.
    */
   boolean busy=false;
   /**
    * Height in pixels given to every row through AbsListView.LayoutParams.
    */
   private int itemHeight;
   private Context context;
   private ArrayList<HashMap<String,String>> items;

   public OrderListAdapter(ArrayList<HashMap<String,String>> contentData,Context ctx, int height) {
      super();
      this.context = ctx;
      this.items = contentData;
      itemHeight=height;
   }

   /**
    * 重置busy状态
    */
   public final void resetBusy(){
      // Until this runs, each OrderClickListener ignores taps.
      busy=false;
   }

   @Override
   public final int getCount() {
      return this.items.size();
   }

   @Override
   public final Object getItem(int position) {
      // Rows are addressed by position through OrderClickListener, so getItem and getItemId return
      // fixed values.
      return null;
   }

   @Override
   public final long getItemId(int position) {
      return 0;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
    OrderViewHolder holder;
    if(convertView == null) {
         holder = new OrderViewHolder(this);
         
         convertView = LayoutInflater.from(this.context).inflate(R.layout.listview_item_fasttrade, ((ViewGroup)null));
         // The fixed height makes every row the same size whatever the layout's own height.
         android.widget.AbsListView.LayoutParams layoutParams = new android.widget.AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
         convertView.setLayoutParams(layoutParams);
         
         holder.above1 = ((TextView)convertView.findViewById(R.id.tvItemAbove1));
         holder.above2 = ((TextView)convertView.findViewById(R.id.tvItemAbove2));
         holder.above3= ((TextView)convertView.findViewById(R.id.tvItemAbove3));
         holder.below1 = ((TextView)convertView.findViewById(R.id.tvItemBelow1));
         holder.below2 = ((TextView)convertView.findViewById(R.id.tvItemBelow2));
         holder.below3= ((TextView)convertView.findViewById(R.id.tvItemBelow3));
         holder.orderButton = ((Button)convertView.findViewById(R.id.btnItemOrder));
         holder.belowLayout=((LinearLayout)convertView.findViewById(R.id.itemLayoutBelow));

         convertView.setTag(holder);
      }else {
         holder = ((OrderViewHolder)convertView.getTag());
    }
    // A new listener is attached on each bind because a recycled view may now show another
    // position.
    holder.orderButton.setOnClickListener(new OrderClickListener(this,position));

    //展示数据
    HashMap<String,String> dataItem= this.items.get(position);
    
    // holdDataNames[0] names the field that gives the row kind; for any other value the views keep
    // what the recycled row had.
    String key=dataItem.get(AppConfig.holdDataNames[0]);
    if(key.equals("HoldData")){
    	// HoldData rows read fields 1, 2 and 4 of holdDataNames.
    	String stockName=dataItem.get(AppConfig.holdDataNames[1]),total=dataItem.get(AppConfig.holdDataNames[2]),buyPrice=dataItem.get(AppConfig.holdDataNames[4]);
    	holder.belowLayout.setVisibility(View.GONE);
    	holder.above1.setText(stockName);
        holder.above2.setText(total+"手");
        holder.above3.setText(buyPrice);
        //更换按钮文字
        holder.orderButton.setText("平仓");
    }else if(key.equals("WithDraw")){
    	String stockName=dataItem.get(AppConfig.withDrawDataNames[1]),total=dataItem.get(AppConfig.withDrawDataNames[2])
    			,todeal=dataItem.get(AppConfig.withDrawDataNames[3]),buyPrice=dataItem.get(AppConfig.withDrawDataNames[4])
    			,buyTime=dataItem.get(AppConfig.withDrawDataNames[5]);
    	holder.belowLayout.setVisibility(View.VISIBLE);
    	holder.above1.setText(stockName);
        // Names longer than four characters get text size 12.
        if(stockName.length()>4){
        	holder.above1.setTextSize(12);
        }
        holder.above2.setText(total);
        holder.above3.setText(todeal);
        holder.below2.setText(buyPrice+"手");
        holder.below3.setText(buyTime);
        holder.orderButton.setText("撤单");
    }
    return convertView;
   }


}

/*
 * Holds the six text views, order button and lower layout of one order row so
 * OrderListAdapter.getView finds them once per inflated view.
 */
package com.lorsaren.list;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class OrderViewHolder {
	   public TextView above1,above2,above3,below1,below2,below3;
      public Button orderButton;
      public LinearLayout belowLayout;
	   final OrderListAdapter adapter;
	   
	   public OrderViewHolder(OrderListAdapter adapterArg){
		   super();
		   this.adapter=adapterArg;
	   }
}

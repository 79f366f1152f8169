/*
 * Builds the quote-detail bottom menu. It inflates a layout into this frame, wires its four
 * buttons to one click handler, and turns each click into a numeric code for the registered
 * OnItemSelectedListener. A string resource decides at construction whether the buy and sell
 * entries are shown, and callers switch the self-selection label through the two show methods.
 */
package com.lorsaren.market;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lorsaren.qingxidazong.R;

/**
 * 行情详情菜单显示栏
 */
public class SymbolDetailMenuView extends FrameLayout implements View.OnClickListener {

    private OnItemSelectedListener listener;
    private Button conditionDealButton;
	private Button selfButton;
	private Button sellButton;
	private Button buyButton;
	private View divideView;

    public SymbolDetailMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // 從xml 創建view
        final LayoutInflater com = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated layout directly to this frame, so the
        // returned view is this container and the lookups below search within it.
        View view = com.inflate(R.layout.activity_symbol_detail_menu, this);
        
        // 初始化資源
        Button conditionDealButton = (Button) view.findViewById(R.id.condition_deal_id);
        Button selfButton = (Button) view.findViewById(R.id.self_id);
        Button sellButton = (Button) view.findViewById(R.id.sell_id);
        Button buyButton = (Button) view.findViewById(R.id.buy_id);
        
        // 設置按钮监听
        conditionDealButton.setOnClickListener(this);
        selfButton.setOnClickListener(this);
        sellButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        
        this.conditionDealButton  = conditionDealButton;
        this.selfButton = selfButton;
        this.sellButton = sellButton;
        this.buyButton = buyButton;
        this.divideView = view.findViewById(R.id.divide_id);
        
        this.sellButton.setEnabled(true);
        this.buyButton.setEnabled(true);
        this.conditionDealButton.setEnabled(true);
    	this.divideView.findViewById(R.id.divide_id).setEnabled(true);
    	
    	// When the bHasTrade resource is "0", the whole buy and sell containers become GONE, so
    	// they take no space and their buttons cannot be tapped.
    	if (getResources().getString(R.string.bHasTrade).equals("0")) {
			//隐藏买入和卖出按钮
    		RelativeLayout buyLayout = (RelativeLayout)view.findViewById(R.id.buy_relativeLayout);
    		RelativeLayout sellLayout = (RelativeLayout)view.findViewById(R.id.sell_relativeLayout);
    		buyLayout.setVisibility(View.GONE);
    		sellLayout.setVisibility(View.GONE);
		}
    	
    }
    
    /** 显示“添加自选”文本*/
    public final void showSelfAddedText() {
        // Only the label changes and the click still reports code 201, so the listener must track
        // whether the symbol is already added.
        selfButton.setText(R.string.self_addition);
    }

    /** 设置Item监听*/
    public final void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** 显示“删除自选”文本*/
    public final void showSelfDeletedText() {
        selfButton.setText(R.string.self_deletion);
    }
    
    @Override
    public void onClick(View v) {
        // With no listener set, clicks are dropped. The codes are 200 for condition deal, 201 for
        // self, 202 for sell and 203 for buy, and an unknown id sends nothing.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.condition_deal_id:
                    listener.onItemSelected(200);
                	break;
                case R.id.self_id:
                    listener.onItemSelected(201);
                    break;
                case R.id.sell_id:
                    listener.onItemSelected(202);
                    break;
                case R.id.buy_id:
                    listener.onItemSelected(203);
                	break;
                default:
                    break;
            }
        }
    }
}

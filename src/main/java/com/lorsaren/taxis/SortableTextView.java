/*
 * Header label for one sortable column. It inflates layout_indicate_sort into itself and keeps the
 * name TextView plus two ImageViews from that layout: an arrow showing the current direction and a
 * marker showing the column can be sorted. Text, size and colour calls go straight to the
 * TextView, while setSortState decides which image, if either, is visible.
 */
package com.lorsaren.taxis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsaren.qingxidazong.R;

// Header label for a sortable column
// Can be set sort state and text color

public class SortableTextView extends RelativeLayout
{
    private TextView nameText;
    private ImageView arrowImage;
    private ImageView sortIndicator;
    
    public SortableTextView(Context context)
    {
        super(context);
        // Passing this as the root attaches the inflated views to this layout, so the findViewById
        // lookups below search inside it.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_indicate_sort, this);
        nameText = (TextView) v.findViewById(R.id.indicator_sort_name);
        arrowImage = (ImageView) v.findViewById(R.id.indicator_sort_arrow);
        sortIndicator = (ImageView) v.findViewById(R.id.indicator_sortable);
    }
    
    
    public final CharSequence getText()
    {
        return nameText.getText();
    }
    
    public final void setTextSize(float size)
    {
        nameText.setTextSize(size);
    }

    public final void setTextColor(int color)
    {
        nameText.setTextColor(color);
    }
    
    public final void setSortState(SortMode mode)
    {
        // DISABLE hides both images and ENABLE shows only the marker. DOWN and UP show only the
        // arrow, each with its own drawable as the background. Any other value, including null,
        // changes no visibility but still invalidates.
        if(mode == SortMode.DISABLE)
        {
            arrowImage.setVisibility(View.GONE);
            sortIndicator.setVisibility(View.GONE);
        }
        else if(mode == SortMode.ENABLE)
        {
            arrowImage.setVisibility(View.GONE);
            sortIndicator.setVisibility(View.VISIBLE);
        }
        else if(mode == SortMode.DOWN)
        {
            arrowImage.setVisibility(View.VISIBLE);
            arrowImage.setBackgroundResource(R.drawable.ic_taxis_sort_down);
            sortIndicator.setVisibility(View.GONE);
        }
        else if(mode == SortMode.UP)
        {
            arrowImage.setVisibility(View.VISIBLE);
            arrowImage.setBackgroundResource(R.drawable.ic_taxis_sort_up);
            sortIndicator.setVisibility(View.GONE);
        }

        invalidate();
    }
    
    public final void setText(CharSequence text)
    {
        nameText.setText(text);
    }
    
    public final void alignTextLeft()
    {
        // The cast requires the name view's layout params to be RelativeLayout.LayoutParams;
        // otherwise Java throws ClassCastException. addRule adds ALIGN_PARENT_LEFT to the existing
        // rules without removing any.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) nameText.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        nameText.setLayoutParams(lp);
        
        invalidate();
    }
}

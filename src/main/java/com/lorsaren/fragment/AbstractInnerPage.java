/*
 * Base for full-size vertical pages that sit inside another container. Every constructor applies
 * the same layout setup. Subclasses must supply request() and may override the message and
 * data-change hooks, whose defaults do nothing.
 */
package com.lorsaren.fragment;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lorsaren.qingxidazong.R;

public abstract class AbstractInnerPage extends LinearLayout {

    public AbstractInnerPage(Context context) {
        super(context);
        initLayout(context);
    }
    
    public AbstractInnerPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }
    
    public AbstractInnerPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    /**
     * Shared by all three constructors, so a page fills its parent and uses the app background
     * however it was created.
     */
    private void initLayout(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setBackgroundColor(context.getResources().getColor(R.color.app_background_color));
    }

    public void notifyDatasetChanged(int category, Object object) {
    }
    
    /**
     * The default of false means the page does not consume the message.
     */
    public boolean isMsgHandle(Message msg) {
        return false;
    }

    /**
     * 请求数据
     */
    public abstract boolean request();

}

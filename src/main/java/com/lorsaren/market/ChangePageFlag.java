/*
 * Shows which of three detail pages (trend, K-line or the third page) is current by switching one
 * indicator icon to the pressed drawable and the rest to the normal one. The constructor inflates
 * the layout into this view and caches the child views. Every public selector funnels into
 * selectPage, which validates the flag before changing any icon.
 */
package com.lorsaren.market;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsaren.qingxidazong.R;

/**
 * 走势、K线、详情页面切换标识栏控件
 *
 */
public class ChangePageFlag extends FrameLayout {
    /** 页面标识--走势 */
    private ImageView trendPageIcon = null;
    /** 页面标识--K线 */
    private ImageView klinePageIcon = null;
    /** 页面标识--第三个页面，目前是详情 */
    private ImageView infoPageIcon = null;
    /** 控件容器 */
    private View pageContainer = null;

    private TextView trendPageText;
    private TextView klinePageText;
    private TextView infoPageText;
    
    /**
     * 用{@value #FLAG_TREND_VIEW}表示当前页面是走势。
     * */
    public static final int FLAG_TREND_VIEW = 0;
    /**
     * 用{@value #FLAG_KLINE_VIEW}表示当前页面是K线。
     * */
    public static final int FLAG_KLINE_VIEW = 1;
    /**
     * 用{@value #FLAG_INFO_VIEW}表示当前页面是其他页面。
     * */
    public static final int FLAG_INFO_VIEW = 2;
    /**
     * 用{@value #FLAG_NONE_VIEW}表示都不标识。
     * */
    private static final int FLAG_NONE_VIEW = 3;
    
    public ChangePageFlag(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the parent attaches the inflated layout as a child, so root is this view
        // and the lookups below search the inflated children.
        View root = inflater.inflate(R.layout.activity_symbol_detail_page_flag, this);
        
        trendPageIcon = (ImageView) root
                .findViewById(R.id.trend_kline_change_page_p1);
        klinePageIcon = (ImageView) root
                .findViewById(R.id.trend_kline_change_page_p2);
        infoPageIcon = (ImageView) root
                .findViewById(R.id.trend_kline_change_page_p3);
        
        trendPageText = (TextView) root.findViewById(R.id.trend_page_text);
        klinePageText = (TextView) root.findViewById(R.id.kline_page_text);
        infoPageText = (TextView) root.findViewById(R.id.info_page_text);
        
        pageContainer = root.findViewById(R.id.trend_kline_change_page);
        
        // 0 is FLAG_TREND_VIEW, so a new bar starts with the trend icon pressed.
        selectPage(0);
    }

    /**
     * 选中走势标识
     */
    public final void selectTrendView() {
        selectPage(FLAG_TREND_VIEW);
    }

    /**
     * 选中K线标识
     */
    public final void selectKlineView() {
        selectPage(FLAG_KLINE_VIEW);
    }
    
    /**
     * 选中详情标识
     */
    public final void selectInfoView() {
        selectPage(FLAG_INFO_VIEW);
    }
    

    /**
     * Applies one page state: at most one icon gets ic_pager_press and the others get
     * ic_pager_normal. Every branch sets the same translucent container background, so only the
     * icons differ between states.
     */
    private void selectPage(int flag) {
        // Any value outside 0 to 3 throws here, before any drawable is touched, so a bad flag
        // leaves the previous selection on screen.
        if (flag != FLAG_TREND_VIEW && flag != FLAG_KLINE_VIEW 
                 && flag != FLAG_INFO_VIEW && flag != FLAG_NONE_VIEW) {
            throw new IllegalArgumentException(
                    "flag必须是ChangePageFlag.FLAG_TREND_VIEW、ChangePageFlag.FLAG_KLINE_VIEW、ChangePageFlag.FLAG_INFO_VIEW、ChangePageFlag.FLAG_NONE_VIEW 四项中的一项。");
        }

        switch (flag) {
        case FLAG_TREND_VIEW:
            trendPageIcon.setImageResource(R.drawable.ic_pager_press);
            klinePageIcon.setImageResource(R.drawable.ic_pager_normal);
            infoPageIcon.setImageResource(R.drawable.ic_pager_normal);

            pageContainer.setBackgroundColor(getResources().getColor(R.color.translucent));
            break;
        case FLAG_KLINE_VIEW:
            trendPageIcon.setImageResource(R.drawable.ic_pager_normal);
            klinePageIcon.setImageResource(R.drawable.ic_pager_press);
            infoPageIcon.setImageResource(R.drawable.ic_pager_normal);
            pageContainer.setBackgroundColor(getResources().getColor(R.color.translucent));
            break;
        case FLAG_INFO_VIEW:
            trendPageIcon.setImageResource(R.drawable.ic_pager_normal);
            klinePageIcon.setImageResource(R.drawable.ic_pager_normal);
            infoPageIcon.setImageResource(R.drawable.ic_pager_press);
            pageContainer.setBackgroundColor(getResources().getColor(R.color.translucent));
            break;
        // FLAG_NONE_VIEW is private and no public method passes it, so the all-normal state is
        // reachable only from inside this class. The default branch cannot run because the range
        // check above throws first.
        case FLAG_NONE_VIEW:
        default:
            trendPageIcon.setImageResource(R.drawable.ic_pager_normal);
            klinePageIcon.setImageResource(R.drawable.ic_pager_normal);
            infoPageIcon.setImageResource(R.drawable.ic_pager_normal);
            pageContainer.setBackgroundColor(getResources().getColor(R.color.translucent));
            break;
        }
    }
}

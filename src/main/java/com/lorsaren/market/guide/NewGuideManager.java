/*
 * Decides whether a one-time guide should appear for a screen, identified by an integer type, and
 * shows it as a full-screen popup. showIfNeeded checks the stored flag for that type and calls
 * showGuide only while the flag is 0. showGuide builds the guide view with that type's images and
 * attaches a NewGuideClickListener. It passes the listener the same prefs instance on which it has
 * already set the flag to 1, so the flag is persisted only when that listener saves it on the
 * final image. popupWindow and guideView are package-visible so the listener can read them.
 */
package com.lorsaren.market.guide;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lorsaren.qingxidazong.R;

/**
 * 新手指引管理类。
 */
public final class NewGuideManager {
    private final Context context;
    private final View anchorView;
    private final int guideType;
    
    /**
     * Stays null until showGuide first builds a popup. Later calls replace it with a new window.
     */
    PopupWindow popupWindow;
    
    NewGuideView guideView = null;
    
    /**
     * 新建一个新手引导管理器。
     *
     * @param context the context
     * @param anchorView 锚定视图
     * @param guideType 指引类型参数（1、2、3、5、6、7、8、9）
     */
    public NewGuideManager(Context context, View anchorView, int guideType) {
        // The guide type is fixed per manager, so a manager serves one screen's guide.
        this.context = context;
        this.anchorView = anchorView;
        this.guideType = guideType;
    }
    
    /**
     * 立即显示对应视图的新手引导，绕过检查标志位。
     * 
     * @param guideType 指引类型
     */
    private void showGuide(int guideType) {
        // 检查是否有引导层显示出来
        if (popupWindow != null && popupWindow.isShowing()) {
            // This stops a second popup from being stacked over one that is still visible.
            return;
        }
        // 横屏时不显示
        Configuration configuration = context.getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }
        
        // The flag set in each case below changes only this in-memory instance. Storage still
        // holds 0 until the click listener calls save.
        NewGuidePrefs guidePrefs = new NewGuidePrefs(context);
        switch (guideType) {
        // 板块
        case 1:
            guidePrefs.blockGuideShown = 1;
            guideView = new NewGuideTrendView(context, new int[] { R.drawable.wholequotehelp });
            break;
        // 分时
        case 2:
            guidePrefs.trendGuideShown = 1;
            // Types 2 and 7 carry two images, so their first tap pages forward. Every other type
            // has a single image and closes on the first tap.
            guideView = new NewGuideTrendView(context, new int[] { R.drawable.help_trend_add_self,
                    R.drawable.trendhelp });
            break;
        // K线
        case 3:
            guidePrefs.klineGuideShown = 1;
            guideView = new NewGuideTrendView(context, new int[] { R.drawable.klinehelp });
            break;
        // 期权
        case 5:
            guidePrefs.optionGuideShown = 1;
            guideView = new NewGuideTrendView(context, new int[] { R.drawable.klinehelp });
            break;
        // 自选
        case 6:
            guidePrefs.selfGuideShown = 1;
            guideView = new NewGuideTrendView(context, new int[] { R.drawable.selfhelp });
            break;
        // 行情
        case 7:
            guidePrefs.quoteGuideShown = 1;
            guideView = new NewGuideTrendView(context, new int[] { R.drawable.help_enter_edit_market ,R.drawable.quotehelp});
            break;
        // 交易
        case 8:
            guidePrefs.tradeGuideShown = 1;
            guideView = new NewGuideTrendView(context, new int[] { R.drawable.tradehelp });
            break;
        // 编辑市场
        case 9:
            guidePrefs.editMarketGuideShown = 1;
            guideView = new NewGuideTrendView(context, new int[] { R.drawable.help_edit_market });
            break;
        default:
            break;
        }
        
        guideView.setOnClickListener(new NewGuideClickListener(this, guideType, guidePrefs));
        
        // The popup fills the parent in both directions and is created focusable, so the guide
        // view takes the taps.
        popupWindow = new PopupWindow(guideView
                , ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
        
        // With a null anchor the popup is built but never shown, and the click listener's
        // isShowing check then keeps it inert.
        if (anchorView != null) {
            popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 如果未显示过则立即显示对应视图的新手引导。
     */
    public final void showIfNeeded() {
        // 读取参数
        NewGuidePrefs guidePrefs = new NewGuidePrefs(context);
        
        // The type's flag is read fresh from storage each call. A guide whose last image was
        // tapped has saved 1 and is skipped. A guide that was skipped in landscape, or closed
        // before its last image, still reads 0 and is offered again.
        switch (guideType) {
        // 板块
        case 1:
            if (guidePrefs.blockGuideShown == 0) {
                showGuide(guideType);
            }
            break;
        // 分时
        case 2:
            if (guidePrefs.trendGuideShown == 0) {
                showGuide(guideType);
            }
            break;
        // K线
        case 3:
            if (guidePrefs.klineGuideShown == 0) {
                showGuide(guideType);
            }
            break;
        // 期权
        case 5:
            if (guidePrefs.optionGuideShown == 0) {
                showGuide(guideType);
            }
            break;
        // 自选
        case 6:
            if (guidePrefs.selfGuideShown == 0) {
                showGuide(guideType);
            }
            break;
        // 查价交易
        case 7:
            if (guidePrefs.quoteGuideShown == 0) {
                showGuide(guideType);
            }
            break;
        // 交易
        case 8:
            if (guidePrefs.tradeGuideShown == 0) {
                showGuide(guideType);
            }
            break;
        case 9:
            if (guidePrefs.editMarketGuideShown == 0) {
                showGuide(guideType);
            }
            break;
        default:
            break;
        }
    }
}

/*
 * Handles taps on a guide popup that the manager has shown. While the guide view still has a later
 * image, a tap advances to it. On the last image, the tap sets the guide type's flag to 1 on the
 * shared prefs instance, saves it and dismisses the popup. The listener reads the manager's
 * popupWindow and guideView directly, so it only works after showGuide has assigned both.
 */
package com.lorsaren.market.guide;

import android.view.View;

/**
 * 新手引导点击事件：有下一张图片时翻页，否则保存标志并关闭弹出窗口。
 */
final class NewGuideClickListener implements View.OnClickListener {
    final NewGuideManager manager;

    private final int guideType;
    private final NewGuidePrefs prefs;

    NewGuideClickListener(NewGuideManager manager, int guideType, NewGuidePrefs guidePrefs) {
        this.manager = manager;
        this.guideType = guideType;
        this.prefs = guidePrefs;
    }
    
    @Override
    public final void onClick(View v) {
        // 检查是否有引导层显示出来
        if (manager.popupWindow == null || !manager.popupWindow.isShowing()) {
            return;
        }
        
        boolean flag = true;
        // Each known type ends the guide only on its last image. For example, type 2 has two
        // images: the first tap sees hasNext true and advances, and the second tap sees it false,
        // so it marks trendGuideShown and finishes.
        switch (guideType) {
        // 板块
        case 1:
            if (!manager.guideView.hasNext()) {
                // 修改标志
                prefs.blockGuideShown = 1;
            } else {
                flag = false;
            }
            break;
        // 分时
        case 2:
            if (!manager.guideView.hasNext()) {
                // 修改标志
                prefs.trendGuideShown = 1;
            } else {
                flag = false;
            }
            break;
        // K线
        case 3:
            if (!manager.guideView.hasNext()) {
                // 修改标志
                prefs.klineGuideShown = 1;
            } else {
                flag = false;
            }
            break;
        case 5:
            if (!manager.guideView.hasNext()) {
                // 修改标志
                prefs.optionGuideShown = 1;
            } else {
                flag = false;
            }
            break;
        // 查价交易
        case 7:
            if (!manager.guideView.hasNext()) {
                // 修改标志
                prefs.quoteGuideShown = 1;
            } else {
                flag = false;
            }
            break;
        // 自选
        case 6:
            if (!manager.guideView.hasNext()) {
                // 修改标志
                prefs.selfGuideShown = 1;
            } else {
                flag = false;
            }
            break;
        // 交易
        case 8:
            if (!manager.guideView.hasNext()) {
                prefs.tradeGuideShown = 1;
            } else {
                flag = false;
            }
            break;
        // 编辑市场
        case 9:
            if (!manager.guideView.hasNext()) {
                // 修改标志
                prefs.editMarketGuideShown = 1;
            } else {
                flag = false;
            }
            break;
        // For any other type, flag stays false, so the tap only calls nextImage. That call returns
        // null and changes nothing once the images run out, so such a popup is not closed here.
        default:
            flag = false;
            break;
        }
        
        // save writes every field of this prefs instance, not only the flag set above.
        if (flag) {
            // 保存参数
            prefs.save();
            // 关闭弹出窗口
            manager.popupWindow.dismiss();
        } else {
            // 显示下一张图片
            manager.guideView.nextImage();
        }
    }
}

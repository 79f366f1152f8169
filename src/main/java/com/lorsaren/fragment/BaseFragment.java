/*
 * Base fragment for the market screens: it holds a shared main-thread handler, triggers the
 * new-user guide each time a visible fragment resumes, and gives no-op or null defaults for the
 * refresh, selection and action hooks that subclasses override. The guide path runs onResume, then
 * showGuideWhenVisible, then showGuideLines, and finally a GuideLauncher posted to the fragment's
 * view, which reads getNewGuideType().
 */
package com.lorsaren.fragment;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;

import app.log.Log2;
import app.util.AndroidUtils;
import com.zenretor.djs.model.user.CommodityDetail;
import com.zenretor.djs.model.user.MarketInfoWrap;
import com.lorsaren.qingxidazong.R;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Shared placeholder whose overrides do nothing, for places where a fragment reference must
     * not be null.
     */
    public static final BaseFragment NONE = new EmptyFragment();

    /**
     * Created when the class loads, so it is bound to the looper of the loading thread, and every
     * instance shares it.
     */
    public static final Handler mainHandler = new Handler();

    public final Handler getHandler() {
        return mainHandler;
    }

    @Override
    public void onResume() {
        super.onResume();
        // isHidden() is true for a fragment hidden in a transaction, so a fragment that resumes
        // while hidden shows no guide.
        showGuideWhenVisible(isHidden());
    }

    /**
     * 显示新手指引
     */
    protected void showGuideWhenVisible(boolean hidden) {
        if (!hidden) {
            showGuideLines();
        }
    }

    /**
     * 窗口类型
     */
    public abstract int getViewType();

    public String getTitle() {
        return getActivity().getResources().getString(R.string.app_name);
    }

    public boolean refreshOnTime() {
        Log2.AppLog.debug("JQuoteData", "BaseFragment.refresh()");
        return true;
    }

    public boolean refresh() {
        Log2.AppLog.debug("JQuoteData", "BaseFragment.refresh()");
        return true;
    }

    public void notifyDatasetChanged(int category, Object data) {
    }

    public void notifyDatasetChanged() {
    }

    public final DisplayMetrics getDisplayMetrics() {
        return AndroidUtils.getDisplayMetrics(getActivity());
    }

    public void showBuySellMarket(CommodityDetail commodity) {
    }

    /**
     * 得到当前选中商品
     */
    public CommodityDetail getCurrentCommodity() {
        return null;
    }

    /**
     * 设置当前选中股票
     */
    public void setCurrentCommodity(CommodityDetail commodity) {
    }

    public MarketInfoWrap getCurrentMarket() {
        return null;
    }

    public void setCurrentMarket(MarketInfoWrap m) {
    }

    public void handleMessage(String command, int response) {
    }

    /**
     * 活动需要恢复时的处理
     */
    public void onRestart() {
    }

    public int getViewStatus(int type) {
        return 0;
    }

    public void onAction(int action) {
    }

    /**
     * 将新手引导显示在当前页面
     */
    public void showGuideLines() {
        try {
            // Posting defers the guide until the view's queued work has run. If getView() is null
            // because no view exists yet, the exception is swallowed and no guide is shown.
            getView().post(new GuideLauncher(this));
        } catch (Exception e) {
            // Ignore
        }
    }

    /* 新手指引类型 */
    public int getNewGuideType() {
        return 4;
    }

    /**
     * 以渐显的动画效果显示视图
     */
    public final void showViewWithAnimation(View view) {
        if (view != null) {
            // Fades from half to full opacity over 500 ms.
            AlphaAnimation animation = new AlphaAnimation(0.5f, 1f);
            animation.setDuration(500);
            view.startAnimation(animation);
        }
    }

    public boolean back() {
        return false;
    }

    /**
     * action id: change drop down options
     */
    public static final int ACTION_OPTION_CHANGE_DROPDOWN = 1;

    /**
     * action id: switch to the selected market
     */
    public static final int ACTION_SWITCH_TO_SEL = 2;

    public static final int ACTION_SWITCH_SUB_MARKET = 3;
}

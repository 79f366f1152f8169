/*
 * Null-object fragment behind BaseFragment.NONE: it has view type 0, a fixed title, null
 * selections and no-op notifications, all final so subclasses cannot change them.
 */
package com.lorsaren.fragment;

import com.zenretor.djs.model.user.CommodityDetail;
import com.zenretor.djs.model.user.MarketInfoWrap;

final class EmptyFragment extends BaseFragment {
    @Override
    public final int getViewType() {
        return 0;
    }

    @Override
    public final String getTitle() {
        // A literal title avoids the base version, which calls getActivity() and so fails on a
        // detached fragment.
        return "示例行情";
    }

    @Override
    public final void notifyDatasetChanged(int category, Object data) {
    }

    @Override
    public final void notifyDatasetChanged() {
    }

    @Override
    public final CommodityDetail getCurrentCommodity() {
        return null;
    }

    @Override
    public final void setCurrentCommodity(CommodityDetail commodity) {
    }

    @Override
    public final MarketInfoWrap getCurrentMarket() {
        return null;
    }

    @Override
    public final void setCurrentMarket(MarketInfoWrap m) {
    }
}

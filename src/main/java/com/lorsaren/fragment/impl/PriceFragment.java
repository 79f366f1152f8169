/*
 * A fragment that inflates the price layout and otherwise writes one debug line for each lifecycle
 * callback under the PriceFragment tag. When it becomes visible after being hidden, it registers
 * its view-type code with the shared AppContext as the active view. It keeps no commodity or
 * market state: both getters return null and both setters ignore their argument.
 */
package com.lorsaren.fragment.impl;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.auth.login.AppContext;
import com.zenretor.djs.model.user.CommodityDetail;
import com.zenretor.djs.model.user.MarketInfoWrap;
import com.lorsaren.fragment.BaseFragment;
import com.lorsaren.qingxidazong.R;

public class PriceFragment
extends BaseFragment {
    @Override
    public int getViewType() {
        // View-type code 36608. onHiddenChanged passes this same number to setActiveView.
        return 36608;
    }

    @Override
    public void notifyDatasetChanged() {
        // Only logs; no view or list is rebuilt when data changes.
        Log.d((String)"PriceFragment", (String)"\u6210\u4ea4\u660e\u7ec6\u5237\u65b0");
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Log.d((String)"PriceFragment", (String)"onActivityCreated()");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d((String)"PriceFragment", (String)"onAttach()");
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        Log.d((String)"PriceFragment", (String)"onConfigurationChanged()");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.d((String)"PriceFragment", (String)"onCreate()");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The layout is inflated with a null parent, so layout params from the XML root are not
        // resolved against the container.
        return layoutInflater.inflate(R.layout.layout_price, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d((String)"PriceFragment", (String)"onDestroy()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d((String)"PriceFragment", (String)"onDestroyView()");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d((String)"PriceFragment", (String)"onDetach()");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d((String)"PriceFragment", (String)"onHiddenChanged()");
        // Only the change to visible marks this fragment as active; hiding it does not clear the
        // active view.
        if (!hidden) {
            AppContext.getInstance().setActiveView(36608);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d((String)"PriceFragment", (String)"onPause()");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d((String)"PriceFragment", (String)"onResume()");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d((String)"PriceFragment", (String)"onStart()");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d((String)"PriceFragment", (String)"onStop()");
    }

    /**
     * No current commodity or market is tracked, so both getters always return null.
     */
    @Override
    public CommodityDetail getCurrentCommodity() {
        return null;
    }

    @Override
    public MarketInfoWrap getCurrentMarket() {
        return null;
    }

    /**
     * Both setters are empty. A value passed here is dropped, and the getters keep returning null.
     */
    @Override
    public void setCurrentCommodity(CommodityDetail commodityDetail) {
    }

    @Override
    public void setCurrentMarket(MarketInfoWrap marketInfoWrap) {
    }
}

/*
 * Shows information items related to a symbol in a pager, with a spinner in its place until data
 * arrives. onCreateView builds a vertical container holding the spinner and an InfoPagerView, and
 * it starts with the spinner shown. notifyDatasetChanged then routes by type code. Group and menu
 * results fill the pager and reveal it. An item request saves the item through a database helper
 * and shows its detail. Other codes bring back the spinner or schedule delayed tasks. The back key
 * is handed to the pager.
 */
package com.lorsaren.fragment.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.log.Log2;
import app.info.InfoContentDbHelper;
import app.info.InfoItem;
import app.info.InfoItemHandler;
import app.info.InfoMenu;
import app.info.InformationManager;
import app.info.RelativeInfo;
import com.zenretor.djs.app.widget.LinearLayout2;
import com.lorsaren.qingxidazong.R;

import java.util.List;

public class SymbolInfoFragment
extends BaseInfoFragment {
    private ProgressBar progressBar = null;
    InfoPagerView pagerView = null;

    /**
     * Exactly one of the pager and the spinner is shown.
     */
    private void showContent(boolean show) {
        if (show) {
            this.pagerView.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.GONE);
        } else {
            this.pagerView.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean back() {
        // The result of the back key comes entirely from the pager's hideContent.
        return this.pagerView.hideContent();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        LinearLayout2 linearLayout2 = new LinearLayout2(this.getActivity());
        // -1 is MATCH_PARENT, orientation 1 is VERTICAL and gravity 17 is CENTER.
        linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        linearLayout2.setOrientation(1);
        linearLayout2.setGravity(17);
        // updateCallback may be null. In that case no gesture listener is chained, and the pager
        // below gets no update info.
        if (this.updateCallback != null) {
            linearLayout2.setChainedListener(this.updateCallback.getGestureListener());
        }
        int size = (int)this.getResources().getDimension(R.dimen.progressbar_small_size);
        linearLayout2.setBackgroundColor(this.getActivity().getResources().getColor(R.color.black2));
        this.progressBar = (ProgressBar)LayoutInflater.from(this.getActivity()).inflate(R.layout.progressbar_blue_ring, null);
        linearLayout2.addView((View)this.progressBar, (ViewGroup.LayoutParams)new LinearLayout.LayoutParams(size, size));
        this.pagerView = new InfoPagerView(this.getActivity());
        this.pagerView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        if (this.updateCallback != null) {
            this.pagerView.setUpdateInfo(this.updateCallback);
        }
        this.pagerView.setPageListener(new InfoItemHandler(this.getActivity()));
        // The pager loads its list here but starts hidden, so the spinner shows until a data code
        // calls showContent(true).
        this.pagerView.refreshList();
        linearLayout2.addView((View)this.pagerView);
        this.showContent(false);
        return linearLayout2;
    }

    @Override
    public void notifyDatasetChanged(int type, Object object) {
        boolean hasItems = false;
        switch (type) {
            // Both codes carry an InfoMenu whose index selects the group from InformationManager.
            case 4005: 
            case 4006: {
                try {
                    InfoMenu infoMenu = (InfoMenu)object;
                    RelativeInfo relativeInfo = InformationManager.getInstance().getGroup(infoMenu.getIndex());
                    this.pagerView.onDataReceived(relativeInfo);
                    this.showContent(true);
                }
                catch (Exception e) {
                    Log2.AppLog.d("SymbolInfoFragment", "\u83b7\u53d6\u5173\u8054\u8d44\u8baf\u5217\u8868\u5931\u8d25\uff0c\u539f\u56e0\u662f\uff1a" + e.toString());
                }
                break;
            }
            case 4007: {
                // The helper is created before the try so that finally can close it whether or not
                // saving succeeds.
                InfoContentDbHelper infoContentDbHelper = new InfoContentDbHelper(this.getActivity());
                try {
                    InfoMenu infoMenu = (InfoMenu)object;
                    InfoItem infoItem = InformationManager.getInstance().findItem(infoMenu.getIndex());
                    // An index with no item gives null, and then nothing is saved or shown.
                    if (infoItem != null) {
                        infoContentDbHelper.saveItem(infoItem);
                        this.pagerView.showDetailLater(infoItem.getDetail());
                    }
                }
                catch (Exception e) {
                    Log2.AppLog.error("SymbolInfoFragment", "\u83b7\u53d6\u5173\u8054\u8d44\u8baf\u5185\u5bb9\u5931\u8d25\uff0c\u539f\u56e0\u662f\uff1a" + e.toString(), (Throwable)e);
                }
                finally {
                    infoContentDbHelper.close();
                }
                break;
            }
            case 4004: {
                try {
                    RelativeInfo relativeInfo = (RelativeInfo)object;
                    List<InfoItem> list = relativeInfo.getItems2();
                    this.pagerView.setCategory(relativeInfo.getIndex());
                    // An empty item list keeps the spinner showing; the category is set on the
                    // pager in either case.
                    if (list.isEmpty()) {
                        hasItems = false;
                    } else {
                        this.pagerView.onDataReceived(relativeInfo);
                        hasItems = true;
                    }
                    this.showContent(hasItems);
                }
                catch (Exception e) {
                    Log2.AppLog.d("SymbolInfoFragment", "\u6dfb\u52a0\u4e00\u4e2a\u5173\u8054\u8d44\u8baf\u5931\u8d25\uff0c\u539f\u56e0\u662f\uff1a" + e.toString());
                }
                break;
            }
            // Both delayed posts go through the fragment handler: 4503 runs after 50 ms and 1506
            // after 500 ms.
            case 4503: {
                this.getHandler().postDelayed((Runnable)new SearchClearClickListener(this), 50);
                break;
            }
            case 4504: {
                this.showContent(false);
                break;
            }
            case 1506: {
                this.getHandler().postDelayed((Runnable)new SymbolInfoReloadTask(this), 500);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // On becoming visible, the spinner is shown again until fresh data arrives.
        if (!hidden) {
            this.showContent(false);
        }
    }

    @Override
    public boolean refresh() {
        // Always reports success; no request is made here.
        return true;
    }

}

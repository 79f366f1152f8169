/*
 * Shows one fragment at a time in a single container of the given activity, tracking the fragments
 * it added in a map from tag to fragment. addFragment puts a fragment into the container and the
 * map. showFragment hides every other mapped fragment and shows the chosen one in one transaction.
 * removeFragment drops a fragment from both the container and the map. The show, remove and
 * visibility methods only look at fragments held in this map.
 */
package com.lorsaren.market;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lorsaren.fragment.BaseFragment;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 用于切换Fragment
 */
public final class FragmentSwitcher {
    private final FragmentActivity activity;

    /** 用于显示Fragment的容器的id */
    private final int containerId;

    /** 保存已经添加过的Fragment */
    private final HashMap<String, BaseFragment> fragments;

    public FragmentSwitcher(FragmentActivity activity, int containerId) {
        if (activity == null) {
            throw new NullPointerException("activity 不能为null。");
        }

        this.activity = activity;
        this.containerId = containerId;
        this.fragments = new HashMap<String, BaseFragment>();
    }

    /**
     * 获取正在显示的Fragment
     *
     * @return 如果没有找到可用的Fragment，则返回BaseFragment.NONE
     */
    public final BaseFragment getVisibleFragment() {
        // HashMap iteration order is unspecified. If more than one mapped fragment is not hidden,
        // which one comes back does not follow insertion order.
        Iterator<String> iterator = fragments.keySet().iterator();
        BaseFragment fragment;
        while (iterator.hasNext()) {
            fragment = fragments.get(iterator.next());
            if (fragment != null && !fragment.isHidden()) {
                return fragment;
            }
        }

        return BaseFragment.NONE;
    }

    /**
     * 显示指定的Fragment，其他的隐藏
     *
     * @return 如果key不存在，返回BaseFragment.NONE，否则返回对应的Fragment
     */
    public final BaseFragment showFragment(String key) {
        // An unknown key leaves the screen unchanged and commits no transaction. A null key also
        // ends here, because addFragment never stores a null tag.
        if (fragments.get(key) != null) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            BaseFragment fg;
            for (String mKey : fragments.keySet()) {
                if (!mKey.equals(key)) {
                    fg = fragments.get(mKey);
                    if (fg != null) {
                        ft.hide(fg);
                    }
                }
            }

            fg = fragments.get(key);
            ft.show(fg);
            ft.commit();
            
            return fg;
        }
        else {
        	return BaseFragment.NONE;
        }
    }

    public final boolean addFragment(BaseFragment fragment, String fragmentTag) {
    	if (fragmentTag == null || "".equals(fragmentTag)
    			|| fragment == null) {
    		return false;
    	}
    	
		FragmentManager fManager = activity.getSupportFragmentManager();
		
		FragmentTransaction ft = fManager.beginTransaction();
		// If the manager already holds a fragment with this tag, nothing is added and the map is
		// unchanged. The empty transaction is still committed and true is still returned.
		if (fManager.findFragmentByTag(fragmentTag) == null) {
			ft.add(containerId, fragment, fragmentTag);
			fragments.put(fragmentTag, fragment);
		}
		ft.commit();

		return true;
    }

    // 清空
    public final void clear() {
        // Only forgets the tracked fragments. The fragment manager still holds them in the
        // container.
        fragments.clear();
    }
    
    public final void removeFragment(String fragmentTag) {
    	Fragment currFragment = fragments.get(fragmentTag);
    	if (currFragment != null) {
    		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
    		ft.remove(currFragment);
    		ft.commit();
    		
    		// Once dropped from the map, the fragment is skipped by later show and visibility
    		// lookups.
    		fragments.remove(fragmentTag);
    	}
    }
}

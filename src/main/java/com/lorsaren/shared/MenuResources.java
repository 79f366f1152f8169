/*
 * Supplies the menu labels and icons for one of two menu variants, chosen by the flag given at
 * construction. The true variant reads the delete-self label array and the false one the add-self
 * array. Both icon arrays have six entries and differ only in the second, delete-self versus
 * add-self. Each getIconIds call returns a new array.
 */
package com.lorsaren.shared;

import android.content.Context;

import com.lorsaren.qingxidazong.R;

public final class MenuResources
{
    /**
     * 构造函数
     */
    public MenuResources(
            final Context context,
            final boolean isSelfMenu)
    {
        mContext = context;
        _1ClickTest = isSelfMenu;
    }

    /**
     * 得到文字
     */
    public final String[] getLabels()
    {
        if (_1ClickTest) {
            return mContext.getResources().getStringArray(R.array.menu_name_with_delete_self);
        }

        return mContext.getResources().getStringArray(R.array.menu_name_with_add_self);
    }

    /**
     * 得到图标
     */
    public final int[] getIconIds()
    {
        if (_1ClickTest) {
            return new int[] {
                    R.drawable.selector_menu_refresh,
                    R.drawable.selector_menu_self_delete,
                    R.drawable.selector_menu_deal_detail,
                    R.drawable.selector_menu_refresh,
                    R.drawable.selector_menu_deal_detail,
                    R.drawable.selector_menu_self_add
            };
        }
        return new int[] {
                R.drawable.selector_menu_refresh,
                R.drawable.selector_menu_self_add,
                R.drawable.selector_menu_deal_detail,
                R.drawable.selector_menu_refresh,
                R.drawable.selector_menu_deal_detail,
                R.drawable.selector_menu_self_add
        };
    }

    /**
     * Set from isSelfMenu; it selects the variant in both getters.
     */
    private boolean _1ClickTest = false;
    private final Context mContext;
}

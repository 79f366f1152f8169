/*
 * Keeps the search box in step with its text. The clear button is shown only when text is present,
 * and the text is copied to activity.searchText. A non-empty value then starts a search task,
 * while an empty one shows the result list instead.
 */
package com.zenretor.djs.app.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

//文本框监听事件
final class SearchTextWatcher implements TextWatcher
{
    final SearchActivity activity;
    SearchTextWatcher(SearchActivity act)
    {
        activity = act;
    }

    @Override
    public void afterTextChanged(Editable s)
    {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s,int start, int before, int count)
    {
        // 当文本不为空时，显示清除图标
        if (s.length() > 0)
        {
            activity.clearButton.setVisibility(View.VISIBLE);
        }
        else
        {
            activity.clearButton.setVisibility(View.GONE);
        }
        // 开始搜索任务
        activity.searchText = s.toString();

        if (!activity.searchText.equals(""))
        {
            activity.searchService.startTask(activity.searchText);
        }
        else
        {
            activity.showResultList();
        }
    }
}

/*
 * Shows the current notices in a dialog as an expandable list, with one group per unexpired notice
 * holding its title and one child holding its content. setNotices supplies the list.
 * showNoticeDialog filters out expired notices, builds the group and child data in the same order,
 * and shows a dialog marked not cancelable with an OK button. toString flattens the notices,
 * expired ones included, into a separator-delimited record that starts with a header.
 */
package com.lorsaren.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsanex.message.Notice;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NoticeDialog
{
    public NoticeDialog(Context c)
    {
        context = c;
    }

    // Shows the up or down arrow of a group row depending on its expanded state
    static void setIndicator(View view, boolean expanded)
    {
        ((ImageView)view.findViewById(R.id.notice_group_indicator))
                .setImageResource(expanded ? R.drawable.up_point : R.drawable.down_point);
    }

    /**
     * Builds one single-child list per unexpired notice and skips expired ones exactly as
     * showNoticeDialog does for groups, so group i and child list i refer to the same notice.
     */
    private List<List<Map<String, String>>> buildChildData()
    {
        List<List<Map<String, String>>> childList = new ArrayList<List<Map<String, String>>>();
        List<Notice> notices = getNotices();
        int len = notices.size();
        for(int i = 0; i < len; i++)
        {
            Notice notice = (Notice)notices.get(i);
            if(!notice.isExpired())
            {
                ArrayList<Map<String, String>> children = new ArrayList<Map<String, String>>();
                HashMap<String, String> childMap = new HashMap<String, String>();
                childMap.put("notice", notice.content);
                children.add(childMap);
                childList.add(children);
            }
        }

        return childList;
    }

    private List<Notice> getNotices()
    {
        // A null list and an empty list both give a new empty list, so callers can loop without a
        // null check.
        return notices == null || notices.size() <= 0 ? new ArrayList<Notice>() : notices;
    }

    /**
     * The output is a header made of the field count 4, the notice count and four field names,
     * then four fields per notice, each followed by the separator; for example, two notices give 6
     * + 8 = 14 fields.
     */
    private String serializeNotices()
    {
        try
        {
            // A null list throws here, which falls through to the catch block and yields the
            // header with a count of 0.
            int count = notices.size();
            StringBuilder builder = new StringBuilder();
            builder.append(4).append(SEPARATOR);
            builder.append(count).append(SEPARATOR);
            builder.append("title").append(SEPARATOR);
            builder.append("notice").append(SEPARATOR);
            builder.append("current_date").append(SEPARATOR);
            builder.append("end_date").append(SEPARATOR);

            for(int j = 0; j < count; j++)
            {
                Notice notice1 = (Notice)notices.get(j);
                builder.append(notice1.title).append(SEPARATOR);
                builder.append(notice1.content).append(SEPARATOR);
                builder.append(notice1.startTime).append(SEPARATOR);
                builder.append(notice1.endTime).append(SEPARATOR);
            }

            return builder.toString();
        }
        catch(Exception exception)
        {
            // Any failure discards the partial output and returns the header alone with a count of
            // 0, so the record keeps its shape.
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append(4).append(SEPARATOR);
            stringbuilder.append(0).append(SEPARATOR);
            stringbuilder.append("title").append(SEPARATOR);
            stringbuilder.append("notice").append(SEPARATOR);
            stringbuilder.append("current_date").append(SEPARATOR);
            stringbuilder.append("end_date").append(SEPARATOR);
            return stringbuilder.toString();
        }
    }

    public final void showNoticeDialog()
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_notice_main, null);
        ExpandableListView listView = (ExpandableListView)view.findViewById(R.id.notice_expandable_listview);
        TextView noticeNodata = (TextView)view.findViewById(R.id.notice_no_data);
        List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
        List<Notice> notices = getNotices();
        int len = notices.size();
        for(int i = 0; i < len; i++)
        {
            Notice notice = (Notice)notices.get(i);
            if(!notice.isExpired())
            {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("title", notice.title);
                groupData.add(hashMap);
            }
        }

        // With no unexpired notices no dialog is shown at all; clearing view skips the dialog
        // block below.
        if(groupData.size() == 0)
        {
            view = null;
        }
        else
        {
            noticeNodata.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // The title key maps to the group text view and the notice key to the child text view;
            // the adapter also receives this dialog and the list view.
            NoticeExpandableAdapter expandAdapter = new NoticeExpandableAdapter(
                    this,
                    context,
                    groupData,
                    new String[] {
                            "title"
                    },
                    new int[] {
                            R.id.notice_groud_item_id
                    },
                    buildChildData(),
                    new String[] {
                            "notice"
                    },
                    new int[] {
                            R.id.notice_child_item_id
                    }
            , listView
            );
            listView.setOnGroupClickListener(new ConsumeGroupClickListener(this));
            listView.setAdapter(expandAdapter);
            // Group 0 exists here because groupData is non-empty, so the first notice opens
            // expanded.
            listView.expandGroup(0);
        }

        if(view != null)
        {
            CustomDialog customDialog = new CustomDialog(context);
            customDialog.setTitleText(R.string.dynamic_notice);
            customDialog.setContentView(view);
            customDialog.setNotCancelable();
            customDialog.setPositiveButton(R.string.OK, new CancelClickListener(this));
            customDialog.show();
        }
    }

    @Override
    public final String toString()
    {
        return serializeNotices();
    }

    public final void setNotices(List<Notice> notices1)
    {
        notices = notices1;
    }

    /**
     * One-character field separator that follows every field of toString's output.
     */
    private static final String SEPARATOR = new String(new char[] {
            '\001'
    });
    private List<Notice> notices = null;
    private Context context = null;
}

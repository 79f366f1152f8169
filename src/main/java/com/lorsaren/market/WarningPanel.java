/*
 * Builds the paged content of the warning dialog and shows it. The constructor inflates the pager
 * and its arrow buttons, copies up to 30 stored records into AppContext's warning items, loads the
 * messages, calls InfoDbHelper.clearAll, builds one page per message and starts LoadItemsTask.
 * showDialog then wraps that content in a CustomDialog whose more and close buttons go to
 * DialogMoreListener and DialogCloseListener. The mode, index, page count and buttons are package
 * fields that those listeners read and write.
 */
package com.lorsaren.market;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.prefs.IncomeInfo;
import com.auth.login.AppContext;
import com.garsanex.protocol.Message2;
import com.b.database.InfoDbHelper;
import com.lorsaren.qingxidazong.R;
import com.lorsaren.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public final class WarningPanel
{
    /**
     * Static, so it is shared by all panels: showing any panel's dialog first dismisses whichever
     * dialog was stored last.
     */
    private static CustomDialog dialog;
    /**
     * Starts at -1 and is set to 2 by the constructor. LoadItemsTask and DelayedReportRunnable act
     * only when it is 2.
     */
    int mode;
    /**
     * Index of the page currently shown. The previous, next and page-change listeners share it and
     * only move it within 0 to pageCount - 1.
     */
    int currentIndex;
    public int pageCount;
    /**
     * Each entry's element at index 1 becomes one page's text.
     */
    private ArrayList<String[]> messages;
    final Context context;
    Handler handler;
    AppContext settings;
    ViewPager pager;
    ImageButton prevButton;
    ImageButton nextButton;
    List<Message2> items;
    private final View contentView;
    
    public final void showDialog() {
        if (WarningPanel.dialog != null) {
            WarningPanel.dialog.dismiss();
        }
        final CustomDialog customDialog = new CustomDialog(this.context);
        customDialog.setTitleText(R.string.warning);
        customDialog.setContentView(this.contentView);
        customDialog.setPositiveButton(R.string.more, new DialogMoreListener(this)).setNegativeButton(R.string.close, new DialogCloseListener(this));
        customDialog.setNegativeButtonColor();
        customDialog.show();
        WarningPanel.dialog = customDialog;
    }
    
    private void populatePages(final String s) {
        // pageCount counts messages, not pager pages. With no messages it is 0, yet one
        // placeholder page is still added below.
        this.pageCount = this.messages.size();
        this.prevButton.setVisibility(View.INVISIBLE);
        if (this.pageCount > 1) {
            this.nextButton.setVisibility(View.VISIBLE);
        }
        else {
            this.nextButton.setVisibility(View.INVISIBLE);
        }
        final ArrayList<View> list = new ArrayList<View>();
        // The placeholder page shows s, and the constructor passes an empty string.
        if (this.pageCount == 0) {
            final View inflate = LayoutInflater.from(this.context).inflate(R.layout.item_warning_trigger_handler_item, null);
            ((TextView)inflate.findViewById(R.id.tvMsgDialogContent)).setText((CharSequence)s);
            list.add(inflate);
        }
        else {
            for (int i = 0; i < this.pageCount; ++i) {
                final View inflate2 = LayoutInflater.from(this.context).inflate(R.layout.item_warning_trigger_handler_item, null);
                final TextView textView = (TextView)inflate2.findViewById(R.id.tvMsgDialogContent);
                textView.setMovementMethod(new ScrollingMovementMethod());
                textView.setText((CharSequence)this.messages.get(i)[1]);
                list.add(inflate2);
            }
        }
        this.pager.setAdapter(new WarningPagerAdapter(this, list));
        this.pager.setCurrentItem(0);
    }
    
    static {
        WarningPanel.dialog = null;
    }
    
    public WarningPanel(final Context context) {
        this.mode = -1;
        this.currentIndex = 0;
        this.pageCount = 0;
        this.messages = new ArrayList<String[]>();
        this.context = context;
        this.handler = new WarningHandler(this);
        this.settings = AppContext.getInstance();
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_warning_trigger_handler, null);
        this.pager = (ViewPager)inflate.findViewById(R.id.vPager);
        this.prevButton = (ImageButton)inflate.findViewById(R.id.btnMsgPre);
        this.nextButton = (ImageButton)inflate.findViewById(R.id.btnMsgNext);
        this.prevButton.setOnClickListener(new PrevPageClickListener(this));
        this.nextButton.setOnClickListener(new NextPageClickListener(this));
        context.sendBroadcast(new Intent(String.valueOf(context.getPackageName()) + ".action.CLEAR_COUNT").putExtra("iType", 424));
        this.mode = 2;
        if (this.mode == 0) {
            this.mode = this.settings.warningFlag;
        }
        // Fetches up to 30 records with info_type 1. Each one is appended to settings.warningItems
        // as a {title, content} pair, which puts the content at index 1.
        this.items = InfoDbHelper.getInstance(context).queryByFieldWithLimit("info_type", 1, 30);
        for (int i = 0, size = this.items.size(); i < size; ++i) {
            this.settings.warningItems.add(new String[] { this.items.get(i).title, this.items.get(i).content });
        }
        if (this.mode == 2) {
            final IncomeInfo userInfo = new IncomeInfo(context);
            // A stored newWarningCount of exactly 1 is reset to 0 and saved; any other value is
            // left unchanged.
            if (userInfo.newWarningCount == 1) {
                userInfo.newWarningCount = 0;
                userInfo.save();
            }
            this.messages.addAll(this.settings.loadWarningItems());
        }
        InfoDbHelper.getInstance(context).clearAll();
        // Runs after messages is filled and the pager and buttons are found, because it sets
        // pageCount and the button visibility from them.
        this.populatePages("");
        new LoadItemsTask(this).execute();
        this.contentView = inflate;
        // The listener is attached after populatePages, so the initial setCurrentItem(0) call is
        // not reported to it.
        this.pager.setOnPageChangeListener(new WarningPageChangeListener(this));
    }
}

/*
 * Title bar for quote screens: it inflates a fixed layout into itself, keeps its back, refresh,
 * search, edit, title and setting views, and reports each click to one QuoteMenuListener. Loading
 * and refresh share a spot: showLoading hides refresh and shows the progress bar with the saved
 * refresh visibility, and hideLoading brings refresh back only if that saved value is VISIBLE.
 * Back and edit also exclude each other when either is made visible. The mode value only swaps the
 * search button's image for the two known modes.
 */
package com.zenretor.djs.app.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsaren.qingxidazong.R;

/**
 * Custom title view of quote activities
 */
public class QuoteTitleView extends FrameLayout implements View.OnClickListener {

    private ImageButton backButton;
    private ImageButton refreshButton;
    private ImageButton searchButton;
    private TextView titleView;
    private TextView editView;
    private TextView settingView;
    private ProgressBar loadingBar;

    /**
     * Single receiver of clicks; while it is null, clicks are ignored.
     */
    private QuoteMenuListener listener;

    /**
     * Last value given to setRefreshVisibility, reused by showLoading and hideLoading.
     */
    private int refreshVisibility = View.VISIBLE;
    private int mode = 1200; // 默认是行情模式

    public QuoteTitleView(Context context) {
        super(context);
        initViews();
    }

    public QuoteTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public QuoteTitleView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as parent attaches the layout directly, so every findViewById
        // below searches inside this view.
        View root = LayoutInflater.from(getContext()).inflate(
                R.layout.activity_quote_title, this);

        backButton = (ImageButton) root.findViewById(R.id.back_id);
        refreshButton = (ImageButton) root.findViewById(R.id.refresh_id);
        searchButton = (ImageButton) root.findViewById(R.id.search_id);
        titleView = (TextView) root.findViewById(R.id.title_id);
        editView = (TextView) root.findViewById(R.id.edit_id);
        settingView = (TextView) root.findViewById(R.id.setting_id);
        loadingBar = (ProgressBar) root.findViewById(R.id.pb_loading);

        // All six views share onClick, which tells them apart by id.
        backButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        editView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        settingView.setOnClickListener(this);
    }

    /**
     * Show loading progress bar
     */
    public final void showLoading() {
        // Uses the saved refresh visibility instead of VISIBLE, so when refresh is hidden or gone
        // the bar stays hidden too.
        loadingBar.setVisibility(refreshVisibility);
        refreshButton.setVisibility(View.GONE);
    }

    public final void setTitle(int resId) {
        titleView.setText(resId);
    }

    /**
     * Set drawable at the right part of title
     *
     * @param drawable an instance of Drawable
     */
    public final void setTitleDrawable(Drawable drawable) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    drawable, null);
    }

    public final void setListener(QuoteMenuListener listener) {
        this.listener = listener;
    }

    public final void setTitle(String title) {
        titleView.setText(title);
    }

    public final void setBackEnabled(boolean enabled) {
        backButton.setEnabled(enabled);
    }

    /**
     * Hide loading progress bar
     */
    public final void hideLoading() {
        // Refresh comes back only if it is meant to be visible; otherwise it stays GONE as
        // showLoading left it.
        if (refreshVisibility == View.VISIBLE) {
            refreshButton.setVisibility(View.VISIBLE);
        }
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * Set menu mode according to the mode argument
     *
     * @param mode 1200 shows the search button, 1201 the trade setting button
     */
    public final void setMode(int mode) {
        // The mode is stored even for unknown values, which leave the current image in place.
        this.mode = mode;
        switch (mode) {
            case 1200:
                searchButton.setImageResource(R.drawable.btn_top_search);
                break;
            case 1201:
                searchButton.setImageResource(R.drawable.btn_trade_setting_selector);
                break;
            default:
                break;
        }
    }

    public final void setRefreshEnabled(boolean enabled) {
        refreshButton.setEnabled(enabled);
    }

    public final void setBackVisibility(int visibility) {
        backButton.setVisibility(visibility);
        // Back and edit share a slot: showing back hides edit, while hiding back leaves edit
        // alone.
        if (visibility == View.VISIBLE) {
            editView.setVisibility(View.GONE);
        }
    }

    public final void setSearchEnabled(boolean enabled) {
        searchButton.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        // Ids without a case, and any click while no listener is set, do nothing.
        switch (v.getId()) {
            case R.id.back_id:
                if (listener != null) {
                    listener.onBackClick();
                }
                break;
            case R.id.refresh_id:
                if (listener != null) {
                    listener.onRefreshClick();
                }
                break;
            case R.id.search_id:
                if (listener != null) {
                    listener.onSearchClick();
                }
                break;
            case R.id.edit_id:
                if (listener != null) {
                    listener.onEditClick();
                }
                break;
            case R.id.title_id:
                if (listener != null) {
                    listener.onTitleClick();
                }
                break;
            case R.id.setting_id:
                if (listener != null) {
                    listener.onSettingClick();
                }
                break;
        }
    }

    public final boolean isLoading() {
        // Reads the bar's own visibility, so a load started while refresh visibility was not
        // VISIBLE reports false.
        return loadingBar.getVisibility() == View.VISIBLE;
    }

    public final int getMode() {
        return mode;
    }

    public final void setEditVisibility(int visibility) {
        editView.setVisibility(visibility);
        // Mirror of setBackVisibility: showing edit hides back.
        if (visibility == View.VISIBLE) {
            backButton.setVisibility(View.GONE);
        }
    }

    public final void setRefreshVisibility(int visibility) {
        // Applied at once and remembered for the next showLoading and hideLoading.
        refreshVisibility = visibility;
        refreshButton.setVisibility(visibility);
    }

    public final void setSearchVisibility(int visibility) {
        searchButton.setVisibility(visibility);
    }

    public final void setSettingVisibility(int visibility) {
        settingView.setVisibility(visibility);
    }

}

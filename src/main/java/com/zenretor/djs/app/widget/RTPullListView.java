/*
 * ListView with a pull-down header and a state machine that moves from DONE through
 * PULL_TO_REFRESH and RELEASE_TO_REFRESH to REFRESHING. Negative top padding hides the header.
 * onTouchEvent exposes it in proportion to the pull and changes state. The refresh ends through
 * onRefreshComplete or through any data change on the adapter set with setRefreshAdapter. The list
 * is its own scroll listener and uses that to report load-more at the last row and scroll start
 * and end to the push listener.
 */
package com.zenretor.djs.app.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.lorsaren.market.pullrefresh.PullHeaderView;
import com.lorsaren.market.pullrefresh.RefreshableView2;

/**
 * 下拉刷新列表。第0行是下拉表头(PullHeaderView)，所以列表位置比数据行多1。
 * 在顶部下拉超过表头高度后松开即进入刷新状态并回调 OnRefreshListener，onRefreshComplete 或适配器数据变化收起表头；
 * 停在最后一行时回调 OnLoadMoreListener，行数增加前不再重复；滚动开始、结束时通知推送监听者。
 */
public class RTPullListView extends ListView implements AbsListView.OnScrollListener {

    // 手指移动距离与表头露出距离之比
    private static final int RATIO = 2;

    private final PullHeaderView header;
    private final View headerView;
    private final int headerHeight;
    /**
     * Every change of state goes through changeState, so the header's look follows this field.
     */
    private int state = PullHeaderView.STATE_DONE;
    // 本次触摸是否从列表顶部开始记录下拉
    private boolean tracking = false;
    /**
     * The y position where the current pull started; offsets are measured from here.
     */
    private float startY;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnScrollStateListener pushListener;
    private BaseAdapter refreshAdapter;
    /**
     * 由推送监听者在滚动开始时置上、结束时清除，保证每次滚动只通知一次开始和一次结束。
     */
    private boolean scrollLocked = false;
    // 上次加载更多时的行数，-1表示未加载过
    private int loadMoreThreshold = -1;

    public RTPullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new PullHeaderView(context);
        headerView = header.getHeaderView();
        // Measured with no limits to get the header's natural height before any layout.
        headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = headerView.getMeasuredHeight();
        // A top padding equal to minus the height hides the header completely.
        setHeaderTop(-headerHeight);
        // Added as not selectable, so list position 0 is always this header and never a data row.
        addHeaderView(headerView, null, false);
        // The list listens to its own scrolling; a caller's setOnScrollListener would replace this
        // and stop load-more and push notifications.
        super.setOnScrollListener(this);
    }

    private void setHeaderTop(int top) {
        // Only the top padding changes; the other sides keep their values.
        headerView.setPadding(headerView.getPaddingLeft(), top,
                headerView.getPaddingRight(), headerView.getPaddingBottom());
    }

    private void changeState(int newState) {
        state = newState;
        // A fresh arrow animation is built for each new state and handed to the header with it.
        header.updateState(RefreshableView2.createArrowAnimation(header.getArrowWidth() / 2,
                header.getArrowHeight() / 2, newState), newState);
    }

    public final void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public final void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public final void setPushListener(OnScrollStateListener listener) {
        pushListener = listener;
    }

    public final void setScrollLocked(boolean locked) {
        scrollLocked = locked;
    }

    /**
     * 每次都重新 setAdapter，以便新加的表尾(footer)被包进列表。数据变化即表示刷新到了，收起表头。
     */
    public final void setRefreshAdapter(BaseAdapter adapter) {
        // The observer is registered only when a different adapter comes in, so passing the same
        // adapter again does not add a second observer.
        if (refreshAdapter != adapter) {
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    // Data changes outside a refresh are ignored.
                    if (state == PullHeaderView.STATE_REFRESHING) {
                        onRefreshComplete();
                    }
                }
            });
        }
        refreshAdapter = adapter;
        // Called even for the same adapter; see the method comment.
        setAdapter(adapter);
    }

    public final BaseAdapter getRefreshAdapter() {
        return refreshAdapter;
    }

    /**
     * 显示正在刷新的表头，不回调 OnRefreshListener。
     */
    public final void startRefresh() {
        // Header fully shown; setSelection(0) scrolls to the top so it is visible.
        setHeaderTop(0);
        changeState(PullHeaderView.STATE_REFRESHING);
        setSelection(0);
    }

    public final void onRefreshComplete() {
        // Hides the header again; this does not reset the load-more threshold.
        setHeaderTop(-headerHeight);
        changeState(PullHeaderView.STATE_DONE);
    }

    public final void resetLoadMoreThreshold() {
        // Lets load-more fire again at the current row count, for example after the rows were
        // replaced.
        loadMoreThreshold = -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a refresh listener, or while a refresh is running, touches pass straight to
        // ListView.
        if (refreshListener != null && state != PullHeaderView.STATE_REFRESHING) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A pull is tracked only if the touch starts with the first row showing.
                    tracking = getFirstVisiblePosition() == 0;
                    startY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A touch that started lower and scrolled up to the top starts measuring here,
                    // so the header does not jump out at once.
                    if (!tracking && getFirstVisiblePosition() == 0) {
                        tracking = true;
                        startY = ev.getY();
                    }
                    if (tracking) {
                        // The difference is truncated before the integer division. With a 100 px
                        // header, a 260 px move gives 130: release state, top padding 30. A 120 px
                        // move gives 60: pull state, padding -40.
                        int offset = (int) (ev.getY() - startY) / RATIO;
                        if (offset > 0 && getFirstVisiblePosition() == 0) {
                            int newState = offset >= headerHeight
                                    ? PullHeaderView.STATE_RELEASE_TO_REFRESH
                                    : PullHeaderView.STATE_PULL_TO_REFRESH;
                            // Skips changeState while the state stays the same, so the arrow
                            // animation is not restarted on every move.
                            if (newState != state) {
                                changeState(newState);
                            }
                            setHeaderTop(offset - headerHeight);
                        } else if (state != PullHeaderView.STATE_DONE) {
                            // Pushing back up, or leaving the top, collapses the header and
                            // returns to DONE.
                            setHeaderTop(-headerHeight);
                            changeState(PullHeaderView.STATE_DONE);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Only a release past the header's height starts a refresh; it lasts until
                    // onRefreshComplete or the next data change.
                    if (state == PullHeaderView.STATE_RELEASE_TO_REFRESH) {
                        setHeaderTop(0);
                        changeState(PullHeaderView.STATE_REFRESHING);
                        refreshListener.onRefresh();
                    } else if (state == PullHeaderView.STATE_PULL_TO_REFRESH) {
                        // A short pull springs back without refreshing.
                        setHeaderTop(-headerHeight);
                        changeState(PullHeaderView.STATE_DONE);
                    }
                    tracking = false;
                    break;
            }
        }
        // Always passed on, so normal list scrolling works during a pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Idle is where scrolling ends and where the load-more check is made.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            // The end is reported only while locked, which the push listener sets when it hears of
            // the start.
            if (pushListener != null && scrollLocked) {
                pushListener.onScrollEnded();
            }
            // The count includes the header row. With the header and 20 rows the count is 21;
            // stopping on position 20 loads more and sets the threshold to 21, and nothing more
            // fires until the count grows past 21.
            int count = getCount();
            if (loadMoreListener != null && getLastVisiblePosition() == count - 1
                    && count > loadMoreThreshold) {
                loadMoreThreshold = count;
                loadMoreListener.onLoadMore();
            }
        } else if (pushListener != null && !scrollLocked) {
            // Touch scrolling and flinging both count as a start, reported once until the listener
            // locks.
            pushListener.onScrollStarted();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

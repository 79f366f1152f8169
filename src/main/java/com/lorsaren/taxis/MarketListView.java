/*
 * Shows market rows as a table whose first column stays fixed while the other columns scroll
 * sideways under a sortable header. attachHeader puts a header above the list and records the
 * column widths in scrollState. onTouchEvent then sorts each gesture into one of these: a vertical
 * drag goes to ListView scrolling; a horizontal drag goes to scrollHeaderBy, which moves the
 * header and every visible row to one shared offset; a quick swipe posts a FlingRunnable; a tap or
 * a long press goes to the internal listeners. When a gesture ends, refreshHeaderPosition snaps
 * the header to a column edge and updates the arrow markers. attachHeader must run before
 * setSortableColumns, because setSortableColumns reads headerContainer.
 */
package com.lorsaren.taxis;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.log.Log2;
import com.lorsaren.market.pullrefresh.RefreshableView2;
import com.lorsaren.qingxidazong.R;

/**
 * 触摸事件需要处理的几种情况：<br>
 * 1、点击表头触发排序<br>
 * 2、点击行情记录触发行情详情事件<br>
 * 3、长按行情记录触发长按事件<br>
 * 4、上下滑动触发上下滚动<br>
 * 5、左右滑动触发左右滚动<br>
 */
public class MarketListView extends ListView implements AbsListView.OnScrollListener {

	//表头左箭头
	private static Drawable leftArrowDrawable;
	//表头右箭头
	private static Drawable rightArrowDrawable;
	
	/**
	 * Screen width in pixels; minus the fixed first column width, it gives the width of the
	 * scrolling area.
	 */
	private int screenWidth = 0;
	/**
	 * The header's layout of scrollable columns. Its child count is the number of scrollable
	 * columns, and its scrollX is the reference position for snapping and for the edge checks
	 * during touch.
	 */
	private ViewGroup headerContainer = null;
	SortableTextView firstColumnView = null;
	SortHeader headerAdapter = null;
	/**
	 * Long-press and fling tasks are posted to and removed from this Handler, and getHandler
	 * returns it, so removeCallbacks always targets the queue the tasks went to.
	 */
	private Handler handler = new Handler();
	/**
	 * Gesture and layout state shared across calls: touch-down and last-touch coordinates, move
	 * count, content and remaining widths, the accumulated horizontal offset, the sorted column
	 * and the list's scroll state.
	 */
	ScrollState scrollState = new ScrollState();
	OnItemSelectListener dataChangeListener = null;
    /**
     * 表头连接标志
     */
    private boolean headerAttached = false;
	/**
	 * 列表项第一列固定标志
	 */
	private boolean firstColumnFixed = true;
	/**
	 * 表头已经准备就绪标志
	 */
	private boolean headerReady = false;
	/**
	 * 在拖动时记录列表项长按标志
	 */
	boolean longPressed = false;
	/**
	 * 在拖动时记录已经处理标志
	 */
	boolean moveHandled = false;
	/**
	 * 在拖动时标记屏蔽标记
	 */
	private boolean pendingClickSuppressed = false;
	/**
	 * 滚动区域内可显示的列数
	 */
	private int scrollStep = 0;
	/**
	 * Non-null while a fling is pending; onTouchEvent treats any touch in that period as a cancel
	 * of the fling.
	 */
	private FlingRunnable fastScrollTask = null;
    /**
     * 按下时是否落在第一列上
     */
    private boolean firstColumnClicked = false;
    /**
     * 当前列表项的每列宽度
     */
	protected int columnWidth = 75;
	/**
	 * 表头左侧箭头标记
	 */
	protected TextView leftShadowView = null;
	/**
	 * 表头右侧箭头标记
	 */
	protected TextView rightShadowView = null;
	String logTag = "MotionEvent.ACTION_UP";

	/**
	 * The internal listeners are built in initResources and are what onTouchEvent and
	 * handleLongPress call. The public setters below only store the caller's listeners in the next
	 * two fields and never pass them to ListView.
	 */
	private OnItemClickListener internalItemClickListener;
	OnItemLongClickListener internalItemLongClickListener;
	OnItemClickListener itemClickListener;
	OnItemLongClickListener itemLongClickListener;
	/**
	 * Holds the caller's scroll listener, because the ListView's own listener slot is taken by
	 * this view. onScroll and onScrollStateChanged forward to it first.
	 */
	private OnScrollListener scrollListener;
	
	DynamicDataItem headerListener;
	private ViewGroup wrapperLayout = null;
	private RefreshableView2 refreshView = null;
	OnSortChangeListener columnClickListener = null;
	/**
	 * One sort code per column: index 0 is the fixed first column, and index i is header child
	 * i-1. Codes: 0 not sortable; 1, 4, 5 sortable; 2 descending; 3 ascending.
	 */
	int[] sortableColumns = null;
    /**
     * 可排序列的图标
     */
	private Drawable noneIconDrawable = null;
	/**
	 * setSortableColumns stores the up and down icons swapped, so this field holds the iconDown
	 * argument and downIconDrawable holds iconUp.
	 */
	private Drawable upIconDrawable = null;
	private Drawable downIconDrawable = null;
	/**
	 * 表头背景
	 */
	Drawable pressedDrawable;
	Drawable backgroundDrawable;
	/**
	 * These static defaults are replaced from color resources in initResources and are shared by
	 * every instance.
	 */
	private static int pressedColor = 0xffebeaea;
	private static int backgroundColor = 0xff000000;
	private Drawable sortUpDrawable = null;
	private Drawable sortDownDrawable = null;
	private int blueTextColor = -1;
	/**
	 * When set, the parent of this view is the one asked to stop or resume intercepting touch
	 * events.
	 */
	View touchParentView;
	/**
	 * 0 is the default; enableHeaderMode sets 1. In mode 1 a long press does not stop moves or
	 * releases, and touch-down controls whether the parent may intercept.
	 */
	private int headerMode = 0;
	
	/**
	 * All three constructors finish in initResources, which must run before any touch because
	 * onTouchEvent uses longPressTask and the internal listeners.
	 */
	public MarketListView(Context context) {
		super(context);
		initResources(context);
	}
	
	public MarketListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources(context);
	}
	
	public MarketListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initResources(context);
	}
	
	private void initResources(Context context) {
		leftArrowDrawable = context.getResources().getDrawable(R.drawable.ic_header_left);
		rightArrowDrawable = context.getResources().getDrawable(R.drawable.ic_header_right);
		blueTextColor = context.getResources().getColor(R.color.blueText);
		
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		pressedColor = context.getResources().getColor(R.color.table_pressed_color);
		backgroundColor = context.getResources().getColor(R.color.app_background_color);
		pressedDrawable = new ColorDrawable(pressedColor);
		backgroundDrawable = new ColorDrawable(backgroundColor);

		// The list's own listener is set on super, because the override below only stores the
		// caller's listener.
		super.setOnScrollListener(this);
		setSelectionAfterHeaderView();
		// Both selector states are transparent ColorDrawable(0), so rows show no selection
		// highlight when the window or the view is not focused.
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] {-android.R.attr.state_window_focused}, new ColorDrawable(0));
    	drawable.addState(new int[] {-android.R.attr.state_focused}, new ColorDrawable(0));
		this.setSelector(drawable);
		
		//设置内部监听事件
		this.internalItemClickListener = new ItemClickListener(this, (byte) 0);
		this.internalItemLongClickListener = new ItemLongClickListener(this, (byte) 0);
		this.longPressTask = new PointRunnable(this);
	}

	/**
	 * 左右箭头图标更换
	 */
	private void setShadowDrawables(Drawable leftArrow, Drawable rightArrow) {
		if (leftShadowView != null) {
			if (leftArrow != null) {
				leftShadowView.startAnimation(createFadeAnimation());
			}
			leftShadowView.setBackgroundDrawable(leftArrow);
		}
		if (rightShadowView != null) {
			if (rightArrow != null) {
				rightShadowView.startAnimation(createFadeAnimation());
			}
			rightShadowView.setBackgroundDrawable(rightArrow);
		}
	}

	/**
	 * 长按处理：标记长按并触发长按事件
	 */
	static void handleLongPress(MarketListView view, int x, int y) {
		view.longPressed = true;
		final int position = view.pointToPosition(x, y);
		final View itemView = view.getViewAtPosition(position);
		if (itemView != null) {
			view.internalItemLongClickListener.onItemLongClick(view, itemView, position, itemView.getId());
		}
		if (view.headerListener != null) {
		}
	}

	/**
	 * refreshMode：0 不使用刷新控件，1 列表放入刷新控件中，2 刷新控件作为整体容器
	 */
    private void attachHeader(SortHeader header, RefreshableView2 refreshView, int refreshMode) {
		if (header != null) {
			try {
				Context context = this.getContext();
				ViewGroup parent = (ViewGroup)this.getParent();
				int index = parent.indexOfChild(this);
				if (this.wrapperLayout != null) {
					// On reattach, the list is first detached from its current inner layout by
					// clearing that layout's children.
					parent = (ViewGroup)wrapperLayout.getParent();
					index = parent.indexOfChild(wrapperLayout);
					parent.removeView(this.wrapperLayout);
					((ViewGroup)this.getParent()).removeAllViews();
				} else {
					parent.removeView(this);
				}
				
				//先移除掉原有view上的子视图
				try {
					((ViewGroup)header.getRootLayout().getParent()).removeAllViews();
				} catch (Exception ex) {
					//ignore
				}
				
				LinearLayout container = null;
				if (refreshView == null || refreshMode != 2) {
					container = new LinearLayout(context);
					container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				} else {
					container = refreshView;
					this.refreshView = refreshView;
				}
				container.setOrientation(LinearLayout.VERTICAL);
				
				LinearLayout headerView = new LinearLayout(context);
				headerView.setOrientation(LinearLayout.VERTICAL);
				headerView.addView(header.getRootLayout(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				container.addView(headerView);
				
				ViewGroup innerLayout = null;
				if (refreshView != null) {
					if (refreshMode == 1) {
						this.refreshView = refreshView;
						refreshView.addView(MarketListView.this);
						innerLayout = refreshView;
					} else if (refreshMode == 2) {
						innerLayout = MarketListView.this;
					}
				}
				if (refreshView == null || refreshMode == 0) {
					innerLayout = new FrameLayout(context);
					innerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					innerLayout.addView(MarketListView.this);
				}
				container.addView(innerLayout);
				
				parent.addView(container, index);
				wrapperLayout = container;
			} catch (Exception ex) {
				// A failure in the relayout is only logged; the header, width and flag setup below
				// still runs.
				ex.printStackTrace();
				Log.d("MarketListView", "重新布局ListView出现异常。", ex);
			}
            //设置表头背景
			header.setBackground(pressedDrawable);
			
			firstColumnView = header.getFirstColumnView();
			headerContainer = header.getArrowLayout();
			
			columnWidth = header.getColumnWidth();//单列宽度

			// Example: screen 1080, first column 300, column width 150 give a remaining width of
			// 780 and scrollStep = round(5.2) = 5; 8 header columns give a contentWidth of 1200.
			int remainingWidth = screenWidth - header.getFirstColumnWidth();//滚动区域宽度
			int columnCount = headerContainer.getChildCount();
			scrollStep = Math.round((float) remainingWidth / (float) columnWidth);
			
			scrollState.remainingWidth = remainingWidth;
			scrollState.contentWidth = columnWidth * columnCount;
			
			leftShadowView = header.getUpArrow();
			rightShadowView = header.getDownArrow();
			
			// Both flags must be true before refreshHeaderPosition will snap anything.
			headerAttached = true;
			headerReady = true;
			
			headerAdapter = header;
		}
	}

	/**
	 * 获取当前显示的listview项
	 */
	private View getViewAtPosition(int pos) {
		final int firstPosition = getFirstVisiblePosition();
		final int lastPosition = getChildCount() + firstPosition - 1;

		if (pos < 0) {
			return getChildAt(0);
		} else if (firstPosition <= pos && pos <= lastPosition) {
			return getChildAt(pos - firstPosition);
		} else {
			return getAdapter().getView(pos, null, MarketListView.this);								
		}
	}

	/**
	 * Static setter so helper classes that hold this view can mark the gesture as consumed.
	 */
	static void markMoveHandled(MarketListView view) {
		view.moveHandled = true;
	}

	private void resetCallback() {
		if (this.scrollCallback != null) {
		}
	}

	/**
	 * Clears the per-gesture flags. pendingClickSuppressed is not cleared here; it is cleared on
	 * an idle scroll state or used up on ACTION_UP.
	 */
	private void resetTouchState() {
		this.scrollState.hasMoved = false;
		this.scrollState.moveCount = 0;
		this.longPressed = false;
		this.moveHandled = false;

		if (this.headerListener != null) {
		}
	}
	
	private PointRunnable longPressTask;

	/**
	 * 取消长按
	 */
	private void cancelLongPressTask() {
		// Removes a pending long-press task. If 700 ms have already passed, the task has run and
		// longPressed stays set.
		handler.removeCallbacks(longPressTask);
	}
	
	/**
	 * 取消快速滑动任务
	 */
	final void cancelFastScroll() {
		// Stops the pending fling, clears fastScrolling so a later release can start a new fling,
		// and snaps the header to a column edge.
		if (fastScrollTask != null) {
			handler.removeCallbacks(fastScrollTask);
			scrollState.fastScrolling = false;
			refreshHeaderPosition();
			fastScrollTask = null;
		}
	}

	static void markLongPressed(MarketListView view) {
		view.longPressed = true;
	}

	/**
	 * 创建淡入动画
	 */
	private static Animation createFadeAnimation() {
		final AlphaAnimation animation = new AlphaAnimation(0f, 1f);
		animation.setDuration(500);
		return animation;
	}

	/**
	 * 获取表头剩余宽度
     */
	private int getRemainingWidth() {
		if (scrollState.remainingWidth == 0) {
			scrollState.remainingWidth = screenWidth;
			if (this.getChildAt(0) != null) {
				final int firstColumnWidth = firstColumnFixed ? ((ViewGroup)this.getChildAt(0)).getChildAt(0).getMeasuredWidth() : 0;
				scrollState.remainingWidth -= firstColumnWidth;
			} else if (headerContainer != null) {
                //如果一开始只显示表头就滚动会执行到这里
				final int firstColumnWidth = firstColumnFixed ? headerContainer.getChildAt(0).getMeasuredWidth() : 0;
				scrollState.remainingWidth -= firstColumnWidth;
			}
		}
		return scrollState.remainingWidth;
	}

	/**
	 * 根据sortableColumns参数更新表头列的排序状态
	 */
	final void updateColumnStyles() {
		// The call with all-null arguments clears the stored icons and sort drawables.
		if (sortableColumns == null) {//在初始化的时候sortableColumns是null
			setSortableColumns(null, null, null, null);
		}

		final int length = sortableColumns.length;
		for (int idx = 0; idx < length; idx++) {
			final int i = this.sortableColumns[idx];
			SortableTextView view = null;
			if (idx != 0) {
				view = (SortableTextView)((LinearLayout)headerContainer.getChildAt(idx - 1)).getChildAt(0);
			} else {
				if (firstColumnView != null) {
					view = firstColumnView;
				} else {
					continue;
				}
			}
            //为排列按钮设置图片的范围
            if (noneIconDrawable != null) {
                // Icon bounds are fixed at 20×20 for the neutral icon and 20×40 for the up and
                // down icons.
                noneIconDrawable.setBounds(0, 0, 20, 20);
            }
            if (downIconDrawable != null) {
                downIconDrawable.setBounds(0, 0, 20, 40);
            }
            if (upIconDrawable != null) {
                upIconDrawable.setBounds(0, 0, 20, 40);
            }
            //根据排序类型设置表头列的样式
			switch (i) {
			case 0: //不可排序
				view.setSortState(SortMode.DISABLE);
				view.setTextColor(getResources().getColor(R.color.nobg_main_text_color));
				break;
            case 1:
            case 4:
            case 5:
                    view.setSortState(SortMode.ENABLE);
                    view.setGravity(Gravity.BOTTOM);
                    view.setTextColor(getResources().getColor(R.color.nobg_main_text_color));
                    view.setBackgroundColor(0);
				break;
			case 2: //降序
				view.setSortState(SortMode.DOWN);
                    view.setTextColor(blueTextColor);
                    view.setBackgroundDrawable(sortDownDrawable);
				break;
			case 3: //升序
				view.setSortState(SortMode.UP);
                    view.setTextColor(blueTextColor);
                    view.setBackgroundDrawable(sortUpDrawable);
				break;
			default:
				break;
			}
		}
	}
	
	public final SortHeader getHeaderAdapter() {
		return headerAdapter;
	}

	/**
	 * 表头水平滚动
	 */
	protected final void scrollHeaderBy(final int distance) {
		try {
			int contentWidth = scrollState.contentWidth;//内容宽度
			final int currentPos = headerContainer.getScrollX();

			final int remainingWidth = getRemainingWidth();//滚动的宽度
			int specificDis = distance;

			if (currentPos + specificDis <= 0) {
				specificDis = -currentPos;//得到距离左边位置
                setShadowDrawables(null, rightArrowDrawable);
			} else if (currentPos + specificDis + remainingWidth >= contentWidth) {//如果现在的距离加上已经超过了滚动范围
				specificDis = Math.max(contentWidth - remainingWidth, 0) - currentPos;
                setShadowDrawables(leftArrowDrawable, null);
            } else if (specificDis != 0) {
                // Both arrows are cleared only when a move happens away from either end; a zero
                // distance in the middle keeps the arrows as they are.
                setShadowDrawables((Drawable)null, null);
            }

			// Rows scroll to the absolute accumulated offset, so a row that is recycled or
			// realigned picks up the correct position. The header scrolls by the same clamped
			// delta, which keeps its scrollX equal to scrollOffset.
			scrollState.scrollOffset += specificDis;
			final int totalCount = getChildCount();
			for (int i = 0; i < totalCount; ++i) {
				final ViewGroup childView = (ViewGroup)getChildAt(i);
				final View contentView = firstColumnFixed ? childView.getChildAt(1) : childView;
				if (contentView.getScrollX() != scrollState.scrollOffset) {
					contentView.scrollTo(scrollState.scrollOffset, 0);
				}
			}
			//表头仅水平滚动
			headerContainer.scrollBy(specificDis, 0);
			this.requestLayout();
		} catch (Exception ex) {
			// Errors are logged and not rethrown; for example, a call before attachHeader fails on
			// the null headerContainer.
			Log.e("MarketListView", "无法调整滚动条，原因是：" + ex.getMessage(), ex);
		}
	}

	/**
	 * 设置原始表头列背景色
	 */
	public final void setPressedDrawable(Drawable pressedDrawable) {
		if (pressedDrawable == null) {
			return;
		}
		this.pressedDrawable = pressedDrawable;
		if (headerAdapter != null) {
			headerAdapter.setBackground(this.pressedDrawable);
		}
	}

	public final void setTouchParent(View parent) {
		this.touchParentView = parent;
	}
	
	/**
	 * 挂接表头
	 */
	public final void attachHeader(SortHeader header) {
		this.attachHeader(header, null, 0);
	}
	
    /**
     * 挂接表头
     */
    public final void attachHeader(SortHeader header, RefreshableView2 refreshView) {
        this.attachHeader(header, refreshView, 2);
    }
    
	/**
	 * 设置列点击事件
	 */
	public final void setColumnClickListener(OnSortChangeListener listener) {
		this.columnClickListener = listener;
	}

	/**
	 * 设置数据变化事件
	 */
	public final void setDataChangeListener(OnItemSelectListener listener) {
		this.dataChangeListener = listener;
	}

	public final void setHeaderListener(DynamicDataItem listener) {
		this.headerListener = listener;
	}

	/**
	 * The copy is sized to at least the header child count plus one, and missing entries stay 0
	 * (not sortable). Example: 5 header children and {1,2} give {1,2,0,0,0,0}. A null array stores
	 * the icons and returns without installing listeners or styles. The sort backgrounds are reset
	 * to null, so descending and ascending columns get no background drawable.
	 */
	public final void setSortableColumns(int[] sortableColumns, final Drawable iconNormal, final Drawable iconUp, final Drawable iconDown/*箭头图片，这里实际反了*/) {
		this.noneIconDrawable = iconNormal;
		this.downIconDrawable = iconUp;//箭头图片，和实际是反过来的，
		this.upIconDrawable = iconDown;//箭头图片，和实际是反过来的，
		
		this.sortUpDrawable = null;
		this.sortDownDrawable = null;
		
		final int columnCount = headerContainer.getChildCount() + 1;//列数总和
		if (sortableColumns != null) {
			final int sortableColumnLength = sortableColumns.length;
			this.sortableColumns = new int[columnCount > sortableColumnLength ? columnCount : sortableColumnLength];

            System.arraycopy(sortableColumns, 0, this.sortableColumns, 0, sortableColumnLength);
		} else {
			return;
		}
		
		final int childCount = headerContainer.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final SortableTextView view = (SortableTextView)((LinearLayout)headerContainer.getChildAt(i)).getChildAt(0);
			// Each header column's click listener gets its column index, i + 1, matching the
			// sortableColumns indexing.
			view.setOnClickListener(new HeaderClickListener(this, i + 1, view));
		}
		if (this.firstColumnView != null) {
			this.firstColumnView.setOnClickListener(new FirstColumnClickListener(this));
		}

		this.updateColumnStyles();
	}

	/**
	 * 清空当前排序列
	 */
	public final void clearSortedColumn() {
		// -1 marks that no column is sorted; setAdapter also resets it to -1.
		scrollState.sortedColumn = -1;
	}
	
	/**
	 * 设置背景色
	 */
	public final void setItemBackgroundDrawable(Drawable drawable) {
		// Stored only; nothing in this class applies it to rows.
		this.backgroundDrawable = drawable;
	}

	/**
	 * 获取当前排序列
	 */
	public final int getSortedColumn() {
		return scrollState.sortedColumn;
	}
	
    /**
     * 在触摸结束后调整表头位置
     */
    protected final void refreshHeaderPosition() {
		try {
			if (headerContainer == null || !headerAttached || !headerReady) {
				return;
			}
			int currentScrollDistance;
			final int columnWidth = this.columnWidth;//单列的宽度
			final int scrollX = headerContainer.getScrollX();//当前滚动距离 ，第一格为0
			final int scrollTimes = scrollX / columnWidth;
			final int scrollOffset = scrollX % columnWidth;
			final int columnCount = headerContainer.getChildCount();

			if ((scrollTimes + scrollStep) < columnCount && scrollOffset < (columnWidth / 2)) {
				// Moving in steps of 10 through scrollHeaderBy keeps the clamping and the row
				// alignment for every step.
				for (int i = 0; i < scrollOffset / 10; i++) {//回退步长
					this.scrollHeaderBy(-10);
				}
				currentScrollDistance = scrollOffset % 10;
				this.scrollHeaderBy(-currentScrollDistance);
			} else {
				currentScrollDistance = columnWidth - scrollOffset;
				for (int i = 0; i < currentScrollDistance / 10; i++) {//前进步长
					this.scrollHeaderBy(10);
				}
				currentScrollDistance = currentScrollDistance % 10;
				this.scrollHeaderBy(currentScrollDistance);
			}
			// When the remaining width equals the content width, all columns fit and both arrows
			// are hidden. The end-of-range test uses scrollX as it was read before the snap.
			if (this.getRemainingWidth() != scrollState.contentWidth) {
				if (headerContainer.getScrollX() <= 10) {
					this.setShadowDrawables(null, rightArrowDrawable);
				} else if (this.getRemainingWidth() + scrollX >= scrollState.contentWidth) {
					this.setShadowDrawables(leftArrowDrawable, null);//已滚动到最后一列
				} else {//左右都有
                    this.setShadowDrawables(leftArrowDrawable, rightArrowDrawable);
                }
			} else {
                this.setShadowDrawables((Drawable)null, (Drawable)null);
            }
		} catch (Exception ex) {
			Log.e("MarketListView", "调整表头位置异常，原因是：" + ex.toString(), ex);
		}
	}

	/**
	 * Once the arrow views are null, setShadowDrawables and the interception check in onTouchEvent
	 * no longer touch them.
	 */
	public final void clearHeaderShadows() {
		this.leftShadowView = null;
		this.rightShadowView = null;
        this.setShadowDrawables(null, rightArrowDrawable);
	}

	public final Drawable getPressedDrawable() {
		return pressedDrawable;
	}

	public final void enableHeaderMode() {
		this.headerMode = 1;
	}

	/**
	 * Returns the Handler this view created when it was built, the same one the long-press and
	 * fling tasks use.
	 */
	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The caller's listener is called before this view's own handling.
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}

		if (scrollState.listScrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL &&
				firstVisibleItem != 0) {
			
		} else if (scrollState.listScrollState == OnScrollListener.SCROLL_STATE_FLING &&
				 firstVisibleItem == 0 && getLastVisiblePosition() != totalItemCount - 1) {
			
		} else if (scrollState.listScrollState == OnScrollListener.SCROLL_STATE_FLING &&
				firstVisibleItem != 0 && getLastVisiblePosition() == totalItemCount - 1) {
			
		} else if (scrollState.listScrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL &&
				firstVisibleItem != 0) {
			getLastVisiblePosition();
		}
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}
	
	/**
	 * The int parameter hides the field of the same name, so the field is reached through
	 * this.scrollState.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (this.scrollListener != null) {
			this.scrollListener.onScrollStateChanged(view, scrollState);
		}
		this.scrollState.listScrollState = scrollState;

		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			// The idle state clears the suppressed-click flag, so it does not carry into the next
			// tap.
			pendingClickSuppressed = false;
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			break;
		}
		
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE &&
				this.getFirstVisiblePosition() == 0 && 
				this.getLastVisiblePosition() == this.getCount() - 1) {

		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			// If attachHeader has not set the content width, it is computed as visible header
			// children times column width, for example 6 × 150 = 900.
			if (this.scrollState.contentWidth == 0) {
				//按可见的表头列计算内容宽度
				int visibleCount = 0;
				if (headerContainer != null) {
					final int childCount = headerContainer.getChildCount();
					for (int i = 0; i < childCount; i++) {
						if (headerContainer.getChildAt(i).getVisibility() == View.VISIBLE) {
							visibleCount++;
						}
					}
				}
				this.scrollState.contentWidth = visibleCount * this.columnWidth;
			}
			
			//实时的主动获取焦点，避免ScrollView等控件截走事件
			if (this.leftShadowView != null && this.leftShadowView.getBackground() != null
					&& this.rightShadowView != null && this.rightShadowView.getBackground() != null) {
				if (touchParentView != null) {
					touchParentView.getParent().requestDisallowInterceptTouchEvent(true);
				}
			}

			// Any touch during a fling only cancels it. Setting longPressed makes a following MOVE
			// and UP in headerMode 0 return early, so no click fires.
			if (fastScrollTask != null) {
				Log2.AppLog.info(logTag, "==删除回调，忽略点击以后的所有动作==");
				//处理快速滑动过程中操作全部屏蔽
				this.cancelFastScroll();
				this.scrollState.touchDownX = ev.getX();
				this.scrollState.touchDownY = ev.getY();
				this.scrollState.lastTouchX = ev.getX();
				this.resetTouchState();
				this.longPressed = true;
				this.resetCallback();
				return true;
			}

			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Log2.AppLog.info(logTag, "==MotionEvent.ACTION_DOWN==");
				
				this.scrollState.touchDownX = ev.getX();
				this.scrollState.touchDownY = ev.getY();
				this.scrollState.lastTouchX = this.scrollState.touchDownX;
				
				this.resetTouchState();

				// In headerMode 1 the parent is blocked from intercepting, except when the
				// touch-down lands within the first column's width.
				if (headerMode == 1) {
					ViewParent parent = null;
					if (touchParentView != null) {
						parent = touchParentView.getParent();
					}
					if (parent != null) {
						parent.requestDisallowInterceptTouchEvent(true);
						//更新第一列点击事件
						if (headerAdapter != null) {
							firstColumnClicked = (ev.getX() <= headerAdapter.getFirstColumnWidth());
						}
						
						if (firstColumnClicked) {//如果点击到左边第一个
							parent.requestDisallowInterceptTouchEvent(false);
						}
					}
				}
				
				// The long-press timer restarts on each touch-down and fires after 700 ms unless a
				// move or release cancels it.
				this.cancelLongPressTask();
				longPressTask.setTouch(ev.getX(), ev.getY());
				this.handler.postDelayed(longPressTask, 700);

				// ListView sees the touch-down so that later forwarded moves can scroll it.
				// Returning true keeps the rest of the gesture coming to this view.
				super.onTouchEvent(ev);
				
				this.resetCallback();
				
				return true;
			case MotionEvent.ACTION_MOVE:
				Log2.AppLog.info(logTag, "==MotionEvent.ACTION_MOVE==");
				
				if (headerMode == 0 && longPressed) {
					Log2.AppLog.debug(logTag, "==ACTION_MOVE=行情长按，不处理==");
					this.resetCallback();
					return false;
				}
				
				this.scrollState.hasMoved = true;
				this.scrollState.moveCount++;
			
				// distanceX is the step since the last event. signedX and signedY are the totals
				// since touch-down, each offset by 10. Example: down (100,200), now (160,210)
				// gives 70 and 20, cos ≈ 0.96 and sin ≈ 0.27, so the gesture counts as horizontal.
				// A leftward move of 30 gives signedX = −20, below the 25 threshold.
				final int distanceX = (int)(ev.getX() - this.scrollState.lastTouchX);
				this.scrollState.lastTouchX = ev.getX();
				final int signedX = (int)(ev.getX() - this.scrollState.touchDownX + 10);
				final int signedY = (int)(ev.getY() - this.scrollState.touchDownY + 10);
				final double cos = Math.abs(signedX / Math.sqrt(signedX * signedX + signedY * signedY));
				final double sin = Math.abs(signedY / Math.sqrt(signedX * signedX + signedY * signedY));
				if (Math.abs(signedY) > Math.abs(signedX)) {
					Log2.AppLog.debug(logTag, "==ACTION_MOVE=上下滑动==");
					// A vertical drag is passed to ListView only when it is steep (cos ≤ 0.5), at
					// least 25 long, and not a long press. It also sets the flags that stop a
					// click on release.
					if (cos <= 0.5 && Math.abs(signedY) >= 25 && !longPressed) {
						Log2.AppLog.debug(logTag, "==ACTION_MOVE=上下滑动，非长按，处理==");
						moveHandled = true;
						pendingClickSuppressed = true;
						this.cancelLongPressTask();
						
						super.onTouchEvent(ev);
					}
				} else {
					Log2.AppLog.debug(logTag, "==ACTION_MOVE=左右滑动==");
					// For headerMode 0 or 1 this amounts to requiring no long press.
					if ((headerMode == 1 && !longPressed) || (headerMode == 0 && !longPressed)) {
                        Log2.AppLog.debug(logTag, "==ACTION_MOVE=左右滑动，行情非长按，交易长按==");
                        if (this.getAdapter().getCount() > 0) {
                            final int contentWidth = scrollState.contentWidth;//总宽度
                            final int currentScrollX = headerContainer.getScrollX();//当前滚动距离
                            final int remainingWidth = getRemainingWidth();//滚动区域宽度

                            if (headerMode == 1) {
                                ViewParent parent = null;
                                if (touchParentView != null) {
                                    parent = touchParentView.getParent();
                                }
                                if (parent != null) {
                                    // In headerMode 1 the parent may take the drag at the left
                                    // edge moving right, at the right edge moving left, or when
                                    // the drag started on the first column. Example: scrollX 0 and
                                    // signedX 40 let the parent intercept.
                                    final boolean secondColumn = (currentScrollX <= 0 && signedX > 10);
                                    final boolean lastColumn = (currentScrollX + remainingWidth >= contentWidth && signedX < 10);
                                    Log2.AppLog.debug("MarketListView", "parent=" + parent.getClass().getName());
                                    Log2.AppLog.debug("MarketListView", "==ACTION_MOVE==(" + currentScrollX + "+" + remainingWidth + "=? " + contentWidth + ")" + ", disX=" + signedX + ", secondColumn=" + secondColumn + ", lastColumn=" + lastColumn + ", isFirstColumnClicked=" + firstColumnClicked);
                                    if (secondColumn || lastColumn || firstColumnClicked) {
                                        parent.requestDisallowInterceptTouchEvent(false);
                                    } else {
                                        parent.requestDisallowInterceptTouchEvent(true);
                                    }
                                }
                            }
                        }
                        if (sin <= 0.886 && Math.abs(signedX) >= 25) {
                            Log2.AppLog.debug(logTag, "==ACTION_MOVE=左右滑动处理==");
                            //左右滑动处理
                            moveHandled = true;
                            this.cancelLongPressTask();

                            // The header moves opposite to the finger: dragging right by 12 gives
                            // scrollHeaderBy(-12), which reveals columns to the left.
                            if (!(headerMode == 1 && firstColumnClicked)) {
                                this.scrollHeaderBy(-distanceX);
                            }
                        }
                    }
                }
                
                this.resetCallback();
				
				//手指滑动的时候吃掉动作
				return false;
			case MotionEvent.ACTION_UP:
				Log2.AppLog.info(logTag, "==MotionEvent.ACTION_UP==");
				
				this.cancelLongPressTask();
				// In headerMode 0 a long press ends here with no click.
				if (headerMode == 0 && this.longPressed) {
					Log2.AppLog.debug(logTag, "==行情长按，不继续处理==");
					resetTouchState();
					this.resetCallback();
					return false;
				}
				
				final int absX = (int)ev.getX();
				final int x = Math.abs((int)(absX - this.scrollState.touchDownX));
				final int y = Math.abs((int)((int)ev.getY() - this.scrollState.touchDownY));
		
				// A horizontal release after a drag that started on the first column in headerMode
				// 1 does nothing further.
				if (x > y && headerMode == 1 && firstColumnClicked) {//在第一列上横向滑动后松手
					resetTouchState();
					this.resetCallback();
					return false;
				}
				
				// A fling needs 2 to 7 moves, at least 25 of horizontal travel, and a shallow
				// angle. Its step comes from distance bands scaled by density; example: disX −200
				// at density 3 falls in the 150–210 band, so the step is 60 × 3 = 180 px with
				// isRight true. isRight is true when the finger moved left.
				if (this.scrollState.moveCount >= 2 && this.scrollState.moveCount < 8 && x >= 25 && this.scrollState.hasMoved && !this.scrollState.fastScrolling) {
					//在快速滑动满足的所有条件
					final float upX = ev.getX() - this.scrollState.touchDownX;
					final float upY = ev.getY() - this.scrollState.touchDownY;
					final double slip = Math.abs(upY / Math.sqrt(upX * upX + upY * upY));
					final boolean isFastSlip = (slip <= 0.886);
					if (isFastSlip && this.headerAttached && headerContainer != null) {
						Log2.AppLog.debug(logTag, "==快速移动处理==");
						this.scrollState.fastScrolling = true;
						
						final int disX = (int)(ev.getX() - this.scrollState.touchDownX);
                        final boolean isRight = disX < 0;
                        final int iDis = Math.abs(disX);
                        final float density = this.getContext().getResources().getDisplayMetrics().density;
                        int deltaY = 50;
                        if (iDis > 0 && iDis <= 150) {
                            deltaY = 50;
                        } else if (iDis > 150 && iDis <= 210) {
                            deltaY = 60;
                        } else if (iDis > 210 && iDis <= 280) {
                            deltaY = 70;
                        } else if (iDis > 280 && iDis <= 360) {
                            deltaY = 80;
                        } else if (iDis > 360 && iDis <= 450) {
                            deltaY = 90;
                        } else if (iDis > 450) {
                            deltaY = 100;
                        }
                        final int scaleDeltaY = (int)(deltaY * density);
                        fastScrollTask = new FlingRunnable(this, isRight, scaleDeltaY);
					
						this.handler.post(fastScrollTask);
				 
						resetTouchState();
						this.resetCallback();
						return false;//快速移动吃掉事件
					}
				}
				// A steep release (|cos| ≤ 0.5) with at least 25 of vertical travel goes to
				// ListView.
				if (this.scrollState.hasMoved) {
					final float upX = ev.getX() - this.scrollState.touchDownX;
					final float upY = ev.getY() - this.scrollState.touchDownY;
					final double rad = upX / Math.sqrt(upX * upX + upY * upY);
					final boolean isTrembleMove = (Math.abs(rad) <= 0.5);
					if (isTrembleMove && y >= 25) {
						Log2.AppLog.debug(logTag, "==上下滑动处理==");
                        resetTouchState();
                        this.resetCallback();
                        return super.onTouchEvent(ev);//模拟上下滑动处理
                    }
                }
                // A horizontal drag ends with a snap and no click.
                if (this.scrollState.hasMoved && x >= 25) {
                    Log2.AppLog.debug(logTag, "==手指抬起==");
                    this.refreshHeaderPosition();
                    resetTouchState();
                    this.resetCallback();
                    return false;
                }

                Log2.AppLog.debug(logTag, "==点击事件==");
                this.refreshHeaderPosition();

                // When a vertical drag was forwarded earlier, the release is passed to ListView to
                // end its own touch handling.
                if (pendingClickSuppressed) {
                    pendingClickSuppressed = false;
                    super.onTouchEvent(ev);//清空listview自带点击事件
                }
                //判断是否需要继续处理点击事件
                if (!moveHandled && !longPressed) {
                    // The click goes through the internal listener, with the row under the release
                    // point, or the first visible row if none is hit.
                    final int index = pointToPosition((int) ev.getX(), (int) ev.getY());
                    final View view = getViewAtPosition(index);
                    if (view != null) {
                        this.internalItemClickListener.onItemClick(this,
                                view, index,
                                view.getId());
                    }
                }

                resetTouchState();
                this.resetCallback();
            return false;
            // A cancelled or outside touch drops the pending long press and all gesture flags,
            // with no snap.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                this.cancelLongPressTask();

                resetTouchState();
                this.resetCallback();
                return false;
            default:
                break;
        }
        } catch (final Exception ex) {
            Log2.AppLog.error("MarketListView", "onTouchEvent()方法出现异常，原因是：" + ex.toString(), ex);
            return false;
        }

        // Any other action falls through to ListView.
        this.resetCallback();
        return super.onTouchEvent(ev);
	}

	private SortTag scrollCallback;
	
	/**
	 * A new adapter jumps to the top, snaps the header (which does nothing before attachHeader),
	 * clears the sorted column, and resets the header highlight color to 0.
	 */
	@Override public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		
		this.setSelection(0);
		this.refreshHeaderPosition();
		
		this.scrollState.sortedColumn = -1;
		
		if (this.headerAdapter != null) {
			this.headerAdapter.setHighlightColor(0);
		}
	}
	
	/**
	 * Stored only; internalItemClickListener is what actually runs, from onTouchEvent.
	 */
	@Override
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.itemClickListener = onItemClickListener;
	}
	
	@Override
	public void setOnItemLongClickListener(
			OnItemLongClickListener onItemLongClickListener) {
		this.itemLongClickListener = onItemLongClickListener;
	}
	
	@Override
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		// Stored here because the ListView's slot already holds this view; see onScroll and
		// onScrollStateChanged.
		this.scrollListener = onScrollListener;
	}
}

/*
 * Builds the views of a sortable table header and a matching row template. The constructor splits
 * the titles into a first-column title and the remaining column names. buildHeader then lays out a
 * white root row that holds the title and a relative layout containing the column cells plus a
 * left and a right arrow text view. Column widths come from the screen width. createRow reuses
 * those widths so that rows line up with the header, and gives each text view a fixed id that
 * callers use to fill it.
 */
package com.lorsaren.taxis;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsaren.qingxidazong.R;
import com.lorsaren.shared.Settings;

/**
 * 排序列表的表头类
 */
public final class SortHeader {

	/**
	 * The left-most column displays a title that applies to the entire table.
	 */
	private String title = null;

	/**
	 * The string storage of each column.
	 */
	private String[] items = null;

	/**
	 * The container view of the table headers, not including the left-most
	 * column
	 */
	private LinearLayout arrowLayout = null;

	/**
	 * The container of all the column headers
	 */
	private LinearLayout rootLayout = null;

	/**
	 * The left-most column header.
	 */
	private SortableTextView firstColumnView = null;

	/**
	 * Up arrow view
	 */
	private TextView upArrow = null;

	/**
	 * Down arrow view
	 */
	private TextView downArrow = null;

	/**
	 * All the column headers except the left-most one
	 */
	private SortableTextView[] cellViews = null;

	/**
	 * The device's display density
	 */
	private float density = 1.0f;

	/**
	 * The font size of the header title.
	 */
	private float textSize = 15;

	/**
	 * The number of columns, excluding the left-most column
	 */
	private int columnCount = 0;

	/**
	 * The width of each column except the left-most one
	 */
	private int columnWidth = 75;

	/**
	 * The width of the left-most column
	 */
	private int firstColumnWidth = 75;

	/**
	 * 点击颜色
	 */
	private int highlightColor = 0;

	/**
	 * The color of the table header text.
	 */
	private int textColor = 0xff00ffff;

	/**
	 * The background drawable
	 */
	private Drawable background = null;

	/**
	 * Row index recorded by selectPosition; stays -1 until a row is selected.
	 */
	private int selectedPosition = -1;

	/**
	 * Uses the main text color as the header title color.
	 */
	public SortHeader(Context context, String[] titles) {
		// Takes the text color from the nobg_main_text_color resource; the size then defaults to
		// 15 through the next constructor.
		this(context, titles, context.getResources().getColor(R.color.nobg_main_text_color));
	}

	/**
	 * Default header text size is 15.
	 */
	public SortHeader(Context context, String[] titles, int textColor) {
		this(context, titles, textColor, 15.0f);
	}

	public SortHeader(Context context, String[] titles, int textColor,
			float textSize) {
		// Store the titles in local variables.
		title = titles[0];
		int itemCount = titles.length;
		// items holds titles 1 to n-1, so for titles {Name, A, B, C} it becomes {A, B, C}; a
		// single title gives an empty array, and an empty titles array already fails on titles[0].
		items = new String[itemCount - 1]; // N.B. Excluding the 1st one
		for (int i = 1; i < itemCount; i++) {
			items[i - 1] = titles[i];
		}

		this.textColor = textColor;
		this.textSize = textSize;

		// Device screen parameters
		density = context.getResources().getDisplayMetrics().density;

		// 第一列的默认宽度为75(dp)
		firstColumnWidth = (int) (75 * density);

		// 然后依据为每列的内容设置宽度(后续列的长度相同)
		buildHeader(context);
	}

	/**
	 * Set up the table header.
	 * 
	 * @param context
	 */
	private void buildHeader(Context context) {
		// The constructor always creates items, so only a null titles[0] skips the build; then no
		// views exist and the view getters return null.
		if (title != null && items != null) {
			int screenWidth = 0;
			// A non-zero Settings.screenWidth takes precedence over the width reported by the
			// display metrics.
			if (Settings.screenWidth != 0) {
				screenWidth = Settings.screenWidth;
			} else {
				DisplayMetrics displayMetrics = context.getResources()
						.getDisplayMetrics();
				screenWidth = displayMetrics.widthPixels;
			}
			// 第一列的宽度在原来的基础上增加20个小单位
			firstColumnWidth = (int) (screenWidth / 4 + 20 * density);
			// The remaining width is always divided by three, whatever value columnCount gets
			// below.
			columnWidth = (int) ((screenWidth - firstColumnWidth) / 3f);
			firstColumnWidth = screenWidth - columnWidth * 3;
			columnCount = items.length;
			cellViews = new SortableTextView[columnCount];

			float textFontSize = textSize; // N.B. 不进行缩放操作
			// Add the sortable table header
			firstColumnView = new SortableTextView(context);
			firstColumnView.alignTextLeft();
			firstColumnView.setText(title);
			firstColumnView.setTextColor(textColor);
			firstColumnView.setTextSize(textFontSize);
			// This padding is in raw pixels, while the title layout's 8-unit left indent below is
			// scaled by density.
			firstColumnView.setPadding(10, 5, 10, 5);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			firstColumnView.setLayoutParams(params);

			// 首列标题的横向布局, 左对齐并垂直居中
			LinearLayout titleLayout = new LinearLayout(context);
			titleLayout.addView(firstColumnView);
			titleLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			titleLayout.setPadding((int) (8 * density), 0, 0, 0);

			// 这个是主布局, 横向排列
			rootLayout = new LinearLayout(context);
			rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			// The first-column slot is fixed at firstColumnWidth, the same width createRow gives
			// the first block of each row.
			rootLayout.addView(titleLayout, new LinearLayout.LayoutParams(
					firstColumnWidth, LinearLayout.LayoutParams.FILL_PARENT));
			rootLayout.setBackgroundColor(0xffffffff);

			RelativeLayout headerRecl = new RelativeLayout(context);
			RelativeLayout.LayoutParams reclparam = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			headerRecl.setLayoutParams(reclparam);

			// This is also a horizontal layout.
			arrowLayout = new LinearLayout(context);

			// the width that related to the size of the button
			int deviation = (int) context.getResources().getDimension(
					R.dimen.taxis_header_arrow_width);
			int deviation2 = (int) context.getResources().getDimension(
					R.dimen.taxis_header_arrow_height);
			int scrollheight = (int) context.getResources().getDimension(
					R.dimen.taxis_title_height);
			final RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, scrollheight);
			params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params1.addRule(RelativeLayout.CENTER_VERTICAL);
			// arrowLayout spans the full width at the title height and holds the column cells; the
			// arrow layouts added afterwards sit over its left and right ends, because
			// RelativeLayout draws later children above earlier ones.
			headerRecl.addView(arrowLayout, params1);
			rootLayout.addView(headerRecl);

			// 添加左侧的箭头, 默认没有文字
			upArrow = new TextView(context);
			upArrow.setId(100);
			upArrow.setTextColor(this.textColor);
			LinearLayout upLayout = new LinearLayout(context);
			upLayout.setGravity(Gravity.CENTER);
			upLayout.addView(upArrow, new LinearLayout.LayoutParams(deviation, deviation2));

			// Each arrow is centered in a deviation by deviation2 box, inside a slot twice the
			// arrow width wide and as tall as the title.
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
					deviation * 2, scrollheight);
			params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params2.addRule(RelativeLayout.CENTER_VERTICAL);
			headerRecl.addView(upLayout, params2);

			// 添加右侧的箭头, 默认没有文字
			downArrow = new TextView(context);
			downArrow.setId(-100);
			downArrow.setTextColor(this.textColor);
			LinearLayout downLayout = new LinearLayout(context);
			downLayout.setGravity(Gravity.CENTER);
			downLayout
					.addView(downArrow, new LinearLayout.LayoutParams(deviation, deviation2));

			RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
					deviation * 2, scrollheight);
			params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params3.addRule(RelativeLayout.CENTER_VERTICAL);
			headerRecl.addView(downLayout, params3);

			// Builds one centered cell per entry of items, each in a container of columnWidth, so
			// index i of items and of cellViews refers to the same column.
			for (int i = 0; i < columnCount; i++) {
				LinearLayout layout = new LinearLayout(context);
				// 设置每一列的的宽度依据给定的长度
				layout.setLayoutParams(new LinearLayout.LayoutParams(columnWidth,
						LinearLayout.LayoutParams.FILL_PARENT));
				layout.setGravity(Gravity.CENTER);
				SortableTextView sortableTextView = new SortableTextView(
						context);
				sortableTextView.setText(items[i]);
				sortableTextView.setTextColor(this.textColor);
				sortableTextView.setTextSize(textFontSize);

				cellViews[i] = sortableTextView;

				layout.addView(cellViews[i]);

				arrowLayout.addView(layout);
			}
		}
	}

	public final int getFirstColumnWidth() {
		return firstColumnWidth;
	}

	/**
	 * 创建一行数据视图
	 * 
	 */
	public final View createRow(Context context) {
		// items is always set by the constructor, so each call returns a new, unfilled row view;
		// the null return covers only an unset items.
		if (items != null) {
			final float textFontSize = textSize;

			// 第1列信息
			LinearLayout fristrowLayout = new LinearLayout(context);
			fristrowLayout.setLayoutParams(new LinearLayout.LayoutParams(firstColumnWidth,
					LinearLayout.LayoutParams.FILL_PARENT));
			fristrowLayout.setOrientation(LinearLayout.VERTICAL);
			fristrowLayout.setGravity(Gravity.CENTER_VERTICAL);
			fristrowLayout.setPadding(1, 1, 1, 1);

			TextView stockname = new TextView(context);
			stockname.setText("--");
			// The name is 2 units below the header text size and the code line is 3 below, so with
			// the default 15 they are 13 and 12 scaled pixels.
			stockname.setTextSize(textFontSize - 2);
			stockname.setTextColor(context.getResources().getColor(
					R.color.nobg_main_text_color));
			stockname.setId(1000);
			stockname.setGravity(Gravity.LEFT);
			int padding = (int) (8 * density);
			stockname.setPadding(padding, 0, padding, 0);
			stockname.setSingleLine();
			// One line, capped at firstColumnWidth and cut with an ellipsis, so long names cannot
			// widen the first column.
			stockname.setMaxWidth(firstColumnWidth);
			stockname.setEllipsize(TextUtils.TruncateAt.END);

			// 显示股票代码信息
			TextView symbol = new TextView(context);
			symbol.setText("-");
			symbol.setTextColor(context.getResources().getColor(
					R.color.nobg_main_text_color));
			symbol.setTextSize(textFontSize - 3);
			symbol.setId(1001);
			TextPaint tp = symbol.getPaint();
			tp.setFakeBoldText(true);
			symbol.setGravity(Gravity.CENTER);

			fristrowLayout.addView(stockname);
			fristrowLayout.addView(symbol);

			// 第2—n列信息
			int columnCount = this.items.length;
			// 1.列的布局信息
			LinearLayout otherRowLayout = new LinearLayout(context);
			// this.columnCount is the field set by buildHeader, equal to items.length when the
			// header was built; the local of the same name shadows it only for the loop below.
			otherRowLayout.setLayoutParams(new LinearLayout.LayoutParams(columnWidth
					* this.columnCount, LinearLayout.LayoutParams.WRAP_CONTENT));
			otherRowLayout.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout layout;
			// 2.每一列加到行布局上
			for (int i = 0; i < columnCount; i++) {
				layout = new LinearLayout(context);
				layout.setGravity(Gravity.CENTER);

				final TextView bin = new TextView(context);
				bin.setText("--");
				bin.setTextColor(0xffeec900);
				bin.setTextSize(textFontSize - 2);
				bin.setPadding(0, 5, 0, 5);
				TextPaint tp1 = bin.getPaint();
				tp1.setFakeBoldText(true);
				// Callers find cells by id: 1000 is the name, 1001 the code line, and data column
				// i is 1002 + i, so the first data column is 1002 and the third is 1004.
				bin.setId(i + 1002); // Bin(箱)从1002(含)开始
				bin.setGravity(Gravity.CENTER);

				// Each cell is columnWidth wide, so data cells line up under the header cells of
				// the same width.
				ViewGroup.LayoutParams par = new ViewGroup.LayoutParams(columnWidth,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				bin.setLayoutParams(par);

				layout.addView(bin);
				otherRowLayout.addView(layout);
			}

			// 把行加入到 布局中
			LinearLayout rowLayout = new LinearLayout(context);
			rowLayout.setGravity(Gravity.CENTER_VERTICAL);
			rowLayout.setBackgroundColor(context.getResources().getColor(
					R.color.app_background_color));

			// The row mirrors the header: a block of firstColumnWidth followed by the data
			// columns.
			rowLayout.addView(fristrowLayout);
			rowLayout.addView(otherRowLayout);

			return rowLayout;
		}
		return null;
	}

	/**
	 * 设置单元格被点击时候的背景
	 * 
	 * @param c
	 */
	public final void setHighlightColor(final int c) {
		highlightColor = c;
	}

	public final void setBackground(final Drawable b) {
		background = b;
	}

	public final int getColumnWidth() {
		return columnWidth;
	}

	public final LinearLayout getArrowLayout() {
		return arrowLayout;
	}

	/**
	 * Returns the outer header row holding both the title and the column area, or null when the
	 * header was not built.
	 */
	public final LinearLayout getRootLayout() {
		return rootLayout;
	}

	public final SortableTextView getFirstColumnView() {
		return firstColumnView;
	}

	public final TextView getUpArrow() {
		return upArrow;
	}

	public final TextView getDownArrow() {
		return downArrow;
	}

	/**
	 * 记录列表中选中的行
	 */
	public final void selectPosition(int position) {
		selectedPosition = position;
	}
}

/*
 * Lays out a grid of Cell objects in fixed-height rows with per-column widths, draws the visible
 * ones into an offscreen bitmap and then copies that bitmap onto the target canvas. The
 * constructor stores the geometry and calls createBuffer, which sizes and allocates the bitmap and
 * then calls layoutCells. scrollBy changes scrollX and scrollY, which draw reads. Row 0 is the
 * header, and column 0 ignores horizontal scrolling.
 */
package com.lannonia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

import com.app.stock.ChartRect;
import com.lorsaren.shared.Settings;

public final class ScrollableTable {
	
	public Cell[][] cells;
	public boolean striped = false;	// 表格数据行的颜色分隔
	
	private int rows = 20;		// 行数
	private int columns = 10;		// 列数
	private int[] columnWidths = null;	// 每一列的宽度
	
	private int leftPadding = 5;
	private int frozenColumns = 0;
	
	// 水平滚动距离
	private int scrollX = 0;
	
	// 冻结列的宽度
	private int frozenWidth = 0;
	
	private int rightEdge;
	private int bottomEdge;
	
	private int totalWidth;	 // 实际表格总宽度
	private int cellCount;
	
	private ChartRect cellRect = new ChartRect(0, 0, 0, 0);	
	
	private Bitmap buffer = null;
	private Canvas bufferCanvas = null;
	private Paint bufferPaint = null;
	private int bufferWidth;
	private int bufferHeight;
	
	private int leftEdge;
	/** 当前显示的第一列所对应的索引 */
	private int frozenColumnOffset = 0;
	
	private int totalShiftRange = 0;
	
	private boolean vertical = true;
	private int scrollY = 0; // 纵向滚动距离
	private int maxScrollY = 0;
	
	private int cellHeight = 30;   // 实际单元格的高度
	private int cellSize = 20;  // 单元格的高度 
	private int frozenHeight = cellSize;  // 冻结行所占的高度
	
	private boolean hasHeader = false;
	private boolean enabled = true;		
	private boolean fixedLeft = false;
	private boolean fixedTop = false;
	private int frozenCount = 0;  // 可视的滚动列数
		
	private int headerColor = 0xff393939;
	private int gridColor = 0xff515151;
	private int bgColor = 0xff000000;
	private int dividerColor = 0xff000000;
	private int highlightColor = 0xffFFFFFF;  // 隔行模式下的背景色
			
	// 冻结的列数
	private int frozenRows = 1;
	private int textSize = Settings.defaultTextSize;
	
	/**
	 * @param rows - 总行数
	 * @param columns - 总列数 
	 * @param columnWidths - 每一列的宽度
	 * @param bufferHeight - 缓冲区高度
	 * @param frozenCount - 可视的滚动列数
	 */
	public ScrollableTable (int rows, int columns, int[] columnWidths, int cellSize, int frozenWidth, int frozenHeight, 
			int rightEdge, int bottomEdge, int leftEdge, int bufferHeight, int textSize, int frozenCount) {

		this.rows = rows;
		this.columns = columns;
		this.columnWidths = columnWidths;
		
		this.cellSize = cellSize;
		this.frozenWidth = frozenWidth;
		this.frozenHeight = frozenHeight;
		
		this.rightEdge = rightEdge;
		this.bottomEdge = bottomEdge;
		this.leftEdge = leftEdge;
		this.bufferHeight = bufferHeight;
		
		// leftPadding is 0 and fixedTop and fixedLeft are false here, so the edge adjustments in
		// createBuffer change nothing when it is called from this constructor.
		this.leftPadding = 0;
		this.textSize = textSize;
		this.vertical = true;
		this.fixedLeft = false;
		this.fixedTop = false;
		this.maxScrollY = 0;
		this.frozenCount = frozenCount;
		
		this.scrollY = 0;
		this.cellHeight = cellSize;
		createBuffer();
	}
	
	private void createBuffer() {
		if (fixedTop) {
			this.rightEdge -= leftPadding;
		}
		
		if (fixedLeft) {
			this.bottomEdge -= leftPadding;					
		}
		
		cells = new Cell[rows][columns];
		
		// 计算总宽度
		int w = 0;
		for (int i = 0; i < columnWidths.length; i++) {
			w += columnWidths[i];
		}
		
		totalWidth = w;	
		// cellCount is the content height in pixels, rows times cellSize; it bounds upward
		// scrolling outside vertical mode.
		cellCount = rows * cellSize;
		
		// bufferWidth adds the first frozenCount widths plus the width of column 1 once more.
		// Widths 80, 60, 60 with frozenCount 2 give 80 + 60 + 60 = 200. frozenCount must not
		// exceed the number of widths.
		for(int i=0;i<frozenCount;i++) {
			bufferWidth += columnWidths[i];
		}
		
		if (columnWidths.length>1) {
			bufferWidth += columnWidths[1];
		}

		if (buffer == null) {
			// If the bitmap cannot be created, the error is only printed and bufferCanvas stays
			// null.
			try {		
				buffer = Bitmap.createBitmap(bufferWidth, bufferHeight, Bitmap.Config.RGB_565);
				bufferCanvas = new Canvas(buffer);
			}catch (Exception e2) {
				System.out.println("缓冲画布出错");
			}
		}
		layoutCells();
	}
	
	/**
	 * 调整(layout)单元格矩形
	 */
	private void layoutCells() {
		int x = 0;
		int y = 0;
		
		for (int r = 0; r < rows; r++) {
			
			cellRect.top = r * cellSize + y;
			cellRect.bottom = (r + 1) * cellSize + y;
			
			if (r == 0) {
				int b = bottomEdge - (rows - 1 ) * cellSize;
				
				if (b > cellSize && b < 2 * cellSize) {
					cellRect.bottom = cellSize + y;
				}
			}
			
			x = 0;
			
			// Column edges accumulate from x = 0, so widths 80, 60, 60 put column 2 at 140 to 200.
			// cellRect can be reused because Cell copies its coordinates. bufferPaint is still
			// null at this point, and each cell gets its paint when draw passes one.
			for (int c = 0; c < columns; c++) {	
				int w = columnWidths[c] ;
				
				cellRect.left = x;
				x += w;
				cellRect.right = x;	

				cellRect.set(cellRect.left, cellRect.top, cellRect.right, cellRect.bottom);
				cells[r][c] = new Cell(cellRect, bufferPaint);
				cells[r][c].setTextSize(textSize);
			}
		}
	}
	
	public final int getScrollX() {
		return scrollX;
	}
	
	/**
	 * factor is added as given, so its sign sets the direction. In vertical mode, the only mode
	 * the constructor sets, vertical movement is not clamped.
	 */
	public final void scrollBy(int direction, float factor) {
		switch (direction) {
		case KeyEvent.KEYCODE_DPAD_UP:
			if (vertical) {
				scrollY += factor;
			} else {
				scrollY += factor;
				
				if (scrollY <= (maxScrollY - cellCount + bottomEdge)) {
					scrollY = maxScrollY - cellCount + bottomEdge;
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (vertical) {
				scrollY += factor;
				
			} else {
				scrollY += factor;
				if (scrollY >= maxScrollY) {
					scrollY = maxScrollY;
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Left movement happens only while scrollX is positive, and the result is clamped at
			// 0.
			if (scrollX > 0) {
				if (scrollX > 0) {
					scrollX += factor;
				}
				if (scrollX < 0) {
					scrollX = 0;
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// Example: totalWidth 500 and rightEdge 300 allow right movement while scrollX is
			// above -200 and cap scrollX at 200.
			if (scrollX > -(totalWidth - rightEdge)) {
				
				if (scrollX > -(totalWidth - rightEdge)) {
					scrollX += factor;
				}
				if (scrollX > totalWidth - rightEdge) {
					
					scrollX = totalWidth - rightEdge;
				}					
			}
			break;
		}
	}
	
	public final void draw(Canvas canvas, Paint paint) {
		
		bufferPaint = paint;
		
		if (striped) {
			paint.setColor(highlightColor);
		} else {
			paint.setColor(bgColor);
		}
		
		bufferCanvas.drawRect(0, 0, bufferWidth, bufferHeight, paint);
		
		boolean oddRow = true;
		
		// 根据水平滚动距离计算首个可见列
		if (columnWidths.length > 1) {			
			// The scrolling columns are taken to share column 1's width: scrollX -130 with width
			// 60 gives offset 2, so columns 3 to 2 + frozenCount are drawn, skipping any past the
			// last column.
			frozenColumnOffset = Math.abs(scrollX) / columnWidths[1];			
		}
		
		// 绘制可滚动的数据区
		for (int i = 1; i < rows; i++) {
			
			// Rows alternate between odd and even only in striped mode; otherwise every row is
			// drawn as odd.
			if (striped) {
				if (i % 2 == 0) {
					oddRow = false;
				} else {
					oddRow = true;
				}
			}
			
			for (int j = frozenColumnOffset + 1; j < frozenColumnOffset + frozenCount + 1 ; j++) {	
				if (j < columns) {
					cells[i][j].draw(bufferCanvas, scrollX, scrollY, maxScrollY, vertical, paint, false, striped, oddRow);
				}
				
			}					
		}
		
		// 绘制冻结列
		for (int i = 1; i < rows; i++) {
			
			if (striped) {
				if (i % 2 == 0) {
					oddRow = false;
				} else {
					oddRow = true;
				}
			}
			
			// frozenRows is 1, so only column 0 is drawn here. It gets x 0, so it ignores
			// horizontal scrolling, and it is drawn after the data columns so it paints over them.
			for (int j = 0; j < frozenRows; j++) {
				cells[i][j].draw(bufferCanvas, 0, scrollY, maxScrollY, vertical, paint, false, striped, oddRow);
			}				
		}
		
		// 绘制表头
		for (int i = 1; i < columns; i++) {
			// Header cells get y and maxjlH of 0, so they never shift vertically. They are drawn
			// after the data rows and paint over any data that reaches their area in the buffer.
			cells[0][i].draw(bufferCanvas, scrollX, 0, 0, vertical, paint, true, striped, false);
		}
		
		// 绘制表头的冻结列
		for (int j = 0; j < frozenRows; j++) {
			cells[0][j].draw(bufferCanvas, 0, 0, 0, vertical, paint, true, striped, false);
		}
		
		if (vertical) {
			// save and restore keep the clipRect calls from staying on the caller's canvas.
			canvas.save();
			paint.setColor(bgColor);
			canvas.drawRect(0, 0, this.bufferWidth, this.bufferHeight, paint);
			canvas.drawBitmap(buffer, 0, maxScrollY, paint);
			canvas.clipRect(0, maxScrollY, frozenWidth, maxScrollY + frozenHeight);
			
			canvas.clipRect(0, frozenHeight + maxScrollY, frozenWidth, maxScrollY +  bottomEdge);
			canvas.drawBitmap(buffer, 0, scrollY, paint);
			
			canvas.clipRect(frozenWidth, frozenHeight + maxScrollY, rightEdge, maxScrollY + bottomEdge);
			canvas.drawBitmap(buffer, 0, scrollY, paint);
			canvas.clipRect(frozenWidth, maxScrollY, rightEdge, maxScrollY + frozenHeight);
			canvas.drawBitmap(buffer, 0, maxScrollY, paint);
			
			canvas.restore();
			
		} else {
			canvas.save();
			
			canvas.drawBitmap(buffer, 0, scrollY, paint);
			canvas.clipRect(0, maxScrollY, rightEdge, maxScrollY + bottomEdge);
			
			canvas.restore();
		}
	}
	
	public final int getScrollY() {
		return scrollY;
	}
	
	public final void resetScroll() {
		// Only the vertical offset is reset; scrollX keeps its value.
		scrollY = 0;
	}
	
}

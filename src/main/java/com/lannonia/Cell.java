/*
 * Draws one table cell from a CellStyle: a plain or gradient background, an optional check box,
 * borders, and either a sort-arrow label or text coloured by its first character. draw is the
 * entry point. It offsets the stored bounds by the scroll values, creates the TextDrawer that
 * drawBackground and drawText use, and starts a BlinkTask when the style asks for one. The timer
 * fields are shared with that task, and while blinking only a highlight and the text are drawn.
 */
package com.lannonia;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.app.stock.ChartRect;
import com.app.stock.ColorTheme;
import com.app.stock.TextDrawer;
import com.lorsaren.shared.Settings;

import java.util.Timer;

/**
 * 表格单元格渲染组件
 * 负责单元格的绘制、闪烁效果、排序箭头显示以及不同样式（背景、边框、文本色）的渲染。 
 */
public final class Cell {
	
	/** 单元格渲染所需的样式属性（文本、颜色、边框等） */
	public CellStyle style;
	/** 是否按隔行样式绘制 */
	public boolean selected = false;
	/** 单元格的绘制区域矩形 */
	private ChartRect rect;
	private String text;	
	private ChartRect bounds; // 单元格的原始矩形，只用于计算
	private TextDrawer drawer = null;
	/** 复选框区域矩形 */
	private ChartRect textRect = null;
	private Canvas canvas = null;
	private Paint paint = null;
	private int textSize = Settings.defaultTextSize;
	int blinkCount = 0;
	boolean blinking = false;
	Timer timer;
	BlinkTask blinkTask;
	
	public Cell(ChartRect rect, Paint paint) {
		this.paint = paint;
		
		if (bounds == null) {
			bounds = new ChartRect(0, 0, 0, 0);
		}
		if (this.rect == null) {
			this.rect = new ChartRect(0, 0, 0, 0);
		}
		// bounds copies the coordinates instead of keeping the passed rectangle, so a caller may
		// reuse one rectangle for every cell; rect stays all zero until draw sets it.
		this.bounds.left = rect.left;
		this.bounds.top = rect.top;
		this.bounds.right = rect.right;
		this.bounds.bottom = rect.bottom;	
		
		style = new CellStyle();
		
		this.textRect = new ChartRect(bounds.left + 2, bounds.top + 2, bounds.bottom - bounds.top - 4, bounds.bottom - bounds.top - 4);		
	}
	
	/**
	 * 绘制背景
	 */
	private void drawBackground(Canvas canvas, boolean isHeader, boolean oddRow) {
		float gap = 0;
		paint.setColor(style.getBackgroundColor());
		
		// In striped mode the colour depends on row parity, and the style is changed for good: the
		// border colour, the fill-and-stroke style and the top and bottom borders remain after
		// striping ends.
		if (selected) {
			if (oddRow) {
				
				paint.setColor(-1);
			} else {
				
				paint.setColor(-921103);
			}
			style.resetBorderColor();
			style.setStyle(Paint.Style.FILL_AND_STROKE);
			style.setTopBorder();
			style.setBottomBorder();
		}
		
		if (!selected && isHeader) {
			// Header cells leave a gap below the background. With a drawer cellHeight of 30 and a
			// rect height of 50, fontLineHeight is 30 - 11 + 1 = 20, padding is 38 and the gap is
			// (50 - 38) / 2 - 1 = 5 pixels. draw must have set drawer first.
			int fontLineHeight = drawer.cellHeight - (int) ((float) drawer.cellHeight * 0.382) + 1;
			
			int padding = fontLineHeight + 2 + 6 + 10;
			
			gap = (rect.height() - padding) / 2f - 1;
		}
		
		if (style.getBackgroundColor() == -12500671){
			// 渐变的背景色
			int start = 0xff717274;
			int background = start;
			
			// One line is drawn per pixel row, and each row lowers every RGB channel by one from
			// the start colour, so row 0 is 0xff707173; striped mode paints every row in a single
			// colour instead.
			for (int i = 0; i < (rect.bottom - gap - rect.top); i++) {
				
				paint.setColor(background -= 0x00010101);
				if (selected) {
					paint.setColor(-6215);
				}
				canvas.drawLine(rect.left, rect.top + i , rect.right,   rect.top + i,  paint);
			}
			
		} else {
			
			canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom - gap, paint);
		}	
	}
	
	private void drawText(TextDrawer drawer) {
		paint.setStyle(Paint.Style.FILL);
		
		// A bulleted text containing '<' keeps only the part between the first '<' and any next
		// one, so 'A<B' becomes '<●B'.
		if (style.isBulleted()) {
			if (style.getText().contains("<")) {
				text = "<●" + style.getText().split("<")[1];
			} else {
				text = "●" + style.getText();
			}
		} else {
			text = style.getText();
		}
		
		if (text.length() != 0) {
			ChartRect r = rect;
			
			if (style.isIndented()) {
				r = new ChartRect(textRect.right + 2, rect.top, rect.right, rect.bottom);
			}
			
			// A text colour of -1 means colouring by the first character: '+', '-' or a space
			// picks a colour and is removed, so '+1.2' is drawn as '1.2'; any other text is drawn
			// whole.
			if (style.getTextColor() == -1) {
				
				switch (text.charAt(0)) {
				case '+':
					paint.setColor(ColorTheme.raiseColor);
					text = text.substring(1);
					drawer.drawTextInCell(text, r, style.getLineHeight(), paint);
					break;
				case '-':
					paint.setColor(ColorTheme.fallColor);
					text = text.substring(1);
					drawer.drawTextInCell(text, r, style.getLineHeight(), paint);
					break;
				case ' ':
					paint.setColor(-7);
					text = text.substring(1);
					drawer.drawTextInCell(text, r, style.getLineHeight(), paint);
					break;
				default:
					paint.setColor(-256);
					drawer.drawTextInCell(text, rect, style.getLineHeight(), paint);
					break;
				}
				
			} else {
				paint.setColor(style.getTextColor());
				drawer.drawTextInCell(text, r, style.getLineHeight(), paint);
			}
		}
	}
	
	public final void setTextSize(int size) {
		this.textSize = size;
	}
	
	/**
	 * @param canvas 画布
	 * @param x 水平偏移
	 * @param y 垂直偏移
	 */
	public final void draw(Canvas canvas, int x, int y, int maxjlH,  boolean vertical, Paint paint, boolean singleRline, boolean striped, boolean oddRow) {
		
		this.paint = paint;
		
		this.selected = striped;
		
		// Example: with bounds.left 100 and x -40, the drawn left edge is 140. y is applied
		// relative to maxjlH, so when y equals maxjlH there is no vertical shift.
		if (y == maxjlH || (vertical)) {
			rect.set(bounds.left - x, bounds.top - (y - maxjlH),
					bounds.right - x, bounds.bottom - (y - maxjlH));
		}
		
		this.canvas = canvas;
		drawer = new TextDrawer(canvas, textSize);
		
		if (style.hasSortArrowFlag()) {
			
			// Any running blink is cancelled first, so only one timer exists. The task runs at
			// once and again after a second, then stops itself, and clearing the flag keeps later
			// draws from restarting it.
			if (timer != null) {
				timer.cancel();
				timer = null;
				blinkTask = null;
			}
					
			blinking = true;
			timer = new Timer();
			blinkTask = new BlinkTask(this);
			timer.scheduleAtFixedRate(blinkTask, 0, 1000);
			
			style.clearSortArrow();
		}	
		
		drawBackground(canvas, singleRline, oddRow);
		
		if (!blinking) {
			
			if (style.isIndented()) {
				// 绘制CheckBox
				drawer = new TextDrawer(canvas, textSize);
				// This sets the style's line height to 1 permanently, and later text drawing uses
				// that value too.
				style.setSingleLine();
				paint.setColor(ColorTheme.klineFrameColor);
				textRect.set(rect.left + 2, rect.top + 2 + 5, rect.left + 2 - 2 - 5 + textSize, rect.bottom - 4 - 5);
				canvas.drawRect(textRect.left, textRect.top, textRect.right, textRect.bottom, paint);
				
				if (style.isChecked()) {
					paint.setColor(ColorTheme.raiseColor);
					drawer.drawTextInCell("√", textRect, 0x12, paint);
				}
			}
			
			if (style.isTopBorder() || style.isBottomBorder() || style.isLeftBorder() || style.isRightBorder()) {
				
				paint.setColor(style.getBorderColor());
				paint.setStyle(style.getStyle());
				
				if (style.isTopBorder()) {
					canvas.drawLine(rect.left, rect.top, rect.right , rect.top,  paint);
				}
				
				if (style.isBottomBorder()) {
					canvas.drawLine(rect.left, rect.bottom, rect.right , rect.bottom,  paint);
				}
				
				if (style.isLeftBorder()) {
					canvas.drawLine(rect.left, rect.top, rect.left , rect.bottom,  paint);
				}
				
				if (style.isRightBorder()) {
					canvas.drawLine(rect.right, rect.top, rect.right , rect.bottom,  paint);
				}
			}
			
			if (style.hasSortIndicatorFlag()) {
				
				drawer = new TextDrawer(canvas, textSize);
				
				if (style.isSortDescending()) {
					// 有升序 / 降序两种
					paint.setColor(ColorTheme.raiseColor);
					drawer.drawTextWithIcon(" ↓" + style.getText() + " ", rect,
							style.getLineHeight(), paint, 1);
				} else {
					paint.setColor(ColorTheme.fallColor);
					drawer.drawTextWithIcon(" ↑" + style.getText() + " ", rect,
							style.getLineHeight(), paint, 2);
				}				
			} else {		
				drawText(drawer);
			}
		} else {
			// 闪烁时的高亮背景
			paint.setColor(0xd00066ff);
			if (style.getBackgroundColor() == -12500671) {
				canvas.drawRect(1 + rect.left, rect.top , rect.right - 1, rect.bottom,  paint);
			} else {
				canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom,  paint);
			}
			drawText(drawer);
		}
	}
	
}

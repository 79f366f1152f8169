/*
 * Draws a paged, scrollable table of condition orders and turns touches into row selection, page
 * flips and drag scrolling. initGrid sizes the columns and rows from the view bounds and builds a
 * ScrollableTable whose row 0 holds the headers. fillPage writes one page of data rows beneath the
 * headers. Touch down starts a RedrawTask on a timer that applies drag motion. Touch up cancels it
 * and then flips the page, starts a ScrollTask that eases the grid back, or selects the tapped
 * row. Both tasks read and write this view's package fields and share its single timer field.
 */
package com.lorsaren.fasttrade;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.MotionEvent;

import com.lannonia.ScrollableTable;
import com.lorsaren.view.AbstractView;

import java.util.Timer;

/***
 * Description it's a condition order List!
 *
 */
public class ConditionOrderView extends AbstractView {

    /**
     * Pixel height of each grid row: the font height plus 30, set in initGrid.
     */
    public int rowHeight;
    /**
     * Grid rows including the header row, so one page shows visibleRows - 1 data rows.
     */
    public int visibleRows;
    ScrollableTable grid;
    /**
     * Per-column pixel widths; ScrollTask snaps horizontal scrolling using columnWidths[1].
     */
    public int[] columnWidths;

    /**
     * Copies the given page's rows into grid rows 1 and up. The data index is i - 1 + (visibleRows
     * - 1) * currentPage, so with visibleRows 8, page 2 puts rows[14] in grid row 1. The loop
     * stops at the end of the data, the last visible row or the grid height, whichever comes
     * first.
     */
    private void fillPage(final int currentPage) {

        int dataRows = 0;
        int dataCols = headers.length;
        String[] array_String = null;
        if (rows != null) {
            dataRows = rows.length;
            dataCols = rows[0].length;
        }
        // When the data is shorter than one page, the grid is rebuilt so only the header text is
        // set before the rows are written.
        if (dataRows < visibleRows - 1) {
            initGrid();
        }
        for (int i = 1; (i < dataRows + 1) && (i <= visibleRows) && (grid.cells.length > i) && (i - 1 + (visibleRows - 1) * currentPage < dataRows); i++) {

            array_String = rows[i - 1 + (visibleRows - 1) * currentPage];
            for (int j = 0; j < dataCols; j++) {

                grid.cells[i][j].style.setBackgroundColor(0xFF000000);
                // Repaints the selected row's cell in column j on every pass, because the line
                // before blackens it when i equals selectedRow.
                grid.cells[selectedRow][j].style.setBackgroundColor(0xFF414141);
                grid.cells[i][j].style.setTextColor(-10066330);
                grid.cells[i][j].style.setText(array_String[j]);
                if (j == 0) {
                    grid.cells[i][j].style.applyFirstColumnStyle();
                }
            }
        }
        refresh();
    }

    /**
     * Moves the highlight from row preSelected to row fDown by blackening one and painting the
     * other. An fDown past the last grid row falls back to row 0. Nothing is painted when both
     * indexes are at or beyond the last row.
     */
    private void highlightRows(final int preSelected, int fDown) {

        final int bDown = grid.cells.length;
        if (fDown > bDown - 1) {
            fDown = 0;
        }
        if (preSelected >= bDown - 1 && fDown >= bDown - 1) {
            return;
        }

        // The column count is taken from the previously selected row.
        final int lines = grid.cells[preSelected].length;
        for (int i = 0; i < lines; i++) {

            grid.cells[preSelected][i].style.setBackgroundColor(0xFF000000);
            grid.cells[fDown][i].style.setBackgroundColor(0xFF414141);
        }

    }

    /**
     * Builds a new grid from the current bounds and headers, using six default titles when none
     * are set, and writes the header row.
     */
    private void initGrid() {

        if (headers == null) {

            final String[] tMapStr = { "合约", "条件", "下单", "状态", "委托状态", "有效期" };
            headers = tMapStr;
        }
        final int defaultColumn = headers.length;
        columnWidths = new int[defaultColumn];
        final int colnumnWidth = 3;
        int realDefaultColumn = colnumnWidth;
        // At most three columns share the view width.
        if (realDefaultColumn > defaultColumn) {
            realDefaultColumn = defaultColumn;
        }
        // Example: clampedWidth 1000 with six headers gives realDefaultColumn 3, tempWidth 333,
        // left 1333 and firstWidth 334.
        final int tempWidth = clampedWidth / realDefaultColumn;
        final int left = clampedWidth + tempWidth;
        // the first column also takes the remainder of the division
        final int firstWidth = left - realDefaultColumn * tempWidth;
        for (int i = 1; i < defaultColumn; i++) {
            columnWidths[i] = tempWidth;
        }
        columnWidths[0] = firstWidth;
        rowHeight = getFontHeight() + 30;
        // A trailing partial row counts when it is at least a third of a row. Height 500 with
        // rowHeight 60 gives 8 rows and 20 px left over, which reaches 60 / 3, so visibleRows
        // becomes 9.
        visibleRows = clampedHeight / rowHeight;
        if (clampedHeight % rowHeight >= rowHeight / 3) {
            visibleRows++;
        }
        grid = new ScrollableTable(visibleRows, defaultColumn, columnWidths, rowHeight, columnWidths[0], rowHeight, clampedWidth, clampedHeight, clampedWidth, clampedHeight, getFontHeight(), realDefaultColumn);
        grid.striped = true;
        final int size = headers.length;
        for (int i = 0; i < size; i++) {

            grid.cells[0][i].style.setTextColor(0xFF1A1A1A);
            grid.cells[0][i].style.setText(headers[i]);
        }
        grid.cells[0][0].style.applyFirstColumnStyle();
        // Moves the selection back to the first data row when a resize leaves it beyond the
        // visible rows.
        if (rows != null && selectedRow >= visibleRows) {
            selectedRow = 1;
        }

    }

    /**
     * Constructor
     */
    protected ConditionOrderView(Context context)
    {

        super(context);
    }

    /**
     * Column titles; initGrid falls back to the default titles when this is null.
     */
    private String[] headers;
    /**
     * All data rows, one String array per row, which fillPage splits into pages.
     */
    private String[][] rows;
    /**
     * Set once a move passes 5 px, so that ACTION_UP treats the gesture as a drag rather than a
     * tap.
     */
    private boolean dragged;
    /**
     * Grid row index of the highlighted row; 1 is the first data row because row 0 holds the
     * headers.
     */
    public int selectedRow;
    /**
     * Zero-based page shown; ACTION_UP changes it after a long vertical drag.
     */
    public int pageIndex;
    int downX;
    int downY;
    /**
     * Touch handling is skipped while this is false. It is cleared while ScrollTask animates and
     * set back when the animation finishes.
     */
    boolean canScroll;
    /**
     * Raised by ACTION_MOVE and cleared by RedrawTask once it has applied the pending motion.
     */
    boolean scrolling;
    int prevX;
    int prevY;
    int touchX;
    int touchY;
    int curX;
    int curY;
    Handler handler;
    Runnable redrawRunnable;

    /**
     * One timer serves both RedrawTask and ScrollTask; cancelTimer and stopScrolling each cancel
     * it and drop their own task.
     */
    private Timer timer;
    private RedrawTask redrawTask;
    private ScrollTask scrollTask;
    /**
     * 0 until RedrawTask picks the dominant drag axis, then 1 for horizontal or 2 for vertical;
     * ScrollTask resets it to 0.
     */
    int direction;
    /**
     * ScrollTask tick counter, running from 0 to 4.
     */
    int frame;
    /**
     * Grid scroll offset captured at ACTION_UP; ScrollTask computes from it how far to move back.
     */
    int totalDx;
    int totalDy;
    /**
     * True when the last applied horizontal drag went left; it picks the snap direction in
     * ScrollTask.
     */
    boolean scrollLeft;

    private void cancelTimer() {

        // Synchronized because ScrollTask calls stopScrolling from the timer thread while touch
        // events run on the UI thread.
        synchronized (this) {
            if (timer != null) {

                timer.cancel();
                timer = null;
                redrawTask = null;
            }
        }
    }

    public final void stopScrolling() {

        synchronized (this) {
            if (timer != null) {

                timer.cancel();
                timer = null;
                scrollTask = null;
            }
        }
    }

    @Override
    protected final void onSizeUpdated(final int width, final int height) {

        // Rebuilds the grid from the new bounds, which also recomputes rowHeight and visibleRows.
        setFocusable(true);
        initGrid();
    }

    @Override
    public final void refresh() {

        // Posts the redraw to the handler, so the timer tasks can request it off the UI thread.
        handler.post(redrawRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        grid.draw(canvas, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final int x = (int) event.getX();
        final int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Replaces any running timer with a RedrawTask that fires at once and then every
                // 150 ms.
                if (canScroll) {
                    downX = x;
                    downY = y;
                    cancelTimer();
                    timer = new Timer();
                    redrawTask = new RedrawTask(this, (byte) 0);
                    timer.schedule(redrawTask, 0L, 150L);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (canScroll) {
                    touchX = x;
                    touchY = y;
                    final int dx = touchX - downX;
                    final int dy = touchY - downY;
                    // Movement of 5 px or less on both axes is ignored, so a slightly shaky tap
                    // still selects a row.
                    if (Math.abs(dy) > 5 || Math.abs(dx) > 5) {
                        scrolling = true;
                        dragged = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (canScroll) {
                    cancelTimer();
                    scrolling = false;
                    // The grid's own scroll offset, not the finger distance, decides both the page
                    // flip and the settle animation.
                    totalDx = grid.getScrollX();
                    totalDy = grid.getScrollY();
                    if (dragged) {
                        // A page flips only when the vertical offset exceeds 120 px: a positive
                        // offset goes forward and a negative one goes back.
                        if (Math.abs(totalDy) > 120) {
                            int lowerLimit;
                            if (totalDy > 0) {
                                lowerLimit = 0;
                                if (rows != null) {
                                    lowerLimit = rows.length - pageIndex
                                            * (visibleRows - 1);
                                }
                                // Goes forward only when at least visibleRows rows remain from the
                                // current page start. With visibleRows 8 and 20 rows, page 1 moves
                                // to page 2 (20 - 7 = 13 left), but page 2 stays put (20 - 14 = 6
                                // left).
                                if (visibleRows - lowerLimit <= 0) {
                                    pageIndex++;
                                    selectedRow = 1;
                                    // Blanks every data row and resets the first-column styling
                                    // before fillPage, so a short page shows no rows from the
                                    // previous one.
                                    for (int i = 1; i < visibleRows; i++) {
                                        for (int j = 0; j < headers.length; j++) {
                                            grid.cells[i][j].style.setText("");
                                            grid.cells[i][j].style.setBackgroundColor(0xFF000000);
                                            if (j == 0) {
                                                grid.cells[i][j].style.resetFirstColumnStyle();
                                            }
                                        }
                                    }
                                    fillPage(pageIndex);
                                }

                            } else {
                                // Going back clamps at page 0; page 0 is still cleared and
                                // refilled.
                                if (pageIndex >= 0) {

                                    pageIndex--;
                                    if (pageIndex < 0) {
                                        pageIndex = 0;
                                    }
                                    selectedRow = 1;
                                    for (int i = 1; i < visibleRows; i++) {
                                        for (int j = 0; j < headers.length; j++) {

                                            grid.cells[i][j].style.setText("");
                                            grid.cells[i][j].style.setBackgroundColor(0xFF000000);
                                            if (j == 0) {
                                                grid.cells[i][j].style.resetFirstColumnStyle();
                                            }
                                        }
                                    }
                                    fillPage(pageIndex);
                                }
                            }
                        }
                        // Once an axis has been chosen, touches are locked and ScrollTask runs
                        // every 100 ms to ease the grid offset back.
                        if (direction == 1 || direction == 2) {
                            canScroll = false;
                            stopScrolling();
                            timer = new Timer();
                            scrollTask = new ScrollTask(this, (byte) 0);
                            timer.schedule(scrollTask, 0L, 100L);
                        }
                    }

                    if (!dragged) {

                        final int preSelected = selectedRow;
                        // The tapped row comes from y: rowHeight 60 and y 130 give row 2. Taps
                        // outside the grid, past the last record on this page, or on the header
                        // row are ignored.
                        final int fDown = y / rowHeight;
                        int numberOfRecord = 0;
                        if (fDown > visibleRows - 1 || fDown < 0) {
                            break;
                        }
                        if (rows != null) {
                            numberOfRecord = rows.length - pageIndex
                                    * (visibleRows - 1);
                        }
                        if (fDown > numberOfRecord) {
                            break;
                        }
                        if (fDown == 0) {
                            break;
                        }
                        if (preSelected != fDown) {
                            selectedRow = fDown;
                            highlightRows(preSelected, selectedRow);
                            refresh();
                        }
                    }

                    dragged = false;
                }
                break;
        }
        // Every touch event ends with a redraw request.
        refresh();
        return super.onTouchEvent(event);
    }

}

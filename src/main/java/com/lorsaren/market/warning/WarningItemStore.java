/*
 * Keeps two lists of QuoteRow rows, pending and history, each rebuilt from a String[][] table in
 * which every inner array is one row. Pending rows are coloured with primaryColor and history rows
 * with secondaryColor. getAllItems returns a new list with the pending rows first. A null table
 * empties the matching list.
 */
package com.lorsaren.market.warning;

import com.lorsaren.taxis.QuoteRow;
import com.lorsaren.taxis.SortColumn;

import java.util.ArrayList;
import java.util.List;

final class WarningItemStore
{

    private int primaryColor = -16777216;
    private int secondaryColor = -9079435;
    final List<QuoteRow> historyItems = new ArrayList<QuoteRow>();
    
    final List<QuoteRow> pendingItems = new ArrayList<QuoteRow>();

    
    /**
     * Mode 1 picks primaryColor, and any other mode, such as the 2 used for history, picks
     * secondaryColor. Each row needs at least one element: e.g. {"A","x","y"} becomes a row titled
     * A with cells x and y, and {"A"} gives a row with no cells.
     */
    private List<QuoteRow> buildItems(int mode, String[][] data)
    {
        final List<QuoteRow> items;
        if (data != null)
        {
            int size = data.length;
            QuoteRow item; 
            int color = mode == 1 ? this.primaryColor : this.secondaryColor;
            
            items = new ArrayList<QuoteRow>(size);
            int columnCount;
            for (int i = 0; i < size; i++)
            {
                // The first value is the row title, the rest become the cells
                item = new QuoteRow(data[i][0], "");
                columnCount = data[i].length;
                final SortColumn column[] = new SortColumn[columnCount - 1];
                item.setFlatColor(color);
                item.setDimColor(color);
                for (int j = 1; j < columnCount; j++)
                {
                	final SortColumn sort = new SortColumn();
                    sort.setColorValue(color);
                    sort.setSelected(false);
                    sort.setText(data[i][j]);
                    column[j - 1] = sort;
                }
                item.setCells(column);
                
                items.add(item);
            }
            return items;
        }
        items = new ArrayList<QuoteRow>(0);
        return items;
    }
    
    public final List<QuoteRow> getAllItems()
    {
        // A new, exactly sized list on each call, so callers that change it leave the store's own
        // lists untouched.
        ArrayList<QuoteRow> all = new ArrayList<QuoteRow>(
            this.pendingItems.size() + this.historyItems.size());
        all.addAll(this.pendingItems);
        all.addAll(this.historyItems);
        return all;
    }
    
    public final void setHistoryItems(String[][] data)
    {
        this.historyItems.clear();
        this.historyItems.addAll(buildItems(2, data));
    }
    
    public final void setPendingItems(String[][] data)
    {
        this.pendingItems.clear();
        this.pendingItems.addAll(buildItems(1, data));
    }
    
    public WarningItemStore()
    {
        this(-16777216, -9079435);
    }
    
    public WarningItemStore(int priceColor, int historyColor)
    {
        this.primaryColor = priceColor;
        this.secondaryColor = historyColor;
    }
}

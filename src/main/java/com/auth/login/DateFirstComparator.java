/*
 * Orders StockDetail items by firstDate, newest first, through DateCompareUtil.compareByDate. This
 * raw Comparator casts both arguments, so any element that is not a StockDetail throws
 * ClassCastException.
 */
package com.auth.login;

import com.garsanex.protocol.StockDetail;

import java.util.Comparator;

final class DateFirstComparator
        implements Comparator
{
    final AppContext process;
    private final DateCompareUtil dateHelper;

    DateFirstComparator(AppContext appContext, DateCompareUtil dateUtil)
    {
        process = appContext;
        dateHelper = dateUtil;
    }

    @Override
    public final int compare(Object obj1, Object obj2)
    {
        StockDetail qitemA = (StockDetail)obj1;
        StockDetail qitemB = (StockDetail)obj2;
        DateCompareUtil dateutil = dateHelper;
        return DateCompareUtil.compareByDate(qitemA.firstDate, qitemB.firstDate);
    }
}

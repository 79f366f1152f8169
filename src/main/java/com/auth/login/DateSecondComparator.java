/*
 * Orders StockDetail items by secondDate, newest first, through DateCompareUtil.compareByDate.
 * Both arguments are cast, so any element that is not a StockDetail throws ClassCastException.
 */
package com.auth.login;

import com.garsanex.protocol.StockDetail;

import java.util.Comparator;

final class DateSecondComparator
        implements Comparator
{
    final AppContext process;
    private final DateCompareUtil dateHelper;

    DateSecondComparator(AppContext appContext, DateCompareUtil dateUtil)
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
        return DateCompareUtil.compareByDate(qitemA.secondDate, qitemB.secondDate);
    }
}

/*
 * Compares packed DOS date-time ints by unpacking each one with DosDateTime and parsing its text
 * into epoch milliseconds.
 */
package com.auth.login;

import app.util.TextUtil;

import com.app.stock.DosDateTime;

final class DateCompareUtil
{
    // Later dates sort first.
    public static int compareByDate(int i, int j)
    {
        long l = toTimestamp(i);
        long l1 = toTimestamp(j);
        // Example: if i unpacks to a later moment than j, then l > l1 gives -1, so i sorts first;
        // equal moments give 0.
        return l != l1 ? l <= l1 ? 1 : -1 : 0;
    }

    private static long toTimestamp(int i)
    {
        DosDateTime dosdatetime = new DosDateTime();
        dosdatetime.unpack(i);
        return TextUtil.parseDateTime(dosdatetime.getDateTimeText()).getTime();
    }
}

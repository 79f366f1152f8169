/*
 * Counts and fills the trading minutes of a session. countTicksInRange counts the elapsed minutes
 * inside the calendar's slots, and resampleRecords walks the same minutes to build one
 * QuoteSummary row for each, filling gaps from the earlier record. Both floor
 * QuoteSettings.serverValue to the minute and read session.slots for each of spec.levelCount
 * levels.
 */
package com.brilaria.quote.time;

import com.garsanex.protocol.QuoteSettings;
import com.garsanex.protocol.QuoteSummary;
import com.garsanex.protocol.StockSnapshot;
import com.garsanex.protocol.TradingCalendar;
import com.app.stock.DosDateTime;

public final class SlotCounter {

    /**
     * The running sum is truncated to a long after each addition: value 10, parts {1.5, 2.7, 9}
     * and count 3 give 1, then 3, and a result of 7. A count of 1 or less returns value, and null
     * parts return 0.
     */
    public static double subtractSum(double value, double[] parts, long count) {
        if (parts != null) {
            long sum = 0L;

            for (int i = 0; i < count - 1L; ++i) {
                sum = (long) (sum + parts[i]);
            }

            return value - sum;
        }

        return 0.0;
    }

    /**
     * Adds one only for the first level, so levels 570-690 and 780-900 give 120 + 1 + 120 = 241.
     * Any exception, such as a null spec, yields 0.
     */
    public static int totalSlotCount(StockSnapshot t) {
        int total;
        try {
            byte levelCount = t.levelCount;
            total = 0;

            for (int i = 0; i < levelCount; ++i) {
                short start = t.levels[i].start;
                total += Math.abs(t.levels[i].end - start);
                if (i == 0) {
                    total++;
                }
            }
            return total;
        } catch (Exception e) {
            e.toString();
            total = 0;
        }
        return total;
    }

    /**
     * A minute held by several slots counts once per slot. With one slot from 09:30 to 11:30 and a
     * server time of 10:00:45, minutes 09:30 to 10:00 give 31.
     */
    public static int countTicksInRange(StockSnapshot spec, TradingCalendar tr) {
        byte levelCount = spec.levelCount;
        TradingCalendar session = new TradingCalendar();
        session.copyFrom(tr);

        DosDateTime now = new DosDateTime();
        now.unpack(QuoteSettings.serverValue);

        long nowSeconds = TimeUtil.toEpochSeconds(now);
        long nowMinute = nowSeconds - nowSeconds % 60L;
        long open = session.open;
        long close = session.close;
        int ticks = 0;

        // count the elapsed minutes of the session that lie inside a trading slot
        for (int i = 0; i < levelCount; ++i) {
            long slotOpen = session.slots[i].open;
            long slotClose = session.slots[i].close;

            for (long minute = open; minute <= close; minute += 60L) {
                if (minute <= nowMinute && minute >= slotOpen && minute < slotClose) {
                    ticks++;
                }
            }
        }

        return ticks;
    }

    /**
     * A record's code is its minute offset from the unpacked settleHour. Rows beyond the elapsed
     * minutes stay empty, and fewer rows than minutes overrun the array; an empty records array
     * drops source to -1.
     */
    public static QuoteSummary[] resampleRecords(QuoteSummary[] records, StockSnapshot spec, TradingCalendar tr, int rowCount, int settleHour) {
        int recordTotal = records.length;
        QuoteSummary[] rows = new QuoteSummary[rowCount];

        for (int index = 0; index < rowCount; ++index) {
            rows[index] = new QuoteSummary();
        }

        TradingCalendar session = new TradingCalendar();
        session.copyFrom(tr);

        byte levelCount = spec.levelCount;

        DosDateTime now = new DosDateTime();
        now.unpack(QuoteSettings.serverValue);
        long nowSeconds = TimeUtil.toEpochSeconds(now);
        long nowMinute = nowSeconds - nowSeconds % 60L;
        DosDateTime day = new DosDateTime();
        day.unpack(settleHour);
        long dayStart = TimeUtil.toEpochSeconds(day);
        long open = session.open;
        long close = session.close;
        int previous = 0;
        int source = 0;
        int target = 0;

        // one row per elapsed trading minute; minutes without a record repeat the previous one with no volume
        for (int level = 0; level < levelCount; ++level) {
            long slotOpen = session.slots[level].open;
            long slotClose = session.slots[level].close;

            for (long minute = open; minute <= close && minute <= nowMinute; minute += 60L) {
                if (minute >= slotOpen && minute < slotClose) {
                    if (source >= recordTotal) {
                        source = recordTotal - 1;
                    }

                    long recordTime = records[source].code * 60 + dayStart;
                    // Records that fall before this minute, outside every slot, are passed over.
                    while (minute > recordTime && source < recordTotal - 1) {
                        previous = source;
                        source++;
                        recordTime = records[source].code * 60 + dayStart;
                    }
                    int next;
                    // With codes 570 and 573, minute 570 copies the first record. Minutes 571 and
                    // 572 copy it again with their own code and zero volume while source stays on
                    // 573, and minute 573 copies the second record. Minutes past the last record
                    // repeat it with zero volume.
                    if (minute == recordTime) {
                        rows[target].copyFrom(records[source]);
                        next = source + 1;
                    } else if (minute < recordTime) {
                        rows[target].copyFrom(records[previous]);
                        rows[target].code = (short) (int) ((minute - dayStart) / 60L);
                        rows[target].volume = 0L;
                        next = source;
                        source = previous;
                    } else if (minute > recordTime) {
                        rows[target].copyFrom(records[source]);
                        short code = (short) (int) ((minute - dayStart) / 60L);
                        rows[target].code = code;
                        rows[target].volume = 0L;
                        next = source + 1;
                    } else {
                        next = source;
                        source = previous;
                    }
                    target++;
                    previous = source;
                    source = next;
                }
            }
        }

        return rows;
    }

}

/*
 * Date and session arithmetic on seconds counted from 1970 with no time zone. toEpochSeconds and
 * fromEpochSeconds convert between those seconds and DosDateTime fields using yearMonthDays and
 * isLeapYear. buildSessions turns a spec's packed trading dates into day windows through
 * buildSessionWindow and picks one for a given time. matchTimeRange maps a time onto the minute
 * buckets of such a window, and findTickForward and findTickBackward step through a spec's level
 * minutes. The only shared state is lastTradeTime, which matchTimeRange writes.
 */
package com.brilaria.quote.time;

import com.garsanex.protocol.OpenCloseTimes;
import com.garsanex.protocol.StockSnapshot;
import com.garsanex.protocol.TradingCalendar;
import com.app.stock.DosDateTime;

public final class TimeUtil {
    /**
     * Row 0 is a common year and row 1 a leap year, matching isLeapYear's 0 or 1. Column 0 is the
     * year's length in days, and columns 1 to 12 are the month lengths.
     */
    public static final int[][] yearMonthDays = new int[][]{{365, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31}, {366, 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31}};
    /**
     * Set to the bucket minute by matchTimeRange whenever it returns 1.
     */
    public static long lastTradeTime = 0L;

    /**
     * Multiplies 1 by 10 n times, so n of 0 or less returns 1 and n of 3 returns 1000. From n = 10
     * the int product wraps, and only a wrapped result of zero or below falls back to 1.
     */
    public static int powerOfTen(int n) {
        int fallback = 1;
        int count = 0;
        int result = 1;
        while (count < n) {
            count++;
            result *= 10;
        }
        return result > 0 ? result : fallback;
    }

    /**
     * Maps the minute of endTime onto a bucket of the calendar. A minute inside a slot is its own
     * bucket. A minute in a gap between slots goes to the previous slot's last minute up to about
     * the gap's midpoint, and to the next slot's open after that. Before the first slot it goes to
     * the first open, and after the last slot, up to the day's end, it goes to the last minute.
     * Returns 2 when start is after end or lies in the range of the same bucket, 1 when start is
     * earlier, and 0 otherwise.
     */
    public static int matchTimeRange(long startTime, long endTime, TradingCalendar calendar) {
        TradingCalendar session = new TradingCalendar();
        session.copyFrom(calendar);
        long startMinute = startTime - startTime % 60L;
        long endMinute = endTime - endTime % 60L;
        int result;
        if (endMinute - startMinute < 0L) {
            result = 2;
        } else {
            TradeStats stats = new TradeStats();
            int slotCount = session.slots.length;
            long target = endMinute - endMinute % 60L;
            long dayStart = session.start;
            long dayEnd = session.end;
            long stepStart = 0L;
            long rangeStart = 0L;
            long rangeEnd = 0L;
            int found = 0;
            int index = 0;
            while (index < slotCount && found == 0) {
                long slotOpen = session.slots[index].open;
                long lastMinute = session.slots[index].close - 60L;
                long lower;
                if (index == 0) {
                    lower = dayStart;
                } else {
                    // The lower bound is the gap's midpoint less one second. With a last minute of
                    // 11:29 and a next open of 13:00, the earlier slot reaches 12:14:30 and this
                    // one starts at 12:14:29, so minute 12:14 goes to 11:29 and minute 12:15 goes
                    // to 13:00.
                    lower = slotOpen - (slotOpen - (session.slots[index - 1].close - 60L)) / 2L - 1L;
                }
                long upper;
                if (index == slotCount - 1) {
                    upper = dayEnd;
                } else {
                    upper = (session.slots[index + 1].open - lastMinute) / 2L + lastMinute;
                }
                if (1L == 1L) {
                    rangeEnd = upper;
                    stepStart = slotOpen;
                } else {
                    lower = rangeStart;
                }
                while (true) {
                    // A first pass jumps stepStart straight to the target minute, or to the slot's
                    // last minute when the target is later. The next pass tests the target against
                    // that single minute, or against [lastMinute, upper] once only one minute is
                    // left.
                    long minutes = (lastMinute - slotOpen) / 60L + 1L;
                    if (minutes >= 1L) {
                        long stepEnd;
                        if (minutes > 1L) {
                            if (1L == 1L) {
                                long clamped;
                                if (target <= lastMinute) {
                                    clamped = target;
                                } else {
                                    clamped = lastMinute;
                                }
                                if (clamped < stepStart) {
                                    clamped = stepStart;
                                }
                                long steps = (clamped - stepStart) / 60L / 1L;
                                if (steps > 0L) {
                                    slotOpen += 1L * steps * 60L;
                                    stepStart = lower = steps * 1L * 60L + stepStart;
                                    rangeEnd = upper;
                                    continue;
                                }
                            }
                            rangeEnd = 0L + slotOpen;
                            stepEnd = rangeEnd;
                        } else if (index < slotCount - 1) {
                            stepEnd = session.slots[index + 1].open - 1L;
                            rangeEnd = upper;
                        } else {
                            rangeEnd = dayEnd;
                            stepEnd = dayEnd;
                        }
                        // A miss moves the window on by one minute. Once the slot is used up and
                        // the target lies beyond upper, the outer loop tries the next slot.
                        if (target < lower || target > rangeEnd) {
                            lower = 60L + stepEnd;
                            slotOpen += 60L;
                            stepStart = lower;
                            continue;
                        }
                    } else {
                        if (target > rangeEnd) {
                            break;
                        }
                        if (index < slotCount - 1) {
                            long nextOpen = session.slots[index + 1].open;
                            rangeEnd = upper;
                        } else {
                            rangeEnd = dayEnd;
                        }
                    }
                    found = 1;
                    break;
                }
                index++;
                rangeStart = lower;
            }
            if (found != 0) {
                dayEnd = rangeEnd;
            }
            long matchedStart = target < rangeStart || target > dayEnd ? 0L : stepStart;
            stats.from = rangeStart;
            stats.to = dayEnd;
            stats.slot = matchedStart;
            if (startMinute <= stats.to && stats.slot != 0L) {
                if (startMinute >= stats.from && startMinute <= stats.to) {
                    result = 2;
                } else {
                    lastTradeTime = stats.slot;
                    result = 1;
                }
            } else {
                result = 0;
            }
        }
        return result;
    }

    /**
     * Walks minutes from the last level's end - 1 down to the first level's start, counting those
     * at most from and at least floor, and returns the minute where the count reaches steps. With
     * one level 570-690, from 600 and steps 3, it counts 600, 599 and 598 and returns 598. With
     * too few minutes, floor is returned unchanged; steps of 0 or less give 0.
     */
    public static int findTickBackward(StockSnapshot spec, int from, int steps, int floor) {
        int level = spec.levelCount - 1;
        int matched = 0;

        for (; level >= 0; --level) {
            short start = spec.levels[level].start;

            for (int minute = spec.levels[level].end - 1; minute >= start; --minute) {
                if (minute <= from && minute >= floor) {
                    if (minute <= from && minute >= start) {
                        ++matched;
                    }

                    if (matched == steps) {
                        floor = minute;
                        return floor;
                    }
                }
            }
        }

        if (matched >= steps) {
            floor = 0;
        }

        return floor;
    }

    private static long toSeconds(int hour, int minute, int second) {
        return 0L + (long)hour * 3600L + (long)minute * 60L + (long)second;
    }

    /**
     * Adds whole years from 1970, then whole months of the target year, then day, hour, minute and
     * second. For 2 March 1971 00:00 this gives 365 + 31 + 28 + 1 = 425 days, which is 36,720,000
     * seconds. Years before 1970 add no year term.
     */
    public static long toEpochSeconds(DosDateTime dateTime) {
        long seconds = 0L;
        int year;
        for (year = 1970; year < dateTime.year; ++year) {
            int leap = isLeapYear(year);
            seconds += yearMonthDays[leap][0] * 86400L;
        }
        int leap = isLeapYear(year);
        for (int month = 1; month < dateTime.month; ++month) {
            seconds += yearMonthDays[leap][month] * 86400L;
        }
        return seconds + (dateTime.day - 1) * 86400L + dateTime.hour * 3600L + dateTime.minute * 60L + dateTime.second;
    }

    /**
     * Builds one window per packed date in spec.extras and returns the last one whose start is
     * before the time unpacked from stamp; uplimit is passed on as buildSessionWindow's stamp
     * flag. The scan stops once some window has started and some window's end still lies ahead.
     * With ascending dates and stamp inside the second day's window, day two is returned. When no
     * window has started the result is an empty calendar, and it is null for an empty extras list
     * or on an exception.
     */
    public static TradingCalendar buildSessions(int stamp, StockSnapshot spec, int uplimit) {
        TradingCalendar calendar;
        try {
            calendar = null;
            boolean stillOpen = false;
            if (spec.extras.length > 0) {
                DosDateTime today = new DosDateTime();
                today.unpack(stamp);
                long now = toEpochSeconds(today);
                int length = spec.extras.length;
                TradingCalendar[] sessions = new TradingCalendar[length];
                DosDateTime day = new DosDateTime();

                for (int i = 0; i < length; ++i) {
                    sessions[i] = new TradingCalendar();
                    day.unpack(spec.extras[i]);
                    long dayStart = toEpochSeconds(day);
                    int weekday = dayOfWeek(day);
                    sessions[i].weekday = weekday;
                    sessions[i] = buildSessionWindow(dayStart, spec, uplimit, weekday);
                }

                calendar = new TradingCalendar();
                int total = sessions.length;
                int lastStarted = -1;
                boolean started = false;
                int i = 0;

                // pick the last trading day that has already started
                while (i <= total - 1) {
                    if (now > sessions[i].start) {
                        lastStarted = i;
                        started = true;
                    }

                    if (now < sessions[i].end) {
                        stillOpen = true;
                    }

                    i++;
                    if (stillOpen && started) {
                        break;
                    }
                }

                if (lastStarted >= 0) {
                    calendar = sessions[lastStarted];
                }
                return calendar;
            }
        } catch (Exception e) {
            e.printStackTrace();
            calendar = null;
        }
        return calendar;
    }

    /**
     * Offsets are in minutes from dayStart. start comes from minuteTime, open from the first
     * level's start, close from the last level's end, and there is one slot for every entry of
     * spec.levels. Levels 570-690 and 780-900 give an open of 09:30, a close of 15:00 and slots
     * 09:30-11:30 and 13:00-15:00. When stamp and weekday are both 1, each negative offset is
     * moved back a further two days.
     */
    public static TradingCalendar buildSessionWindow(long dayStart, StockSnapshot spec, int stamp, int weekday) {
        TradingCalendar calendar = new TradingCalendar();
        int length = spec.levels.length;
        int minuteTime = spec.minuteTime;
        short firstOpen = spec.levels[0].start;
        short lastClose = spec.levels[length - 1].end;
        calendar.start = dayStart;
        calendar.start += (long) (minuteTime * 60);
        calendar.open = dayStart;
        calendar.open += (long) (firstOpen * 60);
        calendar.close = dayStart;
        calendar.close += (long) (lastClose * 60);
        calendar.end = calendar.start + toSeconds(23, 59, 59);
        if (stamp == 1) {
            if (minuteTime < 0 && weekday == 1) {
                calendar.start -= 2L * toSeconds(24, 0, 0);
            }

            if (firstOpen < 0 && weekday == 1) {
                calendar.open -= 2L * toSeconds(24, 0, 0);
            }

            if (lastClose < 0 && weekday == 1) {
                calendar.close -= 2L * toSeconds(24, 0, 0);
            }
        }
        DosDateTime openDay = new DosDateTime();
        fromEpochSeconds(calendar.open, openDay);
        openDay.clearTime();

        // The reference is the open's calendar day, so a last level ending at minute 1440 on that
        // day yields a close of 23:59:59.
        long midnight = toEpochSeconds(openDay);

        // a close exactly at the next midnight is pulled back by one second
        if (calendar.close - midnight == 86400L) {
            calendar.close -= 1L;
        }

        calendar.slots = new OpenCloseTimes[length];

        for (int i = 0; i < length; ++i) {
            calendar.slots[i] = new OpenCloseTimes();
            short open = spec.levels[i].start;
            calendar.slots[i].open = open * 60 + dayStart;
            short close = spec.levels[i].end;
            calendar.slots[i].close = close * 60 + dayStart;
            if (stamp == 1) {
                if (open < 0 && weekday == 1) {
                    calendar.slots[i].open = calendar.slots[i].open - 2L * toSeconds(24, 0, 0);
                }

                if (close < 0 && weekday == 1) {
                    calendar.slots[i].close = calendar.slots[i].close - 2L * toSeconds(24, 0, 0);
                }
            }

            calendar.weekday = weekday;
        }
        return calendar;
    }

    /**
     * Subtracts year lengths from 1970 until the value goes negative, then subtracts month
     * lengths, and splits the rest into day, hour, minute and second. 36,720,000 leaves 60 days
     * after 1970, which pass January and February of 1971 with 1 day left, giving 2 March 1971
     * 00:00. The steps years + 70 + 1900 and month - 1 + 1 restore the year and the month.
     */
    public static void fromEpochSeconds(long seconds, DosDateTime dateTime) {
        int years = 0;

        while (true) {
            int leap = isLeapYear(years + 1970);
            seconds -= yearMonthDays[leap][0] * 86400L;
            if (seconds < 0L) {
                years += 70;
                dateTime.year = years;
                long remaining = seconds + yearMonthDays[leap][0] * 86400L;

                for (int month = 1; month <= 12; ++month) {
                    remaining -= yearMonthDays[leap][month] * 86400L;
                    if (remaining < 0L) {
                        dateTime.month = month - 1;
                        remaining = yearMonthDays[leap][month] * 86400L + remaining;
                        break;
                    }
                }
                dateTime.year += 1900;
                dateTime.month++;
                dateTime.day = (int) (remaining / 86400L + 1L);
                long dayRemainder = remaining % 86400L;
                dateTime.hour = (int) (dayRemainder / 3600L);
                long hourRemainder = (int) (dayRemainder % 3600L);
                dateTime.minute = (int) (hourRemainder / 60L);
                dateTime.second = (int) (hourRemainder % 60L);
                return;
            }

            ++years;
        }
    }

    private static int isLeapYear(int year) {
        if (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) {
            return 1;
        }
        return 0;
    }

    /**
     * Counts minutes upward from the first level that are at least from and at least floor. With
     * one level 570-690, from 600 and steps 3, it returns 602. With too few minutes floor is
     * returned, and steps of 0 or less give 0.
     */
    public static int findTickForward(StockSnapshot spec, int from, int steps, int floor) {
        byte levelCount = spec.levelCount;
        int matched = 0;

        for (int level = 0; level < levelCount; ++level) {
            short start = spec.levels[level].start;
            short end = spec.levels[level].end;

            for (int minute = start; minute < end; ++minute) {
                if (minute >= from && minute >= floor) {
                    if (minute < end && minute >= start) {
                        ++matched;
                    }

                    if (matched == steps) {
                        floor = minute;
                        return floor;
                    }
                }
            }
        }

        if (matched >= steps) {
            floor = 0;
        }

        return floor;
    }

    /**
     * January and February count as months 13 and 14 of the same year, with the leap flag
     * subtracted. For months 3 to 12 the result is raised by one, with 7 wrapping to 0. For 2
     * March 1970 the sum is 2453, (4 + 2453) % 7 is 0, and the raise gives 1.
     */
    public static int dayOfWeek(DosDateTime date) {
        int year = date.year;
        int month = date.month;
        int day = date.day;
        if (month == 1) {
            month = 13;
        }

        if (month == 2) {
            month = 14;
        }

        int sum = day + month * 2 + (month + 1) * 3 / 5 + year + year / 4 - year / 100;
        int weekday = (year / 400 + sum - (month > 12 ? isLeapYear(year) : 0)) % 7;
        if (month != 1 && month != 2 && month != 13 && month != 14) {
            ++weekday;
            if (weekday == 7) {
                weekday = 0;
            }
        }

        return weekday;
    }

}

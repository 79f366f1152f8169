/*
 * Holds static lookup data for a quote display: 32 column headings, a few process-wide flags, and
 * factory methods that each build a new byte array mapping display slots to column numbers.
 * Because every call allocates a fresh array, a caller may modify a returned map without affecting
 * later calls or other callers.
 */
package com.auth.login;

public final class MarketTables {

    /**
     * Indexed 0 through 31, four rows of eight, so a column number from 0 to 31 selects one
     * heading; for example, number 31 gives the last entry.
     */
    public static final String[] columnNames = {
        "名称", "现价", "涨跌", "买价", "卖价", "买量", "卖量", "成交量",
        "持仓", "结算", "开盘", "最高", "最低", "昨结", "现手", "涨幅%",
        "代码", "时间", "振幅%", "金额", "仓差", "开仓", "平仓", "单开",
        "单平", "单增", "量比", "内盘", "外盘", "委比%", "委差", "昨收"
    };

    /**
     * These static fields can be written from anywhere and keep their values for the life of the
     * process; nothing in this class reads or changes them.
     */
    public static boolean flagA = false;
    public static boolean fromNotification = false;
    public static boolean notificationArrived = false;
    public static int limit = 241;

    // Each map below returns a fresh array; index 0 is always left at 0.
    public static byte[] shortColumnMap1() {
        // Slots 1 to 9 receive nine distinct column numbers. All four short maps build identical
        // contents, so any of them yields 3 at slot 1 and 31 at slot 9.
        byte[] bs = new byte[10];
        bs[1] = 3;
        bs[2] = 4;
        bs[3] = 2;
        bs[4] = 1;
        bs[5] = 15;
        bs[6] = 10;
        bs[7] = 11;
        bs[8] = 12;
        bs[9] = 31;
        return bs;
    }

    public static byte[] shortColumnMap2() {
        byte[] bs = new byte[10];
        bs[1] = 3;
        bs[2] = 4;
        bs[3] = 2;
        bs[4] = 1;
        bs[5] = 15;
        bs[6] = 10;
        bs[7] = 11;
        bs[8] = 12;
        bs[9] = 31;
        return bs;
    }

    public static byte[] shortColumnMap3() {
        byte[] bs = new byte[10];
        bs[1] = 3;
        bs[2] = 4;
        bs[3] = 2;
        bs[4] = 1;
        bs[5] = 15;
        bs[6] = 10;
        bs[7] = 11;
        bs[8] = 12;
        bs[9] = 31;
        return bs;
    }

    public static byte[] shortColumnMap4() {
        byte[] bs = new byte[10];
        bs[1] = 3;
        bs[2] = 4;
        bs[3] = 2;
        bs[4] = 1;
        bs[5] = 15;
        bs[6] = 10;
        bs[7] = 11;
        bs[8] = 12;
        bs[9] = 31;
        return bs;
    }

    public static byte[] mediumColumnMap() {
        // Fourteen slots; the values 45 and 46 in slots 12 and 13 are above 31, the highest index
        // of columnNames.
        byte[] bs = new byte[14];
        bs[1]  = 1;
        bs[2]  = 15;
        bs[3]  = 2;
        bs[4]  = 7;
        bs[5]  = 8;
        bs[6]  = 20;
        bs[7]  = 3;
        bs[8]  = 4;
        bs[9]  = 14;
        bs[10] = 5;
        bs[11] = 6;
        bs[12] = 45;
        bs[13] = 46;
        return bs;
    }

    public static byte[] longColumnMap1() {
        // Slots 1 to 31 hold each number from 1 to 31 exactly once, so this map reorders every
        // heading except index 0; here slot 1 maps to 4 and slot 3 maps to 1.
        byte[] bs = new byte[32];
        bs[1]  = 4;
        bs[2]  = 3;
        bs[3]  = 1;
        bs[4]  = 2;
        bs[5]  = 15;
        bs[6]  = 10;
        bs[7]  = 11;
        bs[8]  = 12;
        bs[9]  = 31;
        bs[10] = 17;
        bs[11] = 5;
        bs[12] = 6;
        bs[13] = 8;
        bs[14] = 20;
        bs[15] = 14;
        bs[16] = 7;
        bs[17] = 16;
        bs[18] = 13;
        bs[19] = 9;
        bs[20] = 18;
        bs[21] = 19;
        bs[22] = 21;
        bs[23] = 22;
        bs[24] = 23;
        bs[25] = 24;
        bs[26] = 25;
        bs[27] = 26;
        bs[28] = 29;
        bs[29] = 30;
        bs[30] = 27;
        bs[31] = 28;
        return bs;
    }

    public static byte[] longColumnMap2() {
        // Also a full reordering of 1 to 31, but it starts 1, 2, 15 and places number 8 at slot
        // 20.
        byte[] bs = new byte[32];
        bs[1]  = 1;
        bs[2]  = 2;
        bs[3]  = 15;
        bs[4]  = 4;
        bs[5]  = 3;
        bs[6]  = 10;
        bs[7]  = 11;
        bs[8]  = 12;
        bs[9]  = 31;
        bs[10] = 17;
        bs[11] = 5;
        bs[12] = 6;
        bs[13] = 14;
        bs[14] = 7;
        bs[15] = 16;
        bs[16] = 13;
        bs[17] = 9;
        bs[18] = 18;
        bs[19] = 19;
        bs[20] = 8;
        bs[21] = 20;
        bs[22] = 21;
        bs[23] = 22;
        bs[24] = 23;
        bs[25] = 24;
        bs[26] = 25;
        bs[27] = 26;
        bs[28] = 29;
        bs[29] = 30;
        bs[30] = 27;
        bs[31] = 28;
        return bs;
    }

    public static byte[] longColumnMap3() {
        // Same one-each rule, but numbers 3, 5, 4 and 6 are pushed to the final slots 28 to 31.
        byte[] bs = new byte[32];
        bs[1]  = 1;
        bs[2]  = 2;
        bs[3]  = 15;
        bs[4]  = 7;
        bs[5]  = 19;
        bs[6]  = 10;
        bs[7]  = 11;
        bs[8]  = 12;
        bs[9]  = 31;
        bs[10] = 16;
        bs[11] = 17;
        bs[12] = 13;
        bs[13] = 9;
        bs[14] = 18;
        bs[15] = 14;
        bs[16] = 8;
        bs[17] = 20;
        bs[18] = 21;
        bs[19] = 22;
        bs[20] = 23;
        bs[21] = 24;
        bs[22] = 25;
        bs[23] = 26;
        bs[24] = 29;
        bs[25] = 30;
        bs[26] = 27;
        bs[27] = 28;
        bs[28] = 3;
        bs[29] = 5;
        bs[30] = 4;
        bs[31] = 6;
        return bs;
    }

    public static byte[] longColumnMap4() {
        // Another full reordering of 1 to 31, with 3 and 4 at slots 4 and 5 and with 5 and 6 at
        // slots 30 and 31.
        byte[] bs = new byte[32];
        bs[1]  = 1;
        bs[2]  = 2;
        bs[3]  = 15;
        bs[4]  = 3;
        bs[5]  = 4;
        bs[6]  = 10;
        bs[7]  = 11;
        bs[8]  = 12;
        bs[9]  = 31;
        bs[10] = 16;
        bs[11] = 17;
        bs[12] = 13;
        bs[13] = 9;
        bs[14] = 18;
        bs[15] = 7;
        bs[16] = 14;
        bs[17] = 19;
        bs[18] = 8;
        bs[19] = 20;
        bs[20] = 21;
        bs[21] = 22;
        bs[22] = 23;
        bs[23] = 24;
        bs[24] = 25;
        bs[25] = 26;
        bs[26] = 29;
        bs[27] = 30;
        bs[28] = 27;
        bs[29] = 28;
        bs[30] = 5;
        bs[31] = 6;
        return bs;
    }

    public static byte[] defaultColumnIndexes() {
        // Unlike the other maps, slot 0 is filled and the eleven values are given inline; 32 to 37
        // lie above the highest index of columnNames.
        return new byte[]{32, 33, 1, 2, 7, 8, 20, 34, 35, 36, 37};
    }
}

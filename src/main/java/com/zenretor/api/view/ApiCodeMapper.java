/*
 * Converts string fields of answer packets to numbers, returning 0 when conversion fails, and
 * turns a function number string into the int used as a UI message code.
 */
package com.zenretor.api.view;

import app.util.TextUtil;

/**
 * 应答报文里的数值都以字符串传送：这里把它们转成数字（null、空串或不是数字时得 0），
 * 并把功能号（publicHeader_fun，如 "57"）转成界面消息里用的 int。
 */
public final class ApiCodeMapper
{
    public static int parseInt(String s)
    {
        return TextUtil.parseIntOrZero(s);
    }

    public static long parseLong(String s)
    {
        return TextUtil.parseLongOrZero(s);
    }

    public static float parseFloat(String s)
    {
        // Goes through parseDouble, so float gets the same fallback: "1.5" gives 1.5f, "abc" gives
        // 0f.
        return (float) parseDouble(s);
    }

    public static double parseDouble(String s)
    {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 功能号转成消息号，与各服务的 msg.what = Integer.valueOf(publicHeader_fun) 相同。
     */
    public static int getCode(String fun)
    {
        return parseInt(fun);
    }
}

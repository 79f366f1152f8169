/*
 * Holds a response's text and code, which start as "" and "0", a count starting at 0, a fixed
 * comma-separated list of codes, and a private FieldParser that setData loads with the data
 * string.
 */
package com.b.trade;

public final class TradeContext {
    /**
     * 错误信息.
     */
    public String text;

    /**
     * 错误代码.
     */
    public String code;

    /**
     * 返回结果计数.
     */
    public int count;  
    
    /**
     * 返回结果解析.
     */
    private FieldParser parser;

    /**
     * 错误码列表.
     */
    final public String errorCodes = "99,200,202,203,204,205,210,211,301,302,310,311,500,501,502,503,504,508,601,602,603";

    /**
     * 构造函数.
     */
    public TradeContext() {
        text = "";
        code = "0";
        count = 0;
        parser = new FieldParser();
    }

    /**
     * 设置缓冲字段.
     * @param str
     */
    public void setData(String str) {
        parser.setData(str);
    }
}

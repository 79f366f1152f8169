/*
 * Collects result rows, each holding a key and two values, in the public Vector rows, together
 * with a header string and a footer string. getAccount and setAccount read and write the header,
 * and getPassword and setPassword read and write the footer. getHolderInfo looks up a row by key
 * and returns its two values.
 */
package com.b.trade;

import java.util.Vector;

/**
 * 交易返回字段行.
 *  
 */
public final class RecordSet {
    /**
     * rows.
     */
    public Vector rows;

    /**
     * 名称.
     */
    private String name;

    /**
     * 头部文本.
     */
    private String headerText;

    /**
     * 尾部文本.
     */
    private String footerText;

    /**
     * 构造函数.
     */
    public RecordSet() {
        // Header and footer start as "", so the getters return "" until a setter is called.
        rows = new Vector();
        headerText = "";
        footerText = "";
    }

    /**
     * getHeaderText.
     * @return
     */
    public String getAccount() {
        return headerText;
    }

    /**
     * setHeaderText.
     * @param v
     */
    public void setAccount(String v) {
        headerText = v;
    }

    /**
     * addRow.
     * @param key
     * @param first
     * @param second
     */
    public void addRow(String key, String first, String second) {
        ResultRow crn = new ResultRow();
        crn.key = key;
        crn.first = first;
        crn.second = second;
        // Duplicate keys are allowed; getHolderInfo returns the first one added.
        rows.addElement(crn);
    }

    /**
     * getFooterText.
     * @return
     */
    public String getPassword() {
        return footerText;
    }

    /**
     * setName.
     * @param v
     */
    public void setClientId(String v) {
        name = v;
    }

    /**
     * setFooterText.
     * @param s
     */
    public void setPassword(String s) {
        footerText = s;
    }

    /**
     * findRow.
     * @param key
     * @return
     */
    public String[] getHolderInfo(String key) {
        // Linear scan over the rows that stops at the first exact key match. If no row matches, it
        // returns {"", ""}.
        int rowcCount = rows.size();
        String[] arraudata = { "", "" };

        for (int rowc = 0; rowc < rowcCount; rowc++) {
            if (((ResultRow) rows.elementAt(rowc)).key.compareTo(key) == 0) {
                arraudata[0] = ((ResultRow) rows.elementAt(rowc)).first;
                arraudata[1] = ((ResultRow) rows.elementAt(rowc)).second;
                break;
            }
        }
        return arraudata;
    }
}

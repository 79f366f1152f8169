/*
 * Wraps one response string in a FieldParser and reads fields from it by name. Field 1 and field 3
 * are read as integers and passed to the parser as row and column offsets. readString uses
 * getValue to find a single value. readStringWithOffset uses getValueAt to reach the entry at a
 * given index among repeated entries. When a field cannot be found, both methods return "" rather
 * than null.
 */
package com.b.trade;

/**
 * 交易返回数据读取.
 *  
 */
public final class ResponseReader {
    /**
     * xmlText.
     */
    private String xmlText;
    
    /**
     * parser.
     */
    public FieldParser parser;

    /**
     * 构造函数.
     * @param xml
     */
    public ResponseReader(String xml) {
        this.xmlText = xml;
        parser = new FieldParser();
        parser.setData(this.xmlText);
    }

    /**
     * 取返回结果内的计数.
     * @return
     */
    private int readIntField1() {
        int count = 0;
        try {
            // readIntField reports failures by returning -1, which is then used as an offset.
            count = parser.readIntField(1);
        } catch (Exception e) {
            System.out.println("xml 解析错误");
        }
        return count;
    }

    /**
     * 取返回结果内的计数.
     * @return
     */
    private int readIntField3() {
        int count = 0;
        try {
            count = parser.readIntField(3);
        } catch (Exception e) {
            System.out.println("xml 解析错误");
        }
        return count;
    }

    /**
     * 取返回结果内的计数.
     * @return
     */
    public int readIntField2() {
        int count = 0;
        try {
            count = parser.readIntField(2);
        } catch (Exception e) {
            System.out.println("xml 解析错误");
        }
        return count;
    }

    /**
     * 取指定字段的值.
     * @param field
     * @return
     */
    public String readString(String field) {
        String value = "";
        if (this.parser != null) {
            int line = readIntField1();
            int count = readIntField3();
            readIntField2();
            // The (short) cast keeps only 16 bits before the value widens back to int, so 70000
            // becomes 4464.
            value = this.parser.getValue(field, (short) line, count);
            // getValue gives null when the field name does not occur in the data; callers get ""
            // instead.
            if (value == null) {
                value = "";
            }
        }
        return value;
    }

    /**
     * 取指定字段第n条.
     * @param field
     * @param iDex
     * @return
     */
    public String readStringWithOffset(String field, int iDex, int base) {
        String value = "";
        if (this.parser != null) {
            int line = readIntField1();
            int count = readIntField3();
            // base is passed as the parser's type; a value of 12 turns off the fixed base used for
            // InfoIndex names.
            value = this.parser.getValueAt(field, iDex, (short) line, count, base);
            if (value == null) {
                value = "";
            }
        }
        return value;
    }
}

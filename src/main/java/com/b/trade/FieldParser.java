/*
 * Reads fields out of a response string in which every field ends with the character 1, numbering
 * fields from 1. getField walks the separators to return the Nth field. indexOfField finds the
 * position of a field whose text equals a given name, and getValue and getValueAt add row and
 * column offsets to that position. setData must be called first; until then getValue returns ""
 * and readIntField returns -1.
 */
package com.b.trade;

import android.util.Log;

/**
 * 交易数据解析类.
 *  
 */
public final class FieldParser {
    /**
     * 字段分隔符.
     */
    private char separatorChar = (char) 1;

    /**
     * 字段分隔符.
     */
    private String separator = String.valueOf(separatorChar);
    
    /**
     * 解析到的位置.
     */
    private int lastIndex = 0;
    
    /**
     * 解析到的位置.
     */
    private int lastPos = 0;

    /**
     * 待解析的数据.
     */
    private String data = null;

    /**
     * 获取字段值.
     * @param str
     * @param index:从1开始
     * @return
     */
    private int parseIntField(String str, int index) {
        // Returns -1 when there is no data, the field does not exist, or its text is not an
        // integer.
        int result = -1;
        String readdata = null;
        if (null == str) {
            return result;
        }
        readdata = getField(str, index);
        if (null != readdata) {
            try {
                result = Integer.parseInt(readdata);

            } catch (Exception ex) {
                Log.e("strFuncstrFuncstrFuncstrFuncstrFunc", "oo" + str + "oo" + readdata + "oo");
                ex.printStackTrace();
            }
        }
        return result;
    }
    /**
     * 查找字段名位置, 未找到时返回字段总数.
     * @param src
     * @param fieldname
     * @return
     */
    private int indexOfField(String src, String fieldname) {
        // Returns the 1-based position of the first field equal to fieldname, or else the number
        // of terminated fields. With "a", "b" and "c" each followed by the separator, "b" gives 2
        // and an unknown name gives 3. Text after the last separator is not counted.
        int result = 0;
        int nowPos = 0;
        int lastPos = 0;
        String strfield = null;
        do {
            nowPos = src.indexOf(separator, lastPos);
            if (-1 != nowPos) {
                result++;

                strfield = new String(src.substring(lastPos, nowPos));
                if (strfield.equals(fieldname)) {
                    return result;
                }

                lastPos = nowPos + separator.length();
            }
        } while (-1 != nowPos);
        return result;
    }
    
    /**
     * 获取字段值.
     * @param src
     * @param index:从1开始
     * @return
     */
    private String getField(String src, int index) {
        String result = null;
        int nowPos = 0;
        int lastPos = 0;
        int n = 0;
        do {
            // Only fields followed by a separator can be returned. With "a", "b" and then "c" with
            // no separator after it, index 3 gives null, as does any index below 1 or past the
            // end.
            nowPos = src.indexOf(separator, lastPos);
            n++;
            if (-1 != nowPos) {
                if (n == index) {
                    result = new String(src.substring(lastPos, nowPos));
                    return result;
                }
                lastPos = nowPos + separator.length();
            }
        } while (-1 != nowPos);
        return result;
    }

    public int readIntField(int index){
        
        return  parseIntField(data,index);
    
    }  

    
    /**
     * 按指定顺序读取值.
     * @param field
     * @param row
     * @param column
     * @return
     */
    public String getValue(String field, int row, int column) {
        String result = "";
        if (this.data == null) {
            result = "";
            return result;
        }

        // This substring check also succeeds when the name occurs inside a longer field;
        // indexOfField then returns the count of all fields.
        if (this.data.indexOf(field) < 0) {
            result = null;
            return result;
        }
        int iDex = -1;
        int iIndex = indexOfField(this.data, field);
        // Names ending in InfoIndex use the fixed base position 4 instead of the position where
        // the name was found.
        if (field.endsWith("InfoIndex")) {
            iIndex = 4;
        }
        // For example, a name found at position 10 with row 2 and column 3 reads field 15.
        iDex = iIndex + row + column;
        result = this.getField(this.data, iDex);

        return result;
    }

    
    /**
     * 获取字段值.
     * @param field
     * @param index:从1开始
     * @return
     */
    public String getValueAt(String field, int index, int iRowCount, int iColCount, int type) {
        String result = "";
        if (this.data == null) {
            result = "";
            return result;
        }

        if (this.data.indexOf(field) < 0) {
            result = null;
            return result;
        }
        int iDex = -1;
        int iIndex = indexOfField(this.data, field);
        iIndex = iIndex - iRowCount - 3;
        // 类型12不做InfoIndex特殊处理
        if (type != 12 && field.endsWith("InfoIndex")) {
            iIndex = 1;
        }
        // Traced example: the name is at position 20, iRowCount is 5 and iColCount is 4, for index
        // 0. Then iIndex is 20-5-3=12 and the result is 12+13+4, field 29. For an InfoIndex name
        // with a type other than 12, the base is 1 and the result is field 18.
        iDex = iIndex + (iRowCount * 2 + 3) + (index+1) * iColCount;
        result = this.getField(this.data, iDex);
        return result;
    }

    /**
     * 设置待解析的数据.
     * @param data
     */
    public void setData(String data) {
        this.data = data;
    }

}

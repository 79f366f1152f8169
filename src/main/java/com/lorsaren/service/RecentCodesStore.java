package com.lorsaren.service;

import android.content.Context;

import app.prefs.IncomeInfo;
import com.app.stock.Base64Util;

public final class RecentCodesStore {
    /**
     * 字段分隔符
     */
    private static final String SEPARATOR = new String(new char[]{'\u0001'});
    private final IncomeInfo store;

    public RecentCodesStore(Context context) {
        store = new IncomeInfo(context);
    }

    /**
     * 加载已保存的代码列表
     * @return 按分隔符拆分后的列表
     */
    private String[] loadCodes() {
        String codes = new String(Base64Util.decode(store.warningIds));
        System.out.println("--------------"+codes);
        return codes.split(SEPARATOR);
    }

    /**
     * 判断代码是否已保存
     * @param code
     * @return
     */
    public final boolean containsCode(String code) {
        boolean ret = false;
        int index = -1;
        String[] codes = loadCodes();
        if (codes != null) {
            for (String pair : codes) {
                if (pair.equals(code)) {
                    index = 1;
                    break;
                }
            }
        }
        return index != -1 ? true : ret;
    }

    public final void saveCode(String code) {
        if ((code == null) || ("".equals(code))){
            return;
        }
        String[] arr = loadCodes();
        if (arr.length >= 5) {
            String[] arr2 = new String[5];
            System.arraycopy(arr, arr.length - arr2.length, arr2, 0, arr2.length);
            arr = arr2;
        }

        int len = arr.length;
        StringBuilder outBuffer = new StringBuilder();
        for (int i = 0; i < len; i++) {
            outBuffer.append(arr[i]).append(
                    SEPARATOR);
        }
        outBuffer.append(code).append(SEPARATOR);
        store.warningIds = Base64Util.encode(outBuffer.toString().getBytes());
        store.save();
    }
}

package com.b.trade;

import com.app.stock.AppConfig;

/**
 * 交易请求包类.
 *   
 *  
 */
public final class TradeRequest {
    /**
     * 字段分隔符.
     */
    private char separatorChar = '\u0001';
    /**
     * 字段分隔符.
     */
    private String separator = String.valueOf(separatorChar);

    /**
     * funcId.
     */
    private String funcId;
    
    /**
     * loginName登陆帐号.
     */
    private String loginName;

    /**
     * 数据包.
     */
    private String buffer = new String();
    
    /**
     * 返回请求包.
     * @return
     */
    public String build() {
        return buffer;
    }

    /**
     * 设置交易账户.
     * @param name
     */
    public void setHeader(String name) {
        loginName = name;
    }

    /**
     * 构造请求包.
     * @param type
     * @param funcId
     * @param fields
     */
    public void init(String type, String funcId, String[] fields) {
        this.funcId = funcId;
        int requiredFields = fields.length;
        StringBuffer buildpacket = new StringBuffer();
        buildpacket.append(type).append(separator);
        buildpacket.append(funcId).append(separator);
        int secDefaultFields = 5;
        buildpacket.append(String.valueOf(requiredFields + secDefaultFields)).append(separator);
        buildpacket.append("1").append(separator);
        buildpacket.append("utf_16_le").append(separator);
        buildpacket.append("version").append(separator);
        buildpacket.append("op_entrust_way").append(separator);
        buildpacket.append("branch_no").append(separator);
        buildpacket.append("QuoteLoginName").append(separator);
        buildpacket.append("mac_addr").append(separator);
        // 追加定义的字段
        for (int i = 0; i < requiredFields; i++) {
            buildpacket.append(fields[i]).append(separator);
        }
        // 追加默认值
        buildpacket.append("1.00").append(separator);
        buildpacket.append("1").append(separator);
        buildpacket.append(loginName).append(separator);
        buildpacket.append(AppConfig.pendingTradeId).append(separator);
        buildpacket.append(AppConfig.pendingOrderId).append(separator);
        this.buffer = null;
        this.buffer = buildpacket.toString();
        
        System.out.print("发送---"+type+"--"+funcId);
    }
    
    /**
     * 追加字段.
     * @param field
     * @return
     */
    public boolean addValue(String field) {
        String buffer = this.buffer;
        this.buffer = new StringBuilder(buffer).append(field).append(separator).toString();
        return true;
    }
}

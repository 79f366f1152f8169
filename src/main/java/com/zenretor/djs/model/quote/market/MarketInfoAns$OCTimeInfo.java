/*
 * One open and close time pair inside a market record. Both times are held as strings in the
 * formats listed below.
 */
package com.zenretor.djs.model.quote.market;

import com.zenretor.djs.model.base.JsonBean;

public class MarketInfoAns$OCTimeInfo extends JsonBean
{
	//开/闭市时间格式应按下列几种情况分别处理：
    //1.星期一至星期二的开市时间：“周一、周二 08:30；”
    //2.星期一至星期五的闭市时间：“周一至周五 20:30；”
    //3.星期三至周五的闭市时间：“周三至周五 06:00；”
    //4.星期六的闭市时间：“周六 02:30；”
    //周日的开市时间：“周日 09:00”
    public String iOpenTime;

    public String iCloseTime;
}

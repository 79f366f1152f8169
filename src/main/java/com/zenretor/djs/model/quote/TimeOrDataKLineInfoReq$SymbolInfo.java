/*
 * Holds the uMarket and aCode pair that names the goods in a K-line request.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.JsonBean;

public class TimeOrDataKLineInfoReq$SymbolInfo extends JsonBean {
	public String uMarket;
	public String aCode;
}

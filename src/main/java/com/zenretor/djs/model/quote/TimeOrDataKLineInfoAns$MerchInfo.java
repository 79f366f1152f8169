/*
 * Holds the Market and Code pair inside a K-line answer element.
 */
package com.zenretor.djs.model.quote;

import com.zenretor.djs.model.base.JsonBean;

public class TimeOrDataKLineInfoAns$MerchInfo extends JsonBean {
	public String Market;
	public String Code;
}

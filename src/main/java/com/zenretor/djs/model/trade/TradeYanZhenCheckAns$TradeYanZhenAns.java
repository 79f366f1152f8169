/*
 * Holds one function 415 reply item: valid_code, valid_id, valid_code_exist and valid_code_len,
 * all as strings.
 */
package com.zenretor.djs.model.trade;

import com.zenretor.djs.model.base.JsonBean;

public class TradeYanZhenCheckAns$TradeYanZhenAns extends JsonBean {
	public String valid_code;
	public String valid_id;
	public String valid_code_exist;
	public String valid_code_len;
}

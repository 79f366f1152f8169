/*
 * Serializable pair of a bvol volume and a price, both kept as strings.
 */
package com.zenretor.djs.model.user;

import java.io.Serializable;

public class CommodityDetail$BuyPrice implements Serializable {
	public String bvol;
	public String price;
}

/*
 * Serializable pair of an svol volume and a price, both kept as strings.
 */
package com.zenretor.djs.model.user;

import java.io.Serializable;

public class CommodityDetail$SalePrice implements Serializable {
	public String svol;
	public String price;
}

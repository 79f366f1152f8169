/*
 * One sell-side level of a GoodsTaxisInfo, kept as strings. toString prints Price, SVol and
 * SBroker, with null for any missing value.
 */
package com.zenretor.djs.model.quote.market;

import com.zenretor.djs.model.base.JsonBean;

public class GoodsTaxisAns$SaleInfo extends JsonBean
{
	 public String Price;

     public String SVol;

     public String SBroker;

     @Override
     public String toString()
     {
         String rstStr = "{";
         rstStr += "Price:" + Price + ",";
         rstStr += "SVol:" + SVol + ",";
         rstStr += "SBroker:" + SBroker + "}";
         return rstStr;
     }
}

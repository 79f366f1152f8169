/*
 * Merchandise identity of one quote record, built by GoodsTaxisInfo.fromJsonString. toString
 * prints it as, for example, {Market:M,Code:C,Name:null,TCode:null,Unit:100} when Name and TCode
 * were absent.
 */
package com.zenretor.djs.model.quote.market;

import com.zenretor.djs.model.base.JsonBean;

public class GoodsTaxisAns$MerchInfo extends JsonBean
{
	  public String  Market;

      public String  Code;

      public String  Name;

      public String  TCode;

      public Integer Unit;

      @Override
      public String toString()
      {
          String rstStr = "{";
          rstStr += "Market:" + Market + ",";
          rstStr += "Code:" + Code + ",";
          rstStr += "Name:" + Name + ",";
          rstStr += "TCode:" + TCode + ",";
          rstStr += "Unit:" + Unit + "}";
          return rstStr;
      }
}

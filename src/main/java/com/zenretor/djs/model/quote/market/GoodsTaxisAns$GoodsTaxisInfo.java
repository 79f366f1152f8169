/*
 * Parses one variety's quote record from the function 57 answer into typed fields. fromJsonString
 * reads each key only when it is present and not JSON null, and converts numbers through
 * ApiCodeMapper. It builds a MerchInfo from the Merch object and appends one BuyInfo or SaleInfo
 * per element of the Buy and Sale arrays. GoodsTaxisAns creates one instance per body element and
 * calls fromJsonString once on it. toString renders every field, both lists and the merchandise
 * record as one brace-wrapped line.
 */
package com.zenretor.djs.model.quote.market;

import com.zenretor.api.view.ApiCodeMapper;
import com.zenretor.djs.model.base.JsonBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsTaxisAns$GoodsTaxisInfo extends JsonBean
{
	  /**
	   * Starts as "0", so a record without an UpdateType key still carries that value. Every other
	   * scalar field stays null when its key is missing.
	   */
	  public String               UpdateType   ="0";

      public String               iTradeTimeID;

      public Integer              TType;

      public Integer              ValidFlag;

      public Long                 Time;

      public Long                 MSecond;

      public Float               New;

      public Float               Open;

      public Float               High;

      public Float               Low;

      public Float               LClose;

      public Float               AvgPrice;

      public Integer             CVol;

      public Integer             Vol;

      public Integer             Amo;

      public Float               LAvg;

      public Integer             LHold;

      public Integer             CHold;

      public Integer             Hold;

      // 执行比=卖价挂单量/买价挂单量
      public Float               VolRate;

      public Float               BuyVol;

      public Float               SellVol;

      public GoodsTaxisAns$MerchInfo            Merch;

      public ArrayList<GoodsTaxisAns$BuyInfo>   Buy          = new ArrayList<GoodsTaxisAns$BuyInfo>();

      public ArrayList<GoodsTaxisAns$SaleInfo>  Sale         = new ArrayList<GoodsTaxisAns$SaleInfo>();
      
      /**
       * Reads the keys in a fixed order inside one try block. The first failure leaves the earlier
       * fields set and all later ones untouched.
       */
      @Override
      public void fromJsonString(JSONObject object)
      {
          try {
              // isNull is true both for a missing key and for an explicit JSON null, so in either
              // case the field keeps its current value.
              if (false == object.isNull("UpdateType")) {
                  UpdateType = object.getString("UpdateType");
              }
              if (false == object.isNull("iTradeTimeID")) {
                  iTradeTimeID = object.getString("iTradeTimeID");
              }
              if (false == object.isNull("TType")) {
                  // Every number is first read with getString and then converted, so the JSON may
                  // carry numbers as quoted text. TType, ValidFlag and Merch.Unit become Integer,
                  // Time and MSecond become Long, and prices become Float.
                  TType = ApiCodeMapper.parseInt(object.getString("TType"));
              }
              if (false == object.isNull("ValidFlag")) {
                  ValidFlag = ApiCodeMapper.parseInt(object.getString("ValidFlag"));
              }
              if (false == object.isNull("Time")) {
                  Time = ApiCodeMapper.parseLong(object.getString("Time"));
              }
              if (false == object.isNull("MSecond")) {
                  MSecond = ApiCodeMapper.parseLong(object.getString("MSecond"));
              }
              if (false == object.isNull("New")) {
                  New = ApiCodeMapper.parseFloat(object.getString("New"));
              }
              if (false == object.isNull("Open")) {
                  Open = ApiCodeMapper.parseFloat(object.getString("Open"));
              }
              if (false == object.isNull("High")) {
                  High = ApiCodeMapper.parseFloat(object.getString("High"));
              }
              if (false == object.isNull("Low")) {
                  Low = ApiCodeMapper.parseFloat(object.getString("Low"));
              }
              if (false == object.isNull("LClose")) {
                  LClose = ApiCodeMapper.parseFloat(object.getString("LClose"));
              }
              if (false == object.isNull("AvgPrice")) {
                  AvgPrice = ApiCodeMapper.parseFloat(object.getString("AvgPrice"));
              }
              // Volume and hold values are parsed as double and then cast to int, which truncates
              // toward zero: "12.7" gives 12. Values outside the int range saturate at
              // Integer.MAX_VALUE or MIN_VALUE.
              if (false == object.isNull("CVol")) {
                  CVol = (int) ApiCodeMapper.parseDouble(object.getString("CVol"));
              }
              if (false == object.isNull("Vol")) {
                  Vol = (int) ApiCodeMapper.parseDouble(object.getString("Vol"));
              }
              if (false == object.isNull("Amo")) {
                  Amo = (int) ApiCodeMapper.parseDouble(object.getString("Amo"));
              }
              if (false == object.isNull("LAvg")) {
                  LAvg = ApiCodeMapper.parseFloat(object.getString("LAvg"));
              }
              if (false == object.isNull("LHold")) {
                  LHold = (int) ApiCodeMapper.parseDouble(object.getString("LHold"));
              }
              if (false == object.isNull("CHold")) {
                  CHold = (int) ApiCodeMapper.parseDouble(object.getString("CHold"));
              }
              if (false == object.isNull("Hold")) {
                  Hold = (int) ApiCodeMapper.parseDouble(object.getString("Hold"));
              }
              if (false == object.isNull("VolRate")) {
                  VolRate = ApiCodeMapper.parseFloat(object.getString("VolRate"));
              }
              if (false == object.isNull("BuyVol")) {
                  BuyVol = ApiCodeMapper.parseFloat(object.getString("BuyVol"));
              }
              if (false == object.isNull("SellVol")) {
                  SellVol = ApiCodeMapper.parseFloat(object.getString("SellVol"));
              }

              // objStr is assigned only inside the Merch branch, and Merch stays null when the
              // answer has no Merch object.
              JSONObject objStr = null;
              if (false == object.isNull("Merch")) {
                  Merch = new GoodsTaxisAns$MerchInfo();
                  objStr = object.getJSONObject("Merch");
                  if (false == objStr.isNull("Code")) {
                      Merch.Code = objStr.getString("Code");
                  }
                  if (false == objStr.isNull("Market")) {
                      Merch.Market = objStr.getString("Market");
                  }
                  if (false == objStr.isNull("Name")) {
                      Merch.Name = objStr.getString("Name");
                  }
                  if (false == objStr.isNull("TCode")) {
                      Merch.TCode = objStr.getString("TCode");
                  }
                  if (false == objStr.isNull("Unit")) {
                      // Unit is the only Merch value converted to a number; Code, Market, Name and
                      // TCode stay strings.
                      Merch.Unit = ApiCodeMapper.parseInt(objStr.getString("Unit"));
                  }
              }
              // Buy levels are appended in array order to the existing list, which is never
              // cleared here. Calling fromJsonString twice on one instance therefore doubles them.
              if (false == object.isNull("Buy")) {
                  JSONArray array = object.getJSONArray("Buy");
                  for (int i = 0; i < array.length(); i++) {
                      // Each array element must be a JSON object. Any other value fails the cast,
                      // and the catch below ends parsing.
                      JSONObject o = (JSONObject) array.get(i);
                      GoodsTaxisAns$BuyInfo b = new GoodsTaxisAns$BuyInfo();
                      if (false == o.isNull("BBroker")) {
                          b.BBroker = o.getString("BBroker");
                      }
                      if (false == o.isNull("BVol")) {
                          b.BVol = o.getString("BVol");
                      }
                      if (false == o.isNull("Price")) {
                          b.Price = o.getString("Price");
                      }

                      Buy.add(b);
                  }
              }
              // Sale levels are handled like Buy levels, reading Price, SBroker and SVol as
              // strings into one SaleInfo per element.
              if (false == object.isNull("Sale")) {
                  JSONArray a = object.getJSONArray("Sale");
                  for (int i = 0; i < a.length(); i++) {
                      JSONObject sbr = (JSONObject) a.get(i);
                      GoodsTaxisAns$SaleInfo g = new GoodsTaxisAns$SaleInfo();
                      if (false == sbr.isNull("Price")) {
                          g.Price = sbr.getString("Price");
                      }

                      if (false == sbr.isNull("SBroker")) {
                          g.SBroker = sbr.getString("SBroker");
                      }
                      if (false == sbr.isNull("SVol")) {
                          g.SVol = sbr.getString("SVol");
                      }

                      Sale.add(g);
                  }
              }

          } catch (Exception e) {
              // Any exception, including a failed cast or a JSONException, only prints its message
              // to standard error. The caller still keeps the object with whatever was parsed
              // before the failure.
              System.err.println("GoodsTaxisInfo.fromJsonString: " + e.getMessage());
          }
      }

      /**
       * Concatenates name:value pairs separated by commas, and null fields print as null. A record
       * holding only New=3.5 gives {UpdateType:0,iTradeTimeID:null,TType:null,...,New:3.5,...}.
       */
      @Override
      public String toString()
      {
          String rstStr = "{";
          rstStr += "UpdateType:" + UpdateType + ",";
          rstStr += "iTradeTimeID:" + iTradeTimeID + ",";
          rstStr += "TType:" + TType + ",";
          rstStr += "ValidFlag:" + ValidFlag + ",";
          rstStr += "Time:" + Time + ",";
          rstStr += "MSecond:" + MSecond + ",";
          rstStr += "New:" + New + ",";
          rstStr += "Open:" + Open + ",";
          rstStr += "High:" + High + ",";
          rstStr += "Low:" + Low + ",";
          rstStr += "LClose:" + LClose + ",";
          rstStr += "AvgPrice:" + AvgPrice + ",";
          rstStr += "CVol:" + CVol + ",";
          rstStr += "Vol:" + Vol + ",";
          rstStr += "Amo:" + Amo + ",";
          rstStr += "LAvg:" + LAvg + ",";
          rstStr += "LHold:" + LHold + ",";
          rstStr += "CHold:" + CHold + ",";
          rstStr += "Hold:" + Hold + ",";
          rstStr += "VolRate:" + VolRate + ",";
          rstStr += "BuyVol:" + BuyVol + ",";
          rstStr += "SellVol:" + SellVol + ",";

          // The lists print through ArrayList.toString, which calls the BuyInfo and SaleInfo
          // toString methods. For example, one buy level prints as
          // Buy:[{Price:10.5,BVol:3,BBroker:null}], and an empty list gives Buy:[].
          rstStr += "Buy:" + Buy + ",";
          rstStr += "Sale:" + Sale + ",";

          // The merchandise record is written under the label v, and prints as v:null when no
          // Merch object was parsed.
          rstStr += "v:" + Merch + "}";

          return rstStr;
      }
}

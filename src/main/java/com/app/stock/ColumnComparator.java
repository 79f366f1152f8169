/*
 * Orders quote rows by one numbered display column. compare renders both rows' column through
 * columnText and compares the texts as numbers, treating "-" as 0. When either text does not
 * parse, it compares them character-wise instead. columnText looks up the row's market snapshot in
 * the shared QuoteCache, picks a reference close from the settlement or close price according to
 * the market state, and formats the requested field, dividing volumes by the snapshot's limit
 * where the state calls for it. The column and direction are fixed at construction.
 */
package com.app.stock;

import app.util.AndroidUtils;
import app.util.TextUtil;

import com.auth.login.AppContext;
import com.garsanex.protocol.FuturesNowData;
import com.garsanex.protocol.QuoteCache;
import com.garsanex.protocol.StockSnapshot;

import java.util.Comparator;

public final class ColumnComparator 
   implements Comparator<Object>
{

   /**
    * {@inheritDoc}
    * @param lhs the first object to compare
    * @param rhs the seconds' one
    * @return int 0 for equal.
    */
   @Override
   public final int compare(Object lhs, Object rhs) 
   {
      // A null on either side compares equal to any row, and no exception is thrown.
      if (lhs == null || rhs == null)
         return 0;
      
      // Non-null arguments must be FuturesNowData, or the cast throws ClassCastException.
      String left = columnText((FuturesNowData)lhs, column);
      String right = columnText((FuturesNowData)rhs, column);
      
      try
      {
         double r1 = 0;
         // "-" marks a row with no trade yet and sorts as 0, while empty text fails parseDouble
         // and sends both rows to the text branch.
         if (!left.equals("-"))
            r1 = Double.parseDouble(left);
         double r2 = 0;
         if (!right.equals("-"))
            r2 = Double.parseDouble(right);
         //比较，按照大小来比较
         if(ascending)
         {
            // With ascending true, a smaller r1 returns 1, so larger values sort first: 5 against
            // 3 gives -1 and places 5 before 3. False gives the reverse order.
            if (r1<r2)
               return 1;
            else if (r1==r2)
               return 0;
            else
               return -1;
         }
         else
         {
            if (r1<r2)
               return -1;
            else if (r1==r2)
               return 0;
            else
               return 1; 
         }
      }
      catch(Exception e)
      {
         // Reached when either text is not a number, such as a name or the empty text of an
         // uncached row. It finds the first differing character within the shorter length and
         // compares the rest from there. With no difference the shorter text comes first, and equal
         // texts return 0.
         int len = Math.min(left.length(), right.length());
         //数字则按照大小来比较，文字则按照第一个不同字符起的子串比较
         for(int i = 0; i < len; i++)
         {
            if (!left.substring(i,i+1).equals(right.substring(i,i+1)))
            {
               // The ascending flag negates compareTo here as well, so with ascending true "b"
               // sorts before "a".
               if (ascending)
                  return -left.substring(i).compareTo(right.substring(i));
               else
                  return left.substring(i).compareTo(right.substring(i));
            }
         }
         // With ascending true this returns right minus left length, which puts the longer text
         // first; with false the shorter text comes first.
         if (left.length() != right.length())
            return ascending ? right.length() - left.length() : left.length() - right.length();
      }
      // Only the text branch reaches this line, when both texts are identical.
      return 0;
   }

   /** 比较列号 */
   private int column;
   
   /** 是否升序 */
   private boolean ascending = true;
   
   /**
    * 构造函数。
    * 
    * @param col 比较列号
    * @param ascending 是否升序
    */
   public ColumnComparator(int col,boolean ascending) 
   {
      // The column must be one of columnText's case numbers; any other number yields empty text
      // for every row.
      this.column = col;
      this.ascending = ascending;
   }
   /**
    * 获取指定数字的文本值。
    * 
    * @param item 行情数据
    * @param index 数字号
    * @return 文本值
    */
   private static String columnText(FuturesNowData item, int index)
   {
	   String text;
	   // This is the volume divisor taken from the snapshot; wherever it divides, 0 is replaced by
	   // 1.
	   short limit = 0;
	   
      // 获取证券的最新状态
      QuoteCache cache = QuoteCache.getInstance();
      StockSnapshot snapshot = cache.getItem(item.book.symbol.market);
      // A market with no cached snapshot yields empty text for every column, and that text sorts
      // through the text branch.
      if (snapshot == null)
      {
         text = "";
      }
      else
      {
         // 证券的状态值
         int state = AndroidUtils.isActiveState(snapshot.status);
         // 昨收和结算价的取值：所选价格为0时改用另一个
         float lastClose;
         // When isActiveState returns 1 the previous settlement is preferred, and otherwise the
         // previous close; a 0 in the chosen value falls back to the other. E.g. state 1 with
         // prevSettle 0 and prevClose 10.5 gives lastClose 10.5.
         if (state == 1)
         {
            lastClose = item.prevSettle;
            if (lastClose == 0.0F)
            {
               lastClose = item.prevClose;
            }
         }
         else
         {
            lastClose = item.prevClose;
            if (lastClose == 0.0F)
            {
               lastClose = item.prevSettle;
            }
         }

         // 获取成交量的换算除数
         limit = snapshot.limit;
         
        
         // Cases that return directly give the raw field with no "-" for untraded rows; cases that
         // break leave text for the final return.
         switch (index) 
         {
            // 成交额
            case 49:
               return String.valueOf(item.totalAmount);
            // 最新价
            case 1:
               text = String.valueOf(item.lastPrice);
               if(item.lastPrice == 0.0F)//未成交时不显示
               {
                  text = "-";
               }
               break;
            // 昨收价
            case 31:
               return String.valueOf(item.prevClose);
            // 昨结算
            case 13:
               return String.valueOf(item.prevSettle);
            // 今结算
            case 47:
               return String.valueOf(item.settlePrice);
            // 今开盘
            case 10:
               return String.valueOf(item.openPrice);
            // 最高
            case 11:
               return String.valueOf(item.highPrice);
            // 最低
            case 12:
               return String.valueOf(item.lowPrice);
            // 买盘段个数
            case 38:
               return String.valueOf(item.bidCount);
            // 卖盘段个数
            case 39:
               return String.valueOf(item.askCount);
            // 成交笔数
            case 40:
               return String.valueOf(item.tradeCount);
            // 总持仓
            case 8:
               return String.valueOf(item.totalHolding);
            // Column 9 gives the same settlement price as column 47.
            case 9:
               return String.valueOf(item.settlePrice);
            // Best bid volume: this is "0" when there are no levels or the first level is null,
            // and the volume is divided by limit only when state is 0, e.g. volume 1200 with limit
            // 100 gives 12.
            case 5:           
            {
               if (item.bidStructCount == 0)
                  text = "0";
               else 
               {
                  if (item.bidLevels[0] == null)
                  {
                     text = "0";
                  }
                  else
                  {
                     if (state != 0)
                        text = String.valueOf(item.bidLevels[0].volume);
                     else 
                     {
                        text = String.valueOf((item.bidLevels[0].volume)/(limit==0?1:limit));
                     }
                  }
               }
               break;
            }
            // This mirrors column 5 for the best ask volume.
            case 6:
            {
               if (item.askStructCount == 0)
                  text = "0";
               else 
               {
                  if (item.askLevels[0] == null)
                  {
                     text = "0";
                  }
                  else
                  {
                     if (state != 0)
                        text = String.valueOf(item.askLevels[0].volume);
                     else 
                     {
                        text = String.valueOf((item.askLevels[0].volume)/(limit==0?1:limit));
                     }
                  }
               }
               break;
            }
            case 14:
               return String.valueOf(item.sellVolume);
            // Columns 3 and 4 give the first bid and first ask price, or "0" when that level is
            // absent.
            case 3:
            {
               if (item.bidStructCount == 0)
                  text = "0";
               else 
               {
                  if (item.bidLevels[0] == null)
                  {
                     text = "0";
                  }
                  else
                  {
                     text = String.valueOf(item.bidLevels[0].price);
                  }
               }
               break;
            }
            case 4:
            {
               if (item.askStructCount == 0)
                  text = "0";
               else 
               {
                  if (item.askLevels[0] == null)
                  {
                     text = "0";
                  }
                  else
                  {
                     text = String.valueOf(item.askLevels[0].price);
                  }
               }
               break;
            }
            // 成交量
            case 7:
            {
            	AppContext.getInstance();
            	// Market type 0 divides total volume by limit in floating point and formats it
            	// with no decimals, e.g. 15000 with limit 100 gives "150". Other types show the
            	// raw volume.
            	text = AppContext.getMarketType(snapshot.status)==0?
            			TextUtil.formatFloat((float)(item.totalVolume/(double)(limit==0?1:limit)), 0):
            			String.valueOf(item.totalVolume);
               break;
            }
            // 涨跌幅
            case 15:
               // This is the change relative to the reference close, e.g. last 11 with lastClose
               // 10 gives 0.1. A zero lastClose gives Infinity or NaN, which parseDouble still
               // accepts.
               text = String.valueOf((item.lastPrice-lastClose)/lastClose);
               if(item.lastPrice == 0.0F)//未成交时不显示
               {
                  text = "-";
               }
               break;
            // 最高最低价差与昨收之比
            case 18:
               // The day's high-low range divided by the reference close, e.g. high 12, low 10,
               // lastClose 10 gives 0.2.
               text = String.valueOf((item.highPrice-item.lowPrice)/lastClose);
               if(item.lastPrice == 0.0F)//未成交时不显示
               {
                  text = "-";
               }
               break;
            // 涨跌
            case 2:
            {
               text = String.valueOf(item.lastPrice-lastClose);
               if(item.lastPrice == 0.0F)//未成交时不显示
               {
                  text = "-";
               }
               break;
            }
            // 持仓增减
            case 20:
            {
               // State 0 reports no change in open interest.
               if (state == 0)
                  text = "0";
               else
                  text = String.valueOf(item.totalHolding - item.prevHolding);
               break;
            }
            case 42:
               return String.valueOf(item.amplitude);//振幅
            case 48://昨持仓
            {
        	   return String.valueOf(item.prevHolding);
			}
            case 41://允许买卖的标志
            {
            	return String.valueOf(item.askPermission);
            }
            // 委比
            case 29:
            {
               // Order imbalance: sums the volumes of all non-null bid and ask levels, divides
               // each sum by limit, then computes (bid-ask)/(bid+ask)*100. E.g. bid 300 and ask
               // 100 give 50.0, and equal sides give 0.
               long volume1 = 0;
               long volume2 = 0;
               if (item.bidStructCount != 0)
               {
                  for(int i = 0; i < item.bidStructCount; i++)
                  {
                     if (item.bidLevels[i] == null)
                     {
                        continue;
                     }
                     volume1+=item.bidLevels[i].volume;
                  }
                  volume1 /= (limit==0?1:limit);
               }
               if (item.askStructCount != 0)
               {
                  for(int i = 0; i < item.askStructCount; i++)
                  {
                     if (item.askLevels[i] == null)
                     {
                        continue;
                     }
                     volume2+=item.askLevels[i].volume;
                  }
                  volume2 /= (limit==0?1:limit);
               }
               if ((item.lastPrice == 0 ) && ((volume1 == 0 && volume2 == 0)))
               {
                  text = "0";
               }
               else 
               {
                  double den = volume1 + volume2;
                  text = den == 0?"0":String.valueOf(((volume1 - volume2)/den)*100);
               }
               break;
            }
            case 16://名称
            {
         	   // The name converted from bytes does not parse as a number, so this column always
         	   // sorts through the text branch.
         	   return TextUtil.bytesToUnicodeString(item.book.name);
            }
            default:
               // Unknown column numbers give empty text.
               text = "";
               break;
         }
      }

      return text;
   }

}

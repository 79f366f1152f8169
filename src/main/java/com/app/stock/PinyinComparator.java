package com.app.stock;

import java.util.Comparator;

public final class PinyinComparator 
   implements Comparator<Object>
{

   /**
    * {@inheritDoc}
    * 
    * @param lhs the first object to compare
    * @param rhs the seconds' one
    * @return int 0 for equal.
    */
   @Override
   public final int compare(Object lhs, Object rhs)
   {
      // A null on either side compares equal to anything, so nulls stay unordered.
      if (lhs == null || rhs == null)
         return 0;
      
      // Orders by the full pinyin of the initials string, not strFullPinyin. Non-StockBase
      // arguments throw ClassCastException.
      String left = PinyinUtil.toPinyin(((StockBase)lhs).getPinyin());
      String right = PinyinUtil.toPinyin(((StockBase)rhs).getPinyin());
      return left.compareTo(right);
   }
}

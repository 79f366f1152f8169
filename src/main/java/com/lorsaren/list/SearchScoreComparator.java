/*
 * Sorts SearchableContactFilter's match entries by their Integer position, ascending, so items
 * matched nearer the start come first; 1 against 4 gives -3.
 */
package com.lorsaren.list;

import java.util.Comparator;
import java.util.Map;

final class SearchScoreComparator implements Comparator {
   final SearchableContactFilter filter;

   SearchScoreComparator(SearchableContactFilter argFilter) {
      filter = argFilter;
   }

   @Override
   public final int compare(Object first, Object second) {
      Map.Entry stock1 = (Map.Entry)first;
      Map.Entry stock2 = (Map.Entry)second;
      return (int)((Integer)stock1.getValue())-(int)((Integer)stock2.getValue());
   }
}

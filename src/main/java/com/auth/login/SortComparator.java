/*
 * Orders stock-table rows by the text that StockTable.columnText gives for one column. Both texts
 * are compared as numbers when both parse as doubles, and as strings otherwise. The direction
 * comes from the reversed flag passed in, except for column 32, which follows the inverse of the
 * table's own reversed flag. A null on either side compares as equal.
 */
package com.auth.login;

import com.garsanex.protocol.FuturesNowData;

import java.util.Comparator;

final class SortComparator implements Comparator<Object> {

    private int column;
    final StockTable table;

	private boolean descending = true;

	public SortComparator(StockTable table, int column, boolean reversed) {
		this.table = table;
		this.column = column;
		descending = reversed;
	}

	@Override
	public final int compare(Object firstObject, Object secondObject) {
		if ((firstObject == null) || (secondObject == null)) {
			return 0;
		}
		String leftOperand = StockTable.columnText(table, (FuturesNowData) firstObject, column);
		String rightOperand = StockTable.columnText(table, (FuturesNowData) secondObject, column);

		double leftComparatorValue = 0;
		double rightComparatorValue = 0;

		try {
			leftComparatorValue = Double.parseDouble(leftOperand);
			rightComparatorValue = Double.parseDouble(rightOperand);
			// The table flag is read at compare time, so column 32 follows whatever the last
			// sortBy left; from false this gives descending.
			if(32 == column) {
				descending = !table.reversed;
			}

			if (descending) {
				if (leftComparatorValue < rightComparatorValue) {
					return 1;
				} else if (leftComparatorValue == rightComparatorValue) {
					return 0;
				} else {
					return -1;
				}
			} else if (leftComparatorValue < rightComparatorValue) {
				return -1;
			} else if (leftComparatorValue == rightComparatorValue) {
				return 0;
			} else {
				return 1;
			}
		} catch (Exception e) {
			// Reached when either text is not a number. Comparison starts at the first differing
			// character, and descending negates it, so "B" sorts before "A".
			int i;
			int size = Math.min(leftOperand.length(), rightOperand.length());
			for (i = 0; i < size; i++) {
				if (!leftOperand.substring(i, i + 1).equals(
						rightOperand.substring(i, i + 1))) {
					int j = leftOperand.substring(i).compareTo(
							rightOperand.substring(i));
					if (descending) {
						return -j;
					}
					return j;
				}
			}
			// Reached when one text is a prefix of the other; e.g. "AB" against "ABC" gives -1, or
			// 1 when descending.
			int j = leftOperand.compareTo(rightOperand);
			return descending ? -j : j;
		}
	}
}

/*
 * Splits a reply string on SEPARATOR into one flat list and reads that list as a table. The list
 * holds the total count, page index, column count and row count, then the column names, then each
 * row's cells in column order. readInt and valueAt turn missing or bad entries into -1 or an empty
 * string. sortByColumn rebuilds rows from the list, reorders them and writes the list back, and
 * the error accessors read columns of row 0.
 */
package com.brilaria.net;

import app.util.TextUtil;

import java.util.Vector;

public final class ResponseTable {

	/**
	 * This instance has no values, so sortByColumn can never change it.
	 */
	public static final ResponseTable EMPTY = new ResponseTable();
        //字段间的分隔字符为 control + A (ASCII 0x01) Start Of Heading
	public static final String SEPARATOR = String.valueOf((char) 1);
        
	/**
	 * Column names start at index 4; the column count and row count sit at indexes 2 and 3, just
	 * before it.
	 */
	private int dataOffset = 4;
	private final Vector<String> values = new Vector<String>();
	private final StringBuffer builder = new StringBuffer();

	public ResponseTable() {
	}
        /*
         * 按分隔符拆分原始数据；数据中没有分隔符时保持为空
         */
	public ResponseTable(final String data) {
		this();
		// String.split drops trailing empty strings, so empty cells at the very end of the data
		// are not stored; such a missing cell later reads as an empty string.
		if (data != null && data.contains(SEPARATOR)) {
			final String[] split = data.split(SEPARATOR);
			final Vector<String> valuesSplit = new Vector<String>();
			for (final String value : split) {
				valuesSplit.add(value);
			}
			replaceValues(valuesSplit);
		}
	}

	private int readInt(final int index) {
		// A stored -1 cannot be told apart from an unparsable value, and callers map both to 0.
		int res = -1;
		try {
			res = Integer.parseInt(valueAt(index));
		} catch (NumberFormatException e) {
		}
		return res;
	}

	private ResponseTable replaceValues(final Vector<String> values) {
		if (values != null) {
			this.values.clear();
			this.values.addAll(values);
		}
		return this;
	}

	private String valueAt(final int index) {
		return values != null && values.size() > index && index >= 0 ? values.elementAt(index) : ""; //$NON-NLS-1$
	}

	// returns true if the given value occurs among the values but not every
	// value equals it.
	private boolean hasVaryingValue(final String fieldName) {
		boolean res = false;

		int length = 0;
		for (int i = 0; i < values.size(); i++) {
			if (!values.elementAt(i).equals(fieldName)) {
				length++;
			}
		}
		// Example: [a, x, b] with x gives length 2 of 3, so true; [x, x] gives length 0, so false;
		// if x is absent, length equals size, so false. The header counts take part in the scan
		// too.
		if (length < values.size() && length != 0) {
			res = true;
		}

		return res;
	}

	private boolean hasColumn(final String columnName) {
		boolean res = false;
		final int colums = columnCount();
		for (int i = 0; i < colums; i++) {
			if (values.elementAt(dataOffset + i).equals(columnName)) {
				res = true;
				break;
			}
		}
		return res;
	}

	/**
	 * Returns the first match anywhere in the list, header values and cells included.
	 */
	private int indexOfValue(final String columnName) {
		if (values != null) {
			for (int i = 0; i < values.size(); i++) {
				if (columnName.equals(values.elementAt(i))) {
					return i;
				}
			}
		}
		return -1;
	}

	private int columnCount() {
		final int count = readInt(dataOffset - (2));
		return count == -1 ? 0 : count;
	}

	private ResponseRow[] buildRows() {
		ResponseRow[] rows = null;

		try {
			final int columns = columnCount();
			final int theRowCount = getRowCount();
			rows = new ResponseRow[theRowCount];
			for (int i = 0; i < theRowCount; i++) {
				rows[i] = new ResponseRow(this, columns);
				for (int j = 0; j < columns; j++) {
					String d = ""; //$NON-NLS-1$
					if (i < getRowCount() && i >= 0 && j < columnCount() && j >= 0) {
						// Example: with 2 columns, the names sit at 4 and 5, row 0 at 6–7 and row
						// 1 at 8–9; a cell past the end of the list becomes an empty string.
						int index = (i + 1) * columnCount() + j + dataOffset;
						d = index < values.size() ? values.elementAt(index)
								: ""; //$NON-NLS-1$
					}
					rows[i].setCell(j, d);
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
			// Any failure yields an empty array rather than a partly filled one.
			rows = new ResponseRow[0];
		}
		return rows;
	}

	private String[] buildColumnNames() {
		String[] names = null;

		try {
			final int columns = columnCount();
			names = new String[columns];
			for (int j = 0; j < columns; j++) {
				names[j] = values.elementAt(dataOffset + j);
			}
		} catch (final Exception e) {
			names = new String[0];
		}
		return names;
	}

	public final int getTotalCount() {
		final int count = readInt(0);
		return count != -1 ? count : 0;
	}

	public final String getValue(final String index, final int column) {
		// The second argument picks the row: the result is at the name's index plus (column + 1)
		// times the column count. Example: with 2 columns and the name at 5, column 0 reads index
		// 7, which is row 0's cell. An empty table or an unknown name gives an empty string.
		return !isEmpty() && hasColumn(index) ? valueAt((indexOfValue(index) + (column + 1) * columnCount())) : ""; //$NON-NLS-1$
	}

	public final boolean sortByColumn(final String fieldName) {
		boolean res = false;
		if (fieldName != null && !"".equals(fieldName.trim()) && hasVaryingValue(fieldName)) { //$NON-NLS-1$
			try {
				final String[] colNames = buildColumnNames();
				final ResponseRow[] rows = buildRows();
				// colIndex is the name's position within the names block, taken from the name's
				// first occurrence in the list.
				int colIndex = indexOfValue(fieldName) - dataOffset;
				final int theRowCount = rows.length;
				// 选择排序
				for (int i = 0; i < theRowCount - 1; i++) {
					int minIndex = i;
					for (int j = i + 1; j < theRowCount; j++) {
						// Row j becomes the new pick when its value is newer (greater) than the
						// pick's. Selection sort swaps rows, so equal rows may change their
						// relative order.
						if (TextUtil.isVersionNewer(rows[minIndex].getCells()[colIndex], rows[j].getCells()[colIndex])) {
							minIndex = j;
						}
					}
					if (minIndex != i) {
						final ResponseRow temp = rows[i];
						rows[i] = rows[minIndex];
						rows[minIndex] = temp;
					}
				}

				final Vector<String> vluSort = new Vector<String>();
				final Vector<String> vlu = this.values;
				// Copies only the total count and page index; the two counts are rewritten from
				// the rebuilt arrays, so the new list keeps the same layout as before.
				final int oldColumnCount = dataOffset - 2;
				final int oldValueCount = vlu != null ? vlu.size() : 0;
				for (int i = 0; i < oldColumnCount && oldValueCount >= oldColumnCount; i++) {
					vluSort.add(vlu.elementAt(i));
				}
				vluSort.add(String.valueOf(colNames.length));
				vluSort.add(String.valueOf(rows.length));

				final int colLength = colNames.length;
				for (int i = 0; i < colLength; i++) {
					vluSort.addElement(colNames[i]);
				}
				final int rowsLength = rows.length;
				for (int i = 0; i < rowsLength; i++) {
					final String[] cells = rows[i].getCells();
					final int cellLength = cells.length;
					for (int j = 0; j < cellLength; j++) {
						vluSort.addElement(cells[j]);
					}
				}
				// The list is replaced only after the whole rebuild succeeds, so an exception
				// leaves the table unchanged and the method returns false.
				replaceValues(vluSort);
				res = true;
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
		return res;
	}

	public final int getPageIndex() {
		final int count = readInt(1);
		return count == -1 ? 0 : count;
	}

	public final int getRowCount() {
		final int count = readInt(dataOffset - 1);
		return count == -1 ? 0 : count;
	}

	public final boolean isEmpty() {
		// A reply with a header and column names but a row count of 0 counts as empty, so getValue
		// returns "" for it.
		return values == null || values.isEmpty() || getRowCount() <= 0;
	}

	public final boolean hasErrorNo() {
		// True only when error_no is a column and row 0's value for it is not blank.
		return hasColumn("error_no") && !"".equals(getValue("error_no", 0).trim()); //$NON-NLS-1$
	}

	public final boolean hasErrorMessage() {
		// error_no must appear alongside other values, error_info or error_msg must do the same,
		// and row 0's error_no must not be "-1".
		return hasVaryingValue("error_no") //$NON-NLS-1$
				&& (hasVaryingValue("error_info") || hasVaryingValue("error_msg")) && !"-1".equals(getValue("error_no", 0)); //$NON-NLS-1$
	}

	public final String getErrorMessage() {
		String errorMsg = ""; //$NON-NLS-1$
		// error_info takes precedence over error_msg when both appear; either way the value comes
		// from row 0.
		if (hasVaryingValue("error_info")) { //$NON-NLS-1$
			errorMsg = getValue("error_info", 0); //$NON-NLS-1$
		} else if (hasVaryingValue("error_msg")) { //$NON-NLS-1$
			errorMsg = getValue("error_msg", 0); //$NON-NLS-1$
		}
		return errorMsg;
	}

	public final int getErrorNo() {
		// Integer.MAX_VALUE is returned when no error number can be read, for example from an
		// empty table or a non-numeric cell.
		int errorNo = Integer.MAX_VALUE;
		try {
			errorNo = Integer.parseInt(getValue("error_no", 0)); //$NON-NLS-1$
		} catch (final Exception e) {
		}
		return errorNo;
	}

	@Override
	public final String toString() {
		return values.toString();
	}
}

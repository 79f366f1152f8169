/*
 * Holds one data row's cells while ResponseTable sorts; getCells returns the live array, not a
 * copy.
 */
package com.brilaria.net;

final class ResponseRow {
	final ResponseTable owner;
	private final String[] cells;

	public ResponseRow(final ResponseTable owner, final int cellSize) {
		this.owner = owner;
		this.cells = new String[cellSize];
	}

	public final void setCell(final int i, final String value) {
		cells[i] = value;
	}

	public final String[] getCells() {
		return cells;
	}
}

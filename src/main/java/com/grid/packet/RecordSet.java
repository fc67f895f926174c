package com.grid.packet;

import java.util.ArrayList;

/**
 * Tables of a quote server text reply (news commands 1001/1002/1150), decoded from UTF-16LE.
 *
 * Layout (decided here; the stand-in server writes the same): fields ended by 0x01:
 * tableCount, then for each table: cols, rows, cols column names, rows x cols values (row by row).
 * A news list reply (1001) has two tables: InfoIndex/BeginPos/TotalCount (one row) and the items
 * InfoIndex/DataType/InfoType/ChildDataType/Content/UpdateTime/MinContent.
 */
public final class RecordSet {
	private final ArrayList names = new ArrayList();
	private final ArrayList values = new ArrayList();
	private int cursor = -1;

	public RecordSet(String text) {
		String[] fields = text == null ? new String[0] : text.split("\u0001", -1);
		int pos = 0;
		int tables = parse(fields, pos++);
		for (int t = 0; t < tables && pos + 1 < fields.length; t++) {
			int cols = parse(fields, pos++);
			int rows = parse(fields, pos++);
			String[] colNames = new String[Math.max(cols, 0)];
			for (int c = 0; c < colNames.length; c++) {
				colNames[c] = pos < fields.length ? fields[pos] : "";
				pos++;
			}
			String[][] rowValues = new String[Math.max(rows, 0)][];
			for (int r = 0; r < rowValues.length; r++) {
				rowValues[r] = new String[colNames.length];
				for (int c = 0; c < colNames.length; c++) {
					rowValues[r][c] = pos < fields.length ? fields[pos] : "";
					pos++;
				}
			}
			names.add(colNames);
			values.add(rowValues);
		}
	}

	private static int parse(String[] fields, int index) {
		if (index >= fields.length) {
			return 0;
		}
		try {
			return Integer.parseInt(fields[index].trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static int column(String[] colNames, String name) {
		for (int c = 0; c < colNames.length; c++) {
			if (colNames[c].equals(name)) {
				return c;
			}
		}
		return -1;
	}

	private String lookup(int table, String name, int row) {
		String[] colNames = (String[]) names.get(table);
		String[][] rows = (String[][]) values.get(table);
		int c = column(colNames, name);
		if (c < 0) {
			return null;
		}
		return row >= 0 && row < rows.length ? rows[row][c] : "";
	}

	/** Rows of the last table. */
	public final int getRowCount() {
		return values.isEmpty() ? 0 : ((String[][]) values.get(values.size() - 1)).length;
	}

	/** Moves the current row on by one. */
	public final void next() {
		cursor++;
	}

	/** Value in the current row (the first before next) of the first table having the column. */
	public final String getValue(String name) {
		return getValue(name, cursor < 0 ? 0 : cursor, -1);
	}

	/**
	 * Value of a row of the given table; when that table does not exist or lacks the column, the
	 * first table having it is used. Null for an unknown column.
	 */
	public final String getValue(String name, int row, int table) {
		if (table >= 0 && table < names.size()) {
			String value = lookup(table, name, row);
			if (value != null) {
				return value;
			}
		}
		for (int t = 0; t < names.size(); t++) {
			String value = lookup(t, name, row);
			if (value != null) {
				return value;
			}
		}
		return null;
	}
}

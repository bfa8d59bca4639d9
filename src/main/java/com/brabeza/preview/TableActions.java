/*
 * Static handlers for clicks on the detail table. toggleCell maps a view cell to a model row and
 * column, and for model column 1 it opens the record's file or toggles its checked state, then
 * adds the record to RecordHistory. handleCellClick dispatches on the clicked column's type to the
 * comment loader, a bucket view, a day view or license verification.
 */
package com.brabeza.preview;

import java.util.Date;

import com.brabeza.ColumnRegistry;
import com.brabeza.DetailRecord;

public class TableActions {
	private static final String   label          = "";


	/**
	 * Returns true only when a click in model column 1 opened or toggled the row. It returns false
	 * for clicks in other columns and for rows whose value 7 equals the localized label.
	 */
	public static boolean toggleCell(ItemTableModel model, DataTable table, int r, int c) {
		DetailRecord values = null;
		int modelColumnIndex = 0;

		/* Keep reference to the original row */
		int row = model.getVisibleRow(r);

		/* Convert column number from View --> Model */
		modelColumnIndex = table.convertColumnIndexToModel(c);


		if(1 == modelColumnIndex) {

			values = model.getRow(row);
			if(values.getValue(7).equals(Messages.getMessage(label)))
				return false;

			// A file record that is not yet open is opened and marked as checked rather than
			// toggled.
			if(values.isFile() && !SPVFrame.isFileOpened(values)) {
				SPVFrame.instance.openFile(values);
				model.setRowChecked(values.getId(), true);
			} else {
				model.toggleRow(values.getId());
			}

			RecordHistory.getInstance().add(values);

			return true;
		}

		return false;
	}

	/**
	 * row is used directly as a model row index here; unlike toggleCell, no visible-row conversion
	 * is done.
	 */
	public static void handleCellClick(ItemTableModel model, int row, int c, BucketLoader bucketLoader, String userName) {
		String str = "";
		String[] output = null;
		Date date = null;
		DetailRecord values = model.getRow(row);

		switch(ColumnRegistry.get(c).getType()) {
		case Comment:
			bucketLoader.show(values);
			break;
		case Bucket:
			str = (String) values.getValue(6);
			// An empty bucket value means there is no bucket view to open.
			if(str.length() <= 0) return;

			SPVFrame.switchView(2, values);
			break;
		case Date:
			date = (Date)model.getCellValue(row, c);
			if(null == date) return;

			SPVFrame.switchView(6, new InitParams(date, PeriodType.DAY));
			break;
		case License:
			// For License, values 186 and 187 are joined, and the second is appended only when it
			// is non-null and non-empty.
			output = new String[2];
			output[0] = (String) values.getValue(186);
			output[1] = (String) values.getValue(187);
			str = output[0];
			if(null != output[1] && output[1].length() > 0) {
				str = str + "" + output[1];
			}

			Environment.verifyLicense(str, userName);
			break;
		}
	}

}

/*
 * Lets the user pick a from date and a to date with date picker dialogs, then shows total
 * durations for that range in a popup. Both pickers share one year, month and day state, which
 * starts at today and is overwritten by whichever picker was set last. The chosen dates are shown
 * in the fields as year-month-day, converted to day-month-year, and passed to three database
 * queries. The first column of each query's first row is read as seconds and formatted for
 * display.
 */
package com.qualevan.beta;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

public class ShowHistory extends Activity {
	DatabaseConnections connections;

	EditText etFromDate, etToDate;
	private int mYear;
	private int mMonth;
	private int mDay;
	String startDate, endDate;
	Button btnShowHistory;
	/**
	 * Ids passed to showDialog and matched by both onCreateDialog and onPrepareDialog; the two
	 * values must stay distinct.
	 */
	static final int DATE_FROM_DIALOG_ID = 0;
	static final int DATE_TO_DIALOG_ID = 1;
	private int currentMonth, CurrentYear;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showhistory);
		connections = new DatabaseConnections(this);
		etFromDate = (EditText) findViewById(R.id.etFromDate);
		etToDate = (EditText) findViewById(R.id.etToDate);
		btnShowHistory = (Button) findViewById(R.id.btnShowHistory);
		// Seeds the shared picker state with today, so the first picker opens on the current date.
		Calendar cal = Calendar.getInstance();
		mYear = cal.get(Calendar.YEAR);
		mMonth = cal.get(Calendar.MONTH);
		mDay = cal.get(Calendar.DAY_OF_MONTH);

		etFromDate.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				showDialog(DATE_FROM_DIALOG_ID);
			}
		});
		etToDate.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				showDialog(DATE_TO_DIALOG_ID);
			}
		});

	}

	/**
	 * Stores the picked date in the shared fields, which the to picker also reads, and writes it
	 * only to the from field.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateFromDateDisplay();
		}
	};

	private DatePickerDialog.OnDateSetListener mToDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateToDateDisplay();
		}
	};

	/**
	 * Runs before each display of a managed dialog, so both pickers reopen at the last date chosen
	 * in either one. Without this they would keep the date they were built with.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {

		case DATE_FROM_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);

			break;
		case DATE_TO_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}

	}

	/**
	 * Called once per id by the managed-dialog mechanism, which then reuses the result; an unknown
	 * id yields null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dateDialog = null;
		switch (id) {
		case DATE_FROM_DIALOG_ID:
			dateDialog = new DatePickerDialog(this, mDateSetListener, mYear,
					mMonth, mDay);
			break;
		case DATE_TO_DIALOG_ID:
			dateDialog = new DatePickerDialog(this, mToDateSetListener, mYear,
					mMonth, mDay);
			break;
		}
		return dateDialog;
	}
	/**
	 * Calendar months are zero-based, hence the +1; parts are not zero-padded, so month index 2
	 * and day 5 end in "-3-5".
	 */
	private void updateFromDateDisplay() {
		etFromDate
				.setText(new StringBuilder().append(mYear).append("-").append(
						mMonth + 1).append("-").append(mDay));
	}
	private void updateToDateDisplay() {
		etToDate
				.setText(new StringBuilder().append(mYear).append("-").append(
						mMonth + 1).append("-").append(mDay));

	}
	/**
	 * Runs the queries only when both fields are non-blank after trimming; otherwise it shows a
	 * short toast and no dialog.
	 */
	public void ShowHistoryClick(View v) {
		if(!etFromDate.getText().toString().trim().equals("")&&!etToDate.getText().toString().trim().equals("")){
		Dialog d = new Dialog(ShowHistory.this);
		d.setTitle("History");
		d.setCancelable(true);
		d.setContentView(R.layout.showhistorypopup);
		TextView txtDuration = (TextView) d.findViewById(R.id.txtDuration);
		TextView txtJoggingDuration = (TextView) d
				.findViewById(R.id.txtJoggingDuration);
		TextView txtMachineDuration = (TextView) d
				.findViewById(R.id.txtMachineDuration);
		// The fields hold year-month-day text, and the queries receive the same day in
		// day-month-year form.
		String fromDate=CommonFunctions.convertTime(etFromDate.getText().toString(), "yyyy-MM-dd", "dd-MM-yyyy");
		String toDate=CommonFunctions.convertTime(etToDate.getText().toString(), "yyyy-MM-dd", "dd-MM-yyyy");
		Cursor cT = connections.getHistory(fromDate, toDate);
		// getInt(0) reads from the current row, so each cursor must first be moved from
		// before-first onto its first row.
		cT.moveToFirst();
		Cursor cJ = connections.getTotalJoggingTime(fromDate, toDate);
		cJ.moveToFirst();
		Cursor cM = connections.getTotalMachineTime(fromDate, toDate);
		cM.moveToFirst();
		txtJoggingDuration.setText(CommonFunctions.convertSecondsToHours(cJ.getInt(0)));
		txtMachineDuration.setText(CommonFunctions.convertSecondsToHours(cM.getInt(0)));
		txtDuration.setText(CommonFunctions.convertSecondsToHours(cT.getInt(0)));
		// Closed only after all three values are copied into the text views, because reading a
		// closed cursor fails.
		cT.close();
		cJ.close();
		cM.close();
		d.show();
		}else{
			Toast.makeText(ShowHistory.this, "Select Date", Toast.LENGTH_SHORT).show();
		}
	}
}

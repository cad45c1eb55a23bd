/*
 * Shows saved BMI readings as a list: on create it asks DatabaseConnections for the stored rows
 * and binds each row's value and date columns to the two text views of the bmilist layout, keeping
 * the cursor open until onDestroy closes it.
 */
package com.qualevan.beta;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

public class BmiHistory extends Activity 
{
	DatabaseConnections connection;
	ListView lstBmiHistory;
	Cursor cur;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bmihistory);
		
		//initialize
		connection = new DatabaseConnections(this);
		lstBmiHistory = (ListView)findViewById(R.id.lstBmiHistory);
		
		cur= connection.getBmiDetails();
		cur.moveToFirst();
		String[] from = new String[]{DatabaseConnections.col_BmiValue,DatabaseConnections.col_DatedOn};
		int[] to = new int[]{R.id.txtBmiValue,R.id.txtBmiCreateDate};
		
		// SimpleCursorAdapter needs the cursor to include a column named _id.
		ListAdapter simple = new SimpleCursorAdapter(this, R.layout.bmilist, cur, from, to);
		lstBmiHistory.setAdapter(simple);
		
		
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		cur.close();
	}
}

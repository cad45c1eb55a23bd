/*
 * Screen that turns a height in centimetres and a weight, typed into two fields, into a body mass
 * index. The button's click handler checks that both fields are filled, then that each holds a
 * whole number from 1 to 999, height first, and shows a dialog naming the first check that fails.
 * On valid input it divides weight by the square of height in metres and sorts the result into one
 * of four bands. It then saves the value with today's date through DatabaseConnections before
 * showing the truncated value and its band.
 */
package com.qualevan.beta;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.text.DateFormat;
import java.util.Date;

public class BMICalculator extends Activity
{
	DatabaseConnections connection;
	double Height = 0;
	double Weight = 0;
	double BSA = 0;
	/**
	 * Static, so the last band computed is shared by every instance of this screen.
	 */
	static String bmiStatus;
	double bmiValue;
	int correctedBmiValue;
	QualeVanValues values;
	Cursor cursor;
	String todaysDate;
	EditText etHeight;
	EditText etWeight;
	Button btnBmiCalculate;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bmicalculator);
		connection = new DatabaseConnections(this);
		etHeight = (EditText)findViewById(R.id.etHeight);
		etWeight = (EditText)findViewById(R.id.etWeight);
		btnBmiCalculate = (Button)findViewById(R.id.btnCalculateBmi);
		btnBmiCalculate.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) 
			{
				values=new QualeVanValues();
				
				// Both fields are trimmed first, so a field holding only spaces counts as empty.
				if(!((etHeight.getText().toString().trim()).equals("")) && !((etWeight.getText().toString().trim()).equals("")))
				{
					// Accepted range is 1 to 999. Zero would make the divisor zero, so it is
					// rejected, as is text that holds no whole number, which reads as 0.
					if(!(CommonFunctions.wholeNumber(etHeight.getText().toString())==0)&&CommonFunctions.wholeNumber(etHeight.getText().toString())<=999)
					{
						// Weight is only checked once height has passed, so when both are bad only
						// the height message appears.
						if(!((CommonFunctions.wholeNumber(etWeight.getText().toString())==0))&&CommonFunctions.wholeNumber(etWeight.getText().toString())<=999)
						{
							// Held as double so Height/100 below divides in floating point: 175
							// gives 1.75, where int division would give 1.
							Height=CommonFunctions.wholeNumber(etHeight.getText().toString());
							Weight=CommonFunctions.wholeNumber(etWeight.getText().toString());
							
							
							Date date=new Date();
							// The date is stored as text in the device's short date format at the
							// moment it was saved.
							java.text.DateFormat dateFormat=android.text.format.DateFormat.getDateFormat(getApplicationContext());
							todaysDate = dateFormat.format(date);
							
							// height is entered in centimetres
							double heightInMetres=Height/100;
							// For height 175 and weight 70, 1.75 squared is 3.0625 and 70/3.0625
							// is about 22.86.
							bmiValue=Weight/(heightInMetres*heightInMetres);
							// The cast drops the fraction, so 22.86 is shown as 22, while the full
							// value is what gets saved.
							correctedBmiValue=(int)bmiValue;
							
							values.BmiValue = bmiValue;
							values.DatedOn=todaysDate;
							// Each bound belongs to the band above it: exactly 18.5 is Normal, 25
							// is OverWeight and 30 is Obese.
							if(bmiValue<18.5)
							{
								bmiStatus="Underweight";
							}
							else if(bmiValue<25)
							{
								bmiStatus="Normal";
							}
							else if(bmiValue<30)
							{
								bmiStatus="OverWeight";
							}
							else
							{
								bmiStatus="Obese";
							}
							
							// Only the value and date are passed; the band is shown but not saved.
							// Any returned text not containing success leads to the error dialog.
							String addBmiStatus = connection.addBmiDetails(values);
							if(addBmiStatus.contains("success"))
							{
								
								AlertDialog.Builder confirm = new AlertDialog.Builder(BMICalculator.this); 
								confirm.setTitle(R.string.app_name); 
								confirm.setMessage("BMI value :"+correctedBmiValue+"\n \nStatus:"+bmiStatus); 
								confirm.setPositiveButton("Ok", new DialogInterface.OnClickListener() { 
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss(); 
									} 
								}); 
								confirm.show();
							}
							else
							{
								AlertDialog.Builder confirm = new AlertDialog.Builder(BMICalculator.this); 
								confirm.setTitle(R.string.app_name); 
								confirm.setMessage("Error Occured.Try After Some Time"); 
								confirm.setPositiveButton("Ok", new DialogInterface.OnClickListener() { 
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss(); 
									} 
								}); 
								confirm.show();
							}
								
						}
						else
						{
							AlertDialog.Builder confirm = new AlertDialog.Builder(BMICalculator.this); 
							confirm.setTitle(R.string.app_name); 
							confirm.setMessage("Enter A Valid Weight"); 
							confirm.setPositiveButton("Ok", new DialogInterface.OnClickListener() { 
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss(); 
								} 
							}); 
							confirm.show();
						}
							
					}
					else
					{
						AlertDialog.Builder confirm =new AlertDialog.Builder(BMICalculator.this);
						confirm.setTitle(R.string.app_name);
						confirm.setMessage("Enter A Valid Height");
						confirm.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							
							public void onClick(DialogInterface dialog, int which) 
							{
								dialog.dismiss();
							}
						});
						confirm.show();
						
					}
				}
				else
				{
					AlertDialog.Builder confirm = new AlertDialog.Builder(BMICalculator.this); 
					confirm.setTitle(R.string.app_name); 
					confirm.setMessage("All Fields Are Mandatory!"); 
					confirm.setPositiveButton("Ok", new DialogInterface.OnClickListener() { 
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss(); 
						} 
					}); 
					confirm.show();
				}
			}
		});
	}
}

package com.qualevan.beta;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Profile form: shows the stored user details, if any, and saves the five fields as a user row.
 */
public class EditMyProfile extends Activity 
{
	public int userDetailsCount;
	EditText etName,etEmail,etHeight,etWeight,etDiet;
	Button btnSubmit;
	DatabaseConnections connection;
	QualeVanValues values;
	Cursor cursor;
	int validation_Error = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);
		connection  = new DatabaseConnections(this);
		etName = (EditText) findViewById(R.id.etName);
		etEmail = (EditText) findViewById(R.id.etEmail);
		etHeight = (EditText) findViewById(R.id.etHeight);
		etWeight = (EditText) findViewById(R.id.etWeight);
		etDiet = (EditText) findViewById(R.id.etDiet);
		btnSubmit = (Button) findViewById(R.id.btnSubmitProfile);
		// With at least one user row, the form is pre-filled from the first row the query returns.
		userDetailsCount = connection.getUserDetailsCount();
		if (userDetailsCount != 0)
		{
			Cursor c = connection.getUserDetails();
			c.moveToFirst();
			etName.setText(c.getString(c.getColumnIndex("Name")));
			etEmail.setText(c.getString(c.getColumnIndex("Email")));
			etHeight.setText(c.getString(c.getColumnIndex("Height")));
			etWeight.setText(c.getString(c.getColumnIndex("Weight")));
			etDiet.setText(c.getString(c.getColumnIndex("Diet")));
			c.close();
		}
		btnSubmit.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View arg0)
			{
				values = new QualeVanValues();
				// getValidationResults returns 1 when any field is blank, or height or weight holds
				// no whole number. This branch then marks each such field and resets the flag to 0,
				// so the next tap validates again from a clean state.
				if (getValidationResults() == 1)
				{
					if (etName.getText().toString().trim().equals(""))
					{
						etName.setError("Enter Your Name");
						validation_Error = 0;
					}
					if (etEmail.getText().toString().trim().equals(""))
					{
						etEmail.setError("Enter Your Email");
						validation_Error = 0;
					}
					if (CommonFunctions.wholeNumber(etHeight.getText().toString()) == 0)
					{
						etHeight.setError("Enter Your Height");
						validation_Error = 0;
					}
					if (CommonFunctions.wholeNumber(etWeight.getText().toString()) == 0)
					{
						etWeight.setError("Enter Your Weight");
						validation_Error = 0;
					}
					if (etDiet.getText().toString().trim().equals(""))
					{
						etDiet.setError("Enter Diet Details");
						validation_Error = 0;
					}
				}
				else
				{
					values.userName = etName.getText().toString();
					values.email = etEmail.getText().toString();
					// Height and weight were checked to hold whole numbers.
					values.userHeight = CommonFunctions.wholeNumber(etHeight.getText().toString());
					values.userWeight = CommonFunctions.wholeNumber(etWeight.getText().toString());
					values.userDiet = etDiet.getText().toString();
					// The saved profile is updated when there is one, and added when there is none.
					if ((userDetailsCount != 0 ? connection.updateUserDetails(values) : connection.addUserDetails(values)).contains("success"))
					{
						AlertDialog.Builder confirm = new AlertDialog.Builder(EditMyProfile.this);
						confirm.setTitle(R.string.app_name);
						confirm.setMessage("Successfully Added");
						confirm.setPositiveButton("Ok",new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
								finish();
							}
						});
						confirm.show();
					}
					else 
					{
						AlertDialog.Builder confirm = new AlertDialog.Builder(EditMyProfile.this);
						confirm.setTitle(R.string.app_name);
						confirm.setMessage("Error Occured.Try After Some Time");
						confirm.setPositiveButton("Ok",new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();

							}
						});
						confirm.show();
					}
				}
			}
		});
	}
	/**
	 * Sets the flag to 1 for any field that is empty after trimming, or height or weight that holds
	 * no whole number, and never clears it itself;
	 * the flag is reset only in the caller's error branch.
	 */
	public int getValidationResults()
	{
		if (etName.getText().toString().trim().equals(""))
		{
			validation_Error = 1;
		}
		if (etEmail.getText().toString().trim().equals(""))
		{
			validation_Error = 1;
		}
		if (CommonFunctions.wholeNumber(etHeight.getText().toString()) == 0)
		{
			validation_Error = 1;
		}
		if (CommonFunctions.wholeNumber(etWeight.getText().toString()) == 0)
		{
			validation_Error = 1;
		}
		if (etDiet.getText().toString().trim().equals(""))
		{
			validation_Error = 1;
		}
		return validation_Error;
	}

}

/*
 * Stores a fitness app's records in five SQLite tables: jogging sessions, machine sessions, BMI
 * readings, user profile and per-date workout totals. Each add or update method opens a writable
 * database, writes from a QualeVanValues object, closes the database and returns "success" or
 * "error". Count methods return how many rows match, and query methods return open cursors that
 * the caller reads and closes. Rows in the workout-totals table carry Status_Id 1 for jogging and
 * 2 for machine work, and the per-date, per-range and update methods select by that value together
 * with the dd-MM-yyyy WorkOut_Date text.
 */
package com.qualevan.beta;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's SQLite database "QualeVan" and holds every table and column name used by the
 * screens, plus the insert, count, query and update helpers for them.
 */
public class DatabaseConnections extends SQLiteOpenHelper
{
	/**
	 * File name handed to SQLiteOpenHelper; the database is created under this name on first use.
	 */
	public static String DBname = "QualeVan";
	public static String tbl_Gym_Jogging = "gym_Jogging_Details";
	public static String tbl_Gym_Machines = "gym_Machine_Details";
	public static String tbl_Gym_Bmi_Calculator = "gym_Bmi_calc";
	public static String tbl_Gym_User = "gym_User_Details";
	public static String tbl_Gym_WorkOut_Details = "gym_Total_Workouts";
	/**
	 * The CREATE statements below spell these column names literally, so changing a constant here
	 * without the matching SQL would make inserts and queries name a column that does not exist.
	 */
	public static String col_BmiValue = "BmiValue";
	public static String col_DatedOn = "DatedOn";
	public static String col_Workout_TIme = "Total_Workout_time";
	public static String col_Workout_Date = "WorkOut_Date";
	public DatabaseConnections(Context context)
	{
		// Version 2 is passed, so SQLiteOpenHelper calls onCreate when no database file exists and
		// onUpgrade when an existing file has a lower version.
		super(context, DBname, null,2);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{

		// Runs only when the database is first created, so table changes made here never reach a
		// database that already exists; every table gets an auto-incrementing _id key.
		db.execSQL("CREATE TABLE "+tbl_Gym_Jogging+"(_id INTEGER PRIMARY KEY AUTOINCREMENT ,StartTime TEXT,EndTime TEXT,BreakTime NUMERIC,BreakDuration NUMERIC)");
		db.execSQL("CREATE TABLE "+tbl_Gym_Machines+"(_id INTEGER PRIMARY KEY AUTOINCREMENT ,StartTime TEXT,LapTime NUMERIC,DelayTime NUMERIC,Cycles NUMERIC)");
		db.execSQL("CREATE TABLE "+tbl_Gym_Bmi_Calculator+"(_id INTEGER PRIMARY KEY AUTOINCREMENT ,BmiValue NUMERIC,DatedOn TEXT)");
		db.execSQL("CREATE TABLE "+tbl_Gym_User+"(_id INTEGER PRIMARY KEY AUTOINCREMENT ,Name TEXT,Email TEXT,Height NUMERIC,Weight NUMERIC,Diet TEXT)");
		db.execSQL("CREATE TABLE "+tbl_Gym_WorkOut_Details+"(_id INTEGER PRIMARY KEY AUTOINCREMENT,WorkOut_Date TEXT,Status_Id NUMERIC,Total_Workout_time NUMERIC)");


	}
	/**
	 * With an empty body, a database moved up to version 2 keeps its tables exactly as they were.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) 
	{

	}
	//Insert the Jogging Details	
	public String addJoggingDetails(QualeVanValues value)
	{

		// The database is closed again at the end of each add or update, so every call reopens it.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv  = new ContentValues();
		cv.put("StartTime",value.StartTime);
		cv.put("EndTime",value.jogEndTime);
		cv.put("BreakTime",value.jogBreakTime);
		cv.put("BreakDuration",value.jogBreakDuration);
		// Stays "error" only if insert throws; callers test the result with contains("success").
		String check ="error";
		try
		{
			db.insert(tbl_Gym_Jogging, null, cv);
			check = "success";
		}
		catch (Exception e) 
		{
		}
		db.close();
		return check;
	}
	//Insert the Machine Details
	public String addMachineDetails(QualeVanValues value)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv  = new ContentValues();
		cv.put("StartTime",value.StartTime);
		cv.put("LapTime",value.LapTime);
		cv.put("DelayTime",value.DelayTime);
		cv.put("Cycles",value.noOfCycles);
		String check = "error";
		try
		{
			db.insert(tbl_Gym_Machines, null, cv);
			check = "success";
		}
		catch (Exception e)
		{
		}
		db.close();
		return check;

	}
	//Insert the Bmi Details
	public String addBmiDetails(QualeVanValues value)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(col_BmiValue,value.BmiValue);
		cv.put(col_DatedOn,value.DatedOn);
		String check ="error";
		try
		{
			db.insert(tbl_Gym_Bmi_Calculator,null,cv);
			check  = "success";
		}
		catch(Exception e)
		{
		}
		db.close();
		return check;
	}
	//Insert the User details
	public String addUserDetails(QualeVanValues value)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("Name",value.userName);
		cv.put("Email",value.email);
		cv.put("Height",value.userHeight);
		cv.put("Weight", value.userWeight);
		cv.put("Diet",value.userDiet);
		String check = "error";
		try
		{
			db.insert(tbl_Gym_User, null, cv);
			check ="success";
		}
		catch(Exception e)
		{
		}
		db.close();
		return check;

	}
	//Insert the Workout details
	public  String addWorkoutDetails(QualeVanValues value,int time)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		// The stored time comes from the separate time argument, not from value.
		cv.put(col_Workout_Date,value.workout_Date);
		cv.put("Status_Id",value.status_Id);
		cv.put(col_Workout_TIme,time);
		String check = "error";
		try
		{
			db.insert(tbl_Gym_WorkOut_Details, null, cv);
			check = "success";
		}
		catch(Exception e)
		{

		}
		db.close();
		return check;

	}
	//Count of Jogging Details
	public int getJoggingDetailsCount()
	{

		SQLiteDatabase db = this.getWritableDatabase();
		int x;
		// Counts by fetching every row, so an empty table gives 0; the cursor is closed here and
		// the database left open.
		Cursor cur = db.rawQuery("Select * from  "+tbl_Gym_Jogging,null);
		x = cur.getCount();
		cur.close();
		return x;
	}
	//count of User Details
	public int getUserDetailsCount()
	{
		SQLiteDatabase db = this.getWritableDatabase();
		int x;
		Cursor cur = db.rawQuery("Select * from  "+tbl_Gym_User,null);
		x = cur.getCount();
		cur.close();
		return x;
	}
	//count of Machine Details
	public int getMachineDetailsCount()
	{


		SQLiteDatabase db = this.getWritableDatabase();
		int x;
		Cursor cur = db.rawQuery("Select * from  "+tbl_Gym_Machines,null);
		x = cur.getCount();
		cur.close();
		return x;
	}
	//To check whether jogging details are entered on selected date
	public int getTodaysDateForJogging(String todaysDate)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		int x;
		// A non-zero count means a jogging total (Status_Id 1) is already stored for that date.
		Cursor cur = db.rawQuery("Select * from  "+tbl_Gym_WorkOut_Details+" Where WorkOut_Date=? AND Status_Id = 1",new String[] {todaysDate});
		x = cur.getCount();
		cur.close();
		return x;
	}
	//To check whether machine details are entered on selected date
	public int getTodaysDateForMachine(String todaysDate)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		int x;
		// The bound text "2" gets the NUMERIC affinity of the Status_Id column before comparing,
		// so it matches rows stored with 2, just as the literal 1 does in the jogging check.
		Cursor cur = db.rawQuery("Select * from  "+tbl_Gym_WorkOut_Details+" Where WorkOut_Date=? AND Status_Id = ?",new String[] {todaysDate,"2"});
		x = cur.getCount();
		cur.close();
		return x;
	}
	public Cursor getJoggingDetails()
	{
		// The cursor is returned open and the database is not closed here; the caller must close
		// the cursor when done.
		SQLiteDatabase db = this.getReadableDatabase(); 

		Cursor c = db.rawQuery("SELECT StartTime,EndTime,BreakTime,BreakDuration FROM "+tbl_Gym_Jogging, null);

		return c;

	}

	//Retreiving the User Details
	public Cursor getUserDetails()
	{
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor c  = db.rawQuery("SELECT Name,Email,Height,Weight,Diet FROM "+tbl_Gym_User,null);

		return c;
	}
	//Retreiving the machine details
	public Cursor getMachineDetails()
	{
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor c  = db.rawQuery("SELECT StartTime,LapTime,DelayTime,Cycles FROM "+tbl_Gym_Machines,null);

		return c;
	}
	//Retreiving the bmi details
	public Cursor getBmiDetails()
	{
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor c = db.rawQuery("SELECT _id,BmiValue,DatedOn FROM "+tbl_Gym_Bmi_Calculator,null);
		return c;
	}
	//To get the jogging time saved on a date
	public Cursor getSavedJoggingTime(String date)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		// Yields one row per matching entry, so several totals saved for the same date come back
		// as separate rows.
		Cursor cur = db.rawQuery("SELECT  Total_Workout_time FROM "+tbl_Gym_WorkOut_Details+" WHERE WorkOut_Date = ? AND Status_Id = 1",new String[] {date});
		return cur;
	}
	//To get the machine time saved on a date
	public Cursor getSavedMachineTime(String date)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = db.rawQuery("SELECT  Total_Workout_time FROM "+tbl_Gym_WorkOut_Details+" WHERE WorkOut_Date = ? AND Status_Id = 2",new String[] {date});
		return cur;
	}
	/**
	 * The stored dd-MM-yyyy text and the two dd-MM-yyyy ends of a range are compared as yyyyMMdd,
	 * so that BETWEEN, which includes both ends, follows the calendar.
	 */
	static String dateBetween = "substr(WorkOut_Date,7,4)||substr(WorkOut_Date,4,2)||substr(WorkOut_Date,1,2) between"
			+ " substr(?1,7,4)||substr(?1,4,2)||substr(?1,1,2) AND substr(?2,7,4)||substr(?2,4,2)||substr(?2,1,2)";
	/**
	 * Sums all workout time, jogging and machine alike, over the range.
	 */
	public Cursor getHistory(String startDate,String endDate)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		// The two array entries fill ?1 and ?2 of dateBetween, each used three times there; SUM
		// gives a single row whose value is null when no row falls in the range.
		Cursor cur = db.rawQuery("SELECT SUM(Total_Workout_time) FROM "+tbl_Gym_WorkOut_Details+" where "+dateBetween,new String[] {startDate,endDate});
		return cur;
	}
	//To get the total jogging time
	public Cursor getTotalJoggingTime(String startDate,String endDate)
	{
		SQLiteDatabase db=this.getReadableDatabase();
		// Status_Id = 1 is added to the range filter, so only jogging totals are summed; with no
		// match the single result column is null.
		Cursor c = db.rawQuery("SELECT SUM("+col_Workout_TIme+") FROM "+tbl_Gym_WorkOut_Details+" where "+dateBetween+" AND Status_Id ="+1, new String[] {startDate,endDate});
		return c;
	}
	//To get the total machine time
	public Cursor getTotalMachineTime(String startDate,String endDate)
	{
		SQLiteDatabase db=this.getReadableDatabase();
		// Same as the jogging total, but summing Status_Id 2 rows.
		Cursor c = db.rawQuery("SELECT SUM("+col_Workout_TIme+") FROM "+tbl_Gym_WorkOut_Details+" where "+dateBetween+" AND Status_Id ="+2, new String[] {startDate,endDate});
		return c;
	}
	//Update the Workout Details of one date and kind
	public String updateWorkout_Details(QualeVanValues value,int time)
	{

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv  = new ContentValues();
		cv.put("Status_Id",value.status_Id);
		cv.put(col_Workout_TIme,time);
		String Check = "error";
		try
		{
			// The row is picked by date and Status_Id, so Status_Id is written back unchanged and
			// only the time is replaced; the count of changed rows is not read, so a date and kind
			// with no row changes nothing.
			db.update(tbl_Gym_WorkOut_Details, cv,col_Workout_Date + " =? AND Status_Id = ?", new String[] {value.workout_Date,String.valueOf(value.status_Id)});
			Check = "success";
		}
		catch (Exception e) 
		{
		}
		db.close();
		return Check;
	}

	//Update the Jogging Details
	public String updateJoggingDetails(QualeVanValues value)
	{

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv  = new ContentValues();
		cv.put("StartTime",value.StartTime);
		cv.put("EndTime",value.jogEndTime);
		cv.put("BreakTime",value.jogBreakTime);
		cv.put("BreakDuration",value.jogBreakDuration);
		String Check = "error";
		try
		{
			// With no where clause, every row of the jogging table is overwritten with these
			// values.
			db.update(tbl_Gym_Jogging, cv,null, null);
			Check = "success";
		}
		catch (Exception e) 
		{
		}
		db.close();
		return Check;
	}
	//Update the Machine Details
	public String updateMachineDetails(QualeVanValues value)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv  = new ContentValues();
		cv.put("StartTime",value.StartTime);
		cv.put("LapTime",value.LapTime);
		cv.put("DelayTime",value.DelayTime);
		cv.put("Cycles",value.noOfCycles);
		String Check = "error";
		try
		{
			// With no where clause, every row of the machine table is overwritten with these
			// values.
			db.update(tbl_Gym_Machines, cv,null, null);
			Check = "success";
		}
		catch (Exception e) 
		{
		}
		db.close();
		return Check;

	}
	//Update the User Details
	public String updateUserDetails(QualeVanValues value)
	{

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv  = new ContentValues();
		cv.put("Name",value.userName);
		cv.put("Email",value.email);
		cv.put("Height",value.userHeight);
		cv.put("Weight",value.userWeight);
		cv.put("Diet",value.userDiet);
		String Check ="error";
		try
		{
			// Every row of the user table is overwritten; EditMyProfile calls this only when
			// getUserDetailsCount is non-zero and adds a row otherwise.
			db.update(tbl_Gym_User, cv, null,null);
			Check = "success";
		}
		catch (Exception e) 
		{

		}
		db.close();
		return Check;
	}

}

/*
 * Static helpers shared by the app's screens for reformatting date strings, reading whole numbers
 * from text, turning second counts into h:m:s text and measuring the gap between two clock times
 * on the current day.
 */
package com.qualevan.beta;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CommonFunctions 
{
	/**
	 * Parses inValue strictly with inFormat and formats the result with outFormat; a value that
	 * fails to parse yields an empty string.
	 */
	public static String convertTime(String inValue,String inFormat,String outFormat)  
	{
		String outValue="";
		try
		{
			if(inValue!="")
			{
				SimpleDateFormat sdfSource = new SimpleDateFormat(inFormat);
				sdfSource.setLenient(false); 
				Date dt = sdfSource.parse(inValue);
		
				SimpleDateFormat sdfDestination = new SimpleDateFormat(outFormat);
		    	outValue = sdfDestination.format(dt);
			}
		}
		catch(ParseException pe)
		{
			
		} 
		
		return outValue;
	}
	/**
	 * The whole number that a field's text holds, spaces around it aside, or 0 when it holds none.
	 */
	public static int wholeNumber(String text)
	{
		try
		{
			// A sign is accepted, so "-5" gives -5; text past the int range, such as
			// "99999999999", throws and reads as 0.
			return Integer.parseInt(text.trim());
		}
		catch(NumberFormatException e)
		{
			return 0;
		}
	}
	public static String convertSecondsToHours(int totalSecs)
	{
		
		System.out.println("Convert " + totalSecs + " seconds to time ");
        // No zero padding: 3725 gives 1 hour, then 125/60 = 2 and a remainder of 5, so the result
        // is "1:2:5".
        int h = totalSecs/ 3600;
        int m = (totalSecs% 3600) / 60;
        int seconds = totalSecs% 60;
        
        String newtime = h + ":" + m + ":" + seconds ;
        
        return newtime;
	}
	public static int StringToTimeHour(String value)
	{
		int hour=0;
		String date_ = value;
		String[] strArray = date_.split(":");
		for(String s : strArray)
		{
			System.out.println(s);
			
		}
		return hour;
	}
	
	/**
	 * Parses value as hh:mm:ss and returns the parsed hour, or 0 when parsing throws.
	 */
	public static int StringToTimeMinute(String value)
	{
		int hour=0;
		DateFormat sdf = new SimpleDateFormat("hh:mm:ss");
        
        try 
        {
           Date date = sdf.parse(value);
           hour = date.getHours();
           System.out.println("Date and Time: " + date);
          
        } catch (Exception e) 
        {
           e.printStackTrace();
        }
		
		return hour;
	}
	public static long getDateDifference(int startingHours, int startingMinute, int endingHour, int endingMinute )
	{
	  // Both calendars start at the current moment and have only hour and minute replaced, so both
	  // times fall on today's date.
	  Calendar cal1 = Calendar.getInstance();
	  Calendar cal2 = Calendar.getInstance();
	  long diff;
	  cal1.set(Calendar.HOUR_OF_DAY, startingHours);
	  cal1.set(Calendar.MINUTE, startingMinute);
	  cal2.set(Calendar.HOUR_OF_DAY, endingHour);
	  cal2.set(Calendar.MINUTE, endingMinute);
	  long d2 =   cal2.getTimeInMillis();
	  long d1 = cal1.getTimeInMillis();
	  
	  diff = d2- d1;
	  long diffMinutes = diff / (60 * 1000);
	  long diffHours = diff / (60 * 60 * 1000);
	  long diffDays = diff / (60 * 60 * 1000 * 24);

	  // The unit follows the size: 9:15 to 9:50 returns 35 minutes; 9:15 to 11:45 gives 150
	  // minutes and returns 2 whole hours; an earlier end, such as 9:00 to 8:00, gives -60, which
	  // is below 60 and is returned as minutes.
	  if(diffMinutes < 60 )
	  {
	    diff = diffMinutes;
	  } 
	  else 
	  {
	    if ( diffHours < 24 )
	    {
	      if ( diffHours == 1) 
	      {
	        diff = diffHours;
	      } 
	      else
	      {
	        diff = diffHours;
	      }
	    } 
	    else 
	    {
	      if (diffDays < 30 )
	      {
	        if (diffDays == 1)
	        {
	          diff = diffDays;
	        } 
	        else
	        {
	          diff = diffDays;
	        }
	      } 
	      else
	      {
	        diff = diffMinutes;
	      }
	    }
	  }

	  return diff;
	}
}

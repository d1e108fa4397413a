package wd.watercolor.effect.lib.util;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Logger class to print the error messages using Android Log class. If 
 * system not a debug system, the messages will not be printed.At the time of
 * debugging make it as debug set
 * 
 */
public class Logger 
	{
	//	Make debug as false before giving for the release
	private static boolean isDebug = false;

	/**
	 * Every method gated by isDebug prints nothing while it is false.
	 */
	public static void systemLog(String message) 
		{
		if (isDebug) 
			{
			System.out.println("Party App : " + message);
			}
		}
	public static void logger(final String message) 
	{
		if (isDebug) 
			{
			Log.e("Party App : ", message);
			}
	}

	public static void logger(final String Tag, final String message) 
	{
		if (isDebug) 
			{
			Log.e("Party App: " + Tag, message);
			}
	}

	//To print the exceptions
	public static void printStackTrace(Exception e) 
		{
		if (isDebug) 
			{
			e.printStackTrace();
			}
		}

	//To print the error messages
	public static void printStackTrace(Error e) 
		{
		if (isDebug) 
			{
			e.printStackTrace();
			}
		}
	/**
	 * This prints even when isDebug is false. It prints in 4000-character chunks, so 9000
	 * characters come out as 4000, 4000 and 1000, and an empty message prints nothing.
	 */
	public static void fullsystemLog(String message) 
	{
	    int maxLogSize = 4000;
	    for(int i = 0; i * maxLogSize < message.length(); i++) {
	        int start = i * maxLogSize;
	        int end = (i+1) * maxLogSize;
	        // Clips the last chunk so substring stays in range.
	        end = end > message.length() ? message.length() : end;
	       System.out.println(message.substring(start, end));
	    }
	}
	/**
	 * Appends to Trailerpop_ plus a two-digit year in external storage, so each year starts a new
	 * file. Every entry is prefixed with "\n\r ".
	 */
	@SuppressLint("SimpleDateFormat")
	public static void writetofile(String data){

		Date now = new Date();

		SimpleDateFormat formatter1 = new SimpleDateFormat("yy");
		String todayYear = formatter1.format(now);

		File file = null;
		String path = "Trailerpop"; 
		file = new File(Environment.getExternalStorageDirectory(),path + "_"+todayYear+".txt");

		FileWriter filewriter;
		try {
			if(!file.exists()){
				file.createNewFile();
			}

			filewriter = new FileWriter(file,true);
			filewriter.write("\n\r "+data);
			filewriter.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	}

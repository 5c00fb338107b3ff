/*
 * Stores user settings and progress in one private SharedPreferences file, opened when this
 * Application subclass is created and then used through static getters and setters. Every Set
 * commits at once and every Get falls back to a default, such as 15000 chips or sound on. Calls
 * made before onCreate find the static fields still null. The remaining helpers turn counts and
 * names into short display text.
 */
package com.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class PreferenceManager extends Application{

	static SharedPreferences  preferences;
	static SharedPreferences.Editor preferenceEditor;
	Context context;
	static MyData myData = MyData.getInstance();
	@Override
	public void onCreate() {
		super.onCreate();
		preferences = getSharedPreferences("SpeedCardPreference",MODE_PRIVATE);
		preferenceEditor = preferences.edit();
		
	}
	
	public static void SetUserName(String value){
		// commit writes synchronously on the calling thread, and its success result is ignored.
		preferenceEditor.putString("USER_NAME", value).commit();
	}
	
	public static String GetUserName(){
		return preferences.getString("USER_NAME", "Self User");
	}

	public static void SetUserPicture(String value){
		preferenceEditor.putString("USER_PICTURE", value).commit();
	}
	
	public static String GetUserPicture(){
		return preferences.getString("USER_PICTURE", "");
	}
	
	public static void SetUserPictureBase64(String value){
		preferenceEditor.putString("USER_PICTURE_BASE64", value).commit();
	}
	
	public static String GetUserPictureBase64(){
		return preferences.getString("USER_PICTURE_BASE64", "");
	}

	public static void SetLevelIndex(int value){
		preferenceEditor.putInt("SPEED_INDEX", value).commit();
	}
	
	public static int GetLevelIndex(){
		return preferences.getInt("SPEED_INDEX", 0);
	}
	
	public static void SetSound(boolean value){
		preferenceEditor.putBoolean("SOUND", value).commit();
	}
	
	public static boolean GetSound(){
		return preferences.getBoolean("SOUND", true);
	}
	
	public static void SetisPurchased(boolean value){
		preferenceEditor.putBoolean("ISPURCHASED", value).commit();
	}
	
	public static boolean GetisPurchased(){
		return preferences.getBoolean("ISPURCHASED", false);
	}
	public static void SetChips(long value){
		preferenceEditor.putLong("CHIPS",  value).commit();
	}

	public static long GetChips(){
		return preferences.getLong("CHIPS",  15000);
	}
	
	public static void SetFirstTime(int value){
		preferenceEditor.putInt("FIRST_TIME", value).commit();
	}
	
	public static int GetFirstTime(){
		return preferences.getInt("FIRST_TIME", 0);
	}
	public static void SetRate(boolean value){
		preferenceEditor.putBoolean("RATE", value).commit();
	}
	
	public static boolean GetRate(){
		return preferences.getBoolean("RATE", false);
	}
	
	
	/**
	 * Groups digits with US separators, so 12345 becomes "12,345". A null value gives "0".
	 */
	public static String GetNumberFormat(Long value) {
		if(value != null && !value.equals("null")){
			return NumberFormat.getNumberInstance(Locale.US).format(value);
		}else {
			return "0";
		}

	}
	
	/**
	 * "John Smith" gives "John S." and a single word is returned as is. Leading whitespace makes
	 * the first word empty, giving e.g. " J.". Null input ends in the catch and is returned
	 * unchanged.
	 */
	public static String GetShortName(String name){
		try {
			String value = "";
			String[] values = name.split("\\s+");
			String firstName = values[0];
			if(values.length >= 2){
				value = values[0]+" "+values[1].charAt(0)+".";
			}else{
				value = firstName;
			}
			return value;
		} catch (Exception e) {
		}
		
		return name;
		
	}
	/**
	 * Formats to at most two decimals with US symbols, so Double.valueOf can parse the dot in any
	 * default locale; for example, 3.14159 becomes 3.14.
	 */
	public static double RoundTo2Decimals(double val) {
        DecimalFormat df2 = new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(df2.format(val));

    }
	/**
	 * Billions and millions are shown as whole units by integer division, so 2,750,000 gives "2 M"
	 * and 3,000,000,000 gives "3 B". Smaller numbers use GetNumberFormat, and a failure returns
	 * plain digits.
	 */
	public static String getNumFormat(long number)
	{
		String str = "";
		try {
			long q = 0;
			long r = 0;
			long temp = 0;

			if(number >= 1000000000){
				q = number/1000000000;
				temp = q * 10;
				r = temp%10;

				if(r == 0) {
					q = temp/10;
					str = q +" B";
				}else {
					double val = RoundTo2Decimals(q);
					str = val +" B";
				}

			}else if(number >= 1000000) {
				q = number/1000000;
				temp = q * 10;
				r = temp%10;
				if(r == 0) {
					q = temp/10;    
					str = q +" M";      
				}else {
					double val = RoundTo2Decimals(q);
					str = val +" M";
				}


			}else {
				str = GetNumberFormat(number);     
			}
		} catch (Exception e) {
			e.printStackTrace();
			str = String.valueOf(number);
		}


		return str;
	}
}

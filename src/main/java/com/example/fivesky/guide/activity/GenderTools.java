/*
 * Keeps the chosen gender in a static field and saves it under "isMale" in the "sharedPreferences"
 * file, where any answer other than "male" is stored as "female".
 */
package com.example.fivesky.guide.activity;

import android.content.Context;
import android.content.SharedPreferences;

public class GenderTools {
	public static String MALE ="male";
	public static String FEMALE="female";
	
	public static int CURRENT_LOCATION=0;
	private static SharedPreferences preferences;
	private static SharedPreferences.Editor editor;
	public static String GENDER="male";
	
	public static void setMale(Context context,String answer){
		preferences = context.getSharedPreferences("sharedPreferences", Context.MODE_PRIVATE);
		editor = preferences.edit();
		GENDER = answer;
		if(answer.equals("male")){
			editor.putString("isMale", "male");
		}else{
			editor.putString("isMale", "female");
		}
		// commit() writes synchronously, so the value is on disk before setMale returns.
		editor.commit();
	}
}

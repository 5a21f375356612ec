/*
 * Stores and reads long and String values in one private SharedPreferences file. Each call reopens
 * the file through a Context held in a static field, so the context of the most recently
 * constructed instance serves every instance.
 */
package app.net;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {
	private static Context context = null;
	private final String prefsName = "com.at.mediation.co.draviria.kr";
	private SharedPreferences prefs = null;


	public AppPrefs(Context c){
		context = c;
	}

	/**
	 * Returns def when the key is absent; a value stored under another type makes getLong throw,
	 * and the catch returns def then too.
	 */
	public long getValue(String key, long def) {
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		try{
			return prefs.getLong(key, def);
		}catch(Exception e){
			e.printStackTrace();
			return def;
		}
	}

	public void putLong(String key, long value){
		// An empty key is ignored and nothing is written; a null key throws NullPointerException
		// here.
		if(!key.equals("")){
			prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong(key, value);
			editor.apply();
		}
	}

	public void putString(String key, String value){
		if(!key.equals("")){
			prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(key, value);
			editor.apply();
		}
	}

	public String getValue(String key, String def) {
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		try{
			return prefs.getString(key, def);
		}catch(Exception e){
			e.printStackTrace();
			return def;
		}
	}
}

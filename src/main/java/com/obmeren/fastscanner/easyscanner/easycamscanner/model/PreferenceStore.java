/*
 * Thin wrapper over one SharedPreferences file. getInstance lazily builds a single shared instance
 * on PdfConfig.prefName in private mode, while the public constructors can open any name and mode.
 * Reads pass the caller's default straight through. Each put opens its own editor, writes one key
 * and commits synchronously.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.obmeren.fastscanner.easyscanner.easycamscanner.util.PdfConfig;

public class PreferenceStore {
	public static final String PREF_NAME = PdfConfig.prefName;
	
	private static PreferenceStore instance = null;
	
	private SharedPreferences preferences;
	
    public PreferenceStore(Activity activity, String name, int mode) {
		preferences = activity.getSharedPreferences(name, mode);
	}
    
    public PreferenceStore(Context context, String name, int mode) {
    	preferences = context.getSharedPreferences(name, mode);
	}
    
    /**
     * This is not synchronized, and only the first caller's context is used; contexts passed later
     * are ignored once the instance exists.
     */
    public static PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context, PREF_NAME, Context.MODE_PRIVATE);
        }
        return instance;
    }
	
    public int getInt(String key, int defValue) {
    	return preferences.getInt(key, defValue);
    }
    public String getString(String key, String defValue) {
    	return preferences.getString(key, defValue);
    }
    public boolean getBoolean(String key, boolean defValue) {
    	return preferences.getBoolean(key, defValue);
    }
    
    public int putInt(String key, int value) {
    	SharedPreferences.Editor editor = preferences.edit();
    	editor.putInt(key, value);
    	// commit writes to disk before returning, and its success flag is dropped, so the method
    	// returns 0 whether or not the write succeeded.
    	editor.commit();
    	return 0;
    }
    public int putString(String key, String value) {
    	SharedPreferences.Editor editor = preferences.edit();
    	editor.putString(key, value);
    	editor.commit();
    	return 0;
    }
    public int putBoolean(String key, boolean value) {
    	SharedPreferences.Editor editor = preferences.edit();
    	editor.putBoolean(key, value);
    	editor.commit();
    	return 0;
    }
}

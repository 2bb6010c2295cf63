/*
 * Stores the logged-in user's fields, held in static fields of MyApplication, in the private
 * "config" preferences and loads them back. It also clears those fields on logout. A user counts
 * as logged in when the stored uuid is non-empty.
 */
package com.fenrebex.hreducation.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrebex.hreducation.MyApplication;

public class UuidUtil {
	public static void saveLoginInfo(Context context){
		SharedPreferences sharedPre=context.getSharedPreferences("config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPre.edit();
		editor.putString("phone", MyApplication.phone);
		// The password is not stored: nothing reads it back, and a stored one would sit in plain text.
		editor.remove("password");
		editor.putString("uuid", MyApplication.uuid);
		editor.putString("name", MyApplication.name);
		editor.putString("header", MyApplication.header);
		// commit writes to disk synchronously before it returns.
		editor.commit();
	}
	
	public static void getLoginInfo(Context context){
		SharedPreferences sharedPre=context.getSharedPreferences("config", Context.MODE_PRIVATE);
		MyApplication.phone=sharedPre.getString("phone", "");
		// Missing keys load as empty strings, so on a fresh install every field is empty and
		// checkLoginState returns false.
		MyApplication.password=sharedPre.getString("password", "");
		MyApplication.uuid=sharedPre.getString("uuid", "");
		MyApplication.name=sharedPre.getString("name", "");
		MyApplication.header=sharedPre.getString("header", "");
	}

	public static boolean checkLoginState(){
		// This needs uuid to be non-null, which holds after getLoginInfo or logout has set it.
		return !MyApplication.uuid.equals("");
	}
	
	public static String getUuid(){
		return MyApplication.uuid;
	}
	
	/**
	 * 退出登录，同时清空各类数据
	 * @param context 上下文环境
	 */
	public static void logout(Context context){
		MyApplication.phone="";
		MyApplication.password="";
		MyApplication.uuid="";
		MyApplication.name="";
		MyApplication.header="";
		MyApplication.status="1";
		SharedPreferences sharedPre=context.getSharedPreferences("config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPre.edit();
		// Keys are overwritten with empty strings, not removed, so getLoginInfo later reads back
		// the same logged-out state.
		editor.putString("phone", "");
		editor.putString("password", "");
		editor.putString("uuid", "");
		editor.putString("name", "");
		editor.putString("header", "");
		editor.commit();
	}
}

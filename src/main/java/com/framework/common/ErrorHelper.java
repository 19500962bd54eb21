/*
 * Keeps a persistent list of error messages in a private SharedPreferences file named after the
 * app package plus "_error_report". The whole list lives under the single key ERROR_BEAN as a Gson
 * JSON array of ErrorInfoBean records. saveErrorBean reads the list, appends a timestamped entry
 * and rewrites the whole array, and clear overwrites it with an empty array. Every read and write
 * goes through getString and saveString, which open the same preferences file on each call.
 */
package com.framework.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ErrorHelper {
	private static volatile ErrorHelper instance;
	public static ErrorHelper self() {
		if (instance == null) {
			synchronized (ErrorHelper.class) {
				if (instance == null) {
					instance = new ErrorHelper();
				}
			}
		}
		return instance;
	}
	public static final String NAME = "_error_report";
	public static final String ERROR_BEAN="ERROR_BEAN";
	private static Gson gson = new Gson();


	public void clear(Context mContext) {

		saveString(mContext, ERROR_BEAN,gson.toJson(new ArrayList()));
	}

	public List<ErrorInfoBean> getErrorBean(Context mContext){
		// On first use the key is absent, so this is "", which Gson parses to null rather than to
		// an empty list.
		String temp=getString(mContext,ERROR_BEAN);
		String jsonInfo = temp;
		Type listType = new TypeToken<List<ErrorInfoBean>>() {
		}.getType();
		List<ErrorInfoBean> g = null;
		// Parse errors are swallowed, so unreadable stored data also yields null, and the next
		// saveErrorBean starts a new list over it.
		try {
			g = gson.fromJson(jsonInfo, listType);
		}catch (Exception e){

		}

		return g;
	}

	public String getString(Context mContext, String key) {
		SharedPreferences preferences = mContext.getSharedPreferences(
				mContext.getPackageName() + NAME, Activity.MODE_PRIVATE);
		return preferences.getString(key, "");
	}


	public void saveErrorBean(Context mContext, String str) {
		List<ErrorInfoBean>  errorInfoBeans=getErrorBean(mContext);
		if(errorInfoBeans==null){
			errorInfoBeans=new ArrayList<>();
		}
		// The oldest entry is dropped only when the size is above 10000. So a list of 10001 drops
		// to 10000, then grows back to 10001 after the add, which is its steady size.
		if(errorInfoBeans.size()>10000){
			errorInfoBeans.remove(0);
		}
		errorInfoBeans.add(new ErrorInfoBean(str));
		saveString(mContext,ERROR_BEAN , gson.toJson(errorInfoBeans));

	}

	public void saveString(Context mContext, String key, String value) {
		SharedPreferences settings = mContext.getSharedPreferences(
				mContext.getPackageName() + NAME, Activity.MODE_PRIVATE);
		SharedPreferences.Editor pEdit = settings.edit();
		pEdit.putString(key, value);
		// commit writes synchronously and its boolean result is ignored.
		pEdit.commit();
	}

	/**
	 * One record holding the message and its creation time in epoch milliseconds.
	 */
	public static  class ErrorInfoBean {
		public ErrorInfoBean(String error) {
			super();
			this.info = error;
			this.time = System.currentTimeMillis();
		}
		public String info;
		public long time;
	}

}

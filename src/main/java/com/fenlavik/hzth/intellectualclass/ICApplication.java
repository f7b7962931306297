/*
 * An Application subclass that stores itself in a static field when created, so any code can reach
 * it through getInstance. It persists the current user, login name, password and server address in
 * the default SharedPreferences. getLoginMap builds login parameters from the stored credentials.
 * A separate in-memory map lets components hand objects to each other by key. Every preference
 * helper passes instance as its context, so onCreate must run before any of them is called.
 */
package com.fenlavik.hzth.intellectualclass;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.fenlavik.hzth.intellectualclass.entity.ParameterValue;
import com.fenlavik.hzth.intellectualclass.entity.Student;
import com.fenlavik.hzth.intellectualclass.entity.User;

import java.util.HashMap;
import java.util.Map;

public class ICApplication extends Application {
	private Handler handler = new Handler();

	public static ICApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// Until this runs, instance keeps its default null, and getInstance and every preference
		// helper depend on it.
		instance = this;
	}

	public static ICApplication getInstance() {
		return instance;
	}

	private Student studentInfos;

	/**
	 * Builds a new map on each call. A login name or password that was never saved is sent as an
	 * empty string.
	 */
	public Map<String, ParameterValue> getLoginMap() {
		Map<String, ParameterValue> map = new HashMap<String, ParameterValue>();
		map.put("sys_auto_authenticate", new ParameterValue("true"));
		map.put("sys_username", new ParameterValue(getLoginName()));
		map.put("sys_password", new ParameterValue(getPassWord()));
		return map;
	}

	public void saveCurrentUser(User user) {
		if (user != null) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(instance);
			// The keys must match the ones read in getCurrentUser. commit writes synchronously. A
			// null user leaves the stored values unchanged.
			sp.edit().putString("Id", user.getId())
					.putString("Name", user.getName())
					.putString("setDisplayName", user.getDisplayName())
					.putString("setType", user.getType()).commit();
		}
	}

	/**
	 * Always returns a new User. Any field that was never saved comes back as an empty string.
	 */
	public User getCurrentUser() {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(instance);
		User mCurrentUser = new User();
		mCurrentUser.setId(sp.getString("Id", ""));
		mCurrentUser.setName(sp.getString("Name", ""));
		mCurrentUser.setDisplayName(sp.getString("setDisplayName", ""));
		mCurrentUser.setType(sp.getString("setType", ""));
		return mCurrentUser;
	}

	public void saveLoginName(String name) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(instance);
		sp.edit().putString("loginName", name).commit();
	}

	public String getLoginName() {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(instance);
		return sp.getString("loginName", "");
	}

	/**
	 * The parameter holds the password, not a name.
	 */
	public void savePassWord(String name) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(instance);
		sp.edit().putString("passWord", name).commit();
	}

	public String getPassWord() {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(instance);
		return sp.getString("passWord", "");
	}

	public void saveAddress(String name) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(instance);
		sp.edit().putString("address", name).commit();
	}

	public String getAddress() {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(instance);
		return sp.getString("address", "");
	}

	private Map<String, Object> map = new HashMap<String, Object>();

	public void putValues(String key, Object value) {
		map.put(key, value);
	}

	@SuppressWarnings("unchecked")
	public <A> A getValues(String key) {
		return (A) map.get(key);
	}

	@SuppressWarnings("unchecked")
	public <A> A removeValues(String key) {
		Object obj = map.get(key);
		map.remove(key);
		return (A) obj;
	}
}

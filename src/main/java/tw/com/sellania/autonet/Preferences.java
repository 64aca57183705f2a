/*
 * Wraps the private AUTONET shared-preferences file with typed getters and setters for the last
 * XML, VIP flag, end date, account and password. Each setter commits synchronously, and each
 * string getter returns the text "null" rather than a null reference when the key is absent, so
 * callers compare against that string.
 */
package tw.com.sellania.autonet;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
	private final String PREF = "AUTONET";
	private final String PREF_LAST_XML = "AUTONET_LAST_XML";
	private final String PREF_IS_VIP = "AUTONET_IS_VIP";
	private final String PREF_END_DATE = "AUTONET_END_DATE";

	private final String PREF_ACCOUNT = "AUTONET_ACCOUNT";
	private final String PREF_PASSWORD = "AUTONET_PASSWORD";

	private SharedPreferences settings;

	public Preferences(Context context) {
		settings = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
	}

	public void setLastXML(String xml) {
		// commit() writes on the calling thread and blocks until the write finishes.
		settings.edit().putString(PREF_LAST_XML, xml).commit();
	}
	
	/**
	 * The keyed overloads store under any key the caller gives, such as a feed URL, instead of
	 * AUTONET_LAST_XML; getLastXML(key) reads them back.
	 */
	public void setLastXML(String key, String xml) {
		settings.edit().putString(key, xml).commit();
	}
	
	public String getLastXML() {
		return settings.getString(PREF_LAST_XML, "null");
	}
	
	public String getLastXML(String key) {
		return settings.getString(key, "null");
	}	

	public void setIsVip(boolean isVip) {
		settings.edit().putBoolean(PREF_IS_VIP, isVip).commit();
	}

	public boolean getIsVip() {
		return settings.getBoolean(PREF_IS_VIP, false);
	}

	public void setEndDate(String endDate) {
		settings.edit().putString(PREF_END_DATE, endDate).commit();
	}

	public String getEndDate() {
		return settings.getString(PREF_END_DATE, "null");
	}

	public void setAccount(String account) {
		settings.edit().putString(PREF_ACCOUNT, account).commit();
	}

	public String getAccount() {
		return settings.getString(PREF_ACCOUNT, "null");
	}

	public void setPassword(String password) {
		settings.edit().putString(PREF_PASSWORD, password).commit();
	}

	public String getPassword() {
		return settings.getString(PREF_PASSWORD, "null");
	}
}

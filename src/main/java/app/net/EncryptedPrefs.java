/*
 * Keeps settings in a SharedPreferences file where each value is stored as Base64 text from
 * CryptoUtil.encrypt with the Applications.getSkey() key pair, and is decrypted on read. Like
 * AppPrefs, it holds the Context in a static field, so the context of the last constructed
 * instance serves all instances. Writes open the file with MODE_MULTI_PROCESS and reads open it
 * with MODE_PRIVATE. Four of the key constants have typed double accessors; the rest are for use
 * with getValue and put.
 */
package app.net;

import android.content.Context;
import android.content.SharedPreferences;

import co.draviria.kr.util.Applications;

public class EncryptedPrefs {
	private static Context context = null;
	private final String prefsName = "me.timecash.epref";

	public static final String UFC = "ufc";
	public static final String TIME_POP_OPTION = "time_pop_option";
	public static final String TIME_POP = "time_pop";
	public static final String TIME_PER_GOLD = "time_per_gold";
	public static final String TIME_MAX_GOLD = "time_max_gold";
	public static final String GOLD_PER_E = "gold_per_e";
	public static final String BACKUP_GOLD_E = "backup_gold_e";
	public static final String POPSYN = "popsyn";
	public static final String POPUP_OPTION_VAL = "popup_option_val";
	public static final String POPUP_OPTION_TYPE = "popup_option_type";
	public static final String POPUP_OPTION_KEY = "popup_option_key";
	public static final String AD_MEDIATION = "ad_mediation";
	public static final String VERSION_N = "version_n";
	public static final String VERSION_C = "version_c";
	public static final String VERSION_U = "version_u";
	public static final String VERSION_P = "version_p";
	public static final String AD_DESTROY_TIME = "ad_destroy_time";
	public static final String AD_DESTROY_YN = "ad_destroy_yn";
	public static final String NEWS_YN = "news_yn";
	public static final String N_BUDGET = "n_budget";
	public static final String N_NORMAL_GOLD = "n_normal_gold";
	public static final String N_LINKED_GOLD = "n_linked_gold";
	public static final String N_PURCHASE_GOLD = "n_purchase_gold";
	public static final String ATM_UD = "atm_ud";
	public static final String LASTOFFPOP_REQUEST = "lastoffpop_request";
	public static final String LASTPOP_REQUEST = "lastpop_request";
	public static final String LASTOFFPOP_TIMESTAMP = "lastoffpop_timestamp";
	public static final String LASTPOP_TIMESTAMP = "lastpop_timestamp";
	public static final String LASTADMAINEX_TIMESTAMP = "lastadmainex_timestamp";
	public static final String LASTADEVENT_TIMESTAMP = "lastadevent_timestamp";
	public static final String LASTADEVENTUSE_TIMESTAMP = "lastadeventuse_timestamp";
	public static final String LASTADMAIN_TIMESTAMP = "lastadmain_timestamp";
	public static final String LASTADERPS_TIMESTAMP = "lastaderps_timestamp";
	public static final String LASTMREC_REQUEST = "lastmrec_request";
	public static final String LASTMREC_E_REQUEST = "lastmrec_e_request";
	public static final String FINAL_TIME_POP_KEY = "final_time_pop_key";
	public static final String TIME_POP_GOTOAPP = "time_pop_gotoapp";
	public static final String POINT_POP_GOTOAPP = "point_pop_gotoapp";
	public static final String POINT_POP_ONOFF = "point_pop_onoff";


	public EncryptedPrefs(Context c){
		context = c;
	}

	/**
	 * The default is encrypted first, so a missing key decrypts back to def. A null or empty def
	 * makes encrypt return null, getString then returns null for an absent key, and the method
	 * returns "". A decrypt failure also yields "".
	 */
	public String getValue(String key, String def) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		try{
			String retVal = "";
			String defV = CryptoUtil.encrypt(Applications.getSkey(), def);
			String t = prefs.getString(key, defV);
			if (t != null && !t.equals("")) {
				try {
					retVal = CryptoUtil.decrypt(Applications.getSkey(), t);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return retVal;
		}catch(Exception e){
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * A null or empty val encrypts to null, and putString with null removes the key, so a later
	 * getValue returns def. If encryption throws, the exception is printed and nothing is written.
	 */
	public void put(String key, String val){
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = prefs.edit();
		try {
			String v = CryptoUtil.encrypt(Applications.getSkey(), val);
			editor.putString(key, v);
			editor.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The double is stored through its Java string form, e.g. 12.5 as "12.5", which getNBudget
	 * reads back with Double.parseDouble.
	 */
	public void putNBudget(double v){
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = prefs.edit();
		try {
			String retVal = CryptoUtil.encrypt(Applications.getSkey(), "" + v);
			editor.putString(N_BUDGET, retVal);
			editor.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void putNNormalGold(double v){
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = prefs.edit();
		try {
			String retVal = CryptoUtil.encrypt(Applications.getSkey(), "" + v);
			editor.putString(N_NORMAL_GOLD, retVal);
			editor.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void putNLinkedGold(double v){
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = prefs.edit();
		try {
			String retVal = CryptoUtil.encrypt(Applications.getSkey(), "" + v);
			editor.putString(N_LINKED_GOLD, retVal);
			editor.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void putNPurchaseGold(double v){
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = prefs.edit();
		try {
			String retVal = CryptoUtil.encrypt(Applications.getSkey(), "" + v);
			editor.putString(N_PURCHASE_GOLD, retVal);
			editor.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A missing or empty entry gives 0. A decrypt or parse failure also gives 0, because retVal
	 * keeps its initial value.
	 */
	public double getNBudget(){
		double retVal = 0;

		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		try{
			String v = prefs.getString(N_BUDGET, "");
			if(v == null || v.equals("")){
				retVal = 0;
			}else{
				v = CryptoUtil.decrypt(Applications.getSkey(), v);
				retVal = Double.parseDouble(v);
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		return retVal;
	}

	/**
	 * Works like getNBudget for N_NORMAL_GOLD: an absent or unreadable entry gives 0.
	 */
	public double getNNormalGold(){
		double retVal = 0;

		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		try{
			String v = prefs.getString(N_NORMAL_GOLD, "");
			if(v == null || v.equals("")){
				retVal = 0;
			}else{
				v = CryptoUtil.decrypt(Applications.getSkey(), v);
				retVal = Double.parseDouble(v);
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		return retVal;
	}

	/**
	 * Works like getNBudget for N_LINKED_GOLD: an absent or unreadable entry gives 0.
	 */
	public double getNLinkedGold(){
		double retVal = 0;

		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		try{
			String v = prefs.getString(N_LINKED_GOLD, "");
			if(v == null || v.equals("")){
				retVal = 0;
			}else{
				v = CryptoUtil.decrypt(Applications.getSkey(), v);
				retVal = Double.parseDouble(v);
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		return retVal;
	}

	/**
	 * Works like getNBudget for N_PURCHASE_GOLD: an absent or unreadable entry gives 0.
	 */
	public double getNPurchaseGold(){
		double retVal = 0;

		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		try{
			String v = prefs.getString(N_PURCHASE_GOLD, "");
			if(v == null || v.equals("")){
				retVal = 0;
			}else{
				v = CryptoUtil.decrypt(Applications.getSkey(), v);
				retVal = Double.parseDouble(v);
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		return retVal;
	}
}

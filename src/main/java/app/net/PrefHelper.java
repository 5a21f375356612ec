/*
 * Wraps Android SharedPreferences. Typed put and getValue overloads read and write one main
 * preferences file, while getVersionCode and setVersionCode keep a single integer under "version"
 * in a second file. Every call looks its file up again through the static context, so that context
 * is the only state carried between calls. Writes use apply, which updates the in-memory copy at
 * once and saves to disk later. versionUp blanks a fixed set of nine keys, and pclear wipes the
 * main file but leaves the version file alone. The constants at the end are the key strings used
 * with these methods.
 */
package app.net;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefHelper {

	/**
	 * File names for the main and version stores. Changing either one points every caller at an
	 * empty file.
	 */
	private final String prefName = "co.draviria.pref";
	private final String versionPrefName = "co.draviria.ver";

	/**
	 * Static, so each new PrefHelper replaces the context used by every existing instance. If ctx
	 * was null, every later call throws NullPointerException.
	 */
	private static Context appContext;
	/**
	 * Both prefs fields are reassigned at the start of every call before use, so they act only as
	 * scratch slots.
	 */
	private SharedPreferences prefs = null;
	private SharedPreferences versionPrefs = null;

	/**
	 * Only stores ctx in the static field; nothing is loaded until a method runs.
	 */
	public PrefHelper(Context ctx) {
		appContext = ctx;
	}

	/**
	 * Opens the main file with MODE_MULTI_PROCESS, unlike the other methods. Both name the same
	 * file, so getValue(key, String) reads back what this writes.
	 */
	public void put(String key, String value) {
		prefs = appContext.getSharedPreferences(prefName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.apply();
	}

	/**
	 * Each put overload replaces whatever was under the key, whatever its type, so one key should
	 * keep to one type.
	 */
	public void put(String key, int value) {
		prefs = appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.apply();
	}

	public void put(String key, float value) {
		prefs = appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putFloat(key, value);
		editor.apply();
	}

	public void put(String key, boolean value) {
		prefs = appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	/**
	 * getString throws ClassCastException when the stored value has another type, and the catch
	 * returns the default instead. Example: after put("coin", 5), getValue("coin", "0") yields
	 * "0", not "5". A missing key also yields the default.
	 */
	public String getValue(String key, String dftValue) {
		prefs = appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		try {
			return prefs.getString(key, dftValue);
		} catch (Exception e) {
			e.printStackTrace();
			return dftValue;
		}
	}

	/**
	 * Same fallback as the string reader: a key last written as a string, such as one blanked by
	 * versionUp, reads back as dftValue here.
	 */
	public int getValue(String key, int dftValue) {
		prefs = appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		try {
			return prefs.getInt(key, dftValue);
		} catch (Exception e) {
			e.printStackTrace();
			return dftValue;
		}
	}

	/**
	 * Returns dftValue for a missing key or one stored with another type.
	 */
	public float getValue(String key, float dftValue) {
		prefs = appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		try {
			return prefs.getFloat(key, dftValue);
		} catch (Exception e) {
			e.printStackTrace();
			return dftValue;
		}
	}

	/**
	 * Returns dftValue for a missing key or a value of another type, such as an empty string left
	 * by versionUp.
	 */
	public boolean getValue(String key, boolean dftValue) {
		prefs = appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		try {
			return prefs.getBoolean(key, dftValue);
		} catch (Exception e) {
			e.printStackTrace();
			return dftValue;
		}
	}

	/**
	 * Removes every key of the main file. The version file and its code are untouched, so
	 * getVersionCode still returns the old number afterwards.
	 */
	public void pclear() {
		prefs = appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.apply();
	}

	/**
	 * Reads the single "version" int from the version file. With nothing stored, getVersionCode(0)
	 * returns 0.
	 */
	public int getVersionCode(int dft) {
		versionPrefs = appContext.getSharedPreferences(versionPrefName, Context.MODE_PRIVATE);
		try {
			return versionPrefs.getInt("version", dft);
		} catch (Exception e) {
			e.printStackTrace();
			return dft;
		}
	}

	/**
	 * Because of apply, a getVersionCode right after this sees the new value in memory even before
	 * it reaches disk.
	 */
	public void setVersionCode(int ver) {
		versionPrefs = appContext.getSharedPreferences(versionPrefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = versionPrefs.edit();
		editor.putInt("version", ver);
		editor.apply();
	}

	/**
	 * Overwrites nine keys with the empty string instead of removing them. getValue(key, String)
	 * then returns "", not the caller's default, while getValue with a non-string default returns
	 * that default through the type-mismatch catch. The stored version code is not changed here.
	 */
	public void versionUp() {
		put(CPID, "");
		put(GENDER, "");
		put(BIRTH, "");
		put(LOCATION, "");
		put(MARRIAGE, "");
		put(FRIENDCDOE, "");
		put(CASH_POP_ALARM, "");
		put(AD_POP, "");
		put(VERSION_CHK_TIMESTAMP, "");
	}

	/**
	 * Each constant is the literal key stored on disk. Renaming a constant is harmless, but
	 * changing its string leaves the old entry stored under the old text. Two constants with the
	 * same string would share one entry.
	 */
	public static final String CPID = "cpid";
	public static final String KID = "kid";
	public static final String SID = "sid";
	public static final String GID = "gid";
	public static final String AD_ID = "adId";
	public static final String USER_ID = "userId";
	public static final String ADVERTISE_ID = "advertiseId";
	public static final String DEVICE_TOKEN = "device_token";
	public static final String GENDER = "gender";
	public static final String BIRTH = "birth";
	/**
	 * Its stored key is "friendcode"; versionUp blanks it.
	 */
	public static final String FRIENDCDOE = "friendcode";
	public static final String LOCATION = "location";
	public static final String MARRIAGE = "marriage";
	public static final String VERSION_CHK_TIMESTAMP = "version_chk_timestamp";
	public static final String P_COUNT="p_count";
	public static final String TODAY_U_POINT = "today_u_point";
	public static final String PUSH_S_POINT = "push_s_point";
	public static final String PUSH_Y_POINT = "push_y_point";
	public static final String S_CHK_POINT = "s_chk_point";
	public static final String Y_CHK_POINT = "y_chk_point";
	public static final String OFF_CHK_POINT = "off_chk_point";
	public static final String PRE_POP = "pre_pop";
	public static final String PRE_EX = "pre_ex";
	public static final String PRE_CEX = "pre_cex";
	public static final String T_POINT = "t_point";
	public static final String U_POINT = "u_point";
	public static final String D_POINT = "d_point";
	public static final String AD_DELAY="ad_delay";
	public static final String LAST_TAB = "last_tab";
	public static final String FIRST_TAB = "first_tab";
	public static final String TICKET_VIEW="ticket_view";
	public static final String PRE_SCREEN = "pre_screen";
	public static final String FIRST_SETTING ="first_setting";
	public static final String COIN ="coin";
	public static final String APP_ACCESS ="app_access";
	public static final String REVIEW = "review";
	public static final String REVIEW_CASH = "review_cash";
	public static final String REVIEW_POP = "review_pop";
	public static final String JOIN_CASH = "join_cash";
	public static final String FRIEND_CASH = "friend_cash";
	public static final String MISSION = "mission";
	public static final String INVITE = "invite";
	public static final String REDEEMCODE = "redeemcode";
	public static final String INS_REF = "ins_ref";
	public static final String CNT_COIN_POPUP = "cnt_coin_popup";
	public static final String IS_COIN_POPUP = "is_coin_popup";
	public static final String AD_CLICK = "ad_click";
	public static final String LINKED_APPS = "linked_apps";
	public static final String LIST_REFRESH = "list_refresh";
	public static final String CHK_DATE = "chk_date";
	public static final String C_POINT = "c_point";
	public static final String S_POINT = "s_point";
	public static final String Y_POINT = "y_point";
	public static final String C_CHK_POINT = "c_chk_point";
	public static final String S_B_COUNT ="s_b_count";
	public static final String CHECK_ON ="check_on";
	public static final String S_COUNT = "s_count";
	public static final String S_DATE = "s_date";
	public static final String S_PERCENT = "s_percent";
	public static final String POPUP_ON = "popup_on";
	/**
	 * The stored key is "point_pop", without the YN suffix of the constant name.
	 */
	public static final String POINT_POP_YN = "point_pop";
	public static final String CASH_ADD = "cash_add";
	public static final String MAX_STEP = "max_step";
	public static final String STEP_INIT_COUNT = "step_init_count";
	public static final String BS_ROCK = "bs_rock";
	public static final String DEBUG_YN = "debug_yn";
	public static final String CASH_POP_ALARM = "cash_pop_alarm";
	public static final String NOTIUPDATE_TIME = "notiupdate_time";
	public static final String EMULATE_CHK = "emulate_chk";
	public static final String STEP_IDX = "step_idx";
	public static final String FRIENDS = "friends";
	public static final String NOTICE_POP_DATE = "notice_pop_date";
	public static final String INVITE_FRIEND = "invite_friend";
	public static final String OFF_POINT = "off_point";
	public static final String Y_COUNT = "y_count";
	public static final String Y_DATE = "y_date";
	public static final String Y_PERCENT = "y_percent";
	public static final String OFF_MAX_POINT = "off_max_point";
	public static final String ON_MAX_POINT = "on_max_point";
	public static final String OFF_PERCENT = "off_percent";
	public static final String INVITE_CASH1 = "invite_cash1";
	public static final String INVITE_CASH2 = "invite_cash2";
	public static final String MISSION_SHOW = "mission_show";
	public static final String F_MISSION_SHOW = "f_mission_show";
	public static final String MISSION_POSSIBLE = "mission_possible";
	public static final String E_POP_FIX = "e_pop_fix";
	public static final String E_EX_ON = "e_ex_on";
	public static final String E_POP_CHANGE = "e_pop_change";
	public static final String E_ON = "e_on";
	public static final String E_B_AD = "e_b_ad";
    public static final String E_EX_AD_ON = "e_ex_ad_on";
    public static final String E_EX_S_ON = "e_ex_s_on";
	public static final String STEP_ALARM = "step_alarm";
	public static final String POPUP_TIME = "popup_time";
	public static final String RB_VER = "rb_ver";
	public static final String TCAD_I = "tcad_i";
	public static final String TCAD_L = "tcad_l";
	/**
	 * POPUP_P_LOAD and POPUP_P_LOAD_MS store "poppload" and "poppload_ms", which are two separate
	 * entries.
	 */
	public static final String POPUP_P_LOAD = "poppload";
	public static final String POPUP_P_LOAD_MS = "poppload_ms";
	public static final String ALARM_POPUP_YN = "alarm_popup_yn";
	public static final String E_POP_FIX_DEFAULT = "e_pop_fix_default";
	public static final String E_POP_CHANGE_DEFAULT = "e_pop_change_default";
	public static final String ON_REWARD_KEY = "on_reward_key";
	public static final String OFF_REWARD_KEY = "off_reward_key";
	public static final String VERSION_SERVER = "version_server";
	public static final String SUPER_POINT_TYPE = "super_point_type";
	public static final String APP_GUIDE = "app_guide";
	public static final String HISTORY_GUIDE = "history_guide";
	/**
	 * INEMUL ("inemul") and IEMUL ("iemul") further down are distinct keys.
	 */
	public static final String INEMUL = "inemul";
	public static final String E_EX_REF = "e_ex_ref";
	public static final String E_EX_REF_TIME = "e_ex_ref_time";
    public static final String E_B_AD_BLOCK_ON = "e_b_ad_block_on";
    public static final String E_EX_AD_BLOCK_ON = "e_ex_ad_block_on";
    public static final String MBAD_SHOW = "mbad_show";
    public static final String AD_POP = "ad_pop";
	public static final String IS_OFF_POPUP = "is_off_popup";
    public static final String PG_ON = "pg_on";
    public static final String IEMUL = "iemul";
    public static final String KCT = "kct";
    public static final String UNITY_ON = "unity_on";
    public static final String LASTPOP_TIMESTAMP = "lastpop_timestamp";
    public static final String E_EXCHANGE_DELAY_TIME = "e_exchange_delay_time";
    public static final String E_EXCHANGE_DELAY = "e_exchange_delay";
    public static final String ONE_EXCHANGE_CNT = "one_exchange_cnt";
    public static final String MAX_ONE_EXCHANGE = "max_one_exchange";
    public static final String IS_ONE_EXCHANGE = "is_one_exchange";
    public static final String IS_POPUP_SHOW = "is_popup_show";
    public static final String STEP_POPUP_CNT = "step_popup_cnt";
    public static final String MZ_EXPIRE = "mz_expire";
    public static final String MZ_HCNT = "mz_hcnt";
    public static final String MZ_MAX_CNT = "mz_max_cnt";
    /**
     * The stored key is "mz_sonoff", not the constant name.
     */
    public static final String MZ_SOF = "mz_sonoff";
    public static final String E_EX_FINISH = "e_ex_finish";
    public static final String IS_ONE_EXCHANGE_ON = "is_one_exchange_on";
    public static final String ISERM = "ierm";
	public static final String PG_ERROR_OK = "pg_error_ok";
	public static final String YOUTUBE_ALARM = "youtube_alarm";

    /**
     * Both keys store short strings unrelated to the constant names, so searching stored data
     * needs the string, not the name.
     */
    public static final String K_ACCESSIBILITY_ON_OFF = "ktv";
    public static final String K_LOGIN_ON_OFF = "ktl";

	public static final String P_ALARM = "p_alarm";
	public static final String P_ALARM_ON = "p_alarm_on";
	public static final String P_ALARM_TIME = "p_alarm_time";
	public static final String P_ALARM_TXT = "p_alarm_txt";
	public static final String ATM_LAST_TIME = "atm_last_time";
	public static final String P_ALARM_OFF_TIME = "p_alarm_off_time";

	public static final String QUIZ_NEW = "quiz_new";
	public static final String QUIZ_INVITE_Q_ID = "quiz_invite_id";
	public static final String QUIZ_INVITE_USER = "quiz_invite_name";
	public static final String QUIZ_ALARM_ON = "quiz_alarm_on";

    public static final String COUNTRY_CODE = "country_code";
    public static final String PHONE_NM = "phoneNm";

    public static final String POPUP_LOCATION = "popup_location";
    public static final String E_BTN_LOCATION = "e_btn_location";

    public static final String E_POPUP_LOCATION = "e_popup_location";
    public static final String POPUP_LOCATION_CNT = "popup_location_cnt";
    public static final String OFF_POPUP_CNT = "off_popup_cnt";
    public static final String OFF_TIME = "off_time";

    public static final String LAST_CASHPOP = "last_cashpop";

    public static final String E_TYPE = "e_type";
    /**
     * The stored key is "offtimesetyn", which does not match the constant name.
     */
    public static final String IS_CHK_OFF = "offtimesetyn";
    public static final String ADPIE_ON = "adPie_on";
    public static final String REQUEST_ACTION_POINT_TIME = "request_action_point_time";
    public static final String AD_C_COUNT = "ad_c_count";

    /**
     * R_REQUEST_TIME stores "r_request_time_new", so it and REQUEST_TIME are separate entries
     * despite their similar names.
     */
    public static final String R_REQUEST_TIME = "r_request_time_new";
    public static final String REQUEST_TIME = "request_time";

}

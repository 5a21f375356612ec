package app.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.dialog.CashPopDialog;
import app.dialog.SupportDialog;
import app.resources2.StringIds;
import cache.CacheEntry;
import cache.CacheManager;
import co.draviria.kr.util.Applications;

/**
 * Static helpers that the screens share: number and date text, sizes, version and network checks,
 * the support mail, the update notice and sign-out.
 */
public class AppUtil {

	/** How long a notice counts as new. */
	private static final long NEW_PERIOD = 7L * 24 * 60 * 60 * 1000;

	/** Drops spaces from what is typed. */
	public static final InputFilter spaceFilter = (source, start, end, dest, dstart, dend) -> {
		String text = source.subSequence(start, end).toString();
		return text.contains(" ") ? text.replace(" ", "") : null;
	};

	/**
	 * Groups the digits of a number by thousands. whole drops the fraction (gold), otherwise up to
	 * two decimals stay (cash); sign puts "+" before a positive amount. Text that isn't a number
	 * comes back unchanged.
	 */
	public static String setComma(String number, boolean whole, boolean sign) {
		try {
			BigDecimal value = new BigDecimal(number.trim());
			if (whole) value = value.setScale(0, RoundingMode.DOWN);
			String text = new DecimalFormat("#,##0.##").format(value);
			return sign && value.signum() > 0 ? "+" + text : text;
		} catch (Exception e) {
			return number;
		}
	}

	public static boolean isPlus(String number) {
		try {
			return new BigDecimal(number.trim()).signum() > 0;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isNumeric(String text) {
		return text != null && text.matches("^[0-9]+$");
	}

	/** True when either value is missing. */
	public static boolean empty(String... values) {
		for (String value : values) {
			if (value == null || value.trim().isEmpty()) return true;
		}
		return false;
	}

	/** Escapes quotes and backslashes so the text can sit inside a quoted script string. */
	public static String addSlashes(String text) {
		if (text == null) return "";
		return text.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"");
	}

	public static int dpToPx(int dp) {
		return Math.round(dpToPxF(dp));
	}

	/** VISIBLE only when the view and every parent are VISIBLE; otherwise the first other visibility met. */
	public static int getParentVisibility(View view) {
		for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
			if (((View) v).getVisibility() != View.VISIBLE) return ((View) v).getVisibility();
		}
		return View.VISIBLE;
	}

	public static float dpToPxF(float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
	}

	public static int dpToPixel(Context context, int dp) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
	}

	public static int pxToDp(int px) {
		return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
	}

	public static void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** The start of the period in which a notice counts as new (ms). */
	public static long newDate() {
		return System.currentTimeMillis() - NEW_PERIOD;
	}

	/** A time in ms as its day, yyyyMMdd, so two times compare by day. */
	public static long getDateTime(long time) {
		return Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(new Date(time)));
	}

	/** A time in ms (as text) as the date that the lists show. */
	public static String getDateTime(String time) {
		try {
			return new SimpleDateFormat("yyyy.MM.dd").format(new Date(Long.parseLong(time)));
		} catch (Exception e) {
			return time;
		}
	}

	public static String getDateTimeHistory(String time) {
		try {
			return new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date(Long.parseLong(time)));
		} catch (Exception e) {
			return time;
		}
	}

	/** The keys of the map, ordered by their values. */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public static List sortByValue(Map map) {
		List keys = new ArrayList(map.keySet());
		Collections.sort(keys, (a, b) -> ((Comparable) map.get(a)).compareTo(map.get(b)));
		return keys;
	}

	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	@SuppressWarnings("deprecation")
	public static int getVersionCode(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean isPackageExist(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@SuppressWarnings("deprecation")
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Whether the mediation config that SignActivity cached (atmt_n) turns the ad unit on: its
	 * "enable" is "Y" and it names at least one network.
	 */
	public static boolean isEnable(Context context, String adUnitId) {
		try {
			CacheManager.initialize(context);
			if (!CacheManager.getInstance().has("mediationCache")) return false;
			CacheEntry entry = CacheManager.getInstance().get("mediationCache").get("mediationCache");
			if (entry == null) return false;
			InputStream is = entry.getInputStream();
			byte[] data = new byte[is.available()];
			is.read(data);
			is.close();
			JSONObject result = new JSONObject(new JSONObject(new String(data)).getString("rst"));
			JSONObject units = new JSONObject(result.getString("atdata"));
			if (!units.has(adUnitId)) return false;
			JSONObject unit = new JSONObject(units.getString(adUnitId));
			return unit.optString("enable", "N").equals("Y") && new JSONArray(unit.optString("atdatas", "[]")).length() > 0;
		} catch (Exception e) {
			return false;
		}
	}

	/** Whether the 12-hour version check (nv) is due; when it is, the next one is set 12 hours on. */
	public static boolean versionChk(Context context) {
		long now = System.currentTimeMillis();
		long next;
		try {
			next = Long.parseLong(Applications.preference.getValue("version_chk_timestamp", "0"));
		} catch (Exception e) {
			next = 0;
		}
		if (next > now) return false;
		Applications.preference.put("version_chk_timestamp", (now + 12 * 60 * 60 * 1000) + "");
		return true;
	}

	/** The update notice: the store page of the new version, or leave the app. */
	public static void versionPopup(Activity activity) {
		CashPopDialog dialog = new CashPopDialog(activity);
		dialog.setCpTitle(activity.getResources().getString(StringIds.cashpop_update));
		dialog.setCpDesc(activity.getResources().getString(StringIds.cashpop_update_desc));
		dialog.setCpOkButton(activity.getResources().getString(StringIds.update_now), view -> {
			dialog.dismiss();
			String url = Applications.ePreference.getValue("version_u", "");
			if (url.isEmpty()) {
				url = "market://details?id=" + Applications.ePreference.getValue("version_p", activity.getPackageName());
			}
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			ActivityCompat.finishAffinity(activity);
		});
		dialog.setCpCancel(false);
		dialog.show();
	}

	/** A mail to the given address, with the user and device named below the text. */
	public static Intent Support(String email, String title, String text, String chooserTitle) {
		String body = text + "\n\n"
				+ "ID: " + Applications.preference.getValue("cpid", "") + "\n"
				+ "Device: " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")\n";
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		return Intent.createChooser(intent, chooserTitle);
	}

	/**
	 * The support choice: a mail about cash rewards, the store or anything else; withFaq adds the
	 * row that opens the FAQ.
	 */
	public static void showSupport(Context activity, boolean withFaq) {
		Resources res = activity.getResources();
		String email = res.getString(StringIds.support_mail);
		SupportDialog dialog = new SupportDialog(activity);
		View.OnClickListener faq = withFaq ? view -> {
			dialog.dismiss();
			activity.startActivity(new Intent(activity, co.draviria.kr.activity.NoticeNewActivity.class).putExtra("b", "2"));
		} : null;
		dialog.setListener(faq,
				view -> {
					dialog.dismiss();
					activity.startActivity(Support(email, res.getString(StringIds.email_title_reward_problem),
							res.getString(StringIds.email_desc_reward_problem), res.getString(StringIds.question2)));
				},
				view -> {
					dialog.dismiss();
					activity.startActivity(Support(email, res.getString(StringIds.email_title_store_problem),
							res.getString(StringIds.email_desc_store_problem), res.getString(StringIds.question2)));
				},
				view -> {
					dialog.dismiss();
					activity.startActivity(Support(email, res.getString(StringIds.email_title_etc),
							res.getString(StringIds.email_desc_etc), res.getString(StringIds.question2)));
				});
		dialog.show();
	}

	/** Signs out on this device: the preferences and the local notice, popup and gift rows go. */
	public static void Logout(Context context) {
		Applications.cancelPointAlarm(context);
		Applications.preference.pclear();
		Applications.dbHelper.initDatabase();
	}

	/**
	 * Records each quiz of a server list ("id", "status") in the local quiz table: complete
	 * unless it is still in progress (status 2), as the quiz list does.
	 */
	public static void setQuizData(JSONArray quizs) throws Exception {
		for (int i = 0; i < quizs.length(); i++) {
			JSONObject quiz = quizs.getJSONObject(i);
			Applications.dbHelper.setQuizBtnClicked(quiz.getString("id"), "", quiz.optInt("status") == 2 ? "N" : "Y");
		}
	}

	/** The analytics event name of a quiz action, e.g. PDA_12. */
	public static String getQuizEventCode(String type, String quizId) {
		return type + "_" + quizId;
	}
}

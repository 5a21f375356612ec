/*
 * Lets the user view and edit a profile of birth year, location, gender and marriage status, kept
 * in app preferences and synchronized with a server. onCreate fills the controls from preferences
 * and ends by calling getUserInfo, which posts an encrypted request tagged "m". onTaskComplete
 * decrypts the reply, stores the returned fields and redraws the controls through setInformation.
 * Spinner and radio edits change the birth, location, gender and marriage fields, and
 * chkConfirmBtn enables confirm only while they differ from the stored values. Confirm posts a "u"
 * request, and failed requests go through onTaskError to a dialog that can resend the same
 * request.
 */
package co.draviria.kr.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import co.draviria.kr.util.Applications;

import app.net.AppUtil;
import app.net.AsyncHttpPost;
import app.net.CryptoUtil;
import app.net.Logger;

import app.dialog.ErrorDialog;
import app.dialog.LoadingDialog;
import app.dialog.NetworkErrorDialog;
import dialog.PopupDialog;

import app.resources2.AnimRes;
import app.resources2.ArrayRes;
import app.resources2.ColorRes;
import app.resources2.LayoutRes;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import listener.TaskListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity implements View.OnClickListener, TaskListener, AdapterView.OnItemSelectedListener {
	private final String tag = this.getClass().toString();
    /**
     * Declare Résources
     */
    private Button backButton, infoButton, confirmButton;
    private Spinner yearSpinner, locationSpinner;
    /**
     * birthYear is the stored year, or fourteen years before now when the stored text does not
     * parse; yearIndex and locationIndex keep the spinner positions chosen in onCreate and serve
     * as fallbacks when an "m" reply has an empty y or l.
     */
    private int birthYear, yearIndex, locationIndex;
    private RadioButton rbGender1, rbGender2, rbMarriage1, rbMarriage2;
    private TextView cpidText, tvGender1, tvGender2, tvMarriage1, tvMarriage2;
	/**
	 * The on-screen values: chkConfirmBtn compares birth, location, gender and marriage with
	 * preferences and updateUserInfo sends them; mobile and option are only filled from an "m"
	 * reply.
	 */
	private String birth = "", location = "", gender = "", marriage = "", mobile = "", option = "";
	private String[] locations;
	/**
	 * Raw list of Integer years in descending order, read by spinner position in onItemSelected
	 * and setInformation.
	 */
	private ArrayList yearList;
	/**
	 * 인터넷 연결상태를 위한 다이얼로그
	 */
	private LoadingDialog loadingDialog;
	private NetworkErrorDialog networkErrorDialog;
	private ErrorDialog confirmDialog;
	private PopupDialog extraDialog;

	/**
	 * If onBackPressed or onDestroy already set loadingDialog to null, dismiss throws and the
	 * catch absorbs it.
	 */
	public void HideLoadingProgress() {
		try {
			loadingDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Recreates the dialog when an earlier dismissal set it to null, and shows it through
	 * runOnUiThread so the show runs on the main thread.
	 */
	public void ShowLoadingProgress() {
		try {
            if (loadingDialog == null) {
	            loadingDialog = new LoadingDialog(ProfileActivity.this);
			} runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
	                    loadingDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * The button is disabled only when all four values equal their stored preferences; birth is
	 * compared as text, so a stored "1990" against a birth of "1990" counts as unchanged. Its text
	 * colour then follows the enabled state.
	 */
	public void chkConfirmBtn() {
		Logger.log("e", tag, "chkConfirmBtn");
		if (
            Applications.preference.getValue("birth", "").equals("" + birth)
		    && Applications.preference.getValue("location", "").equals(location)
		    && Applications.preference.getValue("gender", "").equals(gender)
		    && Applications.preference.getValue("marriage", "").equals(marriage)
        ) { confirmButton.setEnabled(false);
		} else { confirmButton.setEnabled(true);
		} if (confirmButton.isEnabled()) {
			confirmButton.setTextColor(ContextCompat.getColor(this, android.R.color.white));
		} else {
			confirmButton.setTextColor(ContextCompat.getColor(this, ColorRes.text_btn_dis));
		}
	}

	/**
	 * The timestamp is Unix seconds as text, for example 1234567 ms gives "1234"; the same string
	 * goes into CryptoUtil.getParam and into the request, so a retry can resend it unchanged.
	 */
	public void getUserInfo() {
        ShowLoadingProgress();
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("u", Applications.preference.getValue("userId", ""));
        parameters.put("a", "m");
        Long tsLong = System.currentTimeMillis() / 1000;
        String paramTimestamp = tsLong.toString();
        String param = CryptoUtil.getParam(this, parameters, paramTimestamp);
        requestAsyncTask(param, "m", paramTimestamp);
	}

	@Override
	public void onBackPressed() {
		// Dismissed dialogs are set to null so ShowLoadingProgress and showErrorNetwork build
		// fresh ones on next use.
		try {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
				loadingDialog = null;
			} if (networkErrorDialog != null && networkErrorDialog.isShowing()) {
				networkErrorDialog.dismiss();
				networkErrorDialog = null;
			}
		} catch (Exception e) { e.printStackTrace(); } super.onBackPressed();
		overridePendingTransition(AnimRes.slide_in_left, AnimRes.slide_out_right);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		// A label and its radio button set the same code, "1" or "2"; a label click also checks
		// its radio button, since it is not the button itself.
		if (i == ViewIds.btn_back) { onBackPressed();
		} else if (i == ViewIds.btn_info) { AppUtil.showSupport(this, true);
		} else if (i == ViewIds.tv_gender_1) { rbGender1.setChecked(true);
			gender = "1"; chkConfirmBtn();
		} else if (i == ViewIds.rb_gender_1) {
			gender = "1"; chkConfirmBtn();
		} else if (i == ViewIds.tv_gender_2) { rbGender2.setChecked(true);
			gender = "2"; chkConfirmBtn();
		} else if (i == ViewIds.rb_gender_2) {
			gender = "2"; chkConfirmBtn();
		} else if (i == ViewIds.tv_marriage_1) { rbMarriage1.setChecked(true);
			marriage = "1"; chkConfirmBtn();
		} else if (i == ViewIds.rb_marriage_1) {
			marriage = "1"; chkConfirmBtn();
		} else if (i == ViewIds.tv_marriage_2) { rbMarriage2.setChecked(true);
			marriage = "2"; chkConfirmBtn();
		} else if (i == ViewIds.rb_marriage_2) {
			marriage = "2"; chkConfirmBtn();
		} else if (i == ViewIds.btn_confirm) { confirmButton.setEnabled(false);
			confirmButton.setTextColor(ContextCompat.getColor(this, ColorRes.text_btn_dis));
			updateUserInfo();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_profile);

        backButton = findViewById(ViewIds.btn_back);
        backButton.setOnClickListener(this);

        infoButton = findViewById(ViewIds.btn_info);
        infoButton.setOnClickListener(this);

        cpidText = findViewById(ViewIds.tv_cpid);
        
        // If birth does not parse, birthYear becomes year minus 14, which is list index 0.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        birth = Applications.preference.getValue("birth", "");
        try {
            birthYear = Integer.parseInt(birth);
        } catch (Exception e) {
            e.printStackTrace();
            birthYear = (year - 14);
        }
        
        yearSpinner = findViewById(ViewIds.spinner_year);
        yearList = new ArrayList();
        // The loop covers year-14 down to year-99, 86 entries, with index k holding year-14-k;
        // when birthYear is not in that range the default index 14, year-28, is selected.
        int selectedIndex = 14, index = 0;
        // Selectable years run from 14 years ago back to 99 years ago
        for (int i = (year - 14); i > (year - 100); i--) {
            yearList.add(i);
            if (i == birthYear) { selectedIndex = index; }
            index++;
        }
        yearIndex = selectedIndex;
        ArrayAdapter<Integer> yearAdapter = new ArrayAdapter<Integer>(ProfileActivity.this, LayoutRes.row_spinner, yearList);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(yearAdapter);
        yearSpinner.setSelection(selectedIndex);
        yearSpinner.setOnItemSelectedListener(this);

        location = Applications.preference.getValue("location", "");
        
        locationSpinner = findViewById(ViewIds.spinner_location);
        locations = getResources().getStringArray(ArrayRes.locations);
        String[] locationStrings;
        // The local and the field both take the last matching position; with no match they stay 0,
        // the first location.
        int locationIndex = 0;
        for (int i = 0; i < locations.length; i ++) {
            if (location.equals(locations[i])) {
                locationIndex = i;
                this.locationIndex = i;
            }
        }
        locationStrings = locations;

        ArrayAdapter<String> locationAdapter = new ArrayAdapter<String>(this, LayoutRes.row_spinner, locationStrings);
        locationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        locationSpinner.setAdapter(locationAdapter);
        locationSpinner.setSelection(locationIndex);
        locationSpinner.setOnItemSelectedListener(this);

        tvGender1 = findViewById(ViewIds.tv_gender_1);
        tvGender1.setOnClickListener(this);
        rbGender1 = findViewById(ViewIds.rb_gender_1);
        rbGender1.setOnClickListener(this);
        tvGender2 = findViewById(ViewIds.tv_gender_2);
        tvGender2.setOnClickListener(this);
        rbGender2 = findViewById(ViewIds.rb_gender_2);
        rbGender2.setOnClickListener(this);

        tvMarriage1 = findViewById(ViewIds.tv_marriage_1);
        tvMarriage1.setOnClickListener(this);
        rbMarriage1 = findViewById(ViewIds.rb_marriage_1);
        rbMarriage1.setOnClickListener(this);
        tvMarriage2 = findViewById(ViewIds.tv_marriage_2);
        tvMarriage2.setOnClickListener(this);
        rbMarriage2 = findViewById(ViewIds.rb_marriage_2);
        rbMarriage2.setOnClickListener(this);

        confirmButton = findViewById(ViewIds.btn_confirm);
        confirmButton.setOnClickListener(this);

        cpidText.setText("" + Applications.preference.getValue("cpid", ""));

        // Dialogs exist before getUserInfo runs, and getUserInfo comes last because its reply
        // handling needs the spinners and lists built above.
        loadingDialog = new LoadingDialog(ProfileActivity.this);
        networkErrorDialog = new NetworkErrorDialog(ProfileActivity.this);

        getUserInfo();
    }

    @Override
	protected void onDestroy() { try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            } if (networkErrorDialog != null && networkErrorDialog.isShowing()) {
                networkErrorDialog.dismiss();
                networkErrorDialog = null;
            } if (extraDialog != null && extraDialog.isShowing()) {
				extraDialog.dismiss();
				extraDialog = null;
			} if (confirmDialog != null && confirmDialog.isShowing()) {
				confirmDialog.dismiss();
				confirmDialog = null;
			}
        } catch (Exception e) { e.printStackTrace(); } super.onDestroy();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Both branches recolour the spinner's displayed view, store the value for the chosen
		// position and recheck the button; selections made by setSelection in onCreate and
		// setInformation also arrive here.
		int i = parent.getId();
		if (i == ViewIds.spinner_year) {
			birth = "" + yearList.get(position);
			try {
				((TextView) parent.getChildAt(0)).setTextColor(ContextCompat.getColor(this, ColorRes.text_default));
			} catch (Exception e) { e.printStackTrace(); } Logger.log("e", tag, "" + position + " | " + birth + " : onItemSelected year");
			chkConfirmBtn();
		} else if (i == ViewIds.spinner_location) {
			location = locations[position];
			try {
				((TextView) parent.getChildAt(0)).setTextColor(ContextCompat.getColor(this, ColorRes.text_default));
			} catch (Exception e) { e.printStackTrace(); } Logger.log("e", tag, "" + position + " | " + location + " : onItemSelected location");
			chkConfirmBtn();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
    public void onTaskComplete(Object o, String oo) {
	    // Casts the result to String for the overload below; a non-String result throws
	    // ClassCastException here.
	    onTaskComplete((String) o, oo);
	}

	@Override
    public void onTaskError(String param, String data, String timestamp, String errorcode) {
        // Failures of both the "m" and "u" requests open the retry dialog, and the loading dialog
        // stays up meanwhile; other tags are only logged.
        try {
			Logger.log("e", tag, data);
            if (data.equals("m")) { showErrorNetwork(param, data, errorcode);
            } else if (data.equals("u")) { showErrorNetwork(param, data, errorcode);
			}
        } catch (Exception e) { e.printStackTrace(); }
    }

	public void requestAsyncTask(String param, String data, String timestamp) {
		// When the country is "KR" and isLoming is false, the post runs on the thread-pool
		// executor; otherwise execute uses AsyncTask's default executor. Both send the same URL,
		// param, tag and timestamp.
		if (Applications.getCountry(this).equals("KR") && !Applications.isLoming(this)) {
			new AsyncHttpPost(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://b.example/c.html", param, data, timestamp);
		} else { new AsyncHttpPost(this).execute("https://b.example/c.html", param, data, timestamp); }
	}

	/**
	 * Reloads all four values from preferences and moves each spinner to the matching entry; with
	 * no match a spinner keeps its current selection. Gender or marriage "1" or empty checks the
	 * first button, any other value the second.
	 */
	public void setInformation() {
		Logger.log("e", tag, "setInformation");
		cpidText.setText("" + Applications.preference.getValue("cpid", ""));
		birth = Applications.preference.getValue("birth", "");
		location = Applications.preference.getValue("location", "");
		gender = Applications.preference.getValue("gender", "");
		marriage = Applications.preference.getValue("marriage", "");
		for (int n = 0; n < yearList.size(); n++) { if (("" + yearList.get(n)).equals(birth)) { yearSpinner.setSelection(n); } }
		for (int n = 0; n < locations.length; n++) { if (locations[n].equals(location)) { locationSpinner.setSelection(n); } }
		if (gender.equals("1") || gender.equals("")) { rbGender1.setChecked(true);
		} else { rbGender2.setChecked(true);
		} if (marriage.equals("1") || marriage.equals("")) { rbMarriage1.setChecked(true);
		} else { rbMarriage2.setChecked(true);
		} chkConfirmBtn();
	}

    /**
     * Listeners are attached only when the dialog is not already showing, so a further failure
     * while it is open adds no second dialog. Cancel closes this activity and the ones below it in
     * the task via finishAffinity; OK shows loading and resends the same param, tag and timestamp.
     */
    public void showErrorNetwork(final String ps, final String ds, final String ts) {
		if (networkErrorDialog == null) { networkErrorDialog = new NetworkErrorDialog(ProfileActivity.this); }
		if (!networkErrorDialog.isShowing()) {
			networkErrorDialog.setCancelClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					HideLoadingProgress();
					networkErrorDialog.dismiss();
					ActivityCompat.finishAffinity(ProfileActivity.this);
				}
			});
			networkErrorDialog.setOkClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ShowLoadingProgress();
					requestAsyncTask(ps, ds, ts);
					networkErrorDialog.dismiss();
				}
			});
			networkErrorDialog.show();
		}
    }

    /**
     * Sends the current on-screen values under keys y, l, g and i together with the user id and
     * action "u".
     */
    public void updateUserInfo() {
		ShowLoadingProgress();
		HashMap<String, Object> parameters = new HashMap<>();
		parameters.put("u", Applications.preference.getValue("userId", ""));
		parameters.put("a", "u");
        parameters.put("y", birth);
        parameters.put("l", location);
        parameters.put("g", gender);
        parameters.put("i", marriage);
		parameters.put("i", marriage);
        // Preferences are written only after the server reports success.
		Long tsLong = System.currentTimeMillis() / 1000;
		String paramTimestamp = tsLong.toString();
		String param = CryptoUtil.getParam(ProfileActivity.this, parameters, paramTimestamp);
		requestAsyncTask(param, "u", paramTimestamp);
	}

	/**
	 * If decryption fails, o keeps the raw text and JSON parsing is tried on it. An empty e means
	 * success and a selects the branch; a missing key such as e or a throws JSONException, and the
	 * catch reloads the screen from preferences. chkConfirmBtn and HideLoadingProgress run at the
	 * end on every path.
	 */
	public void onTaskComplete(String o, String oo) {
		try {
			o = CryptoUtil.decrypt(oo, o);
		} catch (Exception e) { e.printStackTrace(); } try {
			JSONObject k = new JSONObject(o);
			String e = k.getString("e");
			String a = k.getString("a");

			try {
				// A reply without rbv sets the version to an empty string.
				Applications.setVersion(k.getString("rbv"));
			} catch (Exception e1) { e1.printStackTrace(); Applications.setVersion(""); }

			if (e != null && e.isEmpty()) {
				if (a != null && !a.isEmpty()) {
					switch (a) {
						case "m":
						    // An empty y or l falls back to the entry at yearIndex or
						    // locationIndex chosen in onCreate, so a missing value keeps the
						    // initial selection.
						    String b = k.getString("y");
						    if (b == null || b.equals("")) {
						    	b = "" + yearList.get(yearIndex);
						    } String c = k.getString("c");
						    String l = k.getString("l");
						    if (l == null || l.equals("")) {
								l = locations[locationIndex];
							} String g = k.getString("g");
							String i = k.getString("i");
							String m = k.getString("m");
							option = k.getString("o");
							birth = b; location = l; gender = g; marriage = i; mobile = m;
							// Every returned field is written to preferences before
							// setInformation, which reads them back to redraw the controls.
							Applications.preference.put("cpid", c);
							Applications.preference.put("birth", birth);
							Applications.preference.put("location", location);
							Applications.preference.put("gender", gender);
							Applications.preference.put("marriage", marriage);
							setInformation();
							// Only r equal to "s" commits the edited values to preferences; both
							// outcomes show a toast 320 px above the bottom and set the home and
							// store refresh flags.
							break; case "u":
								if (k.getString("r").equals("s")) {
									Applications.preference.put("birth", birth);
									Applications.preference.put("location", location);
									Applications.preference.put("gender", gender);
									Applications.preference.put("marriage", marriage);
									Toast toast = Toast.makeText(this, getResources().getString(StringIds.update_success), Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.BOTTOM, 0, 320);
									toast.show();
								} else {
									Toast toast = Toast.makeText(this, getResources().getString(StringIds.update_fail), Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.BOTTOM, 0, 320);
									toast.show();
								} Applications.isHomeRefresh = true;
								Applications.isStoreRefresh = true;
								chkConfirmBtn();
								break;
					}
				}
			} else if (e == null || !e.equals("no_friend")) {
				if (e == null || !e.equals("no_mine")) {
					if (e == null || !e.equals("exist_friend_code")) {
						if (e != null && e.equals("error_iemul")) {
						    String title = k.getString("text");
						    String msg = k.getString("msg");
						    // The title and message come from the reply's text and msg keys; the
						    // dialog cannot be cancelled, so the user must pick one of its two
						    // buttons.
						    confirmDialog = new ErrorDialog(ProfileActivity.this);
                            confirmDialog.setCpTitle(title);
                            confirmDialog.setCpDesc(msg);
                            confirmDialog.setCpCancel(false);
                            confirmDialog.setCpOkButton(getResources().getString(StringIds.confirm), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                }
                            });
                            // The second button, labelled with the FAQ string, closes the dialog
                            // and opens support.
                            confirmDialog.setCpCancelButton(getResources().getString(StringIds.btn_faq), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                    AppUtil.showSupport(ProfileActivity.this, false);
                                }
                            });
                            confirmDialog.show();
                        }
					}
				}
			}
		} catch (Exception e) { e.printStackTrace();
			// Any exception while handling the reply, parsing included, redraws the screen from
			// the stored preferences.
			setInformation();
		} chkConfirmBtn();
		HideLoadingProgress();
	}
}

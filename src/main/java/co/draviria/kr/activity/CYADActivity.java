/*
 * Handles a link with the cayad scheme and then closes itself. It reads the adno and type query
 * parameters. When adno and a stored userId are both present, types ad and cpi forward to
 * MainActivity with action CAY_AD and the adno extra through a PendingIntent. Any other type opens
 * a landing page in a browser, with the user ID, the encoded adno and the Applications.getImei
 * value in the URL. Without adno or userId, it forwards to MainActivity with action
 * DRAVIRIA_KR_REWARD. The screen does not stay open.
 */
package co.draviria.kr.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import app.net.Logger;

import app.resources2.LayoutRes;

import co.draviria.kr.util.Applications;

public class CYADActivity extends Activity {

	private static final String TAG = CYADActivity.class.getName();

	@Override
	public void finish() {
		Logger.log("e", TAG, "finish");
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutRes.activity_cyad);

		Logger.log("e", TAG, "onCreate");

		Intent intent = getIntent();

		if (intent != null) {
			// Only the cayad scheme is handled; a null intent or any other scheme goes straight to
			// finish.
			if (intent.getScheme() != null && intent.getScheme().equals("cayad")) {
				Uri uri = intent.getData();
				// Empty defaults make a missing parameter read as empty instead of null, so the
				// equals checks below cannot throw.
				String adno = "";
				String type = "";

				if (uri != null) {
					try {
						if (uri.getQueryParameter("adno") != null)
							adno = uri.getQueryParameter("adno");
						if (uri.getQueryParameter("type") != null)
							type = uri.getQueryParameter("type");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Both values must be non-empty. For example, a cayad link with type=ad but no
				// adno takes the DRAVIRIA_KR_REWARD branch.
				if (!adno.equals("") && !Applications.preference.getValue("userId", "").equals("")) {
					// The match is case-sensitive, and an empty or unknown type opens the landing
					// page.
					if( type.equals("ad") || type.equals("cpi") ) {
						try {
							Intent mainIntent = new Intent(this, MainActivity.class);
							mainIntent.setAction("CAY_AD");
							mainIntent.putExtra("adno",adno);
							PendingIntent pi;
							// FLAG_UPDATE_CURRENT makes an existing pending intent with request
							// code 403 and the same action take the new adno extra.
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
								pi = PendingIntent.getActivity(CYADActivity.this.getApplicationContext(), 403, mainIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
							}else{
								pi = PendingIntent.getActivity(CYADActivity.this.getApplicationContext(), 403, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
							}
							pi.send();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// Only adno goes through Uri.encode; userId and the getImei value are
						// concatenated as they are.
						String url = "http://b.adlanding.example/ad.html?af_sub1=" + Applications.preference.getValue("userId", "") + "&af_sub2=" + Uri.encode(adno) + "&af_sub4=" + Applications.getImei(this);

						Intent intent2 = new Intent(Intent.ACTION_VIEW);
						intent2.setData(Uri.parse(url));
						Logger.log("e", TAG, "url : " + url);
						startActivity(intent2);
					}
				} else {
					try {

						Intent mainIntent = new Intent(this, MainActivity.class);
						mainIntent.setAction("DRAVIRIA_KR_REWARD");
						PendingIntent pi;
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
							// This shares request code 403 with the CAY_AD branch, but the
							// different action keeps the two pending intents apart.
							pi = PendingIntent.getActivity(CYADActivity.this.getApplicationContext(), 403, mainIntent, PendingIntent.FLAG_IMMUTABLE);
						}else{
							pi = PendingIntent.getActivity(CYADActivity.this.getApplicationContext(), 403, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
						}

						pi.send();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// This runs after every branch, so the activity only dispatches.
		finish();
	}

	@Override
	protected void onDestroy() {
		Logger.log("e", TAG, "onDestroy");
		super.onDestroy();
	}
}

/*
 * Keeps the app's local SQLite state: installed-package and category selections, notices and gift
 * entries synced from server JSON, reward and point records, once-per-day flags, and hourly or
 * per-ad counters. Most public methods first call open(), which lazily builds one static
 * SQLiteDatabase through the inner DatabaseHelper, so every instance shares a single connection
 * until close() drops it. Sync methods such as insertPackages, insertCategory and insertGiftBox
 * look up each key and then update or insert inside one transaction, and their delete partners
 * remove rows whose keys are missing from the same list. Many methods catch exceptions and return
 * an empty or default value, so callers see a failure as an empty result.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import co.draviria.kr.util.Applications;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.db.NoticeInfo;
import app.db.AppCategory;
import app.db.ReportPayload;
import app.db.GiftItem;
import app.db.CategoryItem;
import app.db.AppInfo;
import app.db.NoticeMessage;
import app.db.AppItem;
import app.db.InstalledApp;
import app.db.TrackingPayload;

import app.net.CryptoUtil;
import app.net.AppUtil;
import app.net.Logger;

public class LocalDatabase {
	/**
	 * Static, so every LocalDatabase, whatever Context it was built with, reads and writes through
	 * this one connection; open() recreates it when it is null or closed, and close() resets it to
	 * null for all instances at once.
	 */
	private static SQLiteDatabase database;
	/**
	 * Log tag taken from the runtime class name, used by the point, quiz and attendance methods.
	 */
	private final String tag = this.getClass().toString();
	/**
	 * Context handed to DatabaseHelper only when open() has to create the connection again.
	 */
	private final Context context;

	public LocalDatabase(Context context) {
		this.context = context;
	}

	/**
	 * Creates and migrates the schema; open() builds a new helper each time the shared connection
	 * must be reopened, and getWritableDatabase on it runs onCreate, onUpgrade or onDowngrade as
	 * the stored schema version requires.
	 */
	private class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper( Context context, String name, SQLiteDatabase.CursorFactory factory, int version ) {
			super( context, name, factory, version );
		}

		@Override
		public void onCreate( SQLiteDatabase db ) {

			// isRead here is written as an empty string by insertNotice and as 'read' by
			// readNotice; getNoticeCnt counts only rows whose isRead is still empty.
			final String create_notice = "create table IF NOT EXISTS tb_notice(id integer primary key, subject text not null, content text not null, b_type text not null, isRead text, update_date integer, regdate integer ) ";
			db.execSQL( create_notice );

			// Holds only flags per notice id; isRead takes 'new' or 'read', and isDel is compared
			// with 'N' by getNoticeNewCnt.
			final String create_new_notice = "create table IF NOT EXISTS tb_new_notice(id integer primary key, b_type text not null, isRead text, isDel text, update_date integer, regdate integer ) ";
			db.execSQL( create_new_notice );

			// The UNIQUE key on category_no backs the look-up-then-update-or-insert done by
			// insertCategory, so a category number maps to one row.
			final String create_category = "create table IF NOT EXISTS tb_category(category_no text not null, category text not null, corder integer,  UNIQUE (category_no) ) ";
			db.execSQL( create_category );

			// checked is stored as the text 'true' or 'false' (what String.valueOf(boolean)
			// produces), and the update methods below touch only rows whose package_down is
			// 'down'.
			final String create_package = "create table IF NOT EXISTS tb_package(package_name text not null, name text, package_down text not null, package_img text , package_category_no integer, package_category text , checked text not null, porder integer, package_enable text,  UNIQUE (package_name) ) ";
			db.execSQL( create_package );

			// reward_key is UNIQUE, so a second insertQueue call with a key already stored is
			// rejected by insert and the first row stays.
			final String create_queue = "create table IF NOT EXISTS tb_queue(reward_key text not null, reward_gold integer, regdate integer,  UNIQUE (reward_key) ) ";
			db.execSQL( create_queue );

			// One expiry value per popup id, written by setNoticePop and read back as text by
			// getNoticePop.
			final String create_notice_popup = "create table IF NOT EXISTS tb_notice_popup(id integer primary key, expire integer,  UNIQUE (id) ) ";
			db.execSQL( create_notice_popup );

			final String create_package_chk = "create table IF NOT EXISTS tb_package_chk(package_name text not null, status integer not null,  UNIQUE (package_name) ) ";
			db.execSQL( create_package_chk );

			final String create_giftbox = "create table IF NOT EXISTS tb_gift_box(id integer primary key, gift_title text not null, gift_content text not null, isRead text, regdate integer )";
			db.execSQL( create_giftbox );

			// a_noti is the primary key, so setAlarmNoti with an id already stored leaves the
			// earlier title and message in place.
			final String create_alarm = "create table IF NOT EXISTS tb_alarm(a_noti text primary key, a_title text not null, a_message text not null, ex_timestamp text not null, UNIQUE (a_noti) ) ";
			db.execSQL( create_alarm );

			// The composite UNIQUE on (c_date, step_index) lets setStepIndex record each index at
			// most once per day.
			final String create_step_chk = "create table IF NOT EXISTS tb_step_index_chk(c_date text,step_index text not null,  UNIQUE (c_date, step_index) ) ";
			db.execSQL( create_step_chk );

			// One row per date; the point columns default to the text '0', so a row first created
			// by setOffPoint still reads back '0' for the other three, and one created by
			// setNewPoint reads '0' for off_point.
			final String tb_new_point = "create table IF NOT EXISTS tb_new_point(date text not null, s_point text DEFAULT '0', y_point text DEFAULT '0', c_point text DEFAULT '0', off_point text DEFAULT '0',  UNIQUE (date) ) ";
			db.execSQL( tb_new_point );

			// The composite UNIQUE on (c_date, walk_idx) gives at most one row per index per day.
			final String tb_walk_check = "create table IF NOT EXISTS tb_walk_reward_noti_chk(c_date text,walk_idx text not null,  UNIQUE (c_date, walk_idx) ) ";
			db.execSQL( tb_walk_check );

			// Filled from the server gift JSON by insertGiftBox; regdate and exdate are integer
			// columns but receive JSON strings, which SQLite converts to integers by column
			// affinity when they are numeric.
			final String create_new_giftbox = "create table IF NOT EXISTS tb_new_gift_box(id integer primary key, g_title text not null, g_img text not null, g_code text not null, g_dcode text not null, isCash text, done integer, g_name text not null, gift_content text not null, isRead text, isBarcode text, isCopy text, isCancel text, exdate integer, regdate integer )";
			db.execSQL( create_new_giftbox );

			// request_date is the key, so insertRequest keeps one row per day and overwrites it on
			// later calls for the same day.
			final String create_point_req = "create table IF NOT EXISTS tb_point_request_chk(request_date text primary key, request text not null, request_chk text not null,  UNIQUE (request_date) ) ";
			db.execSQL( create_point_req );

			// p_reward_key is the key; setPointList also checks for it before inserting, so a
			// repeated reward key is only logged.
			final String create_point_list = "create table IF NOT EXISTS tb_point_list(p_reward_key text primary key, point text not null, point_type text not null, point_time text not null,  UNIQUE (p_reward_key) ) ";
			db.execSQL( create_point_list );

			// ufc_date_hour holds a yyyyMMddHH string built by getUFC and setUFC, so each clock
			// hour gets its own counter row.
			final String create_ufc_list = "create table IF NOT EXISTS tb_unity_frequency_cap(ufc_date_hour text primary key, ufc_cnt integer ) ";
			db.execSQL( create_ufc_list );

			// These later tables each sit in their own try, so an exception from one statement
			// does not stop the remaining tables from being created.
			try {
				final String create_ex = "create table IF NOT EXISTS tb_ex(ex_rk text not null, ex_data text not null, ex_d text not null, ex_h text not null,  UNIQUE (ex_rk) )";
				db.execSQL( create_ex );
			}catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// No UNIQUE key here: one row per slot and name pair depends on setImpAdCnt
				// looking the pair up before it inserts, and the same holds for the click table
				// below.
				final String create_imp_ad = "create table IF NOT EXISTS tb_imp_ad(ad_slot text not null, ad_name text not null, ad_imp_cnt integer)";
				db.execSQL( create_imp_ad );
			}catch (Exception e) {
				e.printStackTrace();
			}

			try {
				final String create_click_ad = "create table IF NOT EXISTS tb_click_ad(ad_slot text not null, ad_name text not null, ad_click_cnt integer)";
				db.execSQL( create_click_ad );
			}catch (Exception e) {
				e.printStackTrace();
			}

			//Quiz table
			try{
				// quiz_clicked and quiz_complete hold 'Y' or 'N' as written by setQuizBtnClicked;
				// getQuizBtnClicked reads quiz_clicked by column position 1, which relies on this
				// column order.
				final String create_quiz_list = "create table IF NOT EXISTS tb_quiz(quiz_id text not null, quiz_clicked text not null, quiz_complete text not null,  UNIQUE (quiz_id) ) ";
				db.execSQL( create_quiz_list );

				// One row per day once setQuizAlarmClicked has run; getQuizAlarmClicked only
				// checks whether today's row exists.
				final String create_quiz_alaram_list = "create table IF NOT EXISTS tb_quiz_alarm_click(quiz_alarm_date text not null, quiz_alarm_clicked text not null,  UNIQUE (quiz_alarm_date) ) ";
				db.execSQL( create_quiz_alaram_list );

				final String create_quiz_notice_list = "create table IF NOT EXISTS tb_quiz_notice_popup(quiz_notice_id text not null, quiz_expire integer not null,  UNIQUE (quiz_notice_id) ) ";
				db.execSQL( create_quiz_notice_list );
			}catch(Exception e){
				e.printStackTrace();
			}

			//Attendance Check table
			try{
				// One row per yyyy-MM-dd date; a second insert on the same day is rejected by the
				// UNIQUE key.
				final String create_attendance_check_list = "create table IF NOT EXISTS tb_attendance_check(ac_date text not null, ac_complete text not null,  UNIQUE (ac_date) ) ";
				db.execSQL( create_attendance_check_list );
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		@Override
		public void onDowngrade( SQLiteDatabase db, int oldVersion, int newVersion ) {

			// All drops share one try, so an exception stops the remaining drops, yet onCreate
			// below still runs and recreates whatever is missing.
			try{
				db.execSQL( "drop table if exists tb_notice" );

				db.execSQL( "drop table if exists tb_new_notice" );

				db.execSQL( "drop table if exists tb_category" );

				db.execSQL( "drop table if exists tb_package" );

				db.execSQL( "drop table if exists tb_queue" );

				db.execSQL( "drop table if exists tb_notice_popup" );

				db.execSQL( "drop table if exists tb_package_chk" );

				db.execSQL( "drop table if exists tb_alarm" );

				db.execSQL( "drop table if exists tb_step_index_chk" );

				db.execSQL( "drop table if exists tb_new_gift_box" );

			}catch(Exception e){
				e.printStackTrace();
			}

			onCreate( db );
		}

		@Override
		public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {
			try{
				db.execSQL("drop table if exists tb_new_gift_box");
			}catch(Exception e){
				e.printStackTrace();
			}

			try{
				// When off_point already exists this ALTER TABLE throws; the catch lets the
				// upgrade carry on to onCreate.
				db.execSQL("ALTER TABLE tb_new_point ADD COLUMN off_point text DEFAULT '0'");
			}catch(Exception e){
				e.printStackTrace();
			}
			onCreate( db );
		}

	}

	/**
	 * Prunes tb_package to the given list: every row whose package_name is not in packageList is
	 * deleted. Names are quoted with sqlEscapeString and joined into one clause, for example names
	 * a and b give NOT IN ('a','b'). An empty list skips the delete entirely rather than clearing
	 * the table.
	 */
	public void deletePackages(List<AppInfo> packageList) {
		try {
			if (!packageList.isEmpty() && packageList.size() > 0) {
				StringBuilder clause = new StringBuilder();
				clause.append("(");
				for (int i = 0; i < packageList.size(); i++) {
					AppInfo newEntry = packageList.get(i);
					clause.append(DatabaseUtils.sqlEscapeString(String.valueOf(newEntry.getPackageName())));
					// Adds a comma after every item except the last, so the list stays valid SQL
					// for any size from one up.
					if (i < packageList.size() - 1) {
						clause.append(",");
					}
				}
				clause.append(")");
				this.open();
				database.delete("tb_package", "package_name NOT IN "
						+ clause.toString(), null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opposite of deletePackages: deletes only the rows whose names appear in the list, built with
	 * the same escaped IN clause; an empty list deletes nothing.
	 */
	public void deletePackagesBan(List<AppInfo> packageList) {
		try {
			if (!packageList.isEmpty() && packageList.size() > 0) {
				StringBuilder clause = new StringBuilder();
				clause.append("(");
				for (int i = 0; i < packageList.size(); i++) {
					AppInfo newEntry = packageList.get(i);
					clause.append(DatabaseUtils.sqlEscapeString(String.valueOf(newEntry.getPackageName())));
					if (i < packageList.size() - 1) {
						clause.append(",");
					}
				}
				clause.append(")");
				this.open();
				database.delete("tb_package", "package_name IN "
						+ clause.toString(), null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prunes tb_category to the category numbers in the list; packages whose category was removed
	 * stay in tb_package and are not touched here.
	 */
	public void deleteCategory(List<AppCategory> category) {
		try {
			if (!category.isEmpty() && category.size() > 0) {
				StringBuilder clause = new StringBuilder();
				clause.append("(");
				for (int i = 0; i < category.size(); i++) {
					AppCategory newEntry = category.get(i);
					clause.append(DatabaseUtils.sqlEscapeString(String.valueOf(newEntry.getCategoryNo())));
					if (i < category.size() - 1) {
						clause.append(",");
					}
				}
				clause.append(")");
				this.open();
				database.delete("tb_category", "category_no NOT IN "
						+ clause.toString(), null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prunes tb_new_gift_box to the ids present in the JSON array. An entry without an id key
	 * throws JSONException while the clause is built, before open(), so nothing is deleted; an
	 * empty array also deletes nothing.
	 */
	public void deleteGiftBox(JSONArray message) {
		try {
			if (message.length() > 0) {
				StringBuilder clause = new StringBuilder();
				clause.append("(");
				for (int i = 0; i < message.length(); i++) {
					JSONObject newEntry = message.getJSONObject(i);
					clause.append(DatabaseUtils.sqlEscapeString(newEntry.getString("id")));
					if (i < message.length() - 1) {
						clause.append(",");
					}
				}
				clause.append(")");
				this.open();
				database.delete("tb_new_gift_box", "id NOT IN "
						+ clause.toString(), null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public HashMap<String, String> getPackageList() {
		// Only rows with checked='true' are read, so every value in the map is the string true and
		// the map works as a set of selected package names; an exception returns the map filled so
		// far.
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			String [] tColumns = { "package_name", "checked" };
			this.open();
			Cursor cursor = database.query( "tb_package", tColumns, "checked='true'", null, null, null, null);
			if( cursor.getCount() > 0 ) {
				while( cursor.moveToNext() ) {
					map.put(cursor.getString( cursor.getColumnIndex( "package_name" ) ), cursor.getString(cursor.getColumnIndex("checked")));
				}
			}
			cursor.close();
		}catch (Exception e) {
		}
		return map;
	}

	/**
	 * Upserts each package inside one transaction. Existing rows get name, category, image,
	 * download flag and order refreshed but keep checked, so the user's choice survives a resync;
	 * only new rows get checked. With shut equal to Y a new package starts checked, otherwise a
	 * package with category number '0' starts unchecked and any other starts checked, e.g. shut
	 * null and category '0' gives false.
	 */
	public void insertPackages( List<AppInfo> packageList, String shut ) {
		try {
			this.open();
			database.beginTransaction();
			for( int i = 0; i < packageList.size(); i++ ) {
				String [] tColumns = { "package_name" };
				String [] selectionArgs = { packageList.get( i ).getPackageName() };
				// The look-up only decides between update and insert; its cursor is closed at the
				// end of each iteration.
				Cursor cursor = database.query( "tb_package", tColumns, "package_name=?", selectionArgs, null, null, null);
				ContentValues values = new ContentValues();
				values.put("name", packageList.get(i).getName());
				values.put("package_category_no", packageList.get(i).getCategoryNo());
				values.put("package_category", packageList.get(i).getCategory());
				values.put("package_img", packageList.get(i).getImage());
				values.put("package_down", packageList.get(i).getDown());
				values.put("porder", packageList.get(i).getOrder());
				if( cursor.getCount() > 0 ) {
					String [] whereArgs = { packageList.get( i ).getPackageName() };
					database.update("tb_package", values, "package_name=?", whereArgs);
				}else{
					values.put("package_name", packageList.get(i).getPackageName());
					// The null and empty checks only guard the equals call, so this branch is
					// taken exactly when shut is Y.
					if(shut != null && !shut.equals("") && shut.equals("Y")) {
						values.put("checked", "true");
					}else{
						if(packageList.get(i).getCategoryNo().equals("0")){
							values.put("checked", "false");
						}else{
							values.put("checked", "true");
						}
					}

					database.insert("tb_package", null, values);
				}
				cursor.close();
			}
			// Reached only when no package threw; an exception skips it, so endTransaction in
			// finally rolls back every row of this call, and that exception is swallowed without a
			// log.
			database.setTransactionSuccessful();
		} catch( Exception e ) {
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Same upsert pattern as insertPackages for categories: name and order are refreshed on an
	 * existing category_no and a new row is inserted otherwise, all committed or rolled back
	 * together.
	 */
	public void insertCategory( List<CategoryItem> categorylist ) {
		try {
			this.open();
			database.beginTransaction();
			for( int i = 0; i < categorylist.size(); i++ ) {
				String [] tColumns = { "category_no" };
				String [] selectionArgs = { categorylist.get( i ).getCategoryNo() };
				Cursor cursor = database.query( "tb_category", tColumns, "category_no=?", selectionArgs, null, null, null);
				ContentValues values = new ContentValues();
				values.put("category", categorylist.get(i).getCategoryName());
				values.put("corder", categorylist.get(i).getCategoryOrder());
				if( cursor.getCount() > 0 ) {
					String [] whereArgs = { categorylist.get( i ).getCategoryNo() };
					database.update("tb_category", values, "category_no=?", whereArgs);
				}else{
					values.put("category_no", categorylist.get(i).getCategoryNo());
					database.insert("tb_category", null, values);
				}
				cursor.close();
			}
			database.setTransactionSuccessful();
		} catch( Exception e ) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Upserts each gift object by id inside one transaction. An existing row keeps its isRead and
	 * has every other field overwritten; a new row is marked 'new' when its t timestamp is greater
	 * than AppUtil.newDate() and 'read' otherwise. Any required key missing from any object
	 * throws, rolling back the whole batch.
	 */
	public void insertGiftBox( JSONArray messagelist ) {
		try {
			this.open();
			database.beginTransaction();
			for( int i = 0; i < messagelist.length(); i++ ) {
				JSONObject message = messagelist.getJSONObject( i );
				String [] tColumns = { "id", "isRead" };
				String [] selectionArgs = { message.getString( "id" ) };
				Cursor cursor = database.query( "tb_new_gift_box", tColumns, "id=?" , selectionArgs, null, null, null);
				ContentValues values = new ContentValues();
				// regdate is put before the branch and put again with the same value in each
				// branch, so the repeat changes nothing.
				values.put( "regdate", message.getString( "t" ) );

				if( cursor.getCount() > 0 ) {
					values.put( "regdate", message.getString( "t" ) );
					values.put( "exdate", message.getString( "ext" ) );
					values.put( "g_title", message.getString( "gtitle" ) );
					values.put( "gift_content", message.getString( "gcontent" ) );
					String path = message.getString("img");
					if(!path.startsWith("http://")){
						path = "http://" + message.getString("img");
					}
					values.put( "g_img", path);
					values.put( "g_code", message.getString( "code" ) );
					values.put( "g_dcode", message.getString( "dcode" ) );
					// isCash and done are the only optional keys: a missing isCash stores an empty
					// string and a missing done stores 1, while every other key read here must be
					// present.
					if(message.has( "isCash" )){
						values.put( "isCash", message.getString( "isCash" ) );
					}else{
						values.put( "isCash", "" );
					}
					if(message.has( "done" )){
						values.put( "done", message.getInt("done"));
					}else{
						values.put( "done", 1 );
					}
					values.put( "g_name", message.getString( "goods_name" ) );
					values.put( "isBarcode", message.getString( "isBarcode" ) );
					values.put( "isCopy", message.getString( "isCopy" ) );
					values.put( "isCancel", message.getString( "isCancel" ) );
					String [] whereArgs = { message.getString( "id" ) };
					database.update( "tb_new_gift_box", values, "id=?", whereArgs );
				}else{
					// New row: id is added here because an update keeps the id it matched on;
					// isRead is set only on this path, which is why an existing gift's read state
					// is preserved.
					values.put( "id", message.getString( "id" ) );

					/**
					 * isRead = "read" 			-> read
					 *		  = "new" 			-> new
					 */

					if( Long.parseLong( message.getString( "t" ) ) > AppUtil.newDate() ) {
						values.put( "isRead", "new" );
					} else {
						values.put( "isRead", "read");
					}
					values.put( "regdate", message.getString( "t" ) );
					values.put( "exdate", message.getString( "ext" ) );
					values.put( "g_title", message.getString( "gtitle" ) );
					values.put( "gift_content", message.getString( "gcontent" ) );
					String path = message.getString("img");
					if(!path.startsWith("http://")){
						path = "http://" + message.getString("img");
					}
					values.put( "g_img", path);
					values.put( "g_code", message.getString( "code" ) );
					values.put( "g_dcode", message.getString( "dcode" ) );
					if(message.has( "isCash" )){
						values.put( "isCash", message.getString( "isCash" ) );
					}else{
						values.put( "isCash", "" );
					}
					if(message.has( "done" )){
						values.put( "done", message.getInt("done"));
					}else{
						values.put( "done", 1 );
					}
					values.put( "g_name", message.getString( "goods_name" ) );
					values.put( "isBarcode", message.getString( "isBarcode" ) );
					values.put( "isCopy", message.getString( "isCopy" ) );
					values.put( "isCancel", message.getString( "isCancel" ) );
					database.insert( "tb_new_gift_box", null, values );
				}
				cursor.close();
			}

			database.setTransactionSuccessful();
		} catch( Exception e ) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Syncs notice flags from JSON with short keys: i is the id, b the type, d the delete flag, u
	 * the update time and t the registration time. A row already 'read' stays read; otherwise
	 * isRead becomes 'new' when u is greater than AppUtil.newDate() and 'read' if not. Any
	 * exception rolls back the batch silently.
	 */
	public void insertNewNotice(JSONArray noticelist) {
		try {
			this.open();
			database.beginTransaction();
			for( int i = 0; i < noticelist.length(); i++ ) {
				JSONObject notice = noticelist.getJSONObject( i );
				String [] tColumns = { "id", "isRead" };
				String [] selectionArgs = { notice.getString( "i" ) };
				Cursor cursor = database.query( "tb_new_notice", tColumns, "id=?" , selectionArgs, null, null, null);
				ContentValues values = new ContentValues();
				values.put( "b_type", notice.getString( "b" ) );
				values.put( "isDel", notice.getString( "d" ) );
				values.put( "update_date", notice.getString( "u" ) );
				values.put( "regdate", notice.getString( "t" ) );
				if( cursor.getCount() > 0 ) {
					if(cursor.moveToFirst()) {
						// The stored state wins when it is 'read', so a newer update time never
						// turns a read notice back into 'new'; any other stored value is
						// recomputed from u.
						if(!cursor.getString(cursor.getColumnIndex("isRead")).equals("read")){
							if(Long.parseLong( notice.getString( "u" ) ) > AppUtil.newDate()) {
								values.put( "isRead", "new" );
							}else{
								values.put( "isRead", "read");
							}
						}else{
							values.put( "isRead", "read");
						}
						String [] whereArgs = { notice.getString( "i" ) };
						database.update( "tb_new_notice", values, "id=?", whereArgs );
					}
				}else{
					// A first-seen notice follows the same rule on u, e.g. u above the threshold
					// inserts it as 'new' and counts it in getNoticeNewCnt if its other flags
					// match.
					values.put( "id", notice.getString( "i" ) );
					if(Long.parseLong( notice.getString( "u" ) ) > AppUtil.newDate()) {
						values.put( "isRead", "new" );
					}else{
						values.put( "isRead", "read");
					}
					database.insert( "tb_new_notice", null, values );
				}
				cursor.close();
			}
			database.setTransactionSuccessful();
		} catch( Exception e ) {
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Inserts a full notice with an empty isRead, which getNoticeCnt treats as unread. A
	 * JSONException leaves later fields unset but the insert is still attempted; insert returns
	 * the new row id or -1, so a rejected row, such as one whose id already exists, yields false.
	 */
	public boolean insertNotice( JSONObject message ) {
		ContentValues values = new ContentValues();
		this.open();
		try {
			values.put( "id", message.getString( "i" ) );
			values.put( "subject", message.getString( "s" ) );
			values.put( "content", message.getString( "c" ) );
			values.put( "b_type", message.getString( "b" ) );
			values.put( "isRead", "" );
			values.put( "update_date", message.getString( "u" ) );
			values.put( "regdate", message.getString( "t" ) );
		} catch ( JSONException e ) {
			e.printStackTrace();
		}
		return database.insert("tb_notice", null, values) > 0;
	}

	/**
	 * Returns the stored isRead for the id in tb_new_notice, or an empty string when no row
	 * exists. It does not call open(), so it relies on the shared connection having been opened by
	 * an earlier call.
	 */
	public String isNoticeRead(String id) {
		String [] tColumns = { "isRead" };
		String [] selectionArgs = { id };
		Cursor cursor = database.query( "tb_new_notice", tColumns, "id=?", selectionArgs, null, null, null);
		String isRead = "";
		if(cursor.getCount() > 0 && cursor.moveToFirst()) {
			isRead = cursor.getString(cursor.getColumnIndex("isRead"));
		}
		cursor.close();
		return isRead;
	}

	/**
	 * Marks a notice read, inserting a row when the id was never synced; such a row carries only
	 * id, type and isRead, leaving isDel and both dates null.
	 */
	public void readNewNotice(NoticeMessage Message) {
		ContentValues values = new ContentValues();
		this.open();
		values.put( "id", Message.getId() );
		values.put( "b_type", Message.getB_type() );
		values.put( "isRead", "read" );
		String [] tColumns = { "isRead" };
		String [] selectionArgs = { Message.getId() };
		Cursor cursor = database.query( "tb_new_notice", tColumns, "id=?", selectionArgs, null, null, null);
		if(cursor.getCount() > 0) {
			String [] whereArgs = { Message.getId() };
			database.update("tb_new_notice", values, "id=?", whereArgs);
		}else{
			database.insert( "tb_new_notice", null, values );
		}
		cursor.close();
	}

	/**
	 * Rewrites every column of the tb_notice row from the message with isRead set to 'read'; only
	 * update is issued, so an id not in the table changes nothing.
	 */
	public void readNotice( NoticeMessage Message ) {
		ContentValues values = new ContentValues();
		this.open();
		values.put( "id", Message.getId() );
		values.put( "subject", Message.getSubject() );
		values.put( "content", Message.getContent() );
		values.put( "b_type", Message.getB_type() );
		values.put( "isRead", "read" );
		values.put( "update_date", Message.getUpdateDate() );
		values.put( "regdate", Message.getRegDate() );
		String [] whereArgs = { Message.getId() };
		database.update( "tb_notice", values, "id=?", whereArgs );
	}

	/**
	 * Marks a stored gift read; unlike readNewNotice it never inserts, so an id not yet synced is
	 * ignored.
	 */
	public void readNewGiftBox( GiftItem gift ) {
		ContentValues values = new ContentValues();
		this.open();
		values.put( "id", gift.getId() );
		values.put( "isRead", "read" );
		String [] tColumns = { "isRead" };
		String [] selectionArgs = { gift.getId() };
		Cursor cursor = database.query( "tb_new_gift_box", tColumns, "id=?", selectionArgs, null, null, null);
		if(cursor.getCount() > 0) {
			String [] whereArgs = { gift.getId() };
			database.update("tb_new_gift_box", values, "id=?", whereArgs);
		}
		cursor.close();
	}

	/**
	 * Empties tb_category and tb_package; the next insertCategory and insertPackages sync starts
	 * from scratch, with new packages checked by the shut and category rule.
	 */
	public void resetPackage() {
		try {
			this.open();
			database.execSQL( "delete from tb_category" );
			database.execSQL( "delete from tb_package" );
		} catch( Exception e ) {
		}
	}

	/**
	 * Re-checks every package and empties the notice, popup and gift tables. There is no try and
	 * no transaction, so an SQL error propagates to the caller and the statements already run stay
	 * applied.
	 */
	public void initDatabase() {
		this.open();
		database.execSQL( "UPDATE tb_package SET checked='true'" );
		database.execSQL( "DELETE FROM tb_notice" );
		database.execSQL( "DELETE FROM tb_new_notice" );
		database.execSQL( "DELETE FROM tb_notice_popup" );
		database.execSQL( "DELETE FROM tb_quiz_notice_popup" );
		database.execSQL( "DELETE FROM tb_gift_box" );
		database.execSQL( "DELETE FROM tb_new_gift_box" );
	}

	public void updatePackage( String packageName, boolean chk ) {
		// The boolean is stored as 'true' or 'false', matching the checked='true' filters used by
		// the readers; rows whose package_down is not 'down' are left unchanged.
		this.open();
		database.execSQL( "UPDATE tb_package SET checked=? WHERE package_name=? AND package_down='down'", new Object[] { String.valueOf(chk), String.valueOf(packageName) } );
	}

	public void updateCategory( String categoryNo, boolean chk ) {
		// Matches on package_category, the category name stored per package, whereas
		// updateCategoryByNo matches on package_category_no.
		this.open();
		database.execSQL( "UPDATE tb_package SET checked=? WHERE package_category=? AND package_down='down'", new Object[] { String.valueOf(chk), String.valueOf(categoryNo) } );
	}

	public void updateCategoryByNo(String categoryNo, boolean chk ){
		this.open();
		database.execSQL( "UPDATE tb_package SET checked=? WHERE package_category_no=? AND package_down='down'", new Object[] { String.valueOf(chk), String.valueOf(categoryNo) } );
	}

	/**
	 * Records a reward key and amount; regdate is not set, and a key already queued is rejected by
	 * the UNIQUE constraint without reaching the catch.
	 */
	public void insertQueue(String key, int rgold) {
		try {
			this.open();
			database.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("reward_key", key);
			values.put("reward_gold", rgold);
			database.insert("tb_queue", null, values);
			database.setTransactionSuccessful();
		} catch( Exception e ) {
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Returns all stored alarms ordered by a_noti descending as text, so for example '9' sorts
	 * before '10'; an exception returns the alarms read so far.
	 */
	public ArrayList<NoticeInfo> getAlarmNoti() {
		ArrayList<NoticeInfo> queues = new ArrayList<NoticeInfo>();
		try{
			this.open();
			String[] tColumns = {"a_noti", "a_title", "a_message", "ex_timestamp"};
			Cursor cursor = database.query("tb_alarm", tColumns, null, null, null, null, "a_noti desc");
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					NoticeInfo n = new NoticeInfo();
					n.setNotiid(cursor.getString(cursor.getColumnIndex("a_noti")));
					n.setEx_time(cursor.getString(cursor.getColumnIndex("ex_timestamp")));
					n.setTitle(cursor.getString(cursor.getColumnIndex("a_title")));
					n.setMessage(cursor.getString(cursor.getColumnIndex("a_message")));
					queues.add(n);
				}
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return queues;
	}

	/**
	 * Inserts one alarm in its own transaction; an id already present is rejected by the primary
	 * key and the earlier row is kept.
	 */
	public void setAlarmNoti(String noti, String title, String message, String ext) {
		try {
			this.open();
			database.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("a_noti", noti);
			values.put("a_title", title);
			values.put("a_message", message);
			values.put("ex_timestamp", ext);
			database.insert("tb_alarm", null, values);
			database.setTransactionSuccessful();
		} catch( Exception e ) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Deletes the alarm with this id; a missing id simply deletes nothing.
	 */
	public void delAlarmNoti(String noti) {
		try {
			this.open();
			database.delete("tb_alarm", "a_noti=?", new String [] { String.valueOf(noti) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when a row for today's date and this step index exists. The date is today
	 * formatted as yyyy-MM-dd in the default time zone and concatenated into the SQL, while the
	 * index is bound as an argument.
	 */
	public boolean getStepIndexChk( String step_index ) {
		boolean st = false;
		try {
			this.open();
			boolean chk = false;
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
			String date = dateformat.format(new Date());
			Cursor cursor = database.rawQuery("SELECT * FROM tb_step_index_chk WHERE c_date='" + date + "' AND step_index=?;", new String[] { String.valueOf(step_index) });
			if(cursor.getCount() >= 0) {
				if(cursor.moveToFirst()){
					Logger.log("e", "NotiService", "cursor : " + cursor.getString(cursor.getColumnIndex("step_index")).equals(""));
					// These string checks repeat the SQL filter, so any row found yields true
					// unless its stored index is empty.
					if(!cursor.getString(cursor.getColumnIndex("step_index")).equals("") && cursor.getString(cursor.getColumnIndex("step_index")).equals(step_index)) {
						chk = true;
					}
				}
			}
			cursor.close();
			st = chk;
		}catch(Exception e){
			e.printStackTrace();
		}
		return st;
	}

	/**
	 * Records the step index for today; a repeat on the same day is rejected by the composite
	 * UNIQUE key through insert's return value, not through an exception.
	 */
	public void setStepIndex(String step_index) {
		try {
			this.open();
			database.beginTransaction();
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
			String date = dateformat.format(new Date());

			ContentValues values = new ContentValues();
			values.put("c_date", date);
			values.put("step_index", step_index);
			database.insert("tb_step_index_chk", null, values);
			database.setTransactionSuccessful();
		} catch( Exception e ) {
			e.printStackTrace();
			// Only when something throws is the index kept in the app preference under step_idx
			// instead.
			Applications.preference.put("step_idx", step_index);
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Stores or replaces the expiry value for a notice popup id inside one transaction; any
	 * exception is swallowed and the transaction rolls back.
	 */
	public void setNoticePop(String id, String expire) {
		try{
			this.open();
			database.beginTransaction();
			String [] tColumns = { "id", "expire" };
			Cursor cursor = database.query("tb_notice_popup", tColumns, "id=?", new String [] { String.valueOf(id) }, null, null, null);
			ContentValues values = new ContentValues();
			values.put("id", id);
			values.put("expire", expire);
			if( cursor.getCount() > 0 ) {
				database.update("tb_notice_popup", values, "id=?", new String [] { id });
			}else{
				database.insert("tb_notice_popup", null, values);
			}
			cursor.close();
			database.setTransactionSuccessful();
		}catch(Exception e){

		}finally {
			database.endTransaction();
		}
	}

	/**
	 * Returns the stored expiry as text, or an empty string when the id has no row or the query
	 * throws.
	 */
	public String getNoticePop(String id) {
		try{
			this.open();
			String expire = "";
			String [] tColumns = { "id", "expire" };
			Cursor cursor = database.query("tb_notice_popup", tColumns, "id=?", new String [] { String.valueOf(id) }, null, null, null);
			if( cursor.getCount() > 0 && cursor.moveToFirst()) {
				expire = cursor.getString(cursor.getColumnIndex("expire"));
			}
			cursor.close();
			return expire;
		}catch(Exception e){
			return "";
		}
	}

	/**
	 * Returns the notices of one b_type, newest regdate first; an exception returns the notices
	 * read so far.
	 */
	public ArrayList<NoticeMessage> getNoticeList( String type ) {
		ArrayList<NoticeMessage> noticelist = new ArrayList<NoticeMessage>();
		try{
			this.open();
			String [] tColumns = { "id", "subject", "content", "b_type", "isRead", "update_date", "regdate" };
			Cursor cursor = database.query("tb_notice", tColumns, "b_type=?", new String [] { String.valueOf(type) }, null, null, "regdate desc");
			if( cursor.getCount() > 0 ) {
				while( cursor.moveToNext() ) {
					NoticeMessage notice = new NoticeMessage(
							cursor.getString( cursor.getColumnIndex( "id" ) ),
							cursor.getString( cursor.getColumnIndex( "subject" ) ),
							cursor.getString( cursor.getColumnIndex( "content" ) ),
							cursor.getString( cursor.getColumnIndex( "b_type" ) ),
							cursor.getString( cursor.getColumnIndex( "isRead" ) ),
							cursor.getString( cursor.getColumnIndex( "update_date" ) ),
							cursor.getString( cursor.getColumnIndex( "regdate" ) )
					);
					noticelist.add( notice );
				}
			}
			cursor.close();
		}catch (Exception e) {
		}
		return noticelist;
	}

	/**
	 * Builds each category in descending corder, attaches its packages and resolves each one
	 * against PackageManager: an installed package gets its label and icon and counts as
	 * downloaded. A category is checked only when every downloaded package is checked and at least
	 * one is downloaded, e.g. two installed and both checked gives 2 == 2 and checked, while none
	 * installed gives 0 and unchecked.
	 */
	public ArrayList<CategoryItem> getCategoryList( PackageManager pm ) {
		ArrayList<CategoryItem> categorylist = new ArrayList<CategoryItem>();
		this.open();
		Cursor cursor = database.rawQuery("SELECT category, category_no FROM tb_category ORDER BY corder DESC", null);
		if( cursor.getCount() > 0 ) {
			while( cursor.moveToNext() ) {
				CategoryItem categoryitem = new CategoryItem();
				categoryitem.setOther(false);
				categoryitem.setSelect(true);
				categoryitem.setCategoryNo(cursor.getString(cursor.getColumnIndex("category_no")));
				categoryitem.setCategoryName(cursor.getString(cursor.getColumnIndex("category")));
				categoryitem.setPackageList(queryPackagesByCategory(categoryitem.getCategoryNo()));
				// checkCount and downCount count only packages that resolved through
				// PackageManager, so packages handled in the catch never affect the category's
				// checked state.
				int checkCount = 0;
				int downCount = 0;
				for(int i = 0; i < categoryitem.getPackageList().size(); i++){
					try{
						// a package that is not installed throws and is marked as not downloaded
						PackageItemInfo app = pm.getApplicationInfo( ((InstalledApp) categoryitem.getPackageList().get( i)).getPackageName(), PackageManager.GET_META_DATA );
						((InstalledApp) categoryitem.getPackageList().get( i )).setName(app.loadLabel( pm ).toString());
						((InstalledApp) categoryitem.getPackageList().get(i)).setDrawable(app.loadIcon(pm));
						((InstalledApp) categoryitem.getPackageList().get(i)).setDown(true);
						downCount++;
						if(((InstalledApp) categoryitem.getPackageList().get(i)).isChecked()) checkCount++;
					}catch (Exception e){
						// A package flagged timepop is marked downloaded even though it did not
						// resolve, yet it is still left out of downCount; any other missing
						// package is forced to not downloaded and unchecked.
						if(((InstalledApp) categoryitem.getPackageList().get(i)).isTimepop()){
							((InstalledApp) categoryitem.getPackageList().get(i)).setDown(true);
						}else{
							((InstalledApp) categoryitem.getPackageList().get(i)).setDown(false);
							((InstalledApp) categoryitem.getPackageList().get(i)).setChecked(false);
						}
					}
				}
				if(checkCount == downCount && downCount > 0){
					categoryitem.setChecked(true);
				}else {
					categoryitem.setChecked(false);
				}
				categorylist.add(categoryitem);
			}
		}
		cursor.close();
		return categorylist;
	}

	/**
	 * Returns checked packages whose package_down is 'down', highest porder first, each with the
	 * setting and timepop flags cleared.
	 */
	public ArrayList<AppItem> getPackageHomeList() {
		ArrayList<AppItem> list = new ArrayList<AppItem>();
		String [] tColumns = { "package_name", "checked", "name" };
		this.open();
		Cursor cursor = database.query("tb_package", tColumns, "checked='true' and package_down='down'", null, null, null, "porder DESC");
		if( cursor.getCount() > 0 ) {
			while( cursor.moveToNext() ) {
				AppItem app = new AppItem();
				app.setPackageName(cursor.getString(cursor.getColumnIndex("package_name")));
				app.setName(cursor.getString(cursor.getColumnIndex("name")));
				app.setSetting(false);
				app.setTimepop(false);
				list.add(app);
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * Returns the packages whose package_category equals the given name, highest porder first;
	 * checked becomes true only for the stored text 'true', so 'false' or any other text gives
	 * false.
	 */
	public ArrayList<InstalledApp> getPackageList(String category) {
		ArrayList<InstalledApp> list = new ArrayList<InstalledApp>();
			String [] tColumns = { "package_name", "checked", "package_down", "package_category", "package_img", "name" };
			this.open();
			Cursor cursor = database.query("tb_package", tColumns, "package_category=?", new String [] { String.valueOf(category) }, null, null, "porder DESC");
			if( cursor.getCount() > 0 ) {
				while( cursor.moveToNext() ) {
					InstalledApp app = new InstalledApp();
					if(cursor.getString(cursor.getColumnIndex("checked")).equals("true")){
						app.setChecked(true);
					}else{
						app.setChecked(false);
					}
					app.setPackageName(cursor.getString(cursor.getColumnIndex("package_name")));
					app.setCategory(cursor.getString(cursor.getColumnIndex("package_category")));
					app.setImage(cursor.getString(cursor.getColumnIndex("package_img")));
					app.setName(cursor.getString(cursor.getColumnIndex("name")));
					list.add(app);
				}
			}
			cursor.close();
		return list;
	}

	/**
	 * Same mapping as getPackageList(String) but filtered by category number; the list is raw, and
	 * getCategoryList casts each element back to InstalledApp.
	 */
	private ArrayList queryPackagesByCategory(String categoryNo) {
		ArrayList packages = new ArrayList();
		String [] tColumns = { "package_name", "checked", "package_down", "package_category", "package_img", "name" };
		this.open();
		Cursor cursor = database.query("tb_package", tColumns, "package_category_no=?", new String [] { String.valueOf(categoryNo) }, null, null, "porder DESC");
		if( cursor.getCount() > 0 ) {
			while( cursor.moveToNext() ) {

				InstalledApp app = new InstalledApp();
				if(cursor.getString(cursor.getColumnIndex("checked")).equals("true")){
					app.setChecked(true);
				}else{
					app.setChecked(false);
				}
				app.setPackageName(cursor.getString(cursor.getColumnIndex("package_name")));
				app.setCategory(cursor.getString(cursor.getColumnIndex("package_category")));
				app.setImage(cursor.getString(cursor.getColumnIndex("package_img")));
				app.setName(cursor.getString(cursor.getColumnIndex("name")));
				packages.add(app);
			}
		}
		cursor.close();
		return packages;
	}

	/**
	 * Returns the largest gift id via MAX(id); lastId stays 0 when no row is read or an exception
	 * is caught.
	 */
	public int getGiftBoxLastId() {
		int lastId = 0;
		try {
			this.open();
			Cursor cursor = database.rawQuery("SELECT MAX(id) as maxId FROM tb_new_gift_box LIMIT 1", null);
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				lastId = cursor.getInt(cursor.getColumnIndex("maxId"));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lastId;
	}

	/**
	 * Same MAX(id) query on tb_notice, without a try, so an error propagates to the caller.
	 */
	public int getNoticeMax() {
		this.open();
		Cursor cursor = database.rawQuery("SELECT MAX(id) as maxId FROM tb_notice LIMIT 1", null);
		int lastId = 0;
		if(cursor.getCount() > 0 && cursor.moveToFirst()) {
			lastId = cursor.getInt(cursor.getColumnIndex("maxId"));
		}
		cursor.close();
		return lastId;
	}

	/**
	 * Counts notices of the given type whose regdate is at or after AppUtil.newDate() and whose
	 * isRead is still empty; the threshold is concatenated into the SQL and the type is bound.
	 */
	public int getNoticeCnt( String type ) {
		this.open();
		Cursor cursor = database.rawQuery("SELECT count(*) as cnt FROM tb_notice WHERE b_type=? AND regdate>="+ String.valueOf(AppUtil.newDate()) +" AND isRead=''", new String[] { String.valueOf(type) });
		int cnt = 0;
		if(cursor.getCount() > 0 && cursor.moveToFirst()) {
			cnt = cursor.getInt(cursor.getColumnIndex("cnt"));
		}
		cursor.close();
		return cnt;
	}

	/**
	 * Counts notices of the type that are 'new', have isDel 'N' and a regdate at or after
	 * AppUtil.newDate(); rows inserted by readNewNotice are 'read' and are never counted.
	 */
	public int getNoticeNewCnt(String type) {
		this.open();
		String query = "SELECT count(*) as cnt FROM tb_new_notice WHERE b_type=? AND regdate>="+ String.valueOf(AppUtil.newDate()) +" AND isRead='new' AND isDel='N'";
		Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(type) });
		int cnt = 0;
		if(cursor.getCount() > 0 && cursor.moveToFirst()) {
			cnt = cursor.getInt(cursor.getColumnIndex("cnt"));
		}
		cursor.close();
		return cnt;
	}

	/**
	 * Counts gifts still marked 'new'; insertGiftBox sets this only on first insert and
	 * readNewGiftBox clears it.
	 */
	public int getGiftBoxNewCnt() {
		int cnt = 0;
		try {
			this.open();
			String query = "SELECT count(*) as cnt FROM tb_new_gift_box WHERE isRead='new'";
			Cursor cursor = database.rawQuery(query, null);
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				cnt = cursor.getInt(cursor.getColumnIndex("cnt"));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cnt;
	}

	public ArrayList<GiftItem> getGiftBoxList() {
		ArrayList<GiftItem> giftlist = new ArrayList<GiftItem>();
		try {
			this.open();
			String [] tColumns = { "id", "g_title", "g_img", "g_code", "g_dcode",  "isCash", "done", "g_name", "gift_content", "isRead", "isBarcode", "isCopy", "isCancel", "regdate", "exdate"};
			Cursor cursor = database.query("tb_new_gift_box", tColumns, null, null, null, null, "id desc");
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					Logger.log("e", "getGiftBoxList", cursor.getString(cursor.getColumnIndex("g_title")));
					GiftItem giftBox = new GiftItem();
					giftBox.setId(cursor.getString(cursor.getColumnIndex("id")));
					giftBox.setG_title(cursor.getString(cursor.getColumnIndex("g_title")));
					String path = cursor.getString(cursor.getColumnIndex("g_img"));
					if(!path.startsWith("http://")){
						path = "http://" + cursor.getString(cursor.getColumnIndex("g_img"));
					}
					giftBox.setG_img(path);
					giftBox.setG_code(cursor.getString(cursor.getColumnIndex("g_code")));
					giftBox.setG_dcode(cursor.getString(cursor.getColumnIndex("g_dcode")));
					giftBox.setIsCash(cursor.getString(cursor.getColumnIndex("isCash")));
					giftBox.setDone(cursor.getInt(cursor.getColumnIndex("done")));
					giftBox.setG_name(cursor.getString(cursor.getColumnIndex("g_name")));
					giftBox.setG_content(cursor.getString(cursor.getColumnIndex("gift_content")));
					giftBox.setIsRead(cursor.getString(cursor.getColumnIndex("isRead")));
					giftBox.setIsBarcode(cursor.getString(cursor.getColumnIndex("isBarcode")));
					giftBox.setIsCopy(cursor.getString(cursor.getColumnIndex("isCopy")));
					giftBox.setIsCancel(cursor.getString(cursor.getColumnIndex("isCancel")));
					giftBox.setRegdate(cursor.getString(cursor.getColumnIndex("regdate")));
					giftBox.setExdate(cursor.getString(cursor.getColumnIndex("exdate")));
					giftlist.add(giftBox);
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return giftlist;
	}

	/**
	 * Does nothing while the shared connection is open, which is why methods can call it first on
	 * every use; otherwise a new helper opens the file with the version given here, and changing
	 * that version triggers onUpgrade or onDowngrade.
	 */
	public void open() throws SQLException {
		if ( database == null || ( database != null && !database.isOpen() ) ) {
			DatabaseHelper databasehelper = new DatabaseHelper( this.context, "me.timecash.db", null, 28 );
			database = databasehelper.getWritableDatabase();
			Logger.log( "e", "DraviriaDBHelper", "open" );
		}
	}

	/**
	 * Closes and clears the static connection, affecting every instance; the next open() builds a
	 * new one.
	 */
	public void close() {
		if(database != null) {
			database.close();
			database = null;
		}
	}

	/**
	 * Returns false when the package already has a row in tb_package_chk and true otherwise,
	 * including when the query throws, so true means not yet recorded.
	 */
	public boolean chkCPIPackage(String packagename) {
		Cursor cursor;
		try {
			String [] tColumns = { "package_name", "status" };
			this.open();
			cursor = database.query("tb_package_chk", tColumns, "package_name=?", new String [] { String.valueOf(packagename) }, null, null, null);
			if( cursor.getCount() > 0 ) {
				cursor.close();
				return false;
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Records the package with status 'down'; SQLite keeps that non-numeric text as text despite
	 * the integer column, and a name already present is rejected by the UNIQUE key.
	 */
	public void insertCPIPackage(String packagename) {
		ContentValues values = new ContentValues();
		this.open();
		try {
			values.put("package_name", packagename);
			values.put("status", "down");
		}catch(Exception e){
			e.printStackTrace();
		}
		database.insert("tb_package_chk", null, values);
	}

	/**
	 * Returns true when at least one row for the package was deleted, false when none existed or
	 * an exception occurred.
	 */
	public boolean deleteCPIPackage(String packagename) {
		try {
			this.open();
			if(database.delete("tb_package_chk", "package_name=?", new String [] { String.valueOf(packagename) }) > 0){
				return true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * True when any gift is still marked 'new'; gives the same answer as getGiftBoxNewCnt() > 0
	 * without counting.
	 */
	public boolean chkNewGiftbox() {
		try{
			this.open();
			String [] tColumns = { "id" };
			Cursor cursor = database.query( "tb_new_gift_box", tColumns, "isRead='new'", null, null, null, null);
			if(cursor.getCount() > 0) {
				cursor.close();
				return true;
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Inserts the record only when no row has this rk, returning true on a successful insert; an
	 * existing key, a rejected insert or an exception gives false. ex_data is logged in full
	 * before and during the insert.
	 */
	public boolean addEX(String rk, String d, String h, String ex_data) {
		Logger.log("e", "db", "addEX : " + ex_data);
		ContentValues values = new ContentValues();
		this.open();
		values.put("ex_rk", rk);
		values.put("ex_d", d);
		values.put("ex_h", h);
		values.put("ex_data", ex_data);
		Cursor cursor = database.rawQuery("SELECT ex_rk FROM tb_ex WHERE ex_rk=?", new String[] { String.valueOf(rk) });
		try{
			if (cursor.getCount() > 0) {
				Logger.log("e", "db", "exist : " + ex_data);
				cursor.close();
				return false;
			} else {
				Logger.log("e", "db", "add : " + ex_data);
				cursor.close();
				return database.insert("tb_ex", null, values) > 0;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Reads every stored record in ascending ex_rk order and passes ex_data with
	 * Applications.getSkey() to CryptoUtil.decrypt. A non-empty result is split on the pipe
	 * character and its first four fields fill rk, c, rd and h, e.g. a|b|c|d gives rk a and h d;
	 * extra fields are ignored. Rows whose decrypt fails or returns empty are skipped.
	 */
	public ArrayList<ReportPayload> getExData() {
		ArrayList<ReportPayload> ex_list = new ArrayList<ReportPayload>();
		String [] tColumns = { "ex_rk", "ex_d", "ex_h", "ex_data" };
		this.open();
		Cursor cursor = database.query("tb_ex", tColumns, null, null, null, null, "ex_rk asc");
		if( cursor.getCount() > 0 ) {
			while( cursor.moveToNext() ) {
				String decrypt = "";
				try {
					decrypt = CryptoUtil.decrypt(Applications.getSkey(), cursor.getString(cursor.getColumnIndex("ex_data")));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(decrypt != null && !decrypt.equals("")) {
					String [] ex_data = decrypt.split("\\|");
					ReportPayload reportPayload = new ReportPayload();
					reportPayload.setRk(ex_data[0]);
					reportPayload.setC(ex_data[1]);
					reportPayload.setRd(ex_data[2]);
					reportPayload.setH(ex_data[3]);
					ex_list.add(reportPayload);
				}
			}
		}
		cursor.close();
		return ex_list;
	}

	/**
	 * Deletes the records whose ex_rk appears in the list, using the same escaped IN clause as the
	 * package deletes; an empty list deletes nothing.
	 */
	public void deleteEX(ArrayList<String> rk_list) {
		try {
			if (!rk_list.isEmpty() && rk_list.size() > 0) {
				StringBuilder rk_clause = new StringBuilder();
				rk_clause.append("(");
				for (int i = 0; i < rk_list.size(); i++) {
					rk_clause.append(DatabaseUtils.sqlEscapeString(rk_list.get(i).toString()));
					if (i < rk_list.size() - 1) {
						rk_clause.append(",");
					}
				}
				rk_clause.append(")");
				this.open();
				database.delete("tb_ex", "ex_rk IN "
						+ rk_clause.toString(), null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Converts exTime from seconds to milliseconds, formats its day as yyyyMMdd and its hour as HH
	 * in the default time zone, and counts tb_ex rows whose ex_d and ex_h equal those strings, so
	 * only rows stored with the same formats match.
	 */
	public int getEXC(long exTime) {
		Date date = new Date(exTime*1000L);
		SimpleDateFormat exd = new SimpleDateFormat("yyyyMMdd");
		String strd = exd.format(date);
		SimpleDateFormat exh = new SimpleDateFormat("HH");
		String strh = exh.format(date);
		int cnt = 0;
		try {
			this.open();
			Cursor cursor = database.rawQuery("SELECT count(*) as cnt FROM tb_ex WHERE ex_d='"+ strd + "' AND ex_h='" + strh + "'", null);
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				cnt = cursor.getInt(cursor.getColumnIndex("cnt"));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cnt;
	}

	/**
	 * True only when today's row exists and its request_chk is the text 'true'; a missing row or
	 * any exception gives false.
	 */
	public boolean getRequestChk() {
		try{
			long now = System.currentTimeMillis();
			Date date_now = new Date(now);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String request_date = sdf.format(date_now);
			Cursor cursor;
			boolean chk = false;
			boolean check;
			try{
				this.open();
				cursor = database.rawQuery("SELECT * FROM tb_point_request_chk WHERE request_date='" + request_date + "' ", null);
				if(cursor.getCount() > 0 && cursor.moveToFirst()) {
					String tf = cursor.getString(cursor.getColumnIndex("request_chk"));
					Logger.log("e", "db", "chk : " + tf);
					if(tf.equals("true")) {
						chk = true;
					}
				}
				check = chk;
				cursor.close();
			}catch(Exception e){
				e.printStackTrace();
				check = chk;
			}
			return check;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Stores the request result for the given day inside one transaction, with request always 'Y'
	 * and request_chk 'true' or 'false'.
	 */
	public void insertRequest(String today, boolean response) {
		Logger.log("e", "requestCHK", today);
		try{
			this.open();
			database.beginTransaction();
			Cursor cursor = database.rawQuery("SELECT * FROM tb_point_request_chk WHERE request_date=?;", new String[] { String.valueOf(today) });
			ContentValues values = new ContentValues();
			values.put("request", "Y");
			values.put("request_date", today);
			if(response) {
				values.put("request_chk", "true");
			}else{
				values.put("request_chk", "false");
			}

			// The update path is taken only when moveToFirst finds a row for that day; otherwise a
			// new row is inserted.
			if(cursor.getCount() >= 0 && cursor.moveToFirst()) {
				Logger.log("e", "requestCHK", "update");
				database.update("tb_point_request_chk", values, "request_date=?", new String[]{today});
			}else{
				Logger.log("e", "requestCHK", "insert");
				database.insert("tb_point_request_chk", null, values);
			}
			database.setTransactionSuccessful();
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			database.endTransaction();
		}
	}

	/**
	 * Reads every stored point row by column position, which follows the CREATE order: 0 is
	 * p_reward_key, 1 point, 2 point_type and 3 point_time.
	 */
	public ArrayList<TrackingPayload> getPointList() {
		ArrayList<TrackingPayload> pointList = new ArrayList<TrackingPayload>();
		try {
			this.open();
			Cursor cursor = database.rawQuery("SELECT * FROM tb_point_list;", null);
			int size = cursor.getCount();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					cursor.moveToNext();
					TrackingPayload tp = new TrackingPayload();
					tp.setRk(cursor.getString(0));
					tp.setP(cursor.getString(1));
					tp.setRt(cursor.getString(2));
					tp.setT(cursor.getString(3));
					pointList.add(tp);
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pointList;
	}

	/**
	 * Empty reward key or point returns before touching the database. A key already stored is only
	 * logged and not inserted, and the transaction is committed in both cases.
	 */
	public void setPointList(String rewardKey, String point, String type, String time) {
		Logger.log("e", tag, "reward_key : " + rewardKey + " / point : " + point + " / type : " + type + " / time : " + time);
		if(rewardKey.equals("") || point.equals("")) return;
		try {
			this.open();
			database.beginTransaction();
			Cursor cursor = database.rawQuery("SELECT * FROM tb_point_list WHERE p_reward_key=?;", new String[] { rewardKey });
			ContentValues values = new ContentValues();
			values.put("p_reward_key", rewardKey);
			values.put("point", point);
			values.put("point_type", type);
			values.put("point_time", time);
			if (cursor.getCount() > 0) {
				Logger.log("e", tag, "overlap error");
			}else{
				Logger.log("e", tag, "point success");
				database.insert("tb_point_list", null, values);
			}
			database.setTransactionSuccessful();
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Deletes every point row, so the next getPointList returns an empty list.
	 */
	public void deletePointList() {
		try {
			this.open();
			database.delete("tb_point_list", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True when a row exists for today's date and this index; both values are concatenated into
	 * the SQL, with idx compared as text.
	 */
	public boolean getWalkRewardNotiChk(int idx) {
		boolean chk = false;
		this.open();
		long now = System.currentTimeMillis();
		Date date_now = new Date(now);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String request_date = sdf.format(date_now);
		Cursor cursor = database.rawQuery("SELECT walk_idx FROM tb_walk_reward_noti_chk WHERE c_date='"+ request_date +"' AND walk_idx='" + idx + "'", null);
		try {
			if(cursor.getCount() > 0 && cursor.moveToFirst()) {
				chk = true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		cursor.close();
		return chk;
	}

	/**
	 * Records this index for today; the first call of the day inserts the row.
	 */
	public void setWalkRewardNoti(int idx) {
		ContentValues values = new ContentValues();
		this.open();
		long now = System.currentTimeMillis();
		Date date_now = new Date(now);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String request_date = sdf.format(date_now);
		values.put("c_date", request_date);
		values.put("walk_idx", idx);
		Cursor cursor = database.rawQuery("SELECT walk_idx FROM tb_walk_reward_noti_chk WHERE c_date='"+ request_date +"' AND walk_idx='" + idx + "'", null);
		try {
			if(cursor.getCount() > 0) {
				if(cursor.moveToFirst()) {
					database.update("tb_walk_reward_noti_chk", values, null, null);
				}
			}else {
				database.insert("tb_walk_reward_noti_chk", null, values);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			cursor.close();
		}
	}

	/**
	 * Returns the counter for the current clock hour, or 0 when that hour has no row yet or the
	 * query throws.
	 */
	public int getUFC() {
		int ufc = 0;
		try {
			long nowTime = System.currentTimeMillis();
			Date date = new Date(nowTime);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH");
			String date_hour = sdf.format(date);
			Cursor cursor;
			try {
				this.open();
				cursor = database.rawQuery("SELECT ufc_cnt FROM tb_unity_frequency_cap WHERE ufc_date_hour='" + date_hour + "' ", null);
				if (cursor.getCount() > 0 && cursor.moveToFirst()) {
					ufc = cursor.getInt(cursor.getColumnIndex("ufc_cnt"));
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return ufc;
	}

	/**
	 * Increments the counter for the current hour inside one transaction, e.g. a stored 2 becomes
	 * 3, and the first call in a new hour inserts 1. Rows for past hours are left as they are.
	 */
	public void setUFC() {
		try {
			long nowTime = System.currentTimeMillis();
			Date date = new Date(nowTime);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH");
			String date_hour = sdf.format(date);
			this.open();
			database.beginTransaction();
			Cursor cursor = database.rawQuery("SELECT * FROM tb_unity_frequency_cap WHERE ufc_date_hour='" + date_hour + "';", null);
			ContentValues values = new ContentValues();
			values.put("ufc_date_hour", date_hour);
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					int cnt = cursor.getInt(cursor.getColumnIndex("ufc_cnt"));
					cnt++;
					values.put("ufc_cnt", cnt);
					database.update("tb_unity_frequency_cap", values, "ufc_date_hour=?", new String[]{date_hour});
				}
			} else {
				values.put("ufc_cnt", 1);
				database.insert("tb_unity_frequency_cap", null, values);
			}
			database.setTransactionSuccessful();
			cursor.close();
		}catch(Exception e){
		}finally {
			database.endTransaction();
		}
	}

	/**
	 * Increments the impression count for one slot and name pair, inserting 1 on the first call;
	 * the look-up and the write share one transaction.
	 */
	public void setImpAdCnt(String slot, String name) {
		try {
			this.open();
			database.beginTransaction();
			Cursor cursor = database.rawQuery("SELECT * FROM tb_imp_ad WHERE ad_slot =? AND ad_name = ?", new String[] { String.valueOf(slot), String.valueOf(name) });
			ContentValues values = new ContentValues();
			values.put("ad_slot", slot);
			values.put("ad_name", name);
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					int cnt = cursor.getInt(cursor.getColumnIndex("ad_imp_cnt"));
					cnt++;
					values.put("ad_imp_cnt", cnt);
					database.update("tb_imp_ad", values, "ad_slot=? AND ad_name=?", new String[]{slot, name});
				}
			} else {
				values.put("ad_imp_cnt", 1);
				database.insert("tb_imp_ad", null, values);
			}
			database.setTransactionSuccessful();
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Returns the impression count for the pair, or 0 when it has no row or the query throws.
	 */
	public int getImpAdCnt(String slot, String name) {
		int cnt = 0;
		try {
			this.open();
			Cursor cursor = database.rawQuery("SELECT ad_imp_cnt FROM tb_imp_ad WHERE ad_slot =? AND ad_name = ?", new String[] { String.valueOf(slot), String.valueOf(name) });
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				cnt = cursor.getInt(cursor.getColumnIndex("ad_imp_cnt"));
			}
			cursor.close();
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception ee) {
				ee.printStackTrace();
			}
		}
		return cnt;
	}

	/**
	 * Removes the pair's row, so getImpAdCnt returns 0 and the next setImpAdCnt starts again at 1.
	 */
	public void deleteImpAdCnt(String slot, String name) {
		try {
			this.open();
			database.delete("tb_imp_ad", "ad_slot=? AND ad_name=?", new String [] {slot, name});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same increment pattern as setImpAdCnt, applied to the click table and its ad_click_cnt
	 * column.
	 */
	public void setClickAdCnt(String slot, String name) {
		try {
			this.open();
			database.beginTransaction();
			Cursor cursor = database.rawQuery("SELECT * FROM tb_click_ad WHERE ad_slot =? AND ad_name = ?", new String[] { String.valueOf(slot), String.valueOf(name) });
			ContentValues values = new ContentValues();
			values.put("ad_slot", slot);
			values.put("ad_name", name);
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					int cnt = cursor.getInt(cursor.getColumnIndex("ad_click_cnt"));
					cnt++;
					values.put("ad_click_cnt", cnt);
					database.update("tb_click_ad", values, "ad_slot=? AND ad_name=?", new String[]{slot, name});
				}
			} else {
				values.put("ad_click_cnt", 1);
				database.insert("tb_click_ad", null, values);
			}
			database.setTransactionSuccessful();
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Returns the click count for the pair, or 0 when it has no row or the query throws.
	 */
	public int getClickAdCnt(String slot, String name) {
		int cnt = 0;
		try {
			this.open();
			Cursor cursor = database.rawQuery("SELECT ad_click_cnt FROM tb_click_ad WHERE ad_slot =? AND ad_name = ?", new String[] { String.valueOf(slot), String.valueOf(name) });
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				cnt = cursor.getInt(cursor.getColumnIndex("ad_click_cnt"));
			}
			cursor.close();
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception ee) {
				ee.printStackTrace();
			}
		}
		return cnt;
	}

	/**
	 * Removes the pair's click row, so counting restarts at 1 on the next setClickAdCnt.
	 */
	public void deleteClickAdCnt(String slot, String name) {
		try {
			this.open();
			database.delete("tb_click_ad", "ad_slot=? AND ad_name=?", new String [] {slot, name});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes three point values for the date inside one transaction; an update leaves off_point
	 * untouched, and an insert leaves it at its default '0'.
	 */
	public void setNewPoint(String date, String sPoint, String yPoint, String cPoint) {
		try {
			this.open();
			database.beginTransaction();
			Cursor cursor = database.rawQuery("SELECT * FROM tb_new_point WHERE date=?;", new String[] { String.valueOf(date) });
			ContentValues values = new ContentValues();
			values.put("date", date);
			values.put("s_point", sPoint);
			values.put("y_point", yPoint);
			values.put("c_point", cPoint);
			if (cursor.getCount() >= 0 && cursor.moveToFirst()) {
				database.update("tb_new_point", values, "date=?", new String[]{date});
			} else {
				database.insert("tb_new_point", null, values);
			}
			database.setTransactionSuccessful();
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Returns the date's row as date,s_point,y_point,c_point,off_point joined by commas, e.g.
	 * points 10, 0 and 5 with off_point 0 give D,10,0,5,0 for date D; an empty string means no
	 * row.
	 */
	public String getNewPointChk(String date) {
		String result = "";
		try {
			this.open();
			Cursor cursor = database.rawQuery("SELECT * FROM tb_new_point WHERE date=?;", new String[] { String.valueOf(date) });
			if (cursor.getCount() >= 0) {
				if (cursor.moveToFirst()) {
					result = cursor.getString(cursor.getColumnIndex("date")) + "," + cursor.getString(cursor.getColumnIndex("s_point"))
							+ "," + cursor.getString(cursor.getColumnIndex("y_point")) + "," + cursor.getString(cursor.getColumnIndex("c_point")) + "," + cursor.getString(cursor.getColumnIndex("off_point"));
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Deletes every point row for all dates.
	 */
	public void deleteNewPoint() {
		try {
			this.open();
			database.delete("tb_new_point", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes only off_point for the date; a row created here gets '0' for the other three point
	 * columns from the table defaults.
	 */
	public void setOffPoint(String date, String offPoint) {
		try {
			this.open();
			database.beginTransaction();
			Cursor cursor = database.rawQuery("SELECT * FROM tb_new_point WHERE date=?;", new String[] { String.valueOf(date) });
			ContentValues values = new ContentValues();
			values.put("date", date);
			values.put("off_point", offPoint);
			if (cursor.getCount() >= 0 && cursor.moveToFirst()) {
				database.update("tb_new_point", values, "date=?", new String[]{date});
			} else {
				database.insert("tb_new_point", null, values);
			}
			database.setTransactionSuccessful();
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * True when a row for today's date exists; the read runs inside a transaction that is
	 * committed without writing anything.
	 */
	public boolean getQuizAlarmClicked() {
		boolean st = false;
		try {
			this.open();
			database.beginTransaction();
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
			String date = dateformat.format(new Date());
			Cursor cursor = database.rawQuery("SELECT * FROM tb_quiz_alarm_click WHERE quiz_alarm_date='" + date + "';", null);
			if(cursor.getCount() > 0) {
				Logger.log("e", tag, "today clicked");
				st = true;
			}
			database.setTransactionSuccessful();
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			database.endTransaction();
		}
		return st;
	}

	/**
	 * Records today's date; a second call on the same day is rejected by the UNIQUE key.
	 */
	public void setQuizAlarmClicked() {
		Logger.log("e", tag, "quiz alarm");
		try {
			this.open();
			database.beginTransaction();
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
			String date = dateformat.format(new Date());

			ContentValues values = new ContentValues();
			values.put("quiz_alarm_date", date);
			values.put("quiz_alarm_clicked", "Y");
			database.insert("tb_quiz_alarm_click", null, values);
			database.setTransactionSuccessful();
		} catch( Exception e ) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Returns whether the quiz's quiz_clicked (column 1) is 'Y'; a missing quiz or an exception
	 * gives false.
	 */
	public boolean getQuizBtnClicked(String id) {
		Logger.log("e", tag, "quiz detail btn clicked");
		boolean st = false;
		try {
			this.open();
			database.beginTransaction();
			Cursor cursor = database.rawQuery("SELECT * FROM tb_quiz WHERE quiz_id=?;", new String[] { String.valueOf(id) });
			if(cursor.getCount() > 0) {
				if( cursor.moveToFirst() ) {
					Logger.log("e", tag, id+") clicked : " + cursor.getString(1));
					st = cursor.getString(1).equals("Y");
				}
			}
			database.setTransactionSuccessful();
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			database.endTransaction();
		}
		return st;
	}

	public void setQuizBtnClicked(String id, String clicked, String complete) {
		Logger.log("e", tag, "quiz id : " + id + " / clicked : " + clicked + " / complete : " + complete);

		// The id counter is ignored and never stored.
		if(id.equals("counter")) return;

		try{
			this.open();
			database.beginTransaction();
			Cursor cursor = database.rawQuery("SELECT * FROM tb_quiz WHERE quiz_id=?;", new String[] { id });
			ContentValues values = new ContentValues();
			values.put("quiz_id", id);
			// For a quiz already stored, the flags only move to 'Y': a 'Y' argument sets its
			// column, while any other value leaves the stored column as it is, so a quiz never
			// goes back to 'N' here.
			if(cursor.getCount() >= 0 && cursor.moveToFirst()) {
				Logger.log("e", tag, id+" already saved");
				if(clicked.equals("Y")){
					values.put("quiz_clicked", "Y");
				}
				if(complete.equals("Y")) {
					values.put("quiz_complete", "Y");
				}
				database.update("tb_quiz", values, "quiz_id=?", new String[]{id});
			}else{
				Logger.log("e", tag, id + ") new save");
				// A first-seen quiz sets the quiz_new preference; getQuizNotComplete and
				// setQuizCompleteY clear it again.
				Applications.preference.put("quiz_new", true);
				// The empty-string and non-empty branches give the same outcome: exactly 'Y'
				// stores 'Y', and anything else, including an empty string, stores 'N'.
				if(clicked.equals("")){
					values.put("quiz_clicked", "N");
				}else{
					values.put("quiz_clicked", clicked.equals("Y")?"Y":"N");
				}

				if(complete.equals("")){
					values.put("quiz_complete", "N");
				}else{
					values.put("quiz_complete", complete.equals("Y")?"Y":"N");
				}
				database.insert("tb_quiz", null, values);
			}
			cursor.close();

			database.setTransactionSuccessful();
		} catch( Exception e ) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * True as soon as one quiz has quiz_complete other than 'Y'. When none is found, including on
	 * an empty table or an exception, the quiz_new preference is cleared.
	 */
	public boolean getQuizNotComplete() {
		boolean st = false;
		try{
			this.open();
			database.beginTransaction();
			Cursor cursor = database.rawQuery("SELECT quiz_complete FROM tb_quiz;", null);
			if(cursor.getCount() > 0) {
				while(cursor.moveToNext() ) {
					if(!cursor.getString(cursor.getColumnIndex("quiz_complete")).equals("Y")){
						st = true;
						break;
					}
				}
			}
			database.setTransactionSuccessful();
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			database.endTransaction();
		}
		if(!st) {
			Applications.preference.put("quiz_new", false);
		}
		Logger.log("e", tag, "notComplete : " + st);
		return st;
	}

	/**
	 * Clears the quiz_new preference first, then sets quiz_complete to 'Y' on every stored quiz
	 * while keeping its quiz_clicked, all in one transaction.
	 */
	public void setQuizCompleteY() {
		Applications.preference.put("quiz_new", false);
		try{
			this.open();
			database.beginTransaction();
			Cursor cursor = database.rawQuery("SELECT * FROM tb_quiz;", null);
			ContentValues values = new ContentValues();
			if(cursor.getCount() >= 0) {
				while( cursor.moveToNext() ) {
					// The same ContentValues object is reused, but all three keys are overwritten
					// on each row, so no value carries over from the previous quiz.
					values.put("quiz_id", cursor.getString(cursor.getColumnIndex("quiz_id")));
					values.put("quiz_clicked", cursor.getString(cursor.getColumnIndex("quiz_clicked")));
					values.put("quiz_complete", "Y");
					database.update("tb_quiz", values, "quiz_id=?", new String[]{cursor.getString(cursor.getColumnIndex("quiz_id"))});
				}
			}
			cursor.close();
			database.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			database.endTransaction();
		}
	}

	/**
	 * Stores or replaces the expiry for a quiz notice id inside one transaction; exceptions are
	 * swallowed and roll the transaction back.
	 */
	public void setQuizNoticePop(String id, String expire) {
		Logger.log("e", tag, "notice pop id : " + id);
		try{
			this.open();
			database.beginTransaction();
			String [] tColumns = { "quiz_notice_id", "quiz_expire" };
			Cursor cursor = database.query("tb_quiz_notice_popup", tColumns, "quiz_notice_id=?", new String [] { String.valueOf(id) }, null, null, null);
			ContentValues values = new ContentValues();
			values.put("quiz_notice_id", id);
			values.put("quiz_expire", expire);
			if( cursor.getCount() > 0 && cursor.moveToFirst()) {
				database.update("tb_quiz_notice_popup", values, "quiz_notice_id=?", new String [] { id });
			}else{
				database.insert("tb_quiz_notice_popup", null, values);
			}
			cursor.close();
			database.setTransactionSuccessful();
		}catch(Exception e){

		}finally {
			database.endTransaction();
		}
	}

	/**
	 * Returns the stored quiz expiry as text, or an empty string when missing or on error.
	 */
	public String getQuizNoticePop(String id) {
		try{
			this.open();
			String expire = "";
			String [] tColumns = { "quiz_notice_id", "quiz_expire" };
			Cursor cursor = database.query("tb_quiz_notice_popup", tColumns, "quiz_notice_id=?", new String [] { String.valueOf(id) }, null, null, null);
			if( cursor.getCount() > 0 && cursor.moveToFirst()) {
				expire = cursor.getString(cursor.getColumnIndex("quiz_expire"));
			}
			cursor.close();
			return expire;
		}catch(Exception e){
			return "";
		}
	}

	/**
	 * True when today's attendance row exists; exceptions are swallowed and give false.
	 */
	public Boolean getAttendanceCheckComplete() {
		boolean st = false;
		try {
			this.open();
			database.beginTransaction();
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
			String date = dateformat.format(new Date());
			Cursor cursor = database.rawQuery("SELECT * FROM tb_attendance_check WHERE ac_date='" + date + "';", null);
			if(cursor.getCount() > 0) {
				Logger.log("e", tag, "attendance check today complete");
				st = true;
			}
			database.setTransactionSuccessful();
			cursor.close();
		}catch(Exception e){
		}finally {
			database.endTransaction();
		}
		return st;
	}

	/**
	 * Records today's attendance once; a second call on the same day is rejected by the UNIQUE key
	 * on ac_date.
	 */
	public void setAttendanceCheckComplete() {
		Logger.log("e", tag, "attendance check");
		try {
			this.open();
			database.beginTransaction();
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
			String date = dateformat.format(new Date());

			ContentValues values = new ContentValues();
			values.put("ac_date", date);
			values.put("ac_complete", "Y");
			database.insert("tb_attendance_check", null, values);
			database.setTransactionSuccessful();
		} catch( Exception e ) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

}

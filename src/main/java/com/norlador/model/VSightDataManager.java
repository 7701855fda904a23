/*
 * Reads and writes the beacon tables in the app database file named by DBManager, opening a fresh
 * connection per call and closing it before returning. getBeaconActions builds BeaconAction
 * objects that keep this manager, so setPoped can write back through setActionLastDoTime, and
 * getActionLastDoTime reads that time again.
 */
package com.norlador.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norlador.databasemanager.DBManager;

/**
 * 视景点Beacon配置的数据访问：表 beaconAction、beaconActionTime、beaconFiler、menuRoute
 */
public class VSightDataManager {

	public VSightDataManager(Context tx) {
	}

	private SQLiteDatabase openDatabase() {
		// The path joins DBManager.DB_PATH and DB_NAME; openOrCreateDatabase creates the file if
		// it is missing.
		return SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/" + DBManager.DB_NAME, null);
	}

	// 取出所有配置的视景点区域
	public BeaconAction[] getBeaconActions() {
		SQLiteDatabase database = openDatabase();
		Cursor cursor = database.rawQuery(
				"select beacon_id, uuid, major, minor, action, parameter, id from beaconAction", null);
		// The array length comes from the row count and the loop fills rows in cursor order; an
		// empty table yields a zero-length array.
		BeaconAction[] actions = new BeaconAction[cursor.getCount()];
		for (int i = 0; cursor.moveToNext(); i++) {
			actions[i] = new BeaconAction(this);
			// Columns are read by position, so the order in the select must match these indexes.
			actions[i].beacon_id = cursor.getString(0);
			actions[i].uuid = cursor.getString(1);
			actions[i].major = cursor.getInt(2);
			actions[i].minor = cursor.getInt(3);
			actions[i].action = cursor.getString(4);
			actions[i].parameter = cursor.getString(5);
			actions[i].id = cursor.getString(6);
		}
		cursor.close();
		database.close();
		return actions;
	}

	// 该视景点上次执行操作的时间，没有记录时为0
	public long getActionLastDoTime(String beacon_id) {
		long time = 0;
		SQLiteDatabase database = openDatabase();
		Cursor cursor = database.rawQuery("select last_do_time from beaconActionTime where beacon_id = ?",
				new String[] { beacon_id });
		// Only the first matching row is read; with no row the result stays 0.
		if (cursor.moveToNext()) {
			time = cursor.getLong(0);
		}
		cursor.close();
		database.close();
		return time;
	}

	public void setActionLastDoTime(String beacon_id, long time) {
		SQLiteDatabase database = openDatabase();
		database.execSQL("insert or replace into beaconActionTime (beacon_id, last_do_time) values (?, ?)",
				new Object[] { beacon_id, time });
		database.close();
	}

	// 取出所有的自定义过滤器
	public BeaconFiler[] getBeaconFilers() {
		SQLiteDatabase database = openDatabase();
		Cursor cursor = database.rawQuery("select uuid, major, minor from beaconFiler", null);
		BeaconFiler[] filers = new BeaconFiler[cursor.getCount()];
		for (int i = 0; cursor.moveToNext(); i++) {
			filers[i] = new BeaconFiler();
			filers[i].uuid = cursor.getString(0);
			filers[i].major = cursor.getString(1);
			filers[i].minor = cursor.getString(2);
		}
		cursor.close();
		database.close();
		return filers;
	}

	// 保存导航界面传来的路线
	public void setMenuRouteData(String route) {
		SQLiteDatabase database = openDatabase();
		// The id is fixed at 1, so each call targets the same row.
		database.execSQL("insert or replace into menuRoute (id, route) values (1, ?)", new Object[] { route });
		database.close();
	}
}

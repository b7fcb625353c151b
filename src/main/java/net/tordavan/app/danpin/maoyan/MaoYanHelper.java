/*
 * Opens the SQLite file MySQL.db at schema version 1. On first creation it builds the maoyaninfo
 * table, which maps a net id and device serial to a device id.
 */
package net.tordavan.app.danpin.maoyan;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MaoYanHelper extends SQLiteOpenHelper{
	private static String path = "MySQL.db";
	public MaoYanHelper(Context context) {
		super(context, path, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table maoyaninfo(_id Integer primary key autoincrement,net_id varchar(20),device_sn varchar(20),device_id varchar(30))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}

/*
 * Stores a mapping between push tags and network ids in an SQLite table, tags_table, keyed by an
 * autoincrement HOSTID. Every public method opens the database through establishDb, runs one
 * query, insert, update or delete, and closes it again through cleanup, so no connection is kept
 * between calls. insertOrUpdateUser works as an upsert by calling queryNetID and then either
 * inserting a row or calling updateNetID.
 */
package net.tordavan.app.danpin.maoyan;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

/** 
 * 推送tag与网络id数据库
 */
public class DpPushTagsDBHelper {

	private static final String TAGS_TABLE_NAME = "tags_table";

	private static final String DB_NAME = "push_tags.db";

	/**
	 * Raising this makes onUpgrade drop the table, discarding every stored tag.
	 */
	private static final int DB_VERSION = 1;
	
	/**
	 * Both column names must match the literal SQL in onCreate.
	 */
	private static final String NET_ID = "net_id";
	private static final String TAG = "tag";
	

	private DBOpenHelper dbOpenHelper;
	/**
	 * Non-null only between establishDb and cleanup within one method call.
	 */
	private SQLiteDatabase db;

	private static class DBOpenHelper extends SQLiteOpenHelper {

		public DBOpenHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// No unique constraint on tag. A tag stored with an empty net_id makes queryNetID
			// return "", so insertOrUpdateUser inserts a second row for it.
			db.execSQL("create table tags_table (HOSTID integer primary key AUTOINCREMENT,"
					+ "tag text, net_id text)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS tags_table");
			onCreate(db);
		}
	}

	public DpPushTagsDBHelper(Context context) {
		dbOpenHelper = new DBOpenHelper(context);
	}

	private void establishDb() {
		// Writes also go through this handle; SQLiteOpenHelper returns a writable database here
		// unless opening it for writing fails.
		db = dbOpenHelper.getReadableDatabase( );
	}

	public void cleanup() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

	/**
	 * 保存tag和网络id到数据库
	 * 
	 * @param tag
	 * @param net_id
	 * @return
	 */
	public long insertOrUpdateUser(String tag,String net_id) {
		// Returns the new row id from insert, or -1 on failure, when the tag is absent. Otherwise
		// it returns the number of rows updateNetID changed, for example 1.
		String netid = queryNetID(tag);
		boolean r = TextUtils.isEmpty(netid);
		long delResult = 0;
		if (r){// 如果tag不存在，则插入
			establishDb();
			if (db != null) {
				ContentValues cv = new ContentValues();
				cv.put(NET_ID, net_id);
				cv.put(TAG, tag);
				// 插入返回新行的id
				delResult = db.insert(TAGS_TABLE_NAME, null, cv);
				Log.i("zzz", "insertTag = "+tag+", net_id = "+net_id+", state = "+delResult);

			}
			// queryNetID has already closed its own handle, so this closes the one opened for the
			// insert.
			cleanup();
		}else{
			delResult = updateNetID(tag,net_id);
		}
		return delResult;
	}
	
	/**
	 * 更新tag对应的网络id
	 * 
	 * @param tag
	 * @param net_id
	 * @return
	 */
	public long updateNetID(String tag,String net_id) {
		establishDb();
		ContentValues cv = new ContentValues();
		cv.put(TAG, tag);
		cv.put(NET_ID, net_id);
		// Rewrites every row holding this tag and returns how many changed, 0 if the tag is
		// absent.
		long updateResult = db.update(TAGS_TABLE_NAME, cv,
				TAG + "=?", new String[] { tag });
		Log.i("zzz", "updateTag = "+tag+", net_id = "+net_id);
		cleanup();
		return updateResult;
	}
	
	

	/**
	 * 通过tag，获取网络id
	 * 
	 * @param tag
	 * @return
	 */
	public String queryNetID (String tag) {
		String net_id = "";
		establishDb();
		if (db != null) {
			String[] columns = { "*" };
			// Returns the net_id of the first matching row, or "" when no row matches.
			Cursor cursor = db.query(TAGS_TABLE_NAME, columns,
					TAG + "=?", new String[] { tag }, null, null, null);
			int count = cursor.getCount();
			// 通过指定的行获取相对应的列
			if (count > 0) {
				cursor.moveToFirst();
				net_id = cursor
						.getString(cursor
								.getColumnIndex(NET_ID));
			}
			cursor.close();
		}
		cleanup();
		return net_id;
	}

	
	/**
	 * 获取所有tags
	 * @return
	 */
	public ArrayList<String> getAllTags(){
		establishDb();
		ArrayList<String> list = new ArrayList<String>();
		if (db != null) {
			String[] columns = { "*" };
			// One entry per row in query order; a duplicated tag appears more than once.
			Cursor cursor = db.query(TAGS_TABLE_NAME, columns,
					null, null, null, null, null);
			int count = cursor.getCount();
			if (count > 0) {
				for (int i = 0 ;i <count; i++){
					cursor.moveToPosition(i);
					String tag = cursor
					.getString(cursor
							.getColumnIndex(TAG));
					list.add(tag);
				}
			}
			cursor.close();
		}
		cleanup();
		return list;
	}

	/**
	 * 通过网络id查询tags
	 * 
	 * @param net_id
	 * @return
	 */
	public ArrayList<String> queryTagsOfNetId (String net_id) {
		establishDb();
		ArrayList<String> list = new ArrayList<String>();
		if (db != null) {
			String[] columns = { "*" };
			// Collects the tag of every row with this net_id; the list is empty when none match.
			Cursor cursor = db.query(TAGS_TABLE_NAME, columns,
         					NET_ID + "=?", new String[] { net_id }, null, null, null);
			int count = cursor.getCount();

			if (count > 0) {
				for (int i = 0 ;i <count; i++){
					cursor.moveToPosition(i);
					String tag = cursor
					.getString(cursor
							.getColumnIndex(TAG));
					list.add(tag);
				}
			}
			cursor.close();
		}
		cleanup();
		return list;
	}
	
	
	/**
	 * One entry per row, so a net_id shared by several tags appears that many times.
	 */
	public ArrayList<String> getNetIdArray(){
		establishDb();
		ArrayList<String> list = new ArrayList<String>();
		if (db != null) {
			String[] columns = { "*" };
			Cursor cursor = db.query(TAGS_TABLE_NAME, columns,
					null, null, null, null, null);
			int count = cursor.getCount();
			if (count > 0) {
				for (int i = 0 ;i <count; i++){
					cursor.moveToPosition(i);
					String net_id = cursor
					.getString(cursor
							.getColumnIndex(NET_ID));
					list.add(net_id);
				}
			}
			cursor.close();
		}
		cleanup();
		return list;
	}
	
	

	public long deleteTag(String tag) {
		establishDb();
		// Returns the number of rows removed, 0 if no row has this tag.
		long delResult = db.delete(TAGS_TABLE_NAME, TAG + "=?",
				new String[] { tag });
		cleanup();
		return delResult;
	}
	
	public long deleteNetID(String net_id) {
		establishDb();
		// Removes every tag mapped to this net_id and returns how many rows went.
		long delResult = db.delete(TAGS_TABLE_NAME, NET_ID + "=?",
				new String[] { net_id });
		cleanup();
		return delResult;
	}

}

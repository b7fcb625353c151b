/*
 * Reads and writes the "maoyaninfo" table through MaoYanHelper, whose columns are net_id,
 * device_id and device_sn. Each public method builds a fresh helper through init, opens the
 * database, does its work and closes it again, so no connection is held between calls. Only
 * addDatabase uses the MaoyanInfo given to the two-argument constructor. checkDatabase returns
 * every row, and checkHashData compares only the last row the query yields.
 */
package net.tordavan.app.danpin.maoyan;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DbAdapter {
    private Context context;
    private MaoYanHelper helper;
    private SQLiteDatabase db;
    private MaoyanInfo info;

    /**
     * This constructor is the one needed before addDatabase, because the one-argument constructor
     * leaves info null.
     */
    public DbAdapter(Context context, MaoyanInfo info) {
        this.info = info;
        this.context = context;
    }

    public DbAdapter(Context context) {
        this.context = context;
    }

    /**
     * Called at the start of every public method, because the helper field is only set here.
     */
    private void init() {
        helper = new MaoYanHelper(context);
    }

    /*
       用来添加数据库信息
    */
    public void addDatabase() {
        init();
        // A readable database is used for writes here.
        SQLiteDatabase db = helper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("net_id", info.getNet_id());
        cv.put("device_id", info.getDevice_id());
        cv.put("device_sn", info.getDevice_sn());
        // A new row is inserted on every call, so repeated calls with the same info create
        // duplicate rows.
        db.insert("maoyaninfo", null, cv);
        db.close();
    }

    //删除数据库信息
    public void deletDatabase() {
        init();
        db = helper.getReadableDatabase();
        // This removes every row in the table, not just one device.
        db.execSQL("delete from maoyaninfo");
        db.close();
    }

    public void changDatabase() {
        init();
        db = helper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        db.close();
    }

    public List<MaoyanInfo> checkDatabase() {
        init();
        db = helper.getReadableDatabase();
        List<MaoyanInfo> list = new ArrayList<>();
        // The query has no selection or ordering, so it returns all rows in the database's own
        // order. An empty table gives an empty list.
        Cursor cursor = db.query("maoyaninfo", new String[]{"net_id", "device_id", "device_sn"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            String net_id = cursor.getString(cursor.getColumnIndex("net_id"));
            String device_id = cursor.getString(cursor.getColumnIndex("device_id"));
            String device_sn = cursor.getString(cursor.getColumnIndex("device_sn"));
            MaoyanInfo info = new MaoyanInfo(net_id, device_id, device_sn);
            list.add(info);
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * 检查数据库中最后一条记录的 net_id 和 device_sn 是否与参数相同
     *
     * @return true: 相同, false: 不同
     */
    public boolean checkHashData(String net_id, String device_sn) {
        init();
        db = helper.getReadableDatabase();
        String old_net_id = null;
        String old_device_id;
        String old_device_sn = null;
        Cursor cursor = db.query("maoyaninfo", new String[]{"net_id", "device_id", "device_sn"}, null, null, null, null, null);
        // Each pass overwrites the previous values, so after the loop they hold the final row
        // returned.
        while (cursor.moveToNext()) {
            old_net_id = cursor.getString(cursor.getColumnIndex("net_id"));
            old_device_id = cursor.getString(cursor.getColumnIndex("device_id"));
            old_device_sn = cursor.getString(cursor.getColumnIndex("device_sn"));
        }
        // An empty table leaves both values null, which gives false. Null arguments also give
        // false, because equals(null) is false. device_id is read but never compared.
        if (old_net_id != null && old_net_id.equals(net_id) && old_device_sn != null && old_device_sn.equals(device_sn)) {
            cursor.close();
            db.close();
            return true;
        } else {
            cursor.close();
            db.close();
            return false;
        }
    }
}

/*
 * Persists one serialized user record in the SQLite user table. openDatabase and closeDatabase
 * reference-count a shared connection, fetching it on the first open and closing it when the count
 * returns to zero; each data method opens through them before running SQL. addUser empties the
 * table before inserting, so queryUser returns at most the latest saved user.
 */
package com.telritix.hookupapp.lib.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telritix.hookupapp.bean.UserBasicBean;
import com.telritix.hookupapp.utils.ObjectToSerializeUtil;

import java.util.concurrent.atomic.AtomicInteger;

public class UniversalDao {

    private AtomicInteger mOpenCounter = new AtomicInteger();

    private UniversalHelper helper;
    private SQLiteDatabase db;

    public UniversalDao(Context context){
        helper = UniversalHelper.getInstance(context);
    }


    public synchronized SQLiteDatabase openDatabase() {
        if (mOpenCounter.incrementAndGet() == 1) {
            try {
                // If a writable connection cannot be obtained, a read-only one is used instead.
                db =helper.getWritableDatabase();
            } catch (Exception e) {
                db =helper.getReadableDatabase();
            }
        }
        return db;
    }

    public synchronized void closeDatabase() {
        if (mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            if (null != db) {
                db.close();
            }
        }
    }





    public void addUser(UserBasicBean bean) {
        // This runs before the null check, so passing null still empties the table.
        deleteAllUser();
        if (bean == null) {
            return;
        }
        byte[] bytes = ObjectToSerializeUtil.getBytes(bean);
        if (bytes == null) {
            return;
        }
        openDatabase();
        // The primary key is the usercode's hash, so saving the same usercode again replaces its
        // row.
        int hash = bean.getUsercode().hashCode();
        String hexData = ObjectToSerializeUtil.bytesToHexString(bytes);
        db.execSQL("replace into user (pid,data) values (?,?)", new Object[]{hash , hexData});
    }



    public void deleteAllUser() {
        openDatabase();
        db.execSQL("delete from user");
    }

    public UserBasicBean queryUser() {
        openDatabase();
        UserBasicBean user = null;
        Cursor cursor = db.rawQuery("select * from user order by pid desc", null);
        int dataIndex = cursor.getColumnIndex("data");
        // Each row overwrites user, so the last row in descending pid order wins: pids 5 and 3
        // yield the pid 3 row, and an empty table yields null.
        while (cursor.moveToNext()) {
            user = (UserBasicBean) ObjectToSerializeUtil.getObject(cursor.getString(dataIndex));
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return user;
    }
}

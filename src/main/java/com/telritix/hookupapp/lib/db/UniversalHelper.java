/*
 * Lazily creates one process-wide SQLiteOpenHelper for default.db, using double-checked locking on
 * a volatile field and the application context, and builds the user table when the database is
 * first created.
 */
package com.telritix.hookupapp.lib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UniversalHelper extends SQLiteOpenHelper {
    private static final String DBNAME = "default.db";

    private static final int VERSION = 1;


    private static volatile UniversalHelper helper;

    public static UniversalHelper getInstance(Context context){
        if(helper == null){
            synchronized (UniversalHelper.class){
                if(helper == null)helper = new UniversalHelper(context.getApplicationContext());
            }
        }
        return helper;
    }


    private UniversalHelper(Context context) {

        super(context, DBNAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because pid is the primary key, "replace into" overwrites any existing row with the same
        // pid.
        db.execSQL("create table user (pid integer primary key,data text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

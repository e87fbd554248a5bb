/*
 * Lazily opens two xUtils databases and caches them as static singletons: a shared city database
 * read from a city.db file in the app's files directory, and a per-user database named after the
 * current user code. Both turn on write-ahead logging when opened, and the user database adds two
 * Msg columns when it upgrades from version 2. Callers such as DbDao get null when the city file
 * is absent, no user is logged in, or opening fails.
 */
package com.telritix.hookupapp.lib.db;

import android.text.TextUtils;

import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.im.db.Msg;

import java.io.File;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DBHelper {
    private static DbManager mInstance = null;
    /**
     * Code of the user whose database mInstance holds; getInstance compares it on each call to
     * detect a user switch.
     */
    private static volatile String mUserCode = null;
    /**
     * Stays null until city.db exists and opens; while it is still null, each call tries to open
     * it again.
     */
    private static DbManager dbCity = null;

    public static DbManager getDbCity() {

        if(dbCity == null) {
            synchronized(DBHelper.class) {

                String pathCity = App.getInstance().getApplicationContext().getFilesDir().getAbsolutePath();
                File fileCity = new File(pathCity, "city.db");

                // Second null check under the lock, so two threads that both saw null do not both
                // open the database; if city.db is missing, null is returned and the next call
                // tries again.
                if (dbCity == null) {
                    if (fileCity.exists()) try {
                        dbCity = x.getDb(new DbManager.DaoConfig()
                                .setDbDir(new File(pathCity))
                                .setDbName("city.db")
                                .setDbVersion(App.getInstance().dbVersionCode)
                                .setDbOpenListener(new DbManager.DbOpenListener() {
                                    @Override
                                    public void onDbOpened(DbManager db) {
                                        // 开启WAL
                                        db.getDatabase().enableWriteAheadLogging();
                                    }
                                })
                        );
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return dbCity;
    }

    /**
     * Returns null when there is no user or the user code is empty. The database is named after
     * the current user code and is opened again when that code changes.
     */
    public static DbManager getInstance() {
        String usercode = App.getUser_2() == null ? null : App.getUser_2().getUsercode();
        // Reopens when nothing is cached or a non-empty user code differs from mUserCode, for
        // example after logging in as another user; an empty code with a cached database skips
        // this block and returns the cached one.
        if(mInstance == null || (!TextUtils.isEmpty(usercode) && !usercode.equals(mUserCode))) {
            if(TextUtils.isEmpty(usercode)) {
                return null;
            }
            synchronized(DBHelper.class) {
                // 这里一定两次非空判断
                if(mInstance == null || !usercode.equals(mUserCode)) try {
                    mInstance = x.getDb(new DbManager.DaoConfig()
                            .setDbName(usercode)
                            .setDbVersion(App.getInstance().dbVersionCode)
                            .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                                @Override
                                public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                                    // Only an upgrade starting at version 2 adds the imageurl and
                                    // videoUrl columns; no other old version gets a migration
                                    // here.
                                    if(oldVersion == 2) {
                                        try {
                                            db.addColumn(Msg.class,"imageurl");
                                            db.addColumn(Msg.class,"videoUrl");
                                        } catch(DbException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                            })
                            .setDbOpenListener(new DbManager.DbOpenListener() {
                                @Override
                                public void onDbOpened(DbManager db) {
                                    // 开启WAL
                                    db.getDatabase().enableWriteAheadLogging();
                                }
                            })
                    );
                    // Recorded only after a successful open, so a failed open keeps the previous
                    // code and the next call tries again.
                    mUserCode = usercode;
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
        return mInstance;
    }

}

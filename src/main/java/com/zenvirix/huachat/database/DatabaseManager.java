/*
 * Shares one per-user SQLiteDatabase among the table classes, reference-counts its use, and offers
 * small schema helpers. getInstance retries building the open helper from the current IM user ID,
 * so getSQLiteDataBase returns null until a user ID exists. Every getSQLiteDataBase must be
 * matched by one closeSQLiteDataBase. The connection closes when the shared count drops back to
 * zero and reopens on the next get. outLogin drops the helper, so the next getInstance builds one
 * for whoever is logged in at that point.
 */
package com.zenvirix.huachat.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftLogUtils;
import com.zenvirix.smack.imlib.SmackContext;
import com.zenvirix.smack.imlib.SmackIM;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {

    private static final String TAG = "DBManager";
    /**
     * Static count of getSQLiteDataBase calls not yet matched by a close.
     */
    private static AtomicInteger mOpenCounter = new AtomicInteger();
    private DatabaseOpenHelper dbHelper;
    private SQLiteDatabase db;


    private static class SingletonHolder {
        static DatabaseManager mInstance = new DatabaseManager();
    }

    public static DatabaseManager getInstance() {
        // Runs on every call, so a helper that is missing because no user was logged in gets built
        // once one is.
        SingletonHolder.mInstance.initDBHelper();
        return SingletonHolder.mInstance;
    }


    private synchronized void initDBHelper() {
        try {
            if (dbHelper == null) {
                synchronized (DatabaseManager.class) {
                    if (dbHelper == null) {
                        String userID = SmackIM.getInstance().getCurrentUserId();
                        // Without a user ID there is no database path; dbHelper stays null and the
                        // next call tries again.
                        if (TextUtils.isEmpty(userID)) {
                            return;
                        }
                        dbHelper = new DatabaseOpenHelper(SmackContext.getInstance(), userID);
                    }
                }
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, leaving dbHelper null.
            e.printStackTrace();
            HHSoftLogUtils.i(TAG, "initDBHelper==" + Log.getStackTraceString(e));
        }
    }


    public synchronized SQLiteDatabase getSQLiteDataBase() {
        // Opens on the first outstanding use or when no database is held. The count rises even
        // when dbHelper is null, which is why callers still call close. For example, two
        // overlapping users take the count to 2; their closes bring it to 1, then 0, and only the
        // second close shuts the database.
        if (mOpenCounter.incrementAndGet() == 1 || db == null) {
            if (dbHelper != null) {
                db = dbHelper.getWritableDatabase();
            }
        }
        return db;
    }

    public synchronized void closeSQLiteDataBase() {
        if (mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            if (db != null) {
                db.close();
            }

        }
    }

    /**
     * 判断数据库表是否存在
     */
    public synchronized boolean tableIsExist(SQLiteDatabase database, String name) {
        if (name == null) {
            return false;
        }
        // Counts sqlite_master rows of type table with the trimmed name, so " t_a " matches t_a.
        Cursor cursor = database.rawQuery("select count(*) as c from sqlite_master where type ='table' and name =?",
                new String[]{name.trim()});
        try {
            if (cursor.moveToNext()) {
                // 判断表是否存在
                return cursor.getInt(0) > 0;
            }
            return false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * 判断数据库表里的数据是否存在
     *
     * @param database  数据库
     * @param tableName 表名
     * @param where     where
     * @param whereArgs whereArgs
     * @return true存在，false不存在
     */
    public synchronized boolean dataIsExist(SQLiteDatabase database, String tableName, String where, String[] whereArgs) {
        return (getCount(database, tableName, where, whereArgs) > 0);
    }

    /**
     * @param database  数据库
     * @param tableName 表名
     * @param where     where
     * @param whereArgs whereArgs
     * @return 返回查询条件数据总条数
     */
    public synchronized int getCount(SQLiteDatabase database, String tableName, String where, String[] whereArgs) {
        // tableName and where are pasted in as SQL text, and whereArgs bind the ? marks in where.
        // For example, ("t_a", "userID=?", {"u1"}) runs select count(*) from t_a where userID=?
        // with u1 bound.
        String sql = "select count(*) from " + tableName + " where " + where;
        Cursor cursor = database.rawQuery(sql, whereArgs);
        int count = 0;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * 判断表中是否存在该字段
     *
     * @param database   数据库
     * @param tableName  表名
     * @param columnName 字段名[要插入或查询的字段名]
     * @return true存在，false不存在或查询出错
     */
    public synchronized boolean columnIsExist(SQLiteDatabase database, String tableName, String columnName) {
        Cursor cursor = null;
        boolean result = false;
        try {
            // LIMIT 0 returns no rows but still exposes the column names; a query that throws,
            // such as one on a missing table, is reported as false.
            String sql = "SELECT * FROM " + tableName + " LIMIT 0";
            cursor = database.rawQuery(sql, null);
            result = cursor != null && cursor.getColumnIndex(columnName) != -1;
        } catch (Exception e) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    private static final String TABLE_ADD_COLUMN = "alter table %1$s add %2$s nvarchar(20)";

    /**
     * 向表中添加字段
     *
     * @param database   数据库
     * @param tableName  表名
     * @param columnName 添加的字段名
     */
    public synchronized void addTableColumn(SQLiteDatabase database, String tableName, String columnName) {
        // The new column always gets type nvarchar(20); for example, ("t_a", "c") runs alter table
        // t_a add c nvarchar(20).
        String sql = String.format(TABLE_ADD_COLUMN, tableName, columnName);
        database.execSQL(sql);
    }


    public void outLogin() {
        // Only the references are cleared; the database is not closed here, and the open count is
        // left as it is.
        if (dbHelper != null) {
            dbHelper = null;
        }
        if (db != null) {
            db = null;
        }
    }

}

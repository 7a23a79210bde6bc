/*
 * Keeps luxury-mall search records per user in t_luxury_search_record. Each full
 * LuxurySearchRecordInfo is serialized to a blob, with userID and recordID columns beside it.
 * Records can be added, listed for one user, or deleted either by recordID alone or by userID
 * alone. Like the other table classes, each method takes the shared connection from
 * DatabaseManager and calls closeSQLiteDataBase afterwards even when no database was open, so the
 * shared open count stays balanced. The table exists only after DatabaseOpenHelper's version 2
 * step has run.
 */
package com.zenvirix.huachat.database.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvirix.huachat.database.DatabaseManager;
import com.zenvirix.huachat.module.mallluxury.model.LuxurySearchRecordInfo;
import com.zenvirix.huachat.utils.ByteUtils;

import java.util.ArrayList;
import java.util.List;

public class TableLuxurySearchRecord {
    /**
     * The single shared instance, created lazily in getInstance.
     */
    private static TableLuxurySearchRecord tableLastMsg = null;
    public static final String TABLE_NAME = "t_luxury_search_record";
    //创建表的SQL语句
    public static final String SQL_INFO = "create table if not exists " + TABLE_NAME
            + "(_id integer primary key autoincrement,"
            + "userID text,"
            + "recordID text,"
            + "recordContent blob)";
    private final String ID = "_id";
    private final String USER_ID = "userID";
    private final String RECORD_ID = "recordID";
    private final String RECORD_CONTENT = "recordContent";

    //DatabaseManager变量，在getInstance中赋值
    private static DatabaseManager manager;

    public TableLuxurySearchRecord() {
    }

    //获取该类的单例
    public static TableLuxurySearchRecord getInstance() {
        //实例在第一次初始化时获取，之后都是用的都是之前获取到的，可以减小性能消耗
        synchronized (TableLuxurySearchRecord.class) {
            // The instance is created once, while manager is re-read from
            // DatabaseManager.getInstance on each call.
            if (tableLastMsg == null) {
                //同步代码块
                synchronized (TableLuxurySearchRecord.class) {
                    if (tableLastMsg == null) {
                        //获取实例
                        tableLastMsg = new TableLuxurySearchRecord();
                    }
                }
            }
            //返回该实例
            manager = DatabaseManager.getInstance();
            return tableLastMsg;
        }
    }

    //增加一个搜索
    public synchronized void addSearchRecord(LuxurySearchRecordInfo luxurySearchRecordInfo) {
        //实例化一个SQLiteDatabase对象，并设为可写的
        SQLiteDatabase db = manager.getSQLiteDataBase();
        // A null database means no user ID was available, so nothing is written, though the count
        // is still released.
        if (db != null && db.isOpen()) {
            byte[] bs = ByteUtils.writeInto(luxurySearchRecordInfo);
            //实例化一个ContentValues对象
            ContentValues cv = new ContentValues();
            //cv放键值对，key为要存放的数据的字段名（字段），value为要存放的数据
            cv.put(USER_ID, luxurySearchRecordInfo.getUserID());
            cv.put(RECORD_ID, luxurySearchRecordInfo.getRecordID());
            cv.put(RECORD_CONTENT, bs);
            // The row ID or -1 that insert returns is not checked.
            db.insert(TABLE_NAME, null, cv);
        }
        //关闭数据库的连接
        manager.closeSQLiteDataBase();
    }

    /**
     * Returns the user's records in SQLite's scan order. It returns an empty list when none match
     * or no database is open.
     */
    public synchronized List<LuxurySearchRecordInfo> getSearchRecords(String userID) {
        //实例化一个SQLiteDatabase对象，并设为可写的
        List<LuxurySearchRecordInfo> list = new ArrayList<>();
        LuxurySearchRecordInfo info;
        SQLiteDatabase db = manager.getSQLiteDataBase();
        if (db != null && db.isOpen()) {
            // The read runs in a transaction that the finally block always ends, even if restoring
            // a record throws.
            db.beginTransaction();  // 手动设置开始事务
            try {
                Cursor cursor = db.query(TABLE_NAME, null, USER_ID + "=?",
                        new String[]{userID}, null, null, null);
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        byte[] blob = cursor.getBlob(cursor.getColumnIndex(RECORD_CONTENT));
                        // Each blob must restore to a LuxurySearchRecordInfo, or the cast throws.
                        info = (LuxurySearchRecordInfo) ByteUtils.restore(blob);
                        list.add(info);
                    }
                }
                cursor.close();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        //检测是否需要关闭数据库
        manager.closeSQLiteDataBase();
        return list;
    }

    /**
     * 删除根据RECORD_ID删除
     */
    public synchronized void deleteSearchRecordsByRecordID(String recordID) {
        // Matches on recordID only, so rows with that ID are removed for every user.
        SQLiteDatabase db = manager.getSQLiteDataBase();
        if (db != null && db.isOpen()) {
            //删除该recordID的搜索记录
            db.delete(TABLE_NAME, RECORD_ID + "=?", new String[]{recordID});
        }
        //检测是否需要关闭数据库
        manager.closeSQLiteDataBase();
    }

    /**
     * 删除根据USER_ID
     */
    public synchronized void deleteSearchRecordsByUserID(String userID) {
        // Removes every search record of the given user, whatever their recordID.
        SQLiteDatabase db = manager.getSQLiteDataBase();
        if (db != null && db.isOpen()) {
            //删除该用户的所有搜索记录
            db.delete(TABLE_NAME, USER_ID + "=?", new String[]{userID});
        }
        //检测是否需要关闭数据库
        manager.closeSQLiteDataBase();
    }
}

/*
 * Keeps each user's luxury filter records in t_luxury_filter_record. The full LuxuryFilterInfo is
 * stored as a serialized blob, alongside userID and recordID columns used for lookup and deletion.
 * DatabaseClient calls getFilterRecords and deleteFilterRecords from its worker thread with the
 * current user's ID. Every method borrows the shared connection from DatabaseManager and then
 * calls closeSQLiteDataBase whether or not a database was available, keeping the shared open count
 * balanced. The table itself is created by DatabaseOpenHelper in its version 2 step.
 */
package com.zenvirix.huachat.database.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenvirix.huachat.database.DatabaseManager;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryFilterInfo;
import com.zenvirix.huachat.utils.ByteUtils;

import java.util.ArrayList;
import java.util.List;

public class TableLuxuryFilterRecord {
    /**
     * The single shared instance, created lazily in getInstance.
     */
    private static TableLuxuryFilterRecord tableLastMsg = null;
    public static final String TABLE_NAME = "t_luxury_filter_record";
    //创建表的SQL语句
    public static final String SQL_INFO = "create table if not exists " + TABLE_NAME
            + "(_id integer primary key autoincrement,"
            + "userID text,"
            + "recordID text,"
            + "filterContent blob)";
    private final String ID = "_id";
    private final String USER_ID = "userID";
    private final String RECORD_ID = "recordID";
    private final String FILTER_CONTENT = "filterContent";

    //DatabaseManager变量，在getInstance中赋值
    private static DatabaseManager manager;

    public TableLuxuryFilterRecord() {
    }

    //获取该类的单例
    public static TableLuxuryFilterRecord getInstance() {
        //实例在第一次初始化时获取，之后都是用的都是之前获取到的，可以减小性能消耗
        synchronized (TableLuxuryFilterRecord.class) {
            // The instance is created once, but manager is reassigned on every call, which also
            // makes DatabaseManager retry building its helper.
            if (tableLastMsg == null) {
                //同步代码块
                synchronized (TableLuxuryFilterRecord.class) {
                    if (tableLastMsg == null) {
                        //获取实例
                        tableLastMsg = new TableLuxuryFilterRecord();
                    }
                }
            }
            //返回该实例
            manager = DatabaseManager.getInstance();
            return tableLastMsg;
        }
    }

    //增加一条筛选记录
    public synchronized void addFilterRecord(LuxuryFilterInfo luxuryFilterInfo) {
        //实例化一个SQLiteDatabase对象，并设为可写的
        SQLiteDatabase db = manager.getSQLiteDataBase();
        // Without a user ID no database exists, and the record is dropped without notice.
        if (db != null && db.isOpen()) {
            byte[] bs = ByteUtils.writeInto(luxuryFilterInfo);
            //实例化一个ContentValues对象
            ContentValues cv = new ContentValues();
            //cv放键值对，key为要存放的数据的字段名（字段），value为要存放的数据
            cv.put(USER_ID, luxuryFilterInfo.getUserID());
            cv.put(RECORD_ID, luxuryFilterInfo.getRecordID());
            cv.put(FILTER_CONTENT, bs);
            long keyId = db.insert(TABLE_NAME, null, cv);
            // Logs the new row ID, or -1 if the insert failed.
            Log.i("DevTag", "keyID==" + keyId);
        }
        //关闭数据库的连接
        manager.closeSQLiteDataBase();
    }

    /**
     * Gives all of the user's records in no set order. It returns an empty list rather than null
     * when nothing is found or no database is open.
     */
    public synchronized List<LuxuryFilterInfo> getFilterRecords(String userID) {
        //实例化一个SQLiteDatabase对象，并设为可写的
        List<LuxuryFilterInfo> list = new ArrayList<>();
        LuxuryFilterInfo info;
        SQLiteDatabase db = manager.getSQLiteDataBase();
        if (db != null && db.isOpen()) {
            db.beginTransaction();  // 手动设置开始事务
            try {
                Cursor cursor = db.query(TABLE_NAME, null, USER_ID + "=?",
                        new String[]{userID}, null, null, null);
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        byte[] blob = cursor.getBlob(cursor.getColumnIndex(FILTER_CONTENT));
                        // Each blob must restore to a LuxuryFilterInfo, otherwise the cast throws;
                        // the finally block still ends the transaction.
                        info = (LuxuryFilterInfo) ByteUtils.restore(blob);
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

    //删除一条筛选记录
    public synchronized void deleteFilterRecords(String userID, String recordID) {
        // Both userID and recordID must match, so a recordID held by two users is removed only for
        // the given user. No match deletes nothing.
        SQLiteDatabase db = manager.getSQLiteDataBase();
        if (db != null && db.isOpen()) {
            //删除该用户指定recordID的筛选记录
            db.delete(TABLE_NAME, USER_ID + "=? and " + RECORD_ID + "=?", new String[]{userID, recordID});
        }
        //检测是否需要关闭数据库
        manager.closeSQLiteDataBase();
    }
}

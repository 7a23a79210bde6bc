/*
 * Stores per-conversation settings as rows keyed by operID, conversation type and setType, each
 * holding one integer setValue. Writes go through saveChatSetInfoWithDB, which inserts or updates
 * a row and mirrors the change into the SmackContext cache. Reads either copy the rows onto an
 * HMConversation and cache it, or return them as a map. The no-database entry points take the
 * database from DBManager, wrap the work in a transaction and call closeSQLiteDataBase afterwards,
 * while the WithDB variants run on a database the caller passes in.
 */
package com.zenvirix.smack.dbtable;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvirix.smack.db.DBManager;
import com.zenvirix.smack.imlib.SmackContext;
import com.zenvirix.smack.message.HMConversation;
import com.zenvirix.smack.model.ConversationInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * @ClassName: TableChatSet
 * @Description: 会话设置存储
 *
 */
public class TableChatSet {
    // 表名
    public final static String TABLE_NAME = "t_chat_set";
    // 建表语句
    public final static String SQL_INFO = "create table if not exists " + TABLE_NAME + "("
            + "_id integer primary key autoincrement,type integer,operID varchar(50),setType integer,setValue integer)";
    // 创建索引
    public final static String INDEX_INFO = "create index if not exists index_chat_set on " + TABLE_NAME
            + " (operID,type)";

    // 自增id
    private final String KEY_ID = "_id";
    // 会话类型
    private final String TYPE = "type";
    // 操作者id(设置某聊天会话的id)
    private final String OPER_ID = "operID";
    // 设置type
    private final String SET_TYPE = "setType";
    // 设置值
    private final String SET_VALUE = "setValue";
    /**
     * 数据库帮助对象
     */
    private static DBManager manager;
    /**
     * 表操作工具对象
     */
    private static TableChatSet tableChatSet;

    /**
     * 获取工具对象的实例
     *
     * @return 工具对象实例
     */
    public static TableChatSet getInstance() {
        if (tableChatSet == null) {
            synchronized (TableChatSet.class) {
                if (tableChatSet == null) {
                    tableChatSet = new TableChatSet();
                }
            }
        }
        // manager is assigned on every call, outside the lock, and the instance methods read it
        // without a null check, so getInstance must have run before saveChatSetInfo,
        // getChatSetInfo or saveChatSetInfoWithDB is used.
        manager = DBManager.getInstance();
        return tableChatSet;
    }

    /**
     * 存储设置
     *
     * @return 是否存储成功
     */
    public synchronized boolean saveChatSetInfo(String operID, int type, int setType, int setValue) {
        // Stays false when the database is null or closed; nothing is written then, yet
        // closeSQLiteDataBase below is still called.
        boolean isSuccess = false;
        SQLiteDatabase sqLiteDatabase = manager.getSQLiteDataBase();
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
            sqLiteDatabase.beginTransaction();
            try {
                saveChatSetInfoWithDB(sqLiteDatabase, operID, type, setType, setValue);
                isSuccess = true;
                sqLiteDatabase.setTransactionSuccessful();
            } finally {
                sqLiteDatabase.endTransaction();
            }
        }
        manager.closeSQLiteDataBase();
        return isSuccess;
    }

    /**
     * Upsert for one setting: it checks for an existing row and then updates it or inserts a new
     * one. It does no transaction handling and no closing, so the caller controls both.
     */
    public void saveChatSetInfoWithDB(SQLiteDatabase sqLiteDatabase,String operID, int type, int setType, int setValue) {
        ContentValues cv = new ContentValues();
        cv.put(OPER_ID, operID);
        cv.put(TYPE, type);
        cv.put(SET_TYPE, setType);
        cv.put(SET_VALUE, setValue);
        // The three columns together pick out a single setting; for example operID "u1", type 1
        // and setType 4 select the read-burn row of that conversation. Numbers are bound as
        // strings through type + "".
        String whereClause = OPER_ID + "=? and " + TYPE + "=? and " + SET_TYPE + "=?";
        String[] whereArgs = new String[]{operID, type + "", setType + ""};
        boolean dateIsExist = manager.dataIsExist(sqLiteDatabase, TABLE_NAME, whereClause, whereArgs);
        if (dateIsExist) {
            sqLiteDatabase.update(TABLE_NAME, cv, whereClause, whereArgs);
        } else {
            sqLiteDatabase.insert(TABLE_NAME, null, cv);

        }
        // The cache key comes from ConversationInfo for (type, operID). When called from
        // saveChatSetInfo, the cache is updated before the transaction commits.
        SmackContext.getInstance().updateChatSetInfoInCache(ConversationInfo.obtain(type, operID).getKey(), setType, setValue);
        // 开启阅后即焚(4)时同时开启截屏通知(3)
        if (4 == setType && 0 != setValue) {
            ContentValues addReadBurnCV = new ContentValues();
            addReadBurnCV.put(OPER_ID, operID);
            addReadBurnCV.put(TYPE, type);
            addReadBurnCV.put(SET_TYPE, 3);
            addReadBurnCV.put(SET_VALUE, 1);
            String addReadBurnWhereClause = OPER_ID + "=? and " + TYPE + "=? and " + SET_TYPE + "=?";
            String[] addReadBurnWhereArgs = new String[]{operID, type + "", "3"};
            boolean addReadBurnDateIsExist = manager.dataIsExist(sqLiteDatabase, TABLE_NAME, addReadBurnWhereClause, addReadBurnWhereArgs);
            if (addReadBurnDateIsExist) {
                sqLiteDatabase.update(TABLE_NAME, addReadBurnCV, addReadBurnWhereClause, addReadBurnWhereArgs);
            } else {
                sqLiteDatabase.insert(TABLE_NAME, null, addReadBurnCV);

            }
        }
    }

    /**
     * 删除某用户设置
     *
     */
    public synchronized void delSetInfo(String operID, int type, SQLiteDatabase sqLiteDatabase) {
        // Removes every setting row of the conversation whatever its setType. The caller supplies
        // the database and any transaction.
        sqLiteDatabase.delete(TABLE_NAME, OPER_ID + "=? and " + TYPE + "=? ", new String[]{operID, type + ""});
    }

    /**
     * 获取用户设置信息
     *
     * @param list
     * @param sqLiteDatabase
     * @return 返回更新后的数据
     */
    public synchronized List<HMConversation> getConversationSetInfoWithDB(SQLiteDatabase sqLiteDatabase, List<HMConversation> list) {
        // Each conversation is filled in place, so the returned list is the same object that was
        // passed in.
        for (HMConversation hmConversation : list) {
            getConversationSetInfoWithDB(sqLiteDatabase,hmConversation);
        }
        return list;
    }
    /**
     * Maps setType 0 to 3 onto boolean flags where only setValue 1 counts as true. setType 4 keeps
     * the raw value, and any other setType is ignored. If several rows share a setType, the one
     * the cursor reaches last wins, because the query has no ORDER BY.
     */
    public synchronized HMConversation getConversationSetInfoWithDB(SQLiteDatabase sqLiteDatabase, HMConversation hmConversation) {
        String whereClause = OPER_ID + "=? and " + TYPE + "=?";
        String[] whereArgs = new String[]{hmConversation.getTargetId(), hmConversation.getConversationType() + ""};
        Cursor cursor = sqLiteDatabase.query(TABLE_NAME, new String[]{SET_TYPE, SET_VALUE}, whereClause, whereArgs, null, null, null);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                int setType = cursor.getInt(cursor.getColumnIndex(SET_TYPE));
                int setValue = cursor.getInt(cursor.getColumnIndex(SET_VALUE));
                switch (setType) {
                    case 0:
                        //置顶
                        hmConversation.setTop(1 == setValue);
                        break;
                    case 1:
                        //消息免打扰
                        hmConversation.setNoDisturb(1 == setValue);
                        break;
                    case 2:
                        //加锁
                        hmConversation.setLock(1 == setValue);
                        break;
                    case 3:
                        //截屏通知
                        hmConversation.setScreenshot(1 == setValue);
                        break;
                    case 4:
                        //阅后即焚
                        hmConversation.setReadBurnState(setValue);
                        break;

                }
            }

        }
        // The conversation is cached even when no rows matched, and its fields then keep whatever
        // values they already had.
        cursor.close();
        SmackContext.getInstance().putChatSetInfoInCache(hmConversation);
        return hmConversation;
    }
    /**
     * 获取用户设置信息
     *
     * @return 设置信息
     */
    public synchronized Map<Integer, Integer> getChatSetInfo(int type, String operID) {
        // Keys are setType and values are setValue. The map is empty when the database is
        // unavailable or the conversation has no settings.
        Map<Integer, Integer> map = new HashMap<Integer, Integer>();
        SQLiteDatabase sqLiteDatabase = manager.getSQLiteDataBase();
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
            sqLiteDatabase.beginTransaction();
            try {
                String whereClause = OPER_ID + "=? and " + TYPE + "=? ";
                String[] whereArgs = new String[]{operID, type + ""};
                Cursor cursor = sqLiteDatabase.query(TABLE_NAME, new String[]{SET_TYPE, SET_VALUE}, whereClause,
                        whereArgs, null, null, null);

                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        int setType = cursor.getInt(cursor.getColumnIndex(SET_TYPE));
                        int setValue = cursor.getInt(cursor.getColumnIndex(SET_VALUE));
                        // Only the first row seen for each setType is kept. This differs from the
                        // HMConversation path, where a later row overwrites an earlier one.
                        if (!map.containsKey(setType)) {
                            map.put(setType, setValue);
                        }
                    }
                }
                cursor.close();
                sqLiteDatabase.setTransactionSuccessful();
            } finally {
                sqLiteDatabase.endTransaction();
            }
        }
        // Called on every path, including when no database was obtained.
        manager.closeSQLiteDataBase();
        return map;
    }
}

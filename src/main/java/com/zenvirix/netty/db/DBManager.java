/*
 * Acts as one shared manager that opens the current user's chat database and routes conversation
 * and message reads and writes to the table classes. getInstance builds the helper once a current
 * user id exists; until then the helper stays null and getSQLiteDataBase returns null. Access is
 * reference counted, so each getSQLiteDataBase call must be matched by one closeSQLiteDataBase
 * call, and the connection closes only when the last holder releases it. Multi-step updates run in
 * one transaction so message and conversation rows change together.
 */
package com.zenvirix.netty.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftLogUtils;
import com.zenvirix.huachat.module.domain.model.DomainConversation;
import com.zenvirix.netty.dbtable.TableDomainConversation;
import com.zenvirix.netty.dbtable.TableDomainMessage;
import com.zenvirix.netty.message.NMMessage;
import com.zenvirix.smack.imlib.SmackContext;
import com.zenvirix.smack.imlib.SmackIM;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/*****
 * 内  容：DBManager 数据库管理
 *****/
public class DBManager {
    private static final String TAG = "DBManager";

    /**
     * Counts getSQLiteDataBase calls not yet matched by closeSQLiteDataBase, and also serves as
     * the lock guarding db.
     */
    private static AtomicInteger mOpenCounter = new AtomicInteger();
    private DBOpenHelper dbHelper;
    private SQLiteDatabase db;


    /**
     * The holder class defers creating the instance until getInstance first touches it, and class
     * loading guarantees that creation happens once.
     */
    private static class SingletonHolder {
        static DBManager mInstance = new DBManager();
    }

    public static DBManager getInstance() {
        // Runs on every call, so a helper is created as soon as a user id becomes available,
        // including after outLogin cleared it.
        SingletonHolder.mInstance.initDBHelper();
        return SingletonHolder.mInstance;
    }

    private synchronized void initDBHelper() {
        try {
            if (dbHelper == null) {
                synchronized (DBManager.class) {
                    if (dbHelper == null) {
                        String userId = SmackIM.getInstance().getCurrentUserId();
                        // With no logged-in user no database can be named, so the helper stays
                        // null and the next getInstance call tries again.
                        if (TextUtils.isEmpty(userId)) {
                            return;
                        }
                        dbHelper = new DBOpenHelper(SmackContext.getInstance(), userId);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            HHSoftLogUtils.i(TAG, "initDBHelper==" + Log.getStackTraceString(e));
        }
    }

    public SQLiteDatabase getSQLiteDataBase() {
        //防止多线程操作数据库，需要加上两个条件（而不是一个：如果只有if语句中的判断条件，db一直为null）
        synchronized (mOpenCounter) {
            // Example: the first caller raises the count to 1 and opens; a second concurrent
            // caller sees 2 and reuses db. After a full close, db still holds the closed
            // reference, so the next count of 1 fetches a fresh connection.
            if (mOpenCounter.incrementAndGet() == 1 || db == null) {
                if (dbHelper != null) {
                    db = dbHelper.getWritableDatabase();
                }
            }
            // May be null when no helper exists; the counter is still incremented, so callers must
            // still call closeSQLiteDataBase.
            return db;
        }
    }

    public void closeSQLiteDataBase() {
        synchronized (mOpenCounter) {
            // Only the release that brings the count back to zero closes the connection; the db
            // field keeps its reference.
            if (mOpenCounter.decrementAndGet() == 0) {
                if (db != null) {
                    db.close();
                }
            }
        }
    }

    /**
     * 获取会话列表
     */
    public synchronized List<DomainConversation> getDomainConversationList() {
        // These read and insert methods delegate to the table singletons and are synchronized on
        // this manager, so they run one at a time.
        return TableDomainConversation.getInstance().getAllConversation();
    }

    /**
     * 获取聊天列表记录
     */
    public synchronized List<NMMessage> getChatMessageList(String targetID, int firstIndex, int lastIndex) {
        return TableDomainMessage.getInstance().loadChatPrivateMessageList(targetID, firstIndex, lastIndex);
    }

    /**
     * 插入单条消息
     */
    public synchronized long insertReceiveMessage(NMMessage message) {
        return TableDomainMessage.getInstance().insertReceiveChatMsg(message);
    }

    /**
     * 插入多条离线消息
     */
    public synchronized boolean insertOfflineReceiveMessage(List<NMMessage> msgList) {
        return TableDomainMessage.getInstance().insertOfflineReceiveChatMsg(msgList);

    }

    /**
     * 插入发送的消息
     */
    public synchronized long insertSendMessage(NMMessage message) {
        return TableDomainMessage.getInstance().insertChatMsg(message);
    }

    /**
     * 清除会话未读消息
     */
    public synchronized boolean clearMessageUnreadStatus(String targetId) {
        // Stays false when the database is null or closed, and becomes true only when both table
        // updates return without throwing.
        boolean isSuccess = false;
        SQLiteDatabase db = getSQLiteDataBase();
        if (null != db && db.isOpen()) {
            db.beginTransaction();
            try {
                TableDomainMessage.getInstance().markAllMsgHaveReadWithDB(db, 0, targetId);
                TableDomainConversation.getInstance().markConversationReadStatusWithDB(db, targetId, 0, false);
                isSuccess = true;
                //标记事务成功
                db.setTransactionSuccessful();
            } finally {
                // Commits only if setTransactionSuccessful ran; an exception in either update
                // skips it, so endTransaction rolls back both the message and the conversation
                // changes.
                db.endTransaction();
            }
        }
        // Balances the getSQLiteDataBase call above even when the database was null, keeping the
        // counter in step.
        closeSQLiteDataBase();
        return isSuccess;
    }


    /**
     * 修改发送状态
     */
    public synchronized void markMessageSendStatus(String msgId, NMMessage.SendStatus state) {
        // Unlike the neighbouring methods, the status change is a single table call with no
        // transaction.
        SQLiteDatabase db = getSQLiteDataBase();
        if (null != db && db.isOpen()) {
            TableDomainMessage.getInstance().markMsgSendStateWithDB(db, msgId, state);
        }
        closeSQLiteDataBase();
    }

    /**
     * 获取聊天消息列表记录
     */
    public synchronized List<NMMessage> loadBetweenMsgListFromDB(String targetId, int from, int to, int chatType) {
        return TableDomainMessage.getInstance().loadChatMoreMsgListFromDB(targetId, from, to, chatType);
    }

    /**
     * 删除单个会话
     */
    public synchronized boolean deleteConversation(String targetId) {
        boolean isSuccess = false;
        SQLiteDatabase db = getSQLiteDataBase();
        if (null != db && db.isOpen()) {
            db.beginTransaction();
            try {
                //删除会话消息记录
                TableDomainMessage.getInstance().clearPrivateMessageWithDB(db, targetId, 0);
                //删除会话
                TableDomainConversation.getInstance().deleteConversationWithDB(db, targetId, 0);
                isSuccess = true;
                //标记事务成功
                db.setTransactionSuccessful();
            } finally {
                // Rolling back here keeps messages and the conversation entry consistent: both are
                // removed or neither.
                db.endTransaction();
            }
        }
        closeSQLiteDataBase();
        return isSuccess;
    }

    /**
     * 判断表是否存在
     */
    public synchronized boolean tableIsExist(SQLiteDatabase db, String tableName) {
        if (tableName == null) {
            return false;
        }
        boolean result = false;

        // Counts sqlite_master entries of type table with the given name, bound as an argument.
        // Example: ' t_domain_msg ' is trimmed to 't_domain_msg' and yields a count of 1 once that
        // table exists.
        String sql = "select count(*) as c from sqlite_master where type ='table' and name = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{tableName.trim()});
        try {
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 当前SQL是否已经存在
     */
    public synchronized boolean dataIsExist(SQLiteDatabase db, String tableName, String whereClause, String[]
            whereArgs) {
        int count = getCount(db, tableName, whereClause, whereArgs);
        return count > 0;
    }

    /**
     * 获取当前满足条件的一共有多少条
     */
    public synchronized int getCount(SQLiteDatabase db, String tableName, String whereClause, String[] whereArgs) {
        // The table name and where clause are concatenated and values go through whereArgs;
        // whereClause must be non-empty because the word where is always added. Example:
        // t_domain_msg with 'msgID = ?' gives 'select count(*) from t_domain_msg where msgID = ?'.
        Cursor cursor = db.rawQuery("select count(*) from " + tableName + " where " + whereClause, whereArgs);
        int data = 0;

        // An aggregate count returns one row, so this reads its value; otherwise 0 stays the
        // result.
        if ((cursor != null) && (cursor.getCount() > 0)) {
            cursor.moveToFirst();
            data = cursor.getInt(0);
        }
        cursor.close();
        return data;
    }

    /**
     * 是否存在当前表是否已经有字段
     */
    public synchronized boolean columnIsExist(SQLiteDatabase db, String tableName, String columnName) {
        boolean ret = false;
        Cursor cur = null;
        try {
            // LIMIT 0 returns no rows but still exposes the table's column names for
            // getColumnIndex; a missing table throws, which is caught and reported as false.
            cur = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            if (cur != null && cur.getColumnIndex(columnName) != -1) {
                ret = true;
            }
        } catch (Exception e) {
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return ret;
    }

    /**
     * 当前表添加字段
     */
    private static final String TABLE_ADD_COLUMN = "alter table %1$s add %2$s nvarchar(20)";

    /**
     * Example: t_domain_msg and reserved6 produce 'alter table t_domain_msg add reserved6
     * nvarchar(20)'; SQLite rejects a duplicate column, so columnIsExist can be checked first.
     */
    public synchronized void addTableColumn(SQLiteDatabase db, String tableName, String columnName) {
        db.execSQL(String.format(TABLE_ADD_COLUMN, tableName, columnName));
    }

    /**
     * Only clears references; the next getInstance then builds a helper for whichever user is
     * logged in at that point.
     */
    public void outLogin() {
        if (this.dbHelper != null) {
            this.dbHelper = null;
        }
        if (db != null) {
            db = null;
        }
    }
}

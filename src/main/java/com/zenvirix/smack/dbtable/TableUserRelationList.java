/*
 * Keeps a local SQLite table of users, one row per userID, with profile fields and a relationType
 * tag. Callers get the shared instance through getInstance, which also refreshes the static
 * DBManager that every method uses. The write methods first ask DBManager.dataIsExist whether a
 * row for the userID exists, then update it or insert a new one, so the table works as an upsert
 * keyed by userID. Most public methods open the database from the manager and finish with
 * closeSQLiteDataBase. The overloads that take a SQLiteDatabase leave opening, transactions and
 * closing to the caller.
 */
package com.zenvirix.smack.dbtable;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenvirix.huachat.module.contact.model.FriendInfo;
import com.zenvirix.huachat.module.group.model.GroupMemberInfo;
import com.zenvirix.huachat.utils.GetFirstLetterUtils;
import com.zenvirix.smack.db.DBManager;
import com.zenvirix.smack.model.TransferParaModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户的关系列表
 */
@SuppressWarnings("unused")
public class TableUserRelationList {
    public static final String TABLE_NAME = "t_user_relation_list";// 表名
    /**
     * The userID column has no unique constraint, so one row per user holds only because every
     * writer here checks for an existing row before inserting. The grade_id column is not in this
     * statement and is added by ALTER_TABLE_COLUMN_GRADE.
     */
    public static final String SQL_INFO = "create table if not exists "
            + TABLE_NAME + "(_id integer primary key autoincrement," + "userID varchar(50)," +//用户ID
            "hxCode varchar(50)," +//环信编号
            "nickName varchar(50)," +//昵称
            "remarks varchar(50)," +//备注
            "certificateState integer," +//认证状态
            "sex integer," +//性别
            "age varchar(50)," +//年龄
            "sign varchar(50)," +//签名
            "lat varchar(50)," +//纬度
            "lng varchar(50)," +//经度
            "distance varchar(50)," +//距离
            "lastLoginTime varchar(50)," +//最后登录时间
            "shorthand varchar(10)," +//缩写(用户昵称或备注的首字母)
            "relationType varchar(10)" +//关系类型
            ")";

    /**
     * These column names match SQL_INFO and serve both as ContentValues keys and in the "userID=?"
     * selection strings.
     */
    private final String KEY_ID = "_id";
    private final String USER_ID = "userID";
    private final String HXCODE = "hxCode";
    private final String NICK_NAME = "nickName";
    private final String REMARKS = "remarks";
    private final String CERTIFICATE_STATE = "certificateState";
    private final String SEX = "sex";
    private final String AGE = "age";
    private final String SIGN = "sign";
    private final String LAT = "lat";
    private final String LNG = "lng";
    private final String DISTANCE = "distance";
    private final String LAST_LOGIN_TIME = "lastLoginTime";
    private final String SHORTHAND = "shorthand";
    private final String RELATION_TYPE = "relationType";
    /**
     * This one is static, unlike the other column names, because the static
     * ALTER_TABLE_COLUMN_GRADE is built from it. All full-row writers and loadContactsListWithDB
     * use this column, so the alter statement must already have run on the database.
     */
    private static final String USER_GRADE_ID = "grade_id";
    //	给表添加用户等级列
    public static final String ALTER_TABLE_COLUMN_GRADE = "alter table " + TABLE_NAME + " add " + USER_GRADE_ID + " " +
            "nvarchar(20)";

    private static TableUserRelationList tableUserRelationList;
    /**
     * This is reassigned on every getInstance call, so the methods use whatever
     * DBManager.getInstance returned most recently.
     */
    private static DBManager manager;

    /**
     * The instance is created lazily under the class lock, with the null check made both outside
     * and inside the lock so later calls skip locking.
     */
    public static TableUserRelationList getInstance() {
        if (tableUserRelationList == null) {
            synchronized (TableUserRelationList.class) {
                if (tableUserRelationList == null) {
                    tableUserRelationList = new TableUserRelationList();
                }
            }
        }
        manager = DBManager.getInstance();
        return tableUserRelationList;
    }

    /*
     * 更新用户的信息
     */
    public synchronized void insertUserInfo(FriendInfo userInfo) {
        SQLiteDatabase db = manager.getSQLiteDataBase();
        // When the database is null or not open, nothing is written, but the manager's close still
        // runs below.
        if (null != db && db.isOpen()) {
            db.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                String value;
                values.put(USER_ID, userInfo.getUserID());
                values.put(HXCODE, userInfo.getLoginName());
                // A null or empty nickname falls back to the login name; for example, nickName ""
                // with loginName "u100" stores "u100".
                value = TextUtils.isEmpty(userInfo.getNickName())
                        ? userInfo.getLoginName() : userInfo.getNickName();
                values.put(NICK_NAME, value);
                values.put(REMARKS, userInfo.getRemarks());
                values.put(CERTIFICATE_STATE, userInfo.getIsCertificate());
                values.put(SEX, userInfo.getSex());
                values.put(AGE, userInfo.getAge());
                values.put(SIGN, userInfo.getSignature());
                values.put(LAT, userInfo.getLat());
                values.put(LNG, userInfo.getLng());
                values.put(DISTANCE, userInfo.getDistanceUser());
                values.put(LAST_LOGIN_TIME, userInfo.getLastLoginTime());
                values.put(SHORTHAND, userInfo.getShorthand());
                values.put(RELATION_TYPE, userInfo.getIsFollow());
                values.put(USER_GRADE_ID,userInfo.getGradeID());
                // 判断Table是否存在指定的key值
                boolean result = manager.dataIsExist(db, TableUserRelationList.TABLE_NAME,
                        USER_ID + "=?", new String[]{userInfo.getUserID()});
                // On a match, the existing row for this userID is overwritten with every column in
                // values; otherwise a new row is inserted. The check and the write sit in one
                // transaction.
                if (result) {// 存在指定的key值
                    db.update(TABLE_NAME, values, USER_ID + "=?", new String[]{userInfo.getUserID()});
                } else {
                    db.insert(TABLE_NAME, null, values);
                }
                // This is reached only if no exception was thrown above; otherwise endTransaction
                // rolls back the write and the exception propagates to the caller.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        manager.closeSQLiteDataBase();
    }

    /**
     * 更新用户的信息
     */
    public synchronized void insertUserInfo(GroupMemberInfo groupMember) {
        SQLiteDatabase db = manager.getSQLiteDataBase();
        if (null != db && db.isOpen()) {
            db.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                String value;
                values.put(USER_ID, groupMember.getUserID());
                values.put(HXCODE, groupMember.getLoginName());
                value = TextUtils.isEmpty(groupMember.getNickName())
                        ? groupMember.getLoginName() : groupMember.getNickName();
                values.put(NICK_NAME, value);
                // Remarks, lat and lng are not put, so an update keeps the row's current values
                // for them and an insert leaves them NULL.
                values.put(CERTIFICATE_STATE, groupMember.getUserCertificateState());
                values.put(SEX, groupMember.getSex());
                values.put(AGE, groupMember.getAge());
                values.put(SIGN, groupMember.getSignature());
                values.put(DISTANCE, groupMember.getDistance());
                values.put(LAST_LOGIN_TIME, groupMember.getLastLoginTime());
                // Shorthand is computed from the raw nickname, not from the login-name fallback
                // above, so an empty nickname gives whatever GetFirstLetterUtils returns for it.
                values.put(SHORTHAND, GetFirstLetterUtils.getFirstPinYinHeadChar(groupMember.getNickName()));
                values.put(RELATION_TYPE, groupMember.getIsFollow());
                values.put(USER_GRADE_ID,groupMember.getGradeID());
                // 判断Table是否存在指定的key值
                boolean result = manager.dataIsExist(db, TableUserRelationList.TABLE_NAME, USER_ID + "=?",
                        new String[]{groupMember.getUserID()});
                if (result) {// 存在指定的key值
                    db.update(TABLE_NAME, values, USER_ID + "=?", new String[]{groupMember.getUserID()});
                } else {
                    db.insert(TABLE_NAME, null, values);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        manager.closeSQLiteDataBase();
    }


    /**
     * Writes only userID, hxCode, nickName and sex, and does so without a transaction. On update,
     * every other column keeps its stored value.
     */
    public synchronized void insertUserInfo(TransferParaModel paraModel) {
        SQLiteDatabase db = manager.getSQLiteDataBase();
        if (null != db && db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(USER_ID, paraModel.getId());
            values.put(HXCODE, paraModel.getHxCode());
            values.put(NICK_NAME, paraModel.getName());
            values.put(SEX, paraModel.getSex());

            // 判断Table是否存在指定的key值
            boolean result = manager.dataIsExist(db, TableUserRelationList.TABLE_NAME,
                    USER_ID + "=?", new String[]{paraModel.getId()});
            if (result) {// 存在指定的key值
                db.update(TABLE_NAME, values, USER_ID + "=?", new String[]{paraModel.getId()});
            } else {
                db.insert(TABLE_NAME, null, values);
            }
        }
        manager.closeSQLiteDataBase();
    }

    /**
     * 批量保存好友
     */
    public synchronized void batchInsertFriend(List<FriendInfo> contactsList, String isFollow) {
        SQLiteDatabase db = manager.getSQLiteDataBase();
        if (null != db && db.isOpen()) {
            db.beginTransaction();
            try {
                // The isFollow argument decides what is cleared before the list is written. "-1"
                // empties the whole table, "0" to "3" delete only rows with that relationType, and
                // any other value deletes nothing. For example, "2" removes the rows tagged "2",
                // and then each friend is upserted.
                switch (isFollow) {
                    // 清空好友关系表
                    case "-1":
                        db.delete(TABLE_NAME, null, null);
                        break;
                    // 删除该关系类型的数据
                    case "0":
                    case "1":
                    case "2":
                    case "3":
                        db.delete(TABLE_NAME, RELATION_TYPE + "=?", new String[]{isFollow});
                        break;
                    default:
                        break;
                }
                // A friend that appears twice in the list ends up as one row holding the later
                // entry's values. Each row's relationType comes from that friend's getIsFollow,
                // not from the isFollow argument.
                for (FriendInfo userInfo : contactsList) {
                    ContentValues values = new ContentValues();
                    String value;
                    values.put(USER_ID, userInfo.getUserID());
                    values.put(HXCODE, userInfo.getLoginName());
                    value = TextUtils.isEmpty(userInfo.getNickName())
                            ? userInfo.getLoginName() : userInfo.getNickName();
                    values.put(NICK_NAME, value);
                    values.put(REMARKS, userInfo.getRemarks());
                    values.put(CERTIFICATE_STATE, userInfo.getIsCertificate());
                    values.put(SEX, userInfo.getSex());
                    values.put(AGE, userInfo.getAge());
                    values.put(SIGN, userInfo.getSignature());
                    values.put(LAT, userInfo.getLat());
                    values.put(LNG, userInfo.getLng());
                    values.put(DISTANCE, userInfo.getDistanceUser());
                    values.put(LAST_LOGIN_TIME, userInfo.getLastLoginTime());
                    values.put(SHORTHAND, userInfo.getShorthand());
                    values.put(RELATION_TYPE, userInfo.getIsFollow());
                    values.put(USER_GRADE_ID,userInfo.getGradeID());

                    // 判断Table是否存在指定的key值
                    boolean result = manager.dataIsExist(db, TableUserRelationList.TABLE_NAME, USER_ID + "=?",
                            new String[]{userInfo.getUserID()});
                    if (result) {// 存在指定的key值
                        db.update(TABLE_NAME, values, USER_ID + "=?", new String[]{userInfo.getUserID()});
                    } else {
                        db.insert(TABLE_NAME, null, values);
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
        manager.closeSQLiteDataBase();
    }

    /*
     * 更新用户关系
     */
    public synchronized void updateUserRealtion(String userID, String isFollow) {
        SQLiteDatabase db = manager.getSQLiteDataBase();
        if (null != db && db.isOpen()) {
            // Putting userID back to the value it is matched on changes nothing, so in effect only
            // relationType is updated. No row is inserted when the user is missing.
            ContentValues values = new ContentValues();
            values.put(USER_ID, userID);
            values.put(RELATION_TYPE, isFollow);
            // 判断Table是否存在指定的key值
            boolean result = manager.dataIsExist(db, TableUserRelationList.TABLE_NAME,
                    USER_ID + "=?", new String[]{userID});
            if (result) {// 存在指定的key值
                db.update(TABLE_NAME, values, USER_ID + "=?", new String[]{userID});
            }
        }
        manager.closeSQLiteDataBase();
    }


    /**
     * 更新用的备注
     */
    public synchronized String updateUserRemark(TransferParaModel paraModel) {
        SQLiteDatabase db = manager.getSQLiteDataBase();
        if (null != db && db.isOpen()) {
            db.beginTransaction();
            try {
                // The branches below either edit the remark on an existing row or create a minimal
                // row for an unknown user.
                boolean result = manager.dataIsExist(
                        db,
                        TableUserRelationList.TABLE_NAME,
                        USER_ID + "=?",
                        new String[]{paraModel.getId()});
                if (result) {
                    // 存在指定的key值,修改备注
                    ContentValues values = new ContentValues();
                    values.put(REMARKS, paraModel.getRemarks());
                    // Shorthand follows the name that will be shown: the remark when it is
                    // non-empty, else the model's name. For example, remark "" with name "Tom"
                    // stores the shorthand of "Tom".
                    if (!TextUtils.isEmpty(paraModel.getRemarks())) {
                        values.put(SHORTHAND, GetFirstLetterUtils.getFirstPinYinHeadChar(paraModel.getRemarks()));
                    } else {
                        values.put(SHORTHAND, GetFirstLetterUtils.getFirstPinYinHeadChar(paraModel.getName()));
                    }
                    db.update(TABLE_NAME, values, USER_ID + "=?", new String[]{paraModel.getId()});
                } else {
                    // 添加用户
                    ContentValues values = new ContentValues();
                    // New rows get only id, hxCode, name, remark and sex; shorthand is left unset
                    // on this path.
                    values.put(USER_ID, paraModel.getId());
                    values.put(HXCODE, paraModel.getHxCode());
                    values.put(NICK_NAME, paraModel.getName());
                    values.put(REMARKS, paraModel.getRemarks());
                    values.put(SEX, paraModel.getSex());
                    db.insert(TABLE_NAME, null, values);
                }
                // 同步更新最近消息中的用户信息
                TableLastMsg.getInstance().updateMsgUserInfoWithDB(db, paraModel);
                // The TableLastMsg update uses the same db inside this transaction, so the remark
                // and the recent-message copy commit or roll back together.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        manager.closeSQLiteDataBase();
        // Returns the model's name, not the remark, and returns it even when the database was not
        // open.
        return paraModel.getName();
    }

    /*
     * 更新用户昵称
     */
    public synchronized void updateUserName(String userId, String nikeName, boolean isSHort) {
        SQLiteDatabase db = manager.getSQLiteDataBase();
        if (null != db && db.isOpen()) {
            db.beginTransaction();
            try {
                boolean result = manager.dataIsExist(
                        db,
                        TableUserRelationList.TABLE_NAME,
                        USER_ID + "=?",
                        new String[]{userId});
                if (result) {// 存在指定的key值
                    ContentValues values = new ContentValues();
                    values.put(NICK_NAME, nikeName);
                    // When isSHort is false, the stored shorthand is kept unchanged while the
                    // nickname changes.
                    if (isSHort) {
                        values.put(SHORTHAND, GetFirstLetterUtils.getFirstPinYinHeadChar(nikeName));
                    }
                    db.update(TABLE_NAME, values, USER_ID + "=?", new String[]{userId});
                }
                // The transaction is committed even when no row matched, since nothing was written
                // in that case.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        manager.closeSQLiteDataBase();
    }

    /**
     * Does the same update as the overload above but on a database the caller supplies. It starts
     * no transaction and does not close the database.
     */
    public synchronized void updateUserName(SQLiteDatabase db, String userId, String nikeName, boolean isSHort) {
        boolean result = manager.dataIsExist(
                db,
                TableUserRelationList.TABLE_NAME,
                USER_ID + "=?",
                new String[]{userId});
        if (result) {// 存在指定的key值
            ContentValues values = new ContentValues();
            values.put(NICK_NAME, nikeName);
            if (isSHort) {
                values.put(SHORTHAND, GetFirstLetterUtils.getFirstPinYinHeadChar(nikeName));
            }
            db.update(TABLE_NAME, values, USER_ID + "=?", new String[]{userId});
        }
    }

    /*
     * 获取本地联系人列表
     */
    public synchronized List<FriendInfo> getLocalFriendList(String type) {
        List<FriendInfo> contactsList = new ArrayList<>();
        SQLiteDatabase db = manager.getSQLiteDataBase();
        if (null != db && db.isOpen()) {
            db.beginTransaction();
            try {
                contactsList = loadContactsListWithDB(db, type);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            // The close is inside the open branch; a null or closed database returns the empty
            // list without calling closeSQLiteDataBase.
            manager.closeSQLiteDataBase();
        }
        return contactsList;
    }

    /*
     * 获取本地联系人列表
     */
    private synchronized List<FriendInfo> loadContactsListWithDB(SQLiteDatabase db, String type) {
        List<FriendInfo> contactsList = new ArrayList<>();
        // Selects all columns of rows whose relationType equals type as text; for example, type
        // "1" returns the rows stored with "1". Reading grade_id below needs that column to exist.
        Cursor cursor = db.query(TABLE_NAME, null, RELATION_TYPE + "=?", new String[]{type}, null, null, null);
        if (cursor.getCount() > 0) {
            FriendInfo userInfo;
            while (cursor.moveToNext()) {
                userInfo = new FriendInfo();
                userInfo.setUserID(cursor.getString(cursor.getColumnIndex(USER_ID)));
                userInfo.setLoginName(cursor.getString(cursor.getColumnIndex(HXCODE)));
                userInfo.setNickName(cursor.getString(cursor.getColumnIndex(NICK_NAME)));
                userInfo.setRemarks(cursor.getString(cursor.getColumnIndex(REMARKS)));
                // The integer columns certificateState and sex are read with getInt and turned
                // into strings; for example, 1 becomes "1".
                userInfo.setIsCertificate("" + cursor.getInt(cursor.getColumnIndex(CERTIFICATE_STATE)));
                userInfo.setSex("" + cursor.getInt(cursor.getColumnIndex(SEX)));
                userInfo.setAge(cursor.getString(cursor.getColumnIndex(AGE)));
                userInfo.setSignature(cursor.getString(cursor.getColumnIndex(SIGN)));
                userInfo.setLat(cursor.getString(cursor.getColumnIndex(LAT)));
                userInfo.setLng(cursor.getString(cursor.getColumnIndex(LNG)));
                userInfo.setDistanceUser(cursor.getString(cursor.getColumnIndex(DISTANCE)));
                userInfo.setLastLoginTime(cursor.getString(cursor.getColumnIndex(LAST_LOGIN_TIME)));
                userInfo.setShorthand(cursor.getString(cursor.getColumnIndex(SHORTHAND)));
                userInfo.setGradeID(cursor.getString(cursor.getColumnIndex(USER_GRADE_ID)));
                contactsList.add(userInfo);
            }
        }
        cursor.close();
        return contactsList;
    }

    /**
     * 获取用户的备注名
     */
    public synchronized String getUserRemark(String userID) {
        String userRemark = "";
        SQLiteDatabase db = manager.getSQLiteDataBase();
        if (null != db && db.isOpen()) {
            // The table is checked before querying, so when it does not exist the query is skipped
            // and "" is returned.
            boolean result = manager.tableIsExist(db, TABLE_NAME);
            if (result) {
                Cursor cursor = db.query(
                        TABLE_NAME,
                        new String[]{REMARKS},
                        USER_ID + "=?",
                        new String[]{userID}, null, null, null);
                if (cursor.getCount() > 0) {
                    // If several rows share the userID, the remark of the last row read wins.
                    while (cursor.moveToNext()) {
                        userRemark = cursor.getString(cursor
                                .getColumnIndex(REMARKS));
                    }
                }
                cursor.close();
            }
        }
        manager.closeSQLiteDataBase();
        // A NULL or empty remark is normalised to "".
        return TextUtils.isEmpty(userRemark) ? "" : userRemark;
    }

    /*
    * 获取用户昵称
    */
    public synchronized String getUserName(SQLiteDatabase db, String userId) {
        // Runs on the caller's open database and does not close it. Returns "" when no row
        // matches, but a matching row with a NULL nickname gives null.
        String userName = "";
        Cursor cursor;
        cursor = db.query(
                TABLE_NAME,
                new String[]{NICK_NAME},
                USER_ID + "=?",
                new String[]{userId}, null, null, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                userName = cursor.getString(cursor.getColumnIndex(NICK_NAME));
            }
        }
        cursor.close();
        return userName;
    }

    /**
     * 获取用户的登录时间
     */
    public synchronized String getUserLoginTime(String userID) {
        String loginTime = "";
        SQLiteDatabase db = manager.getSQLiteDataBase();
        if (null != db && db.isOpen()) {
            boolean result = manager.tableIsExist(db, TABLE_NAME);
            if (result) {
                // The argument is matched against the hxCode column, not userID.
                Cursor c = db.query(TABLE_NAME, new String[]{LAST_LOGIN_TIME}, HXCODE + "=?", new String[]{userID}, null, null, null);
                if (c.getCount() > 0) {
                    while (c.moveToNext()) {
                        loginTime = c.getString(c.getColumnIndex(LAST_LOGIN_TIME));
                    }
                }
                c.close();

            }

        }
        manager.closeSQLiteDataBase();
        // Returns "" when the table or row is missing; a matching row with a NULL lastLoginTime
        // gives null.
        return loginTime;
    }


}

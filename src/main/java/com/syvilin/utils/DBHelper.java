/*
 * Keeps a single SQLite database with three tables: one-to-one chat rows, group chat rows and a
 * cache of text keyed by titleName. getInstance builds the one helper from the first context it
 * sees and calls open. open stores the writable database in the db field, which every insert,
 * delete and query below goes through. A new database file runs onCreate to build the tables, and
 * a higher DATABASE_VERSION runs onUpgrade, which drops and rebuilds them, so stored rows do not
 * survive a version change. Query methods turn each row into a Map keyed by column name, or into a
 * list of strings for the cache.
 */
package com.syvilin.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.seldanix.tool._L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据库DAO
 * 
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "syvilin.db";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, which deletes every
     * stored chat, group chat and cache row.
     */
    private static final int DATABASE_VERSION = 1;

    // 聊天记录表
    private static final String DATABASE_TABLE_CHAT = "chat";

    // 聊天记录表创表语句
    private static final String DATABASE_CREATE_CHAT = "create table chat (id integer primary key autoincrement, "
            + "name nvarchar(50)," + "talbeKey varchar(50), userName nvarchar(50), userImage varchar(200), "
            + "chatTime varchar(50), " + "chatContent varchar(500)," + "type varchar(10));";

    // 群聊天记录表
    private static final String DATABASE_TABLE_GROUPCHAT = "groupchat";

    // 群聊天记录表创表语句
    private static final String DATABASE_CREATE_GROUPCHAT = "create table groupchat (id integer primary key autoincrement, "
            + "groupName nvarchar(50), " + "talbeKey varchar(50), userImage varchar(200), "
            + "chatTime varchar(50), " + "chatContent varchar(500), "
            + "type varchar(10), userName nvarchar(50), IsMember varchar(10));";

    // 缓存表
    private static final String DATABASE_TABLE_CACHE = "cache";

    // 缓存表创表语句
    private static final String DATABASE_CREATE_CACHE = "create table cache (id integer primary key autoincrement, "
            + "titleName nvarchar(50), " + "content varchar(5000));";

    /**
     * Set by getInstance before the constructor runs; the constructor reads this field rather than
     * its own argument.
     */
    private static Context context = null;

    /**
     * The only helper object; it is created on the first getInstance call and kept for the life of
     * the process.
     */
    private static DBHelper instance = null;

    /**
     * 用单例模式创建对象
     * 
     * @param ctx
     *            上下文
     * @return 返回此类对象本身
     */
    public static DBHelper getInstance(Context ctx) {
        // Only the first call builds the helper, so later contexts are ignored and the first one
        // stays referenced.
        if (instance == null) {
            // Must be assigned before the constructor runs, because the constructor passes this
            // static field to super.
            context = ctx;
            instance = new DBHelper(context);
            // Opening here runs onCreate for a new database file, and onCreate writes instance.db,
            // which works because instance was assigned on the line before.
            instance.open();
        }
        return instance;
    }

    /**
     * 构造函数，创建了一个默认名称的数据库
     * 
     * @param ctx
     *            上下文
     */
    private DBHelper(Context ctx) {
        // A null CursorFactory gives default cursors; the name and version decide which file is
        // opened and whether onCreate or onUpgrade runs.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE_GROUPCHAT);
        db.execSQL(DATABASE_CREATE_CHAT);
        db.execSQL(DATABASE_CREATE_CACHE);
        // Stores the database on the singleton so the table methods can use it; this relies on
        // instance already being set, which getInstance does before calling open.
        instance.db = db;
    }

    /**
     * Called by SQLiteOpenHelper when the stored version is lower than DATABASE_VERSION, for
     * example a file at version 1 opened with version 2.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        /* 当数据库的版本发生改变时调用 */
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_GROUPCHAT);
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_CHAT);
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_CACHE);
        // Rebuilds the three tables, so after an upgrade all of them exist again but hold no rows.
        onCreate(db);
    }

    /* 删除所有表并重新创建 */
    public void onDrop(SQLiteDatabase db) {
        // Same drop-and-rebuild as onUpgrade, callable directly with any open database to wipe
        // every table.
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_GROUPCHAT);
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_CHAT);
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_CACHE);
        onCreate(db);
    }

    /**
     * Shared by all table methods. It stays null until open runs, and most insert and delete
     * methods do nothing while it is null.
     */
    private SQLiteDatabase db = null;

    public SQLiteDatabase open() throws SQLException {
        // getWritableDatabase creates or upgrades the file if needed, and it throws SQLException
        // when the file cannot be opened.
        db = instance.getWritableDatabase();
        return db;
    }

    @Override
    public void close() {
        super.close();
    }

    /**
     * 添加缓存字段
     */
    public void insertTable_Cache(String titleName, String content) {
        // Each call adds a new row even when titleName already exists, so several cache rows can
        // share one titleName.
        ContentValues vs = new ContentValues();
        vs.put("titleName", titleName);
        vs.put("content", content);

        if (db != null) {
            db.insert(DATABASE_TABLE_CACHE, null, vs);
        }
    }

    /**
     * 删除
     */
    public void deleteTable_Cache(String titleName) {
        // Removes every cache row whose titleName matches, including duplicates left by repeated
        // inserts.
        if (db != null) {
            db.delete(DATABASE_TABLE_CACHE, " titleName = ? ",
                    new String[] { titleName });
        }
    }

    /**
     * Deletes each listed titleName inside one transaction so the deletes are committed together;
     * an empty list commits an empty transaction.
     */
    public void deleteTable_Caches(List<String> list) {
        db.beginTransaction();

        for (int k = 0; k < list.size(); k++) {
            deleteTable_Cache(list.get(k));
        }

        if (db != null) {
            // Marking success before endTransaction is what makes the deletes stick; ending
            // without it would roll them back.
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /**
     * 删除用户聊天记录
     */
    public void deleteTable_Chat(String name) {
        // Matches on the name column, which is the column insertTable_Chat fills with the user id.
        if (db != null) {
            db.delete(DATABASE_TABLE_CHAT, " name = ? ",
                    new String[] { name });
        }
    }

    /**
     * 删除用户聊天记录
     */
    public void deleteTable_Chats(String name)
            throws IllegalArgumentException, IllegalAccessException {
        List<Map<String, String>> list = queryTable_Chat(name, 0, 100);
        if (db != null) {
            // Deletes every chat row for the given name inside a transaction that is marked
            // successful and ended right after.
            db.beginTransaction();// 开始批量处理
            db.delete(DATABASE_TABLE_CHAT, " name = ? ",
                    new String[] { name });

            for (int k = 0; k < list.size(); k++) {
            }

            db.setTransactionSuccessful();
            db.endTransaction();// 结束批量处理
        }
    }

    /**
     * 删除用户图片记录
     */
    public void deleteTable_Image(String groupName) {
        // Clears all group chat rows for the given groupName.
        if (db != null) {
            db.delete(DATABASE_TABLE_GROUPCHAT, " groupName = ? ",
                    new String[] { groupName });
        }
    }

    /**
     * 查询缓存
     */
    public String queryTable_Cache(String[] valueKey)
            throws IllegalArgumentException, IllegalAccessException {
        // Stays null when no row matches, so callers get null rather than an empty string.
        String content = null;
        // 查询列
        Cursor cursor = db
                .query(DATABASE_TABLE_CACHE, new String[] { "titleName",
                        "content" }, "titleName=?", valueKey, null, null, null);

        // Only the first matching row is read. If insertTable_Cache stored the same titleName more
        // than once, the query does not decide which row comes first, since it has no ORDER BY.
        if (cursor != null && cursor.moveToFirst()) {
            content = cursor.getString(cursor.getColumnIndex("content"));
        } else {
            cursor.close();
        }
        return content;
    }

    /**
     * Returns the content of every cache row whose titleName equals valueKey[0]; valueKey must
     * hold exactly one value for the single placeholder. The result is null when db is null and an
     * empty list when nothing matches.
     */
    public List<String> queryTable_Caches(String[] valueKey)
            throws IllegalArgumentException, IllegalAccessException {
        List<String> list = null;
        String content = null;
        if (db != null) {
            // 查询列
            Cursor cursor = db
                    .query(DATABASE_TABLE_CACHE,
                            new String[] { "titleName", "content" },
                            "titleName=?", valueKey, null, null, null);

            list = new ArrayList<String>();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    content = cursor.getString(cursor.getColumnIndex("content"));
                    list.add(content);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 添加一条群聊天记录
     */
    public void insertTable_GroupChat(String groupName, String userId,
            String userImage, String chatTime, String chatContent, String type,
            String userName, String isMember) {
        // The userId argument goes into the talbeKey column.
        ContentValues vs = new ContentValues();
        vs.put("groupName", groupName);
        vs.put("talbeKey", userId);
        vs.put("userImage", userImage);
        vs.put("chatTime", chatTime);
        vs.put("chatContent", chatContent);
        vs.put("type", type);
        vs.put("userName", userName);
        vs.put("IsMember", isMember);
        if (db != null) {
            db.insert(DATABASE_TABLE_GROUPCHAT, null, vs);
        }
    }

    /**
     * 查询群聊天记录
     */
    public List<Map<String, String>> queryTable_GroupChat(String valueKey)
            throws IllegalArgumentException, IllegalAccessException {
        // Returns at most the 15 newest group rows for one groupName, newest first; each map holds
        // every stored column except id, under its column name.
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        Map<String, String> map = null;
        String groupName = null;
        String chatContent = null;
        String chatTime = null;
        String type = null;
        String userID = null;
        String userName = null;
        String userImage = null;
        String isMember = null;
        _L.d("-----根据群名查询群聊表----------");
        // chatTime is a varchar column, so DESC sorts it as text. Times must be stored in a form
        // whose text order matches time order, such as a fixed-width year-first format.
        String sql = "select * from " + DATABASE_TABLE_GROUPCHAT
                + " where groupName = ?"
                + " ORDER BY chatTime DESC  Limit 15";

        // Binding valueKey as an argument keeps the group name out of the SQL text.
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(valueKey) });

        if (cursor != null && cursor.moveToFirst()) {
            do {
                map = new HashMap<String, String>();
                groupName = cursor.getString(cursor.getColumnIndex("groupName"));
                userImage = cursor.getString(cursor.getColumnIndex("userImage"));
                chatTime = cursor.getString(cursor.getColumnIndex("chatTime"));
                chatContent = cursor.getString(cursor
                        .getColumnIndex("chatContent"));
                type = cursor.getString(cursor.getColumnIndex("type"));
                userID = cursor.getString(cursor.getColumnIndex("talbeKey"));
                userName = cursor.getString(cursor.getColumnIndex("userName"));
                isMember = cursor.getString(cursor.getColumnIndex("IsMember"));
                _L.d("-----缓存中去----------" + userName);
                map.put("groupName", groupName);
                map.put("talbeKey", userID);
                map.put("userImage", userImage);
                map.put("chatTime", chatTime);
                map.put("chatContent", chatContent);
                map.put("type", type);
                map.put("userName", userName);
                map.put("IsMember", isMember);
                list.add(map);
            } while (cursor.moveToNext());
        }
        // The cursor is closed whether or not rows were found; an empty result gives an empty
        // list.
        cursor.close();
        return list;
    }

    /**
     * 更新用户聊天记录
     */
    public void updateTable_Chat(String userId, String userName,
            String userImage, String chatTime, String chatContent, String type) {
        // Updates every chat row whose talbeKey equals userId. Rows written by insertTable_Chat
        // leave talbeKey null, so this only reaches rows that already carry it.
        ContentValues vs = new ContentValues();
        vs.put("talbeKey", userId);
        vs.put("userName", userName);
        vs.put("userImage", userImage);
        vs.put("chatTime", chatTime);
        vs.put("chatContent", chatContent);
        vs.put("type", type);

        if (db != null) {
            db.update(DATABASE_TABLE_CHAT, vs, " talbeKey = ? ",
                    new String[] { userId });
        }
    }

    /**
     * 添加一条聊天记录
     */
    public void insertTable_Chat(String userId, String chatTime,
            String chatContent, String type) {
        // Fills only name, chatTime, chatContent and type; the talbeKey, userName and userImage
        // columns stay null for these rows.
        ContentValues vs = new ContentValues();
        vs.put("name", userId);
        vs.put("chatTime", chatTime);
        vs.put("chatContent", chatContent);
        vs.put("type", type);
        if (db != null) {
            db.insert(DATABASE_TABLE_CHAT, null, vs);
            _L.d("-----插入聊天的内容----------" + userId);
        }
    }

    /**
     * 查询聊天记录
     */

    public List<Map<String, String>> queryTable_Chat(String userId, int begin,
            int count) throws IllegalArgumentException, IllegalAccessException {
        // The result holds only chatTime, chatContent and type for each row; it is null when db is
        // null and empty when no row matches.
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        Map<String, String> map = null;
        String chatContent = null;
        String id = null;
        String chatTime = null;
        String type = null;
        // LIMIT begin,count skips begin rows and then returns up to count, so begin 20 and count
        // 10 gives the 21st to 30th newest rows. The two ints are concatenated into the SQL, while
        // userId is bound as an argument.
        String sql = "select * from " + DATABASE_TABLE_CHAT + " where name = ?"
                + "  ORDER BY chatTime DESC  Limit " + begin + ","
                + count;

        if (db != null) {
            Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(userId) });
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    map = new HashMap<String, String>();
                    id = cursor.getString(cursor.getColumnIndex("id"));
                    chatTime = cursor.getString(cursor.getColumnIndex("chatTime"));
                    chatContent = cursor.getString(cursor
                            .getColumnIndex("chatContent"));
                    type = cursor.getString(cursor.getColumnIndex("type"));
                    map.put("chatTime", chatTime);
                    map.put("chatContent", chatContent);
                    map.put("type", type);
                    list.add(map);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } else {
            list = null;
        }
        return list;
    }

    /**
     * Reads every chat row with no filter and no ORDER BY, so the row order is whatever SQLite
     * returns; an empty list comes back when db is null or the table is empty.
     */
    public List<Map<String, String>> queryTable_Chats() throws IllegalArgumentException,
            IllegalAccessException {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        Map<String, String> map = null;
        String id = null;
        String name = null;
        String friendName = null;
        String titleImage = null;
        String chatTime = null;
        String chatContent = null;
        String type = null;
        // 查询列
        if (db != null) {
            Cursor cursor = db.query(DATABASE_TABLE_CHAT, new String[] { "id",
                    "talbeKey", "userName", "userImage", "chatTime", "chatContent", "type" },
                    null, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    map = new HashMap<String, String>();
                    id = cursor.getString(cursor.getColumnIndex("id"));
                    name = cursor.getString(cursor.getColumnIndex("talbeKey"));
                    friendName = cursor.getString(cursor
                            .getColumnIndex("userName"));
                    titleImage = cursor.getString(cursor
                            .getColumnIndex("userImage"));
                    chatTime = cursor.getString(cursor.getColumnIndex("chatTime"));
                    chatContent = cursor.getString(cursor
                            .getColumnIndex("chatContent"));
                    type = cursor.getString(cursor.getColumnIndex("type"));
                    map.put("id", id);
                    map.put("talbeKey", name);
                    map.put("userName", friendName);
                    map.put("userImage", titleImage);
                    map.put("chatTime", chatTime);
                    map.put("chatContent", chatContent);
                    map.put("type", type);
                    list.add(map);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return list;
    }
}

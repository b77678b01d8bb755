/*
 * Stores notices in a per-user SQLite database whose notice table holds an integer id, a message
 * type ID, an app notice ID and a string read flag. Each method gets the database from the helper,
 * runs one statement or query with bound parameters, and closes the database before returning. No
 * connection is kept between calls, so callers can use any method in any order. Read flags are
 * plain strings compared exactly; queryread counts matches within one message type, and
 * updateByMsyType changes the flag of all notices of one type.
 */
package com.talmetix.school.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talmetix.school.demain.Mynotice;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
    private SqliteHelper mOpenHelper;
    private String dbname;

    public DBManager(Context context) {
        dbname = PreferencesUtils.getString(context,"user");
        // The file name is the stored "user" preference plus "notice.db", so each user gets a
        // separate file. It is fixed when the object is built, so a later change of user needs a
        // new DBManager.
        mOpenHelper = new SqliteHelper(context, dbname + "notice.db");
    }

    /**
     * 添加数据
     *
     * @param notice
     */
    public void insert(Mynotice notice) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        if (db.isOpen()) {
            // The id column is not supplied, so the row gets whatever id the table assigns.
            db.execSQL("insert into notice(fintMessageTypeID, fintAppNoticeID, isread) " +
                    "values(?, ?, ?);", new Object[]{notice.getFintMessageTypeID(),
                    notice.getFintAppNoticeID(), notice.getIsread()});
            // Closing happens only inside the isOpen branch, after the statement has run.
            db.close();
        }
    }

    /**
     * 删除数据
     *
     * @param id
     */
    public void delete(int id) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        if (db.isOpen()) {
            // An id with no matching row deletes nothing and raises no error.
            db.execSQL("delete from notice where id = ?;", new Integer[]{id});
            db.close();
        }
    }

    /**
     * 修改数据
     *
     * @param id
     * @param isread
     */
    public void update(final int id, String isread) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.execSQL("update notice set isread = ? where id = ?;",
                    new Object[]{isread, id});
            db.close();
        }
    }

    public void updateByMsyType(String tid, String isread) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        if (db.isOpen()) {
            // For example, passing tid "3" sets the new isread value on every row whose
            // fintMessageTypeID is "3".
            db.execSQL("update notice set isread = ? where fintMessageTypeID = ?;",
                    new Object[]{isread, tid});
            db.close();
        }
    }


    /**
     * 查询所有数据
     *
     * @return
     */
    public List<Mynotice> queryAll() {
        // The list stays null when the table has no rows, so callers receive null rather than an
        // empty list.
        List<Mynotice> list = null;
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select id, " +
                    "fintMessageTypeID, " +
                    "fintAppNoticeID, " +
                    "isread from notice;" , null);
            if (cursor != null && cursor.getCount() > 0) {
                list = new ArrayList<>();
                // moveToNext starts before the first row, so each row is visited once. Columns are
                // read by position in the order of the select list.
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(0);
                    String fintMessageTypeID = cursor.getString(1);
                    String fintAppNoticeID = cursor.getString(2);
                    String isread = cursor.getString(3);
                    list.add(new Mynotice(id, fintMessageTypeID,
                            fintAppNoticeID, isread ));
                }
                cursor.close();
                db.close();
            }else{
                cursor.close();
                db.close();
            }
        }
        return list;
    }

    /**
     * 查询单条数据，未找到时返回字段为"null"的占位对象
     *
     * @return
     */
    public Mynotice queryItem(String id, String tid) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select id, " +
                    "fintMessageTypeID, " +
                    "fintAppNoticeID, " +
                    "isread from notice " +
                    "where fintAppNoticeID = ? " +
                    "and fintMessageTypeID=?;", new String[]{""+id,""+tid});
            // Only the first matching row is used if several rows share the same notice ID and
            // type.
            if (cursor != null && cursor.moveToFirst()) {
                int _id = cursor.getInt(0);
                String fintMessageTypeID = cursor.getString(1);
                String fintAppNoticeID = cursor.getString(2);
                String isread = cursor.getString(3);
                cursor.close();
                db.close();
                return new Mynotice(_id, fintMessageTypeID,
                        fintAppNoticeID, isread );
            }else{
                cursor.close();
                db.close();
                return new Mynotice(0, "null",
                        "null", "null" );
            }
        }else {
            // Null comes back only when the database is not open, so callers must handle both null
            // and the placeholder object.
            return null;
        }

    }
    /**
     * 查询某状态的个数
     * @return
     */
    public int queryread(String read, String tid) {
        int iCount = 0;
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        if (db.isOpen()) {
            // Count(*) always yields exactly one row, so the loop below runs once. When nothing
            // matches it reads 0.
            Cursor cursor = db.rawQuery("select Count(*) as iCount from notice" +
                    " where isread = ? and fintMessageTypeID=?;", new String[]{""+read,""+tid});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    iCount = cursor.getInt(0);
                }
            }
            cursor.close();
            db.close();
        }
        // Stays 0 if the database could not be opened.
        return iCount;
    }

}

/*
 * Stores message records in one SQLite table, DATA, inside the database file named by
 * AppConfig.dbFileName, through a single shared helper instance. Each write opens the writable
 * database, runs one statement inside a transaction and closes the database in a finally block.
 * Each query runs, then turns every row's six columns back into a Message2, parsing info_type and
 * info_id as integers, and closes both the cursor and the database. Every method closes what it
 * opened, so calls can be made in any order without a separate open step. SQLiteOpenHelper calls
 * onCreate to build the table the first time the file is opened at schema version 1.
 */
package com.b.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.log.Log2;
import com.app.stock.AppConfig;
import com.garsanex.protocol.Message2;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息数据 数据库操作.
 *
 */
public final class InfoDbHelper extends SQLiteOpenHelper
{

    /**
     * 当前实例.
     */
    static private InfoDbHelper instance;

    private InfoDbHelper(Context context)
    {
        super(context, AppConfig.dbFileName, null, 1);
    }

    /**
     * 获取InfoDbHelper对象.不存在自动创建
     * @param context
     * @return
     */
    static public synchronized InfoDbHelper getInstance(Context context)
    {
        // Creates the helper lazily; synchronized so two threads making the first call cannot
        // build two helpers. Only the Context from the first call is kept, and later contexts are
        // ignored.
        if (instance == null)
        {
            instance = new InfoDbHelper(context);
        }
        return instance;
    }

    /**
     * 插入消息.
     * @param datamodel
     */
    public void insertInfo(Message2 datamodel)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try
        {
            // The bound values follow the order of the column list; _id is left out so SQLite's
            // autoincrement assigns it.
            db.execSQL("insert into DATA (info_type,info_id,info_title,info_content,create_time,type_name) values(?,?,?,?,?,?)",
                new Object[]
                { datamodel.messageType, datamodel.messageId, datamodel.title,
                        datamodel.content, datamodel.createTime, datamodel.typeName });
            // Without this mark, endTransaction rolls the insert back, so an exception thrown by
            // execSQL leaves the table unchanged.
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
            // Closing after every write means the next call reopens the database through
            // getWritableDatabase.
            db.close();
        }
    }

    /**
     * 清除全部数据.
     */
    public void clearAll()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try
        {
            db.execSQL("delete from DATA");
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
            db.close();
        }
    }

    public List<Message2> queryAll()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        // No ORDER BY is given, so rows come back in whatever order SQLite scans them.
        Cursor cursor = db.rawQuery("select * from DATA", null);
        List<Message2> AClist = new ArrayList<Message2>();
        while (cursor.moveToNext())
        {
            String str_info_type = cursor.getString(cursor.getColumnIndex("info_type"));
            String str_info_id = cursor.getString(cursor.getColumnIndex("info_id"));
            String str_info_title = cursor.getString(cursor.getColumnIndex("info_title"));
            String str_info_content = cursor.getString(cursor.getColumnIndex("info_content"));
            String str_info_create_date = cursor.getString(cursor.getColumnIndex("create_time"));
            String str_info_type_name = cursor.getString(cursor.getColumnIndex("type_name"));

            // Columns are read as text and converted back, so info_type and info_id must hold
            // decimal digits for parseInt to succeed.
            Message2 info = new Message2(Integer.parseInt(str_info_type),
                Integer.parseInt(str_info_id), str_info_title, str_info_content,
                str_info_create_date, str_info_type_name);
            AClist.add(info);
        }
        cursor.close();
        db.close();
        return AClist;
    }

    /**
     * 按指定字段和值查询消息.
     * @param fieldName
     * @param val
     * @return
     */
    public List<Message2> queryByField(String fieldName, int val)
    {
        // A count of 0 means the query gets no limit clause.
        return queryByFieldWithLimit(fieldName, val, 0);
    }
    
    public List<Message2> queryByFieldWithLimit(String fieldName, int val, int count)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        StringBuilder sBuilder = new StringBuilder();
        // The column name and value are spliced into the SQL text, e.g. fieldName "info_type" and
        // val 3 give "select * from DATA where info_type=3".
        sBuilder.append("select * from DATA where ").append(fieldName).append("=").append(val);
        if (count > 0)
        {
            // Any positive count adds the same clause, so count 5 and count 100 both return at
            // most 30 rows.
            sBuilder.append(" limit 30");
        }
        Cursor cursor = db.rawQuery(sBuilder.toString(), null);
        List<Message2> AClist = new ArrayList<Message2>();
        Log2.AppLog.debug("PMOpenHelper", sBuilder.toString());
        // getCount makes the cursor count all matching rows before the loop starts reading them.
        Log2.AppLog.debug("PMOpenHelper", "count=" + cursor.getCount());
        while (cursor.moveToNext())
        {
            String str_info_type = cursor.getString(cursor.getColumnIndex("info_type"));
            String str_info_id = cursor.getString(cursor.getColumnIndex("info_id"));
            String str_info_title = cursor.getString(cursor.getColumnIndex("info_title"));
            String str_info_content = cursor.getString(cursor.getColumnIndex("info_content"));
            String str_info_create_date = cursor.getString(cursor.getColumnIndex("create_time"));
            String str_info_type_name = cursor.getString(cursor.getColumnIndex("type_name"));

            Message2 info = new Message2(Integer.parseInt(str_info_type),
                Integer.parseInt(str_info_id), str_info_title, str_info_content,
                str_info_create_date, str_info_type_name);
            AClist.add(info);
        }
        cursor.close();
        db.close();
        return AClist;
    }
    
    /**
     * 查询最新消息.
     * @return
     */
    public List<Message2> queryLatest()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        // In SQLite a MAX aggregate with bare columns fills those columns from the row holding the
        // largest _id, and an aggregate without GROUP BY yields one result row, so the list holds
        // only the most recently inserted message.
        Cursor cursor = db.rawQuery("SELECT MAX(_id) ,* from DATA", null);
        List<Message2> AClist = new ArrayList<Message2>();
        while (cursor.moveToNext())
        {
            String str_info_type = cursor.getString(cursor.getColumnIndex("info_type"));
            String str_info_id = cursor.getString(cursor.getColumnIndex("info_id"));
            String str_info_title = cursor.getString(cursor.getColumnIndex("info_title"));
            String str_info_content = cursor.getString(cursor.getColumnIndex("info_content"));
            String str_info_create_date = cursor.getString(cursor.getColumnIndex("create_time"));
            String str_info_type_name = cursor.getString(cursor.getColumnIndex("type_name"));

            Message2 info = new Message2(Integer.parseInt(str_info_type),
                Integer.parseInt(str_info_id), str_info_title, str_info_content,
                str_info_create_date, str_info_type_name);
            AClist.add(info);
        }
        cursor.close();
        db.close();
        return AClist;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.beginTransaction();
        try
        {
            // SQLite does not enforce the varchar lengths; they only give the columns text
            // affinity, while info_type and info_id get integer affinity.
            String sql = "CREATE TABLE DATA ("
                        + "_id integer primary key autoincrement,"
                            + "info_type integer,"
                            + "info_id integer,"
                            + "info_title varchar(250),"
                            + "info_content varchar(2000),"
                            + "create_time varchar(50)," + "type_name varchar(50))";
            db.execSQL(sql);
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        String sql = "DROP TABLE IF EXISTS CARDLIST";
        db.execSQL(sql);
        onCreate(db);
    }

}

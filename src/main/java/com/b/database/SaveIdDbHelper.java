/*
 * Records integer IDs in table DATAID of the database file named by AppConfig.dbIdFileName,
 * through one shared helper instance. insertSaveId adds an ID and isSaved checks whether an ID is
 * already present. The only column is the INTEGER PRIMARY KEY, so each ID can be stored just once.
 */
package com.b.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.stock.AppConfig;

/**
 * 保存数据ID  数据库操作.
 *
 */
public final class SaveIdDbHelper extends SQLiteOpenHelper
{

    /**
     * 当前实例.
     */
    static private SaveIdDbHelper instance;

    private SaveIdDbHelper(Context context)
    {
        super(context, AppConfig.dbIdFileName, null, 1);
    }

    /**
     * 获取SaveIdDbHelper对象.不存在自动创建
     * @param context
     * @return
     */
    static public synchronized SaveIdDbHelper getInstance(Context context)
    {
        // Lazily builds the single helper; only the Context from the first call is kept.
        if (instance == null)
        {
            instance = new SaveIdDbHelper(context);
        }
        return instance;
    }

    /**
     * 插入保存数据记录.
     * @param saveID
     */
    public void insertSaveId(int saveID)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        try
        {
            db.beginTransaction();
            // Inserting an ID that is already stored breaks the primary key, execSQL throws, and
            // the catch below swallows it. Because setTransactionSuccessful is skipped,
            // endTransaction rolls back and the call has no effect.
            db.execSQL("insert into DATAID (info_save_id) values(?)", new Object[]
            { saveID });
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            // 插入失败时忽略
        }
        finally
        {
            db.endTransaction();
            db.close();
        }
    }
    
    /**
     * 查询保存数据记录.
     * @param id
     * @return
     */
    public boolean isSaved(String id)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        // The ID arrives as text; comparing it with the INTEGER column makes SQLite convert
        // numeric text, so "42" matches a stored 42.
        Cursor cursor = db.rawQuery("select * from DATAID where info_save_id = ?",
                new String[]
                { String.valueOf(id) });
        // True when at least one row matched; since the column is the primary key there is never
        // more than one.
        boolean isSaved = cursor.moveToNext();  
        cursor.close();
        return isSaved;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.beginTransaction();
        try
        {
            // INTEGER PRIMARY KEY makes the column an alias of the rowid, which keeps values
            // unique.
            String sql = "CREATE TABLE DATAID" + "(" + "info_save_id  INTEGER PRIMARY KEY"
                    + ")";
            db.execSQL(sql);
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            // 建表失败时忽略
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

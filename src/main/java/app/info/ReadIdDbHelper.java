/*
 * Keeps the ids of read news items in a SQLite database file, in a table whose name ends with the
 * localDbName given to the first getInstance call. markRead inserts one id and isRead looks one
 * up; each opens the database, runs one statement and closes it. Callers use createTableWritable
 * or createTableReadable to make sure the named table exists.
 */
package app.info;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ReadIdDbHelper extends SQLiteOpenHelper {
	private static ReadIdDbHelper instance = null;
	/**
	 * Static and set only in the constructor, which runs once, so every later getInstance call
	 * uses the first name whatever its argument.
	 */
	private static String tableName = null;
    private ReadIdDbHelper(final Context context, final String localDbName) {
        super(context, "news_read_id.db", null, 1);
        tableName = "read_id_table_" + localDbName;
    }
    
    public static synchronized ReadIdDbHelper getInstance(final Context context, 
    													  final String localDbName) {
    	if (instance == null) {
			instance = new ReadIdDbHelper(context, localDbName);
		}
    	return instance;
    }
    
    public final void createTableWritable() {
    	// SQLiteOpenHelper calls onCreate only when the database file is first created, so this
    	// creates the table for the current name explicitly.
    	onCreate(getWritableDatabase());
    }
	/**
	 * 标记一条资讯为已读
	 * @param id 资讯id
	 */
    public final void markRead(final int id) {
    	final SQLiteDatabase db = getWritableDatabase();
    	final StringBuilder sql = new StringBuilder("insert into ");
    	sql.append(tableName).append(" (read_id) values(?)");
    	try {
    		db.beginTransaction();
    		db.execSQL(sql.toString(), new Object[]{id});
    		db.setTransactionSuccessful();
		} catch (final Exception e) {
		} finally{
			db.endTransaction();
			db.close();
		}
    }
    
    public final void createTableReadable() {
    	onCreate(getReadableDatabase());
    }
    /**
     * 判断id是否存在
     * @param id 资讯id
     * @return 是否存在
     */
    public final boolean isRead(final int id) {
    	final SQLiteDatabase db = getReadableDatabase();
    	final StringBuilder sql = new StringBuilder("select * from ");
    	sql.append(tableName).append(" where read_id = ").append(id);
    	Cursor cursor = null;
    	boolean exist = false;
    	try {
			cursor = db.rawQuery(sql.toString(), null);
			// Any returned row counts as read; its columns are not examined.
			if (cursor != null && cursor.moveToNext()) {
				exist = true;				
			}
			cursor.close();
		} catch (final Exception e) {
		} finally{
			db.close();
		}
    	return exist;
    }
    
    @Override
	public final void onCreate(final SQLiteDatabase db) {
    	final StringBuilder sql = new StringBuilder();
		db.beginTransaction();
		sql.append("CREATE TABLE IF NOT EXISTS ").append(tableName);
		sql.append("(read_id INTEGER PRIMARY KEY)");
		try {
			db.execSQL(sql.toString());
			db.setTransactionSuccessful();
		} catch (final Exception e) {
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
	    // Drops a table named CARDLIST, then makes sure the read-id table exists.
	    db.execSQL("DROP TABLE IF EXISTS CARDLIST");
	    onCreate(db);
	}
}
